package com.galvenex.todolist.utility;

import java.util.Calendar;
import java.util.Date;

/**
 * Sorts a reminder date into the task list's groups, in local time. Each constant is also the
 * label shown on the first row of its group.
 */
public class DateHelper {
    public static final String Yesterday = "Yesterday";
    public static final String Overdue = "Overdue";
    public static final String Today = "Today";
    public static final String Tomorrow = "Tomorrow";
    public static final String ThisWeek = "This Week";
    public static final String NextWeek = "Next Week";
    public static final String NextSecondWeek = "In Two Weeks";
    public static final String NextThirdWeek = "In Three Weeks";
    public static final String NextMonth = "Next Month";
    public static final String Later = "Later";
    public static final String NextYear = "Next Year";
    public static final String NoDate = "No Date";

    private static final String[] WEEKS = {ThisWeek, NextWeek, NextSecondWeek, NextThirdWeek};

    /**
     * Epoch 0 has no date. Other dates go by calendar day against today, then by calendar week
     * (the locale's first day of week), then the next calendar month, then year.
     */
    public static String date2DayTime(Date date) {
        if (date.getTime() == 0) {
            return NoDate;
        }
        Calendar day = startOfDay(date);
        Calendar today = startOfDay(new Date());
        if (day.equals(today)) {
            return Today;
        }
        if (day.before(today)) {
            return day.equals(plusDays(today, -1)) ? Yesterday : Overdue;
        }
        if (day.equals(plusDays(today, 1))) {
            return Tomorrow;
        }
        Calendar week = startOfWeek(day);
        Calendar thisWeek = startOfWeek(today);
        for (int i = 0; i < WEEKS.length; i++) {
            if (week.equals(plusDays(thisWeek, 7 * i))) {
                return WEEKS[i];
            }
        }
        int months = (day.get(Calendar.YEAR) - today.get(Calendar.YEAR)) * 12
                + day.get(Calendar.MONTH) - today.get(Calendar.MONTH);
        if (months == 1) {
            return NextMonth;
        }
        return day.get(Calendar.YEAR) == today.get(Calendar.YEAR) ? Later : NextYear;
    }

    private static Calendar startOfDay(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }

    private static Calendar startOfWeek(Calendar day) {
        int back = (day.get(Calendar.DAY_OF_WEEK) - day.getFirstDayOfWeek() + 7) % 7;
        return plusDays(day, -back);
    }

    private static Calendar plusDays(Calendar day, int days) {
        Calendar calendar = (Calendar) day.clone();
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return calendar;
    }
}
