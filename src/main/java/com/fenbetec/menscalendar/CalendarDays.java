package com.fenbetec.menscalendar;

/**
 * A marked day, with Calendar's zero-based month.
 */
public class CalendarDays {

  int year;
  int month;
  int day;

  CalendarDays(int _year, int _month, int _day) {
    year=_year;
    month=_month;
    day=_day;
  }
}
