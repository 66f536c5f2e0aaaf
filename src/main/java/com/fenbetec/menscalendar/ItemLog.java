package com.fenbetec.menscalendar;

/**
 * One row of the log list. vid_log 0 marks a month header, whose date is the month's title; the
 * other fields are those of ItemCalendar.
 */
public class ItemLog {

  String date;
  int id_girl;
  int vid_log;
  int cancel;
  int rate;
  int prot;
  int org;
  String vid;
  String mesto;
  String note;

  ItemLog(String _date, int _id_girl, int _vid_log, int _cancel, int _rate, int _prot, int _org, String _vid, String _mesto, String _note) {
    date=_date;
    id_girl=_id_girl;
    vid_log=_vid_log;
    cancel=_cancel;
    rate=_rate;
    prot=_prot;
    org=_org;
    vid=_vid;
    mesto=_mesto;
    note=_note;
  }
}
