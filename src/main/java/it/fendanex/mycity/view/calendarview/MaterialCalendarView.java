/*
 * Builds its whole layout in code: a header row, a week-day row and six rows of seven cells, all
 * TextViews sharing the width by weight. One Calendar holds the first day of the shown month.
 * showMonth moves that Calendar and rewrites every day cell's text, click listener and background
 * from it, from the marked set and from the selected key. Tapping a day stores its key, redraws
 * and then tells the listener; setYears refills the marked set and redraws. A key packs year,
 * 0-based month and day into one int, so marks and the selection compare by plain equality.
 */
package it.fendanex.mycity.view.calendarview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.TextViewCompat;

import it.fendanex.mycity.model.RecyclingCalendarDay;
import it.fendanex.mycity.model.RecyclingCalendarMonth;
import it.fendanex.mycity.model.RecyclingCalendarYear;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * A month calendar: a header with the month and year between two arrows, a row of week days and
 * six rows of seven day cells. It opens on the current month; collection days are marked with a
 * filled circle and the tapped day with a ring. Day cells outside the month are blank.
 */
public class MaterialCalendarView extends LinearLayout {

    /** Told when the user taps a day. */
    public interface OnDateSelectedListener {
        /**
         * selected is always true, because this view only ever passes true.
         */
        void onDateSelected(MaterialCalendarView widget, CalendarDay date, boolean selected);
    }

    private final TextView title, previous, next;
    private final TextView[] weekDays = new TextView[7];
    /**
     * 42 cells (six weeks) fit any month: at most 6 blank cells before day 1 plus 31 days makes
     * 37.
     */
    private final TextView[] days = new TextView[42];
    /** The first day of the month shown. */
    private final Calendar month = Calendar.getInstance();
    /** Collection days, as keys made by key(). */
    private final Set<Integer> marked = new HashSet<>();
    /**
     * Key of the tapped day, or -1 when none. It stays set while other months are shown, so the
     * ring comes back when its month is shown again.
     */
    private int selected = -1;
    private OnDateSelectedListener listener;

    public MaterialCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Set to day 1 first, so DAY_OF_WEEK later gives the weekday the month starts on, and
        // adding months never overflows into a shorter month.
        month.set(Calendar.DAY_OF_MONTH, 1);

        LinearLayout header = row();
        // Weights 1, 5 and 1 give each arrow one seventh of the width and the title five sevenths.
        previous = cell(header, 1);
        title = cell(header, 5);
        next = cell(header, 1);
        previous.setText("‹");
        next.setText("›");
        previous.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        next.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        previous.setOnClickListener(v -> showMonth(-1));
        next.setOnClickListener(v -> showMonth(1));

        LinearLayout weekRow = row();
        String[] names = DateFormatSymbols.getInstance().getShortWeekdays();
        for (int i = 0; i < 7; i++) {
            weekDays[i] = cell(weekRow, 1);
            // getShortWeekdays has Sunday at index 1 through Saturday at 7, with index 0 empty, so
            // this rotates from the locale's first weekday. With Monday first (2), i = 0 gives
            // index 2, and i = 6 gives (1 + 6) % 7 + 1 = 1, Sunday.
            weekDays[i].setText(names[(month.getFirstDayOfWeek() - 1 + i) % 7 + 1]);
        }

