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
                r -> s.data(Items.view(r, s.ofScenario("albums", r))));
        s.route("GET", "api/v1/scenarios/{scenario}/albums/{album}/gallery", Access.TOKEN, r -> {
            JsonObject album = s.inScenario("albums", r, r.pathInt(2));
            return album == null ? StubServer.status(404, "No such album") : s.data(album.get("gallery"));
        });
    }
}
