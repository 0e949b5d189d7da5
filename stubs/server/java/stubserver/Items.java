package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import stubserver.StubServer.Access;
import stubserver.StubServer.Reply;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * The stub backend's routes shared by every kind of content (part of stubs/server): an item of
 * any type by id, like, unlike and share, and the media files the items link. Each type's items
 * live in the collection named like the type's path segment ("news", "events", "contents", ...),
 * each with its "scenario_id".
 */
class Items {
    /** The relations an item carries only when the request includes them. */
    static final Set<String> RELATIONS = new HashSet<>(Arrays.asList("gallery", "pois", "attachments", "related",
            "questions", "administrations", "offices", "employees", "job_ads", "news", "events", "category",
            "author", "association"));

    static void register(StubServer s) {
        s.route("GET", "media/{name}", Access.ANYONE, r -> media(r.path(1)));
        s.route("POST", "api/v1/scenarios/{scenario}/{type}/{id}/like", Access.TOKEN, r -> like(s, r, true));
        s.route("POST", "api/v1/scenarios/{scenario}/{type}/{id}/unlike", Access.TOKEN, r -> like(s, r, false));
        s.route("POST", "api/v1/scenarios/{scenario}/{type}/{id}/share_callback", Access.TOKEN, r -> {
            JsonObject item = item(s, r);
            if (item == null)
                return StubServer.status(404, "No such item");
            item.addProperty("shares", item.has("shares") ? item.get("shares").getAsInt() + 1 : 1);
            mark(item, "shared_by", who(r), true);
            return s.data(view(r, item));
        });
        s.route("GET", "api/v1/scenarios/{scenario}/{type}/{id}", Access.TOKEN, r -> {
            JsonObject item = item(s, r);
            return item == null ? StubServer.status(404, "No such item") : s.data(view(r, item));
        });
    }

    /** The item of the path's type and id in the path's scenario, or null. */
    static JsonObject item(StubServer s, StubServer.Request r) {
        return s.find(r.path(2), o -> o.get("id").getAsInt() == r.pathInt(3)
                && (!o.has("scenario_id") || o.get("scenario_id").getAsInt() == r.pathInt(1)));
    }

    /** Who likes and shares: the user, or the app itself for a guest. */
    static String who(StubServer.Request r) {
        return r.user == null ? "guest" : r.user.get("id").getAsString();
    }

    private static Object like(StubServer s, StubServer.Request r, boolean like) {
        JsonObject item = item(s, r);
        if (item == null)
            return StubServer.status(404, "No such item");
        if (mark(item, "liked_by", who(r), like))
            item.addProperty("likes", Math.max(0, (item.has("likes") ? item.get("likes").getAsInt() : 0) + (like ? 1 : -1)));
        return s.data(view(r, item));
    }

    /** Adds or removes who in the item's list; true when that changed it. */
    private static boolean mark(JsonObject item, String list, String who, boolean on) {
        if (!item.has(list))
            item.add(list, new JsonArray());
        JsonArray names = item.getAsJsonArray(list);
        boolean had = names.contains(new JsonPrimitive(who));
        if (on && !had)
            names.add(who);
        if (!on && had)
            names.remove(new JsonPrimitive(who));
        return on != had;
    }

    /**
     * The item as the requester sees it: its liked and shared flags for them, and only the
     * relations the request's "include" names.
     */
    static JsonObject view(StubServer.Request r, JsonObject item) {
        JsonObject copy = item.deepCopy();
        Set<String> include = new HashSet<>(Arrays.asList(r.query.getOrDefault("include", "").split(",")));
        for (String relation : RELATIONS)
            if (!include.contains(relation))
                copy.remove(relation);
        String who = who(r);
        copy.addProperty("liked", copy.has("liked_by") && copy.getAsJsonArray("liked_by").contains(new JsonPrimitive(who)));
        copy.addProperty("shared", copy.has("shared_by") && copy.getAsJsonArray("shared_by").contains(new JsonPrimitive(who)));
        copy.remove("liked_by");
        copy.remove("shared_by");
        return copy;
    }

    /** A list of items, each as the requester sees it. */
    static JsonArray view(StubServer.Request r, JsonArray items) {
        JsonArray out = new JsonArray();
        for (JsonElement e : items)
            out.add(view(r, e.getAsJsonObject()));
        return out;
    }

    /**
     * A placeholder file: a PNG of one colour (taken from the name) for images, a short text for
     * anything else.
     */
    static Reply media(String name) {
        if (!name.endsWith(".png") && !name.endsWith(".jpg"))
            return new Reply(200, ("Allegato " + name + " del Comune.\n").getBytes(StandardCharsets.UTF_8), "application/octet-stream");
        int rgb = name.hashCode() & 0x7f7f7f;
        int w = 64, h = 48;
        byte[] raw = new byte[h * (w * 3 + 1)];
        for (int y = 0; y < h; y++)
            for (int x = 0; x < w; x++) {
                int i = y * (w * 3 + 1) + 1 + x * 3;
                raw[i] = (byte) (rgb >> 16);
                raw[i + 1] = (byte) (rgb >> 8);
                raw[i + 2] = (byte) rgb;
            }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.writeBytes(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(png, "IHDR", new byte[]{0, 0, 0, (byte) w, 0, 0, 0, (byte) h, 8, 2, 0, 0, 0});
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        byte[] buffer = new byte[raw.length + 64];
        chunk(png, "IDAT", Arrays.copyOf(buffer, deflater.deflate(buffer)));
        chunk(png, "IEND", new byte[0]);
        return new Reply(200, png.toByteArray(), "image/png");
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] head = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(head);
        crc.update(data);
        out.writeBytes(new byte[]{(byte) (data.length >> 24), (byte) (data.length >> 16), (byte) (data.length >> 8), (byte) data.length});
        out.writeBytes(head);
        out.writeBytes(data);
        long c = crc.getValue();
        out.writeBytes(new byte[]{(byte) (c >> 24), (byte) (c >> 16), (byte) (c >> 8), (byte) c});
    }
}