        LinearLayout dayRow = null;
        for (int i = 0; i < days.length; i++) {
            // A new row starts every seven cells, so cells 0 to 6 form the first week.
            if (i % 7 == 0)
                dayRow = row();
            days[i] = cell(dayRow, 1);
        }
        // showMonth(0) fills the cells for the current month without moving it.
        showMonth(0);
    }

    private LinearLayout row() {
        LinearLayout row = new LinearLayout(getContext());
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return row;
    }

    private TextView cell(LinearLayout row, float weight) {
        TextView cell = new TextView(getContext());
        cell.setGravity(Gravity.CENTER);
        cell.setPadding(0, dp(6), 0, dp(6));
        row.addView(cell, new LayoutParams(0, LayoutParams.WRAP_CONTENT, weight));
        return cell;
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    private static int key(int year, int month, int day) {
        // key = year * 10000 + month * 100 + day. For example, month 11, day 5 of year Y gives Y *
        // 10000 + 1105. Month and day each fit in two digits, so different dates give different
        // keys.
        return (year * 100 + month) * 100 + day;
    }

    /** Moves by the given number of months and redraws the header and the day cells. */
    private void showMonth(int delta) {
        month.add(Calendar.MONTH, delta);
        // The title uses the default locale's month name, and a new formatter is built on every
        // redraw.
        title.setText(new SimpleDateFormat("MMMM yyyy", Locale.getDefault()).format(month.getTime()));
        int year = month.get(Calendar.YEAR), monthIndex = month.get(Calendar.MONTH);
        // Counts the blank cells before day 1 from the locale's first weekday. If the month starts
        // on Wednesday (4) and weeks start on Monday (2), offset is (4 - 2 + 7) % 7 = 2, so cells
        // 0 and 1 are blank and cell 2 shows day 1.
        int offset = (month.get(Calendar.DAY_OF_WEEK) - month.getFirstDayOfWeek() + 7) % 7;
        int length = month.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int i = 0; i < days.length; i++) {
            int day = i - offset + 1;
            TextView cell = days[i];
            // Cells are reused from month to month, so cells outside the month are fully reset;
            // otherwise they would keep the previous month's text, background and listener.
            if (day < 1 || day > length) {
                cell.setText("");
                cell.setBackground(null);
                cell.setOnClickListener(null);
                cell.setClickable(false);
                continue;
            }
            // Built per cell, so each listener captures its own date and key.
            CalendarDay date = new CalendarDay(year, monthIndex, day);
            int key = key(year, monthIndex, day);
            cell.setText(String.valueOf(day));
            cell.setOnClickListener(v -> {
                selected = key;
                // Redraws first, so the ring has already moved to the tapped day when the listener
                // runs.
                showMonth(0);
                if (listener != null)
                    listener.onDateSelected(this, date, true);
            });
            // Marked days get a translucent white fill and the selected day a 2 dp white ring; a
            // day that is both gets both.
            if (marked.contains(key) || key == selected) {
                GradientDrawable circle = new GradientDrawable();
                circle.setShape(GradientDrawable.OVAL);
                circle.setColor(marked.contains(key) ? 0x55FFFFFF : Color.TRANSPARENT);
                if (key == selected)
                    circle.setStroke(dp(2), Color.WHITE);
                cell.setBackground(circle);
            } else
                cell.setBackground(null);
        }
    }

    /** Marks the days of the collection calendar; its months are 1-based. */
    public void setYears(List<RecyclingCalendarYear> years) {
        marked.clear();
        for (RecyclingCalendarYear y : years)
            for (RecyclingCalendarMonth m : y.months)
                for (RecyclingCalendarDay d : m.days)
                    marked.add(key(Integer.parseInt(y.year), Integer.parseInt(m.month) - 1, Integer.parseInt(d.day)));
        // Redraws the shown month without moving it.
        showMonth(0);
    }

    public void setArrowColor(int color) {
        previous.setTextColor(color);
        next.setTextColor(color);
    }

    public void setDateTextAppearance(int styleRes) {
        for (TextView day : days)
            TextViewCompat.setTextAppearance(day, styleRes);
    }

    public void setHeaderTextAppearance(int styleRes) {
        TextViewCompat.setTextAppearance(title, styleRes);
    }

    public void setWeekDayTextAppearance(int styleRes) {
        for (TextView weekDay : weekDays)
            TextViewCompat.setTextAppearance(weekDay, styleRes);
    }

    /**
     * Only one listener is kept: a new call replaces the old one, and null stops notifications.
     */
    public void setOnDateChangedListener(OnDateSelectedListener listener) {
        this.listener = listener;
    }
}
