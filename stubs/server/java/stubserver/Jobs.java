package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import stubserver.StubServer.Access;
import stubserver.StubServer.Reply;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * The stub backend's routes of job search and local job ads (part of stubs/server). The job search
 * stands in for the search service Env.BASE_URL_INDEED names: its offers each belong to a zip code
 * and lie at a distance in km from it, and each offer's url is a job page served here.
 */
class Jobs {
    static void register(StubServer s) {
        // The stub ignores any publisher key, version or format parameter and always answers JSON,
        // while Indeed's job search API required a publisher key and answered XML unless
        // format=json was asked.
        s.route("GET", "ads/apisearch", Access.ANYONE, r -> {
            String q = r.query.getOrDefault("q", "").toLowerCase();
            int radius = Integer.parseInt(r.query.getOrDefault("radius", "25"));
            // Sorted by date, newest first, when asked; else in the seed's order.
            JsonArray found = s.filter("job_offers", o -> o.get("zip_code").getAsString().equals(r.query.get("l"))
                    && o.get("distance").getAsInt() <= radius
                    && (o.get("jobtitle").getAsString() + " " + o.get("company").getAsString() + " " + o.get("snippet").getAsString()).toLowerCase().contains(q));
            if ("date".equals(r.query.get("sort")))
                found = StubServer.byDate(found, "date", true);
            int start = Integer.parseInt(r.query.getOrDefault("start", "0"));
            int end = Math.min(found.size(), start + Integer.parseInt(r.query.getOrDefault("limit", "10")));
            JsonArray results = new JsonArray();
            for (int i = start; i < end; i++) {
                JsonObject o = found.get(i).getAsJsonObject();
                JsonObject job = new JsonObject();
                for (String field : new String[]{"jobtitle", "company", "formattedLocationFull", "snippet"})
                    job.add(field, o.get(field));
                job.addProperty("formattedRelativeTime", relative(o.get("date").getAsString()));
                job.addProperty("url", s.url() + "viewjob?jk=" + o.get("id").getAsInt());
                results.add(job);
            }
            // The reply holds only "results"; Indeed's search reply also carried the query and
            // paging fields, such as totalResults, start and end.
            JsonObject reply = new JsonObject();
            reply.add("results", results);
            return reply;
        });

        // The job page: the description sits in the div the app reads.
        s.route("GET", "viewjob", Access.ANYONE, r -> {
            JsonObject o = s.byId("job_offers", Integer.parseInt(r.query.getOrDefault("jk", "0")));
            if (o == null)
                return new Reply(404, "<html><body>Offerta non più disponibile</body></html>", "text/html; charset=utf-8");
            String html = "<html><head><title>" + o.get("jobtitle").getAsString() + "</title></head><body>\n"
                    + "<h1>" + o.get("jobtitle").getAsString() + "</h1>\n<div class=\"company\">" + o.get("company").getAsString() + "</div>\n"
                    + "<div class=\"jobsearch-JobComponent-description icl-u-xs-mt--md\">\n<p>" + o.get("snippet").getAsString()
                    + "</p>\n<p>" + o.get("description").getAsString() + "</p>\n</div>\n</body></html>";
            return new Reply(200, html.getBytes(StandardCharsets.UTF_8), "text/html; charset=utf-8");
        });

        s.route("GET", "api/v1/scenarios/{scenario}/job_ads", Access.TOKEN,
                r -> s.data(Items.view(r, StubServer.byDate(s.ofScenario("job_ads", r), "publish_date", true))));

        s.route("POST", "api/v1/scenarios/{scenario}/job_ads/{ad}/applications", Access.USER, r -> {
            JsonObject ad = s.inScenario("job_ads", r, r.pathInt(2));
            if (ad == null)
                return StubServer.status(404, "No such job ad");
            JsonObject application = new JsonObject();
            application.addProperty("id", s.newId());
            application.addProperty("job_ad_id", ad.get("id").getAsInt());
            application.addProperty("user_id", r.user.get("id").getAsInt());
            JsonArray attachments = new JsonArray();
            for (Map.Entry<String, String> part : r.parts.entrySet()) {
                if (part.getKey().startsWith("attachments[")) {
                    String[] file = part.getValue().split(":");
                    JsonObject media = new JsonObject();
                    media.addProperty("file_name", file[1]);
                    media.addProperty("mime_type", file[2]);
                    media.addProperty("size", Integer.parseInt(file[3]));
                    attachments.add(media);
                } else
                    application.addProperty(part.getKey(), part.getValue());
            }
            application.add("attachments", attachments);
            application.addProperty("created_at", StubServer.now());
            s.list("applications").add(application);
            return s.data(application);
        });
    }

    /** How long ago the offer was posted, as the search service words it. */
    private static String relative(String date) throws Exception {
        long days = TimeUnit.MILLISECONDS.toDays(System.currentTimeMillis() - new SimpleDateFormat(StubServer.DATE_TIME).parse(date).getTime());
        return days <= 0 ? "Oggi" : days == 1 ? "1 giorno fa" : days > 30 ? "30+ giorni fa" : days + " giorni fa";
    }
}
