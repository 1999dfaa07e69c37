package com.fenmeria.app.common.date;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

  private static final String DATE_FORMAT = "yyyy-MM-dd";

  /**
   * The date as yyyy-MM-dd in the device's time zone, with Latin digits in every locale.
   */
  public static String getDate(Date date) {
    return new SimpleDateFormat(DATE_FORMAT, Locale.ENGLISH).format(date);
  }
}
