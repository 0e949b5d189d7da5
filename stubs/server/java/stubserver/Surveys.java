package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import stubserver.StubServer.Access;

import java.time.LocalDate;

/**
 * The stub backend's routes of surveys (part of stubs/server). A seed survey gives its window as
 * days from today ("open_days", "close_days"), so it stays open, closed or not yet open whenever
 * it runs; the answers of each user live in "survey_votes".
 */
class Surveys {
    static void register(StubServer s) {
        s.route("GET", "api/v1/scenarios/{scenario}/surveys", Access.TOKEN, r -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : s.ofScenario("surveys", r))
                out.add(view(s, r, e.getAsJsonObject()));
            return s.data(out);
        });
        s.route("GET", "api/v1/scenarios/{scenario}/surveys/{id}", Access.TOKEN, r -> {
            JsonObject survey = survey(s, r);
            return survey == null ? StubServer.status(404, "No such survey") : s.data(view(s, r, survey));
        });
        s.route("POST", "api/v1/scenarios/{scenario}/surveys/{id}/answers", Access.USER, r -> {
            JsonObject survey = survey(s, r);
            if (survey == null)
                return StubServer.status(404, "No such survey");
            JsonObject shown = view(s, r, survey);
            if (shown.get("user_has_voted").getAsBoolean())
                return StubServer.status(403, "Hai già risposto a questo sondaggio.");
            String now = StubServer.now();
            if (now.compareTo(shown.get("open_at").getAsString()) <= 0 || now.compareTo(shown.get("close_at").getAsString()) >= 0)
                return StubServer.status(403, "Il sondaggio non è aperto.");
            // One answer per question, each one of that question's options.
            JsonArray answers = r.json().getAsJsonArray("answers");
            JsonArray chosen = new JsonArray();
            for (JsonElement q : survey.getAsJsonArray("questions")) {
                JsonObject option = null;
                for (JsonElement a : answers)
                    if (a.getAsJsonObject().get("question_id").getAsInt() == q.getAsJsonObject().get("id").getAsInt())
                        option = option(q.getAsJsonObject(), a.getAsJsonObject().get("id").getAsInt());
                if (option == null)
                    return StubServer.invalid("answers", "Rispondi a tutte le domande.");
                chosen.add(option);
            }
            for (int i = 0; i < chosen.size(); i++) {
                JsonObject option = chosen.get(i).getAsJsonObject();
                option.addProperty("answers_count", option.get("answers_count").getAsInt() + 1);
                tally(survey.getAsJsonArray("questions").get(i).getAsJsonObject());
            }
            JsonObject vote = new JsonObject();
            vote.addProperty("survey_id", survey.get("id").getAsInt());
            vote.addProperty("user_id", r.user.get("id").getAsInt());
            vote.add("answers", answers);
            s.list("survey_votes").add(vote);
            JsonObject updated = view(s, r, survey);
            updated.add("questions", survey.get("questions").deepCopy());
            return s.data(updated);
        });
    }

    private static JsonObject survey(StubServer s, StubServer.Request r) {
        return s.inScenario("surveys", r, r.pathInt(2));
    }

    private static JsonObject option(JsonObject question, int id) {
        for (JsonElement o : question.getAsJsonArray("options"))
            if (o.getAsJsonObject().get("id").getAsInt() == id)
                return o.getAsJsonObject();
        return null;
    }

    /** Each option's share of the question's answers, in percent with one decimal. */
    private static void tally(JsonObject question) {
        int total = 0;
        for (JsonElement o : question.getAsJsonArray("options"))
            total += o.getAsJsonObject().get("answers_count").getAsInt();
        for (JsonElement o : question.getAsJsonArray("options"))
            o.getAsJsonObject().addProperty("answers_percentage",
                    total == 0 ? 0 : Math.round(o.getAsJsonObject().get("answers_count").getAsInt() * 1000.0 / total) / 10.0);
    }

    /** The survey as the requester sees it: its dates from today and whether they answered it. */
    private static JsonObject view(StubServer s, StubServer.Request r, JsonObject survey) {
        JsonObject copy = Items.view(r, survey);
        copy.addProperty("open_at", LocalDate.now().plusDays(copy.remove("open_days").getAsInt()) + " 00:00:00");
        copy.addProperty("close_at", LocalDate.now().plusDays(copy.remove("close_days").getAsInt()) + " 23:59:59");
        copy.addProperty("user_has_voted", r.user != null && s.find("survey_votes", v -> v.get("survey_id").getAsInt() == survey.get("id").getAsInt()
                && v.get("user_id").getAsInt() == r.user.get("id").getAsInt()) != null);
        return copy;
    }
}
