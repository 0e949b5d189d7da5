package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import stubserver.StubServer.Access;

import java.util.Comparator;
import java.util.TreeMap;

/**
 * The stub backend's routes of homes, diary, notifications and the notification callback (part of stubs/server).
 * Highlights, diary entries and notifications point at an item ("type" and "id", or "shareable_type" and
 * "shareable_id") that each reply gives as the requester sees it now.
 */
class Home {
    static void register(StubServer s) {
        // The modern home: the city's widgets in order, each filled from the items it names.
        s.route("GET", "api/v1/scenarios/{scenario}/app/homepage", Access.TOKEN, r -> {
            JsonObject page = s.find("homepages", p -> StubServer.inScenario(p, r));
            JsonArray widgets = new JsonArray();
            for (JsonElement e : page == null ? new JsonArray() : page.getAsJsonArray("widgets")) {
                JsonObject w = e.getAsJsonObject().deepCopy();
                w.add("data", widgetData(s, r, w.get("type").getAsString(), w.has("size") ? w.remove("size").getAsInt() : 3));
                widgets.add(w);
            }
            JsonObject reply = new JsonObject();
            reply.add("widgets", widgets);
            return reply;
        });
        s.route("GET", "api/v1/scenarios/{scenario}/highlights", Access.TOKEN, r -> s.data(highlights(s, r)));

        // The diary by month, newest first; each month's entries newest first.
        s.route("GET", "api/v1/scenarios/{scenario}/feeds", Access.TOKEN, r -> {
            TreeMap<String, JsonArray> months = new TreeMap<>(Comparator.reverseOrder());
            for (JsonElement e : StubServer.byDate(s.ofScenario("feeds", r), "created_at", true)) {
                JsonObject f = e.getAsJsonObject();
                JsonObject feed = new JsonObject();
                for (String field : new String[]{"title", "comment", "created_at"})
                    feed.add(field, f.get(field));
                feed.add("shareable", shareable(s, r, f));
                months.computeIfAbsent(f.get("created_at").getAsString().substring(0, 7), k -> new JsonArray()).add(feed);
            }
            JsonArray out = new JsonArray();
            months.forEach((month, feeds) -> {
                JsonObject m = new JsonObject();
                m.addProperty("year_month", month);
                m.add("feeds", feeds);
                out.add(m);
            });
            return s.data(out);
        });

        s.route("GET", "api/v1/scenarios/{scenario}/notifications", Access.TOKEN, r -> {
            JsonArray out = new JsonArray();
            for (JsonElement n : StubServer.byDate(s.ofScenario("notifications", r), "publish_date", true)) {
                JsonObject copy = n.getAsJsonObject().deepCopy();
                copy.remove("opened");
                copy.add("shareable", shareable(s, r, n.getAsJsonObject()));
                out.add(copy);
            }
            return s.data(out);
        });

        // The push's open-tracking link: counts the openings of that notification.
        s.route("GET", "api/v1/notifications/{id}/opened", Access.ANYONE, r -> {
            JsonObject n = s.byId("notifications", r.pathInt(1));
            if (n == null)
                return StubServer.status(404, "No such notification");
            n.addProperty("opened", n.get("opened").getAsInt() + 1);
            return s.data(null);
        });
    }

    private static JsonArray widgetData(StubServer s, StubServer.Request r, String type, int size) {
        switch (type) {
            case "latest_news":
                return Items.view(r, first(StubServer.byDate(s.ofScenario("news", r), "publish_date", true), size));
            case "upcoming_events": {
                String now = StubServer.now();
                return Items.view(r, first(StubServer.byDate(s.filter("events", e -> StubServer.inScenario(e, r)
                        && e.get("end_date").getAsString().compareTo(now) >= 0), "start_date", false), size));
            }
            case "dynamic_highlights":
                return highlights(s, r);
            default:
                return new JsonArray();
        }
    }

    /** The city's highlights: the items they point at, in their order. */
    private static JsonArray highlights(StubServer s, StubServer.Request r) {
        JsonArray out = new JsonArray();
        for (JsonElement h : s.ofScenario("highlights", r)) {
            JsonObject item = item(s, h.getAsJsonObject().get("type").getAsString(), h.getAsJsonObject().get("id").getAsInt());
            if (item != null)
                out.add(Items.view(r, item));
        }
        return out;
    }

    private static JsonObject shareable(StubServer s, StubServer.Request r, JsonObject o) {
        JsonObject item = item(s, o.get("shareable_type").getAsString(), o.get("shareable_id").getAsInt());
        return item == null ? null : Items.view(r, item);
    }

    private static JsonObject item(StubServer s, String type, int id) {
        return s.find(type, o -> o.get("id").getAsInt() == id);
    }

    private static JsonArray first(JsonArray items, int size) {
        JsonArray out = new JsonArray();
        for (int i = 0; i < Math.min(size, items.size()); i++)
            out.add(items.get(i));
        return out;
    }
}
