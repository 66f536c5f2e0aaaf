package com.fenbetec.menscalendar;

/**
 * One sex type (an SPR row) and its count for a day. A day's list is stored as Gson JSON in
 * CALENDAR.VID, where SCalendar.add_new rewrites the "id":N text of a deleted type, so the field
 * keeps the name id.
 */
public class SexRecord {

  int id;
  int icon;
  int count;
  String name;

  SexRecord(int _id, int _icon, int _count, String _name) {
    id=_id;
    icon=_icon;
    count=_count;
    name=_name;
  }
}
