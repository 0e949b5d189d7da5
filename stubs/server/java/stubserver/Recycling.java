package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import stubserver.StubServer.Access;

import java.time.LocalDate;

/**
 * The stub backend's routes of waste zones, calendars, reminders, stations and types (part of stubs/server).
 * A zone's "schedule" says which types are collected on which week day (1 Monday .. 7 Sunday);
 * its calendar lists those days from the month before today's to two months after.
 */
class Recycling {
    static void register(StubServer s) {
        for (String list : new String[]{"waste_zones", "waste_stations", "waste_types"})
            s.route("GET", "api/v1/scenarios/{scenario}/" + list, Access.TOKEN,
                    r -> s.data(s.ofScenario(list, r)));
        s.route("GET", "api/v1/scenarios/{scenario}/waste_zones/{zone}/calendar", Access.TOKEN, r -> {
            JsonObject zone = zone(s, r);
            return zone == null ? StubServer.status(404, "No such zone") : s.data(calendar(s, zone));
        });
        // Reminders are keyed by the device's push key; each reply is the zone's state for that key.
        s.route("PUT", "api/v1/scenarios/{scenario}/waste_zones/{zone}/verify_subscription", Access.TOKEN, r -> subscription(s, r, null));
        s.route("POST", "api/v1/scenarios/{scenario}/waste_zones/{zone}/subscribe", Access.TOKEN, r -> subscription(s, r, true));
        s.route("POST", "api/v1/scenarios/{scenario}/waste_zones/{zone}/unsubscribe", Access.TOKEN, r -> subscription(s, r, false));
    }

    private static JsonObject zone(StubServer s, StubServer.Request r) {
        return s.inScenario("waste_zones", r, r.pathInt(2));
    }

    /** Years, months (from "01") and days with their types, as strings. */
    private static JsonArray calendar(StubServer s, JsonObject zone) {
        JsonArray years = new JsonArray();
        JsonObject year = null, month = null;
        LocalDate first = LocalDate.now().withDayOfMonth(1).minusMonths(1);
        for (LocalDate d = first; d.isBefore(first.plusMonths(4)); d = d.plusDays(1)) {
            JsonArray types = new JsonArray();
            for (JsonElement e : zone.getAsJsonArray("schedule")) {
                JsonObject entry = e.getAsJsonObject();
                if (entry.get("weekday").getAsInt() != d.getDayOfWeek().getValue())
                    continue;
                JsonObject wasteType = s.byId("waste_types", entry.get("type_id").getAsInt());
                JsonObject type = new JsonObject();
                type.add("type_name", wasteType.get("title"));
                type.add("type_color", wasteType.get("color"));
                for (String field : new String[]{"description", "hour_from", "hour_to"})
                    type.add(field, entry.get(field));
                types.add(type);
            }
            if (types.size() == 0)
                continue;
            String y = String.valueOf(d.getYear()), m = String.format("%02d", d.getMonthValue());
            if (year == null || !year.get("year").getAsString().equals(y)) {
                year = new JsonObject();
                year.addProperty("year", y);
                year.add("months", new JsonArray());
                years.add(year);
                month = null;
            }
            if (month == null || !month.get("month").getAsString().equals(m)) {
                month = new JsonObject();
                month.addProperty("month", m);
                month.add("days", new JsonArray());
                year.getAsJsonArray("months").add(month);
            }
            JsonObject day = new JsonObject();
            day.addProperty("day", String.format("%02d", d.getDayOfMonth()));
            day.add("types", types);
            month.getAsJsonArray("days").add(day);
        }
        return years;
    }

    /** Subscribes (true), unsubscribes (false) or only looks (null); answers {"subscribed": ...}. */
    private static Object subscription(StubServer s, StubServer.Request r, Boolean subscribe) {
        if (zone(s, r) == null)
            return StubServer.status(404, "No such zone");
        String key = r.json().get("push_key").getAsString();
        int zoneId = r.pathInt(2);
        JsonObject found = s.find("waste_subscriptions", o -> o.get("zone_id").getAsInt() == zoneId && o.get("push_key").getAsString().equals(key));
        if (Boolean.TRUE.equals(subscribe) && found == null) {
            found = new JsonObject();
            found.addProperty("zone_id", zoneId);
            found.addProperty("push_key", key);
            found.addProperty("created_at", StubServer.now());
            s.list("waste_subscriptions").add(found);
        } else if (Boolean.FALSE.equals(subscribe) && found != null) {
            s.list("waste_subscriptions").remove(found);
            found = null;
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("subscribed", found != null);
        return reply;
    }
}
