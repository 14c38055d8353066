// Stand-in for haibin CalendarView (com.haibin.calendarview): one day of the calendar.
package com.haibin.calendarview;

public class Calendar {

    private final int year, month, day;

    Calendar(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public int getYear() {
        return year;
    }

    /** 1 to 12. */
    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }
}
