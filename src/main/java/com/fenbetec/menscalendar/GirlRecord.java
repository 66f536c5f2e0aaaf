/*
 * Mutable data holder for one person: id, name, description, phone number, photo bytes, and
 * integer and text settings for cycles and notifications. The adapters read id, name, descr, tel
 * and image directly.
 */
package com.fenbetec.menscalendar;

public class GirlRecord {
    public int id;
    public String name;
    public String descr;
    public String tel;
    public byte[] image;

    public int cycl;
    public int period;
    public int not_p;
    public int not_f;
    public int hp;
    public int minp;
    public int hf;
    public int minf;
    public String text_f;
    public String text_p;
    public int day1, day2;

    /**
     * The arguments are copied in order into the fields of the same name; text_f comes before
     * text_p, and day1 and day2 come last.
     */
    public GirlRecord(int _id, String _name, String _descr, String _tel,
                      byte[] _image, int _cycl, int _period, int _not_p,
                      int _not_f, int _hp, int _minp, int _hf, int _minf,
                      String _text_f, String _text_p, int _day1, int _day2) {
        id = _id;
        name = _name;
        descr = _descr;
        tel = _tel;
        image = _image;
        cycl = _cycl;
        period = _period;
        not_p = _not_p;
        not_f = _not_f;
        hp = _hp;
        minp = _minp;
        hf = _hf;
        minf = _minf;
        text_f = _text_f;
        text_p = _text_p;
        day1 = _day1;
        day2 = _day2;
    }
}
