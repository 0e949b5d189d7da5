package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import stubserver.StubServer.Access;

/**
 * The stub backend's routes of civil protection, associations and businesses (part of stubs/server).
 * An association or company links its category by "category_id"; its news, events and job ads
 * are the items of those collections whose "author" is it ({"type": "associations"|"companies", "id": ...}).
 */
class Directory {
    static void register(StubServer s) {
        s.route("GET", "api/v1/scenarios/{scenario}/prociv_emergencyplan", Access.TOKEN, r -> {
            JsonObject plan = s.find("prociv_emergencyplan", o -> StubServer.inScenario(o, r));
            return plan == null ? StubServer.status(404, "No emergency plan") : s.data(Items.view(r, plan));
        });
        s.route("GET", "api/v1/scenarios/{scenario}/prociv_pages", Access.TOKEN,
                r -> s.data(Items.view(r, s.ofScenario("prociv_pages", r))));
        s.route("GET", "api/v1/scenarios/{scenario}/prociv_pois", Access.TOKEN,
                r -> s.data(s.ofScenario("prociv_pois", r)));
        directory(s, "associations_categories", "associations");
        directory(s, "business_categories", "companies");
    }

    /** The categories, a category's items and an item with its category, news, events and job ads. */
    private static void directory(StubServer s, String categories, String items) {
        s.route("GET", "api/v1/scenarios/{scenario}/" + categories, Access.TOKEN,
                r -> s.data(Items.view(r, s.ofScenario(categories, r))));
        s.route("GET", "api/v1/scenarios/{scenario}/" + categories + "/{category}/" + items, Access.TOKEN, r -> {
            if (s.inScenario(categories, r, r.pathInt(2)) == null)
                return StubServer.status(404, "No such category");
            return s.data(Items.view(r, s.filter(items, o -> StubServer.inScenario(o, r) && o.get("category_id").getAsInt() == r.pathInt(2))));
        });
        s.route("GET", "api/v1/scenarios/{scenario}/" + items + "/{id}", Access.TOKEN, r -> {
            JsonObject item = s.inScenario(items, r, r.pathInt(2));
            if (item == null)
                return StubServer.status(404, "No such item");
            JsonObject full = item.deepCopy();
            full.add("category", s.byId(categories, item.get("category_id").getAsInt()));
            for (String relation : new String[]{"news", "events", "job_ads"})
                full.add(relation, Items.view(r, s.filter(relation, o -> StubServer.inScenario(o, r) && isAuthor(o.get("author"), item))));
            return s.data(Items.view(r, full));
        });
    }

    /** Whether the author of a news item, event or job ad is that association or company. */
    private static boolean isAuthor(JsonElement author, JsonObject item) {
        return author != null && author.isJsonObject() && item.get("type").equals(author.getAsJsonObject().get("type"))
                && item.get("id").equals(author.getAsJsonObject().get("id"));
    }
}
