/*
 * Plain holder for one day's calendar entry: the day number plus the same kinds of values the list
 * adapter reads from ItemLog (vid, cancel, rate, prot, org, mesto and note).
 */
package com.fenbetec.menscalendar;

public class ItemCalendar {

  int day;
  String vid;
  int cancel;
  int rate;
  int prot;
  int org;
  String mesto;
  String note;

  ItemCalendar(int _day, String _vid, int _cancel, int _rate, int _prot, int _org, String _mesto, String _note) {
    day=_day;
    vid=_vid;
    cancel=_cancel;
    rate=_rate;
    prot=_prot;
    org=_org;
    mesto=_mesto;
    note=_note;

  }
}
