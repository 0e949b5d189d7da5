/*
 * Covers the surveys module for city 1: opening a survey by title or by list position, voting
 * through the questions screen, and reading the stored vote back from the server's survey_votes
 * list. cta reads the detail activity's call-to-action fields directly and returns null when they
 * are hidden, which separates "no action" from a labelled one. The helpers are static and fetch
 * the StubServer singleton on each use.
 */
package it.fendanex.mycity.controllers.activities.surveys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import it.fendanex.mycity.AppHost;
import it.fendanex.mycity.MyCityTestRunner;
import it.fendanex.mycity.R;

import org.junit.Test;
import org.junit.runner.RunWith;

import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/**
 * J23: a survey from the surveys module, voted or seen as results. Seed surveys of city 1: 1 open,
 * 2 closed, 3 not yet open, 4 open and already answered by user 1.
 */
@RunWith(MyCityTestRunner.class)
public class SurveysTest {

    /** The surveys module of city 1, as the user (null for a guest) who chose it earlier opens it. */
    private static AppHost surveys(String email) {
        AppHost host = AppHost.launchAs(email, 1);
        host.tap("Moduli");
        host.tap("SONDAGGI");
        return host;
    }

    /** The list row of the survey at that position (scrolled to), and its status label. */
    private static String openSurvey(AppHost host, int position) {
        // Scrolls before looking up the row, because findViewHolderForAdapterPosition returns null
        // for positions that are not laid out. The status label is read before the click, since
        // the click moves to the detail screen.
        RecyclerView list = host.top(SurveysCollectionActivity.class).findViewById(R.id.activity_list_recyclerview);
        list.scrollToPosition(position);
        host.settle();
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        String label = ((TextView) row.findViewById(R.id.item_survey_status_label)).getText().toString();
        row.performClick();
        host.settle();
        return label;
    }

    private static String cta(AppHost host) {
        SurveyDetailActivity detail = host.top(SurveyDetailActivity.class);
        // Returns null when the layout is not visible, instead of the label's leftover text.
        return detail.ctaLayout.getVisibility() == View.VISIBLE ? detail.ctaLabel.getText().toString() : null;
    }

    private static JsonArray answersOf(int userId, int surveyId) {
        // find returns null when the user has no vote on that survey, and answersOf then returns
        // null as well.
        JsonObject vote = StubServer.get().find("survey_votes",
                v -> v.get("user_id").getAsInt() == userId && v.get("survey_id").getAsInt() == surveyId);
        return vote == null ? null : vote.getAsJsonArray("answers");
    }

    @Test
    public void votesAndSeesTheResults() {
        AppHost host = surveys("mario.rossi@example.com");
        host.tap("Un nuovo parco giochi in via dei Tigli");
        host.tap("VOTA");
        host.tap("Sì");
        host.tap("Tutte le età");
        host.tap("INVIA");

        // Once the vote is sent, the detail's action turns from voting to results.
        assertEquals("RISULTATI", cta(host));
        host.tap("RISULTATI");
        SurveyQuestionsActivity results = host.top(SurveyQuestionsActivity.class);
        assertEquals(View.VISIBLE, results.findViewById(R.id.fragment_survey_question_anychartview).getVisibility());
        // 14 of 20 said yes before; now 15 of 21.
        assertTrue(host.screen(), host.shows("71.4% Sì"));
        // The "Tutte le età" share is 11 of the 21 votes, which rounds to 52.4%.
        assertTrue(host.shows("52.4% Tutte le età"));
    }

    @Test
    public void sendAppearsOnceEveryQuestionIsAnsweredAndSendsTheLastChoices() {
        AppHost host = surveys("mario.rossi@example.com");
        host.tap("Un nuovo parco giochi in via dei Tigli");
        host.tap("VOTA");
        host.tap("Sì");
        // INVIA stays hidden until every question has an answer; here only the first one has.
        assertFalse(host.shows("INVIA"));
        host.tap("6-10 anni");
        assertTrue(host.shows("INVIA"));
        // Changing the first answer after both were given must replace it. The stored vote then
        // holds one entry per question, each with its question id and the id of the last choice
        // made.
        host.tap("No");
        host.tap("INVIA");

        assertEquals(JsonParser.parseString("[{\"question_id\":11,\"id\":112},{\"question_id\":12,\"id\":122}]"), answersOf(1, 1));
    }

    @Test
    public void theCallToActionFollowsTheWindowAndTheVote() {
        AppHost host = surveys("mario.rossi@example.com");
        // Closed: results, with the chart.
        assertEquals("Risultati", openSurvey(host, 1));
        assertEquals("RISULTATI", cta(host));
        host.tap("RISULTATI");
        assertTrue(host.shows("54.5% Pomeriggio (15-19)"));
        host.tap("Chiudi");
        host.back();
        // Not yet open: no vote and no results.
        assertEquals("Presto disponibile", openSurvey(host, 2));
        // The survey that is not yet open shows no action at all, so cta returns null.
        assertEquals(null, cta(host));
        host.back();
        // Open but already answered: results, not a second vote.
        assertEquals("Risultati", openSurvey(host, 3));
        assertEquals("RISULTATI", cta(host));
        host.tap("RISULTATI");
        assertTrue(host.shows("53.6% Abbastanza"));
        assertFalse(host.shows("Scegli una risposta"));
    }

    @Test
    public void aFailedSendingIsTold() {
        AppHost host = surveys("mario.rossi@example.com");
        host.tap("Un nuovo parco giochi in via dei Tigli");
        host.tap("VOTA");
        host.tap("Sì");
        host.tap("0-5 anni");
        // Only the answers path fails, and only from here on, so the earlier steps still load. The
        // failure shows the error toast and keeps the questions screen on top.
        StubServer.get().failing.put("/answers", 0);
        host.tap("INVIA");

        assertEquals(host.app.getString(R.string.error_request), ShadowToast.getTextOfLatestToast());
        host.top(SurveyQuestionsActivity.class);
    }

    @Test
    public void aGuestIsAskedToSignInBeforeSending() {
        AppHost host = surveys(null);
        host.tap("Un nuovo parco giochi in via dei Tigli");
        host.tap("VOTA");
        host.tap("Sì");
        host.tap("0-5 anni");
        host.tap("INVIA");

        assertTrue(host.screen(), host.shows("Accesso richiesto"));
        // The guest gets the sign-in prompt, and the request log holds no call ending in /answers.
        assertTrue(StubServer.get().requests.stream().noneMatch(r -> r.endsWith("/answers")));
    }
}
