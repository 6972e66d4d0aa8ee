/*
 * Reads device and OS identifiers from android.os.Build and compares dotted version names
 * numerically.
 */
package com.beltevik.propelit.commons.utils;

import android.os.Build;

public class DeviceUtils {

  /**
   * Returns -1, 0 or 1. Example: "1.10" vs "1.9" compares 10 > 9, giving 1; "1.2" vs "1.2.0"
   * matches on the shared prefix and the shorter old name gives -1. A non-numeric part throws
   * NumberFormatException, and a null name throws NullPointerException.
   */
  static public int compareVersionNames(String oldVersionName, String newVersionName) {
    int res = 0;
    String[] oldNumbers = oldVersionName.split("\\.");
    String[] newNumbers = newVersionName.split("\\.");
    // To avoid IndexOutOfBounds
    int maxIndex = Math.min(oldNumbers.length, newNumbers.length);

    for (int i = 0; i < maxIndex; i++) {
      int oldVersionPart = Integer.valueOf(oldNumbers[i]);
      int newVersionPart = Integer.valueOf(newNumbers[i]);

      if (oldVersionPart < newVersionPart) {
        res = -1;
        break;
      } else if (oldVersionPart > newVersionPart) {
        res = 1;
        break;
      }
    }
    // If versions are the same so far, but they have different length...
    if (res == 0 && oldNumbers.length != newNumbers.length) {
      res = (oldNumbers.length > newNumbers.length) ? 1 : -1;
    }
    return res;
  }

  public static String getDeviceManufacturer() {
    return Build.MANUFACTURER;
  }

  public static String getDeviceModel() {
    return Build.MODEL;
  }

  public static String getDeviceType() {
    return Build.BRAND;
  }

  public static String getOperatingSystemType() {
    return "Android";
  }

  public static String getOperatingSystemVersion() {
    // Returns the numeric API level as a string, not the release name.
    return Build.VERSION.SDK_INT + "";
  }
}
