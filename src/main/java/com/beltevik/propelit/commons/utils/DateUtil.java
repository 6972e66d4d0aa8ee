/*
 * Date and duration formatting helpers built on SimpleDateFormat. Server timestamps in
 * SERVER_DATE_FORMAT are parsed by one shared static formatter fixed to UTC in the static block,
 * then re-rendered in the device's default zone; the other helpers build a fresh formatter on each
 * call. Parsing methods either log and return null or declare ParseException.
 */
package com.beltevik.propelit.commons.utils;

import android.content.Context;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtil {
  public static final String MINUTES_DATE_FORMAT = "MMM dd, yyyy hh:mm a";
  public static final String SERVER_DATE_FORMAT = "MMM dd, yyyy hh:mm:ss a";
  public static final String DATE_FORMAT = "dd MMMM, yyyy";
  private static Context sContext;

  /**
   * Locale.US keeps English month names and AM/PM parsing the same whatever locale the device
   * uses.
   */
  private static SimpleDateFormat simpleDateFormat = new SimpleDateFormat(SERVER_DATE_FORMAT,
      Locale.US);

  static {
    simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
  }

  public static String ctimeFormat(String dateToFormat) {
    try {
      // This formatter has no locale or zone set, so it parses in the device's default locale and
      // zone, and the result is Date.toString output rather than a pattern.
      SimpleDateFormat simpleDateFormat = new SimpleDateFormat(SERVER_DATE_FORMAT);
      Date messageTimestamp = new Date();
      messageTimestamp = simpleDateFormat.parse(dateToFormat);
      return messageTimestamp.toString();
    } catch (Exception e) {
      Logger.error(DateUtil.class.getName() + "=>ctimeFormat", e);
    }
    return null;
  }

  public static String durationFormat(int seconds) {
    try {
      // Example: 3725 seconds gives (3725 / 60) % 60 = 62 % 60 = 2 minutes and 3725 % 60 = 5
      // seconds, so "02:05"; whole hours are dropped.
      int minutes = (seconds / 60) % 60;
      seconds %= 60;
      return String.format("%02d:%02d", minutes, seconds);
    } catch (Exception e) {
      Logger.error(DateUtil.class.getName() + "=>timeFormated", e);
    }
    return null;
  }

  public static String formatDate(String timeStamp, String dateFormat) {
    try {
      // Reads the timestamp as UTC through the shared formatter, then writes it in dateFormat in
      // the device's default zone.
      Date date = simpleDateFormat.parse(timeStamp);
      SimpleDateFormat SDF = new SimpleDateFormat(dateFormat, Locale.US);
      SDF.setTimeZone(TimeZone.getDefault());
      return SDF.format(date);
    } catch (Exception e) {
      Logger.error(DateUtil.class.getName() + "=>formatDate", e);
    }
    return null;
  }

  public static String formatDateWithUTCTimeZone(Date date, String dateFormat) {
    SimpleDateFormat sdf = new SimpleDateFormat(dateFormat, Locale.US);
    // Writes the instant in UTC, unlike getDateWithFormat, which uses the device zone.
    sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
    return sdf.format(date);
  }

  public static String getDateDifference(Context context, long dateInMillis) {
    return null;
  }

  public static String getDateDifference(Context context, String timeStamp) throws ParseException {
    // Parses timeStamp as UTC with the shared formatter and passes its epoch milliseconds to the
    // long overload.
    return getDateDifference(context, simpleDateFormat.parse(timeStamp).getTime());
  }

  public static Date getDateFromString(String dateString, String dateFormat) throws ParseException {
    // Parses in the device's default time zone, not UTC.
    SimpleDateFormat SDF = new SimpleDateFormat(dateFormat, Locale.US);
    return SDF.parse(dateString);
  }

  public static String getDateWithFormat(Date date, String dateFormat) {
    // The output half of formatDate for an already parsed Date, in the device's default zone.
    SimpleDateFormat SDF = new SimpleDateFormat(dateFormat, Locale.US);
    SDF.setTimeZone(TimeZone.getDefault());
    return SDF.format(date);
  }

  private static String getString(int resourceId) {
    return sContext.getResources().getString(resourceId);
  }

}
