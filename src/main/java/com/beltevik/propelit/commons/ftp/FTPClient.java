package com.beltevik.propelit.commons.ftp;

/**
 * It holds one commons-net FTPClient field, which starts null and is never assigned here.
 */
public class FTPClient {

    private org.apache.commons.net.ftp.FTPClient mFTPClient = null;

}
