/*
 * Process-wide log of ad events: each record is kept in memory and also written to the info log.
 */
package cn.norrovia.base.adv;

import cn.norrovia.base.ULLog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class ULAdvRecord {
    private static ULAdvRecord instance;
    /**
     * Nothing in this class removes entries, so the list holds every record of the process.
     */
    public final ArrayList<String> records = new ArrayList<>();

    public static ULAdvRecord getInstance() {
        if (instance == null) {
            instance = new ULAdvRecord();
        }
        return instance;
    }

    /**
     * For example, tag "T", method "m" and msg "x" give the current local time as yyyy-MM-dd
     * HH:mm:ss, then " T.m: x".
     */
    public String getRecordFormat(String tag, String method, String msg) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()) + " " + tag + "." + method + ": " + msg;
    }

    public void upDateAdvRecord(String record) {
        records.add(record);
        ULLog.i("ULAdvRecord", record);
    }
}
