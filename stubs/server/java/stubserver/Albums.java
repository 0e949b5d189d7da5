package stubserver;

import com.google.gson.JsonObject;

import stubserver.StubServer.Access;

/**
 * The stub backend's routes of photo albums (part of stubs/server): a city's albums, and the
 * photos of one.
 */
class Albums {
    static void register(StubServer s) {
        s.route("GET", "api/v1/scenarios/{scenario}/albums", Access.TOKEN,
                r -> s.data(Items.view(r, s.filter("albums", a -> a.get("scenario_id").getAsInt() == r.pathInt(1)))));
        s.route("GET", "api/v1/scenarios/{scenario}/albums/{album}/gallery", Access.TOKEN, r -> {
            JsonObject album = s.find("albums", a -> a.get("id").getAsInt() == r.pathInt(2) && a.get("scenario_id").getAsInt() == r.pathInt(1));
            return album == null ? StubServer.status(404, "No such album") : s.data(album.get("gallery"));
        });
    }
}
