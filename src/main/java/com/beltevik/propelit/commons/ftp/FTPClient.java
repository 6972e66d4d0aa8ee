package com.beltevik.propelit.commons.ftp;

import g.b.a.a.b.c_2;

/**
 * It holds one c_2 field, which starts null and is never assigned here.
 */
public class FTPClient {

    private c_2 mFTPClient = null;

}
