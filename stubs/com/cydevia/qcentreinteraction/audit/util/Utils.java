package com.cydevia.qcentreinteraction.audit.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Stand-in for the framework's utilities: one date and time form (yyyy-MM-dd HH:mm:ss), both ways.
 */
public class Utils {
    protected static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

    public static String getStrDate(Date date) {
        return new SimpleDateFormat(DATE_FORMAT).format(date);
    }

    public static Date getFullDate(String date) throws ParseException {
        return new SimpleDateFormat(DATE_FORMAT).parse(date);
    }
}
