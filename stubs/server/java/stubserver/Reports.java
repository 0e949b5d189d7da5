package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import stubserver.StubServer.Access;

import java.util.Map;

/**
 * The stub backend's routes of citizen reports (part of stubs/server): the city's categories, its
 * reports and the signed-in user's, and a new report sent as multipart. A report's detail, like
 * and unlike are Items' routes.
 */
class Reports {
    static void register(StubServer s) {
        s.route("GET", "api/v1/scenarios/{scenario}/report_categories", Access.TOKEN,
                r -> s.data(s.ofScenario("report_categories", r)));

        s.route("GET", "api/v1/scenarios/{scenario}/reports", Access.TOKEN,
                r -> s.data(newestFirst(r, s.ofScenario("reports", r))));

        // A guest has no reports of their own.
        s.route("GET", "api/v1/scenarios/{scenario}/reports/my", Access.TOKEN,
                r -> s.data(newestFirst(r, s.filter("reports", o -> StubServer.inScenario(o, r)
                        && r.user != null && o.get("user_id").getAsInt() == r.user.get("id").getAsInt()))));

        s.route("POST", "api/v1/scenarios/{scenario}/reports", Access.USER, r -> {
            String title = r.parts.getOrDefault("title", "").trim();
            if (title.isEmpty())
                return StubServer.invalid("title", "Il titolo è obbligatorio.");
            int categoryId = Integer.parseInt(r.parts.getOrDefault("category_id", "0"));
            JsonObject category = s.inScenario("report_categories", r, categoryId);
            if (category == null)
                return StubServer.invalid("category_id", "La categoria scelta non è valida.");
            int id = s.newId();
            JsonObject report = new JsonObject();
            report.addProperty("id", id);
            report.addProperty("scenario_id", r.pathInt(1));
            report.addProperty("type", "reports");
            report.addProperty("user_id", r.user.get("id").getAsInt());
            report.addProperty("title", title);
            report.addProperty("body", r.parts.getOrDefault("body", ""));
            report.addProperty("created_at", StubServer.now());
            for (String at : new String[]{"taken_over_at", "completed_at", "rejected_at", "result_text"})
                report.add(at, null);
            report.addProperty("likes", 0);
            JsonObject cat = new JsonObject();
            cat.addProperty("id", categoryId);
            cat.addProperty("title", category.get("title").getAsString());
            report.add("category", cat);
            JsonObject poi = new JsonObject();
            poi.addProperty("id", id);
            poi.addProperty("title", title);
            poi.addProperty("address", r.parts.getOrDefault("pois[0][address]", ""));
            poi.addProperty("latitude", Double.parseDouble(r.parts.getOrDefault("pois[0][latitude]", "0")));
            poi.addProperty("longitude", Double.parseDouble(r.parts.getOrDefault("pois[0][longitude]", "0")));
            JsonArray pois = new JsonArray();
            pois.add(poi);
            report.add("pois", pois);
            // Each photo part ("file:<name>:<type>:<bytes>") becomes a gallery image served under media/.
            JsonArray gallery = new JsonArray();
            for (Map.Entry<String, String> part : r.parts.entrySet())
                if (part.getKey().startsWith("photos[") && part.getValue().startsWith("file:")) {
                    String name = part.getValue().split(":")[1];
                    JsonObject media = new JsonObject();
                    media.addProperty("url", "media/report-" + id + "-" + gallery.size() + ".jpg");
                    media.addProperty("name", name);
                    media.addProperty("file_name", name);
                    media.addProperty("mime_type", "image/jpeg");
                    gallery.add(media);
                }
            report.add("gallery", gallery);
            report.add("attachments", new JsonArray());
            s.list("reports").add(report);
            return s.data(Items.view(r, report));
        });
    }

    /** The reports as the requester sees them, the newest first. */
    private static JsonArray newestFirst(StubServer.Request r, JsonArray reports) {
        return Items.view(r, StubServer.byDate(reports, "created_at", true));
    }
}
