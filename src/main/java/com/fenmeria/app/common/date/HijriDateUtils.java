/*
 * Hijri day, month and year spinners are filled, preselected and read back, with Joda-Time doing
 * the conversion between Hijri and Gregorian dates. All conversions use UTC chronologies. Each
 * spinner list keeps a hint at position 0, and position 0 means "nothing chosen": initViews never
 * selects it for a real date, and buildDateFromViews rejects it. Day and month positions are used
 * directly as day and month numbers. Years are matched by their text, because the year list runs
 * in descending order.
 */
package com.fenmeria.app.common.date;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.fenmeria.app.R;
import com.fenmeria.app.TriageApp;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.joda.time.Chronology;
import org.joda.time.DateTimeZone;
import org.joda.time.LocalDate;
import org.joda.time.chrono.ISOChronology;
import org.joda.time.chrono.IslamicChronology;

public class HijriDateUtils {

  /**
   * MIN_HIJRI_YEAR is an exclusive bound. With CURRENT_HIJRI_YEAR, the year list holds the hint
   * plus 1438 down to 1289: 150 years, 151 entries in all.
   */
  private static final int MIN_HIJRI_YEAR = 1288;
  private static final int CURRENT_HIJRI_YEAR = 1438;

  /**
   * The date is built as the first of the Hijri month and moved forward day - 1 days. It is then
   * re-read at UTC midnight in ISO. For example, day 15 gives the 1st plus 14 days. toDate places
   * that local date at midnight in the device's default zone.
   */
  public static Date convertHijriToGregorian(int day, int month, int year) {
    Chronology iso = ISOChronology.getInstanceUTC();
    Chronology hijri = IslamicChronology.getInstanceUTC();
    // The day list offers 30 in every month: day 30 of a 29-day month is the day after the 29th.
    LocalDate hijriDate = new LocalDate(year, month, 1, hijri).plusDays(day - 1);
    LocalDate gregorianDate = new LocalDate(hijriDate.toDateTimeAtStartOfDay(DateTimeZone.UTC), iso);
    return gregorianDate.toDate();
  }

  /**
   * Runs the reverse path: the Gregorian date is taken at UTC midnight and re-read in the Islamic
   * chronology.
   */
  public static LocalDate convertGregorianToHijri(int day, int month, int year) {
    Chronology iso = ISOChronology.getInstanceUTC();
    Chronology hijri = IslamicChronology.getInstanceUTC();
    LocalDate gregorianDate = new LocalDate(year, month, day, iso);
    return new LocalDate(gregorianDate.toDateTimeAtStartOfDay(DateTimeZone.UTC), hijri);
  }

  /**
   * The list has 31 entries, the hint and then "1" to "30", so each number sits at the position
   * equal to its value.
   */
  public static List<String> getDays() {
    List<String> days = new ArrayList<>();
    days.add(TriageApp.getAppComponent().context().getString(R.string.hint_day));
    for (int i = 1; i < 31; i++) {
      days.add(String.valueOf(i));
    }
    return days;
  }

  public static List<String> getYears() {
    List<String> years = new ArrayList<>();
    years.add(TriageApp.getAppComponent().context().getString(R.string.hint_year));
    for (int i = CURRENT_HIJRI_YEAR; i > MIN_HIJRI_YEAR; i--) {
      years.add(String.valueOf(i));
    }
    return years;
  }

  /**
   * Month entries come from a string-array resource. Callers treat a month's position as its Hijri
   * month number, so the array order must match that.
   */
  public static void bindViews(Context context, Spinner dateDayView, Spinner dateMonthView,
                               Spinner dateYearView) {
    dateDayView.setAdapter(
        new ArrayAdapter(context, android.R.layout.simple_dropdown_item_1line, getDays()));
    dateMonthView.setAdapter(new ArrayAdapter(context, android.R.layout.simple_dropdown_item_1line,
        context.getResources().getStringArray(R.array.hijri_months)));
    dateYearView.setAdapter(
        new ArrayAdapter(context, android.R.layout.simple_dropdown_item_1line, getYears()));
  }

  /**
   * The Calendar fields are read in the default time zone before conversion. For example, Hijri
   * day 12 selects position 12.
   */
  public static void initViews(Date date, Spinner dateDayView, Spinner dateMonthView,
                               Spinner dateYearView) {
    if (date != null) {
      Calendar calendar = Calendar.getInstance();
      calendar.setTime(date);
      LocalDate hijriDate = convertGregorianToHijri(calendar.get(Calendar.DAY_OF_MONTH),
          calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.YEAR));
      int year = hijriDate.getYear();
      int month = hijriDate.getMonthOfYear();
      int day = hijriDate.getDayOfMonth();

      dateDayView.setSelection(day);
      dateMonthView.setSelection(month);
      // Hijri year 1437 is found at index 2. A year outside 1289 to 1438 gives -1, and the year
      // spinner is left on its hint.
      int yearIndex = getYears().indexOf(String.valueOf(year));
      if (yearIndex != -1) {
        dateYearView.setSelection(yearIndex);
      }
    }
  }

  /**
   * The day and year come from the selected text, and the month from the selected position. For
   * example, "15", position 9 and "1438" become convertHijriToGregorian(15, 9, 1438).
   */
  public static Date buildDateFromViews(Spinner dateDayView, Spinner dateMonthView,
                                        Spinner dateYearView) {
    Date date = null;
    if (dateDayView.getSelectedItemPosition() != 0
        && dateMonthView.getSelectedItemPosition() != 0
        && dateYearView.getSelectedItemPosition() != 0) {

      int day = Integer.parseInt((String) dateDayView.getSelectedItem());
      int month = dateMonthView.getSelectedItemPosition();
      int year = Integer.parseInt(dateYearView.getSelectedItem().toString());
      date = convertHijriToGregorian(day, month, year);
    }
    return date;
  }
}
