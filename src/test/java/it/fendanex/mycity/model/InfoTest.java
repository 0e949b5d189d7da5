/*
 * Checks the date text that Info builds for events and news. startEnd fills an event's start, end
 * and all-day flag and returns getStartEndDateDisplay. A timed event on one day shows the date
 * with its hours; an all-day event on one day shows only the date. Events spanning days are shown
 * as a range: timed ones leave out the year, and all-day ones keep it on both ends.
 */
package it.fendanex.mycity.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import it.fendanex.mycity.MyCityTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * The dates a news or event shows (the test locale is English).
 */
@RunWith(MyCityTestRunner.class)
public class InfoTest {
    private static String startEnd(String start, String end, int allDay) {
        Info event = new Info();
        event.start_date = start;
        event.end_date = end;
        event.all_day = allDay;
        return event.getStartEndDateDisplay();
    }

    @Test
    public void eventDatesBySameDayAllDayAndAcrossDays() {
        assertEquals("Thu 24 Dec 2026 dalle 21:00 alle 23:00", startEnd("2026-12-24 21:00:00", "2026-12-24 23:00:00", 0));
        assertEquals("Sat 26 Dec 2026", startEnd("2026-12-26 00:00:00", "2026-12-26 23:59:00", 1));
        assertEquals("Da Sat 19 Dec 09:00 a Sun 20 Dec 19:00", startEnd("2026-12-19 09:00:00", "2026-12-20 19:00:00", 0));
        assertEquals("Da Sat 17 Oct 2026 a Sun, 18 Oct 2026", startEnd("2026-10-17 00:00:00", "2026-10-18 23:59:00", 1));
    }

    @Test
    public void badDatesShowNothing() {
        // A start that has no time part, or an end that is null, yields an empty string rather
        // than an exception.
        assertEquals("", startEnd("2026-12-24", "2026-12-24 23:00:00", 0));
        assertEquals("", startEnd("2026-12-24 21:00:00", null, 0));
        Info news = new Info();
        news.publish_date = "2026-12-01 10:00:00";
        assertEquals("Tue, 01 Dec 2026", news.getPublishDateDisplay());
        news.publish_date = "1 dicembre";
        // A publish date that cannot be parsed gives null, unlike the event text, which is empty.
        assertNull(news.getPublishDateDisplay());
    }
}
