/*
 * An immutable year, month and day that MaterialCalendarView builds for each tapped cell. The
 * constructor is package-private, so only this package can create one.
 */
package it.fendanex.mycity.view.calendarview;

/**
 * A date of MaterialCalendarView. The month is 0-based, as in java.util.Calendar.
 */
public class CalendarDay {
    private final int year, month, day;

    CalendarDay(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public int getYear() {
        return year;
    }

    /** 0 is January. */
    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }
}
