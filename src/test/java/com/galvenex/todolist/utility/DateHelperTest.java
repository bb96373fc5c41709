/*
 * Checks how DateHelper.date2DayTime sorts a date into a named group, probing each boundary one
 * millisecond before it and at it. Dates come from the current clock and default locale, so every
 * case is relative to today. midnight gives a day's start, and group shifts it by milliseconds
 * before asking.
 */
package com.galvenex.todolist.utility;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.Calendar;
import java.util.Date;

/** The date group rules at their edges, with dates built from the current clock. */
public class DateHelperTest {

    /** Midnight starting the day the given number of days from today. */
    static Calendar midnight(int days) {
        // Clearing every field below the day keeps the result on a midnight, so an offset of -1
        // lands on the prior day's last millisecond.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return calendar;
    }

    static String group(Calendar calendar, long plusMillis) {
        return DateHelper.date2DayTime(new Date(calendar.getTimeInMillis() + plusMillis));
    }

    @Test
    public void noDateAndTheDaysAroundTodaySplitAtMidnight() {
        // The epoch instant, new Date(0), is expected to mean no date.
        assertEquals(DateHelper.NoDate, DateHelper.date2DayTime(new Date(0)));
        assertEquals(DateHelper.Overdue, group(midnight(-1), -1));
        assertEquals(DateHelper.Yesterday, group(midnight(-1), 0));
        assertEquals(DateHelper.Yesterday, group(midnight(0), -1));
        assertEquals(DateHelper.Today, group(midnight(0), 0));
        assertEquals(DateHelper.Today, group(midnight(1), -1));
        assertEquals(DateHelper.Tomorrow, group(midnight(1), 0));
        assertEquals(DateHelper.Tomorrow, group(midnight(2), -1));
        assertEquals(DateHelper.Overdue, group(midnight(-400), 0));
    }

    @Test
    public void calendarWeeksSplitOnTheLocalesFirstDayOfWeek() {
        // Today plus seven days falls in the next calendar week whatever weekday today is.
        assertEquals(DateHelper.NextWeek, group(midnight(7), 0));
        Calendar weekStart = midnight(0);
        // Walks back to the locale's first day of this week, so later boundaries follow calendar
        // weeks, not seven-day spans from today.
        while (weekStart.get(Calendar.DAY_OF_WEEK) != weekStart.getFirstDayOfWeek()) {
            weekStart.add(Calendar.DAY_OF_MONTH, -1);
        }
        weekStart.add(Calendar.DAY_OF_MONTH, 14);
        assertEquals(DateHelper.NextWeek, group(weekStart, -1));
        assertEquals(DateHelper.NextSecondWeek, group(weekStart, 0));
        weekStart.add(Calendar.DAY_OF_MONTH, 7);
        assertEquals(DateHelper.NextSecondWeek, group(weekStart, -1));
        assertEquals(DateHelper.NextThirdWeek, group(weekStart, 0));
        weekStart.add(Calendar.DAY_OF_MONTH, 7);
        assertEquals(DateHelper.NextThirdWeek, group(weekStart, -1));
    }

    @Test
    public void pastTheWeeksNextMonthThenTheYearDecide() {
        Calendar monthAfterNext = midnight(0);
        // Day 1 plus two months is the start of the month after next, so one millisecond earlier
        // is next month's last moment.
        monthAfterNext.set(Calendar.DAY_OF_MONTH, 1);
        monthAfterNext.add(Calendar.MONTH, 2);
        assertEquals(DateHelper.NextMonth, group(monthAfterNext, -1));
        // In November or December that start falls in the next year, changing the expected group.
        boolean sameYear = monthAfterNext.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR);
        assertEquals(sameYear ? DateHelper.Later : DateHelper.NextYear, group(monthAfterNext, 0));

        Calendar nextYear = midnight(0);
        nextYear.add(Calendar.YEAR, 1);
        assertEquals(DateHelper.NextYear, group(nextYear, 0));
    }
}
