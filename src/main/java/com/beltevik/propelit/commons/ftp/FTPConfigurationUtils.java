/*
 * Class with no members; it holds no configuration.
 */
package com.beltevik.propelit.commons.ftp;

public class FTPConfigurationUtils {
}
