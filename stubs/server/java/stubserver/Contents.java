package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import stubserver.StubServer.Access;

import java.util.Locale;

/**
 * The stub backend's routes of information menus, contents, search, news and events (part of stubs/server).
 * A menu's entries are its sub-menus ("parent_id") and the pages and links whose "menu_id" is its id.
 */
class Contents {
    static void register(StubServer s) {
        s.route("GET", "api/v1/scenarios/{scenario}/menus", Access.TOKEN, r -> s.data(s.filter("menus",
                m -> StubServer.inScenario(m, r) && m.get("parent_id").isJsonNull())));
        s.route("GET", "api/v1/scenarios/{scenario}/menus/{menu}/contents", Access.TOKEN, r -> {
            JsonArray out = s.filter("menus", m -> StubServer.inScenario(m, r)
                    && !m.get("parent_id").isJsonNull() && m.get("parent_id").getAsInt() == r.pathInt(2));
            out.addAll(Items.view(r, s.filter("contents", c -> StubServer.inScenario(c, r)
                    && c.get("menu_id").getAsInt() == r.pathInt(2))));
            return s.data(out);
        });

        // Pages, news and events of the city whose title, abstract or text holds the words.
        s.route("GET", "api/v1/scenarios/{scenario}/search", Access.TOKEN, r -> {
            String q = r.query.getOrDefault("q", "").trim().toLowerCase(Locale.ITALIAN);
            JsonArray out = new JsonArray();
            for (String type : new String[]{"contents", "news", "events"})
                out.addAll(Items.view(r, s.filter(type, o -> StubServer.inScenario(o, r)
                        && !q.isEmpty() && !o.get("type").getAsString().equals("links") && matches(o, q))));
            return s.data(out);
        });

        // News newest first, events soonest first; "type" keeps those of one kind of author
        // (e.g. "associations"), empty keeps all.
        s.route("GET", "api/v1/scenarios/{scenario}/news", Access.TOKEN,
                r -> s.data(Items.view(r, list(s, r, "news", "publish_date", true))));
        s.route("GET", "api/v1/scenarios/{scenario}/events", Access.TOKEN,
                r -> s.data(Items.view(r, list(s, r, "events", "start_date", false))));
    }

    private static JsonArray list(StubServer s, StubServer.Request r, String name, String date, boolean newestFirst) {
        String type = r.query.getOrDefault("type", "");
        return StubServer.byDate(s.filter(name, o -> StubServer.inScenario(o, r) && (type.isEmpty()
                || o.has("author") && o.getAsJsonObject("author").get("type").getAsString().equals(type))), date, newestFirst);
    }

    private static boolean matches(JsonObject o, String q) {
        for (String field : new String[]{"title", "abstract", "body"})
            if (o.has(field) && o.get(field).getAsString().toLowerCase(Locale.ITALIAN).contains(q))
                return true;
        return false;
    }
}
