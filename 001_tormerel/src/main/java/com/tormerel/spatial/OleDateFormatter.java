package com.tormerel.spatial;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Converts OLE Automation dates, which count days from 30.12.1899 with the time of day as the
 * fraction. For example, 2.75 gives 01.01.1900 18:00:00.
 */
public final class OleDateFormatter {


    private static final Integer HOURS_PER_DAY = 24;
    private static final Integer MINUTES_PER_HOUR = 60;
    private static final Integer SECONDS_PER_MINUTE = 60;
    private static final Integer BASE_YEAR = 1899;
    private static final Integer BASE_MONTH = Calendar.DECEMBER;
    private static final Integer BASE_DAY = 30;
    private static final Integer BASE_HOUR = 0;
    private static final Integer BASE_MINUTE = 0;
    private static final Integer BASE_SECOND = 0;

    /**
     * Format an OLE Date/Time value (Double-based) to 'dd.MM.yyyy HH:mm:ss'. If the oleDate is null, the function will
     * return null.
     *
     * @param oleDate OLE Date/Time value.
     * @return Formatted DateTime string.
     */
    public static String formatOleDate(Double oleDate) {

        if (oleDate == null) return null;

        Double timeDouble, hours, minutes, seconds;

        // The fraction of a day is split into hours, then the rest into minutes, then seconds.
        // Each unit is truncated, so fractions of a second are dropped; the seconds are first
        // rounded to whole milliseconds, so a time that binary leaves just below a whole second
        // (e.g. 10:00) keeps that second.
        timeDouble = oleDate - oleDate.longValue();
        hours = timeDouble * HOURS_PER_DAY;
        minutes = (hours - hours.longValue()) * MINUTES_PER_HOUR;
        seconds = (minutes - minutes.longValue()) * SECONDS_PER_MINUTE;

        Calendar cal = Calendar.getInstance();
        cal.set(BASE_YEAR, BASE_MONTH, BASE_DAY, BASE_HOUR, BASE_MINUTE, BASE_SECOND);
        // add() carries over month and year limits, so large day counts move the year correctly.
        cal.add(Calendar.DAY_OF_YEAR, oleDate.intValue());
        cal.add(Calendar.HOUR_OF_DAY, hours.intValue());
        cal.add(Calendar.MINUTE, minutes.intValue());
        cal.add(Calendar.SECOND, (int) (Math.round(seconds * 1000) / 1000));

        SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss");
        return dateFormat.format(cal.getTime());
    }
}
