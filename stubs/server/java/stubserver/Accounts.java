package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import stubserver.StubServer.Access;
import stubserver.StubServer.Token;

/**
 * The stub backend's sign-in, accounts, devices and city routes (part of stubs/server).
 */
class Accounts {
    static void register(StubServer s) {
        String[] client = s.settings.getProperty("stub.credentials", "").split(":");

        s.route("POST", "oauth/token", Access.ANYONE, r -> {
            if (client.length < 2 || !client[0].equals(r.form.get("client_id")) || !client[1].equals(r.form.get("client_secret")))
                return StubServer.status(401, "Client authentication failed");
            String grant = r.form.getOrDefault("grant_type", "");
            if (grant.equals("client_credentials"))
                return s.tokenReply(s.issue(null, false));
            if (grant.equals("refresh_token")) {
                Token old = s.tokens.values().stream()
                        .filter(t -> t.refresh != null && t.refresh.equals(r.form.get("refresh_token"))).findFirst().orElse(null);
                if (old == null)
                    return StubServer.status(401, "The refresh token is invalid.");
                s.tokens.remove(old.access);
                return s.tokenReply(s.issue(old.user, true));
            }
            if (grant.equals("password")) {
                JsonObject user = s.find("users", u -> u.get("email").getAsString().equalsIgnoreCase(r.form.get("username")));
                if (user == null || !user.get("password").getAsString().equals(r.form.get("password")))
                    return StubServer.status(401, "The user credentials were incorrect.");
                return s.tokenReply(s.issue(user, true));
            }
            return StubServer.status(400, "Unsupported grant type");
        });

        s.route("POST", "api/v1/login/facebook", Access.ANYONE, r -> {
            String email = r.form.get("email");
            if (r.form.getOrDefault("access_token", "").isEmpty() || email == null || email.isEmpty())
                return StubServer.status(401, "Facebook login refused");
            JsonObject user = s.find("users", u -> u.get("email").getAsString().equalsIgnoreCase(email));
            if (user == null) {
                user = newUser(s, email.substring(0, email.indexOf('@') < 0 ? email.length() : email.indexOf('@')), "", email, "");
                user.addProperty("verified", 1);
            }
            return s.tokenReply(s.issue(user, true));
        });

        s.route("POST", "api/v1/users", Access.TOKEN, r -> {
            for (String field : new String[]{"name", "surname", "email", "password"})
                if (r.form.getOrDefault(field, "").trim().isEmpty())
                    return StubServer.invalid(field, "Il campo " + field + " è obbligatorio.");
            if (s.find("users", u -> u.get("email").getAsString().equalsIgnoreCase(r.form.get("email"))) != null)
                return StubServer.invalid("email", "L'email è già stata utilizzata.");
            return s.data(publicUser(newUser(s, r.form.get("name"), r.form.get("surname"), r.form.get("email"), r.form.get("password"))));
        });

        s.route("GET", "api/v1/user", Access.USER, r -> s.data(publicUser(r.user)));

        s.route("PUT", "api/v1/user/accept_policies", Access.USER, r -> {
            if ("true".equals(r.form.get("user_policy_accepted")))
                r.user.addProperty("user_policy_last_acceptance", StubServer.now());
            return s.data(publicUser(r.user));
        });

        s.route("POST", "api/v1/devices", Access.TOKEN, r -> {
            // A device with no push token yet (sent without push_key) is one record too.
            JsonObject device = s.find("devices", d -> d.get("push_key").equals(s.gson.toJsonTree(r.form.get("push_key"))));
            if (device == null) {
                device = new JsonObject();
                s.list("devices").add(device);
            }
            for (String field : new String[]{"push_key", "type", "app_type", "scenario_id"})
                device.addProperty(field, r.form.get(field));
            return s.data(null);
        });

        s.route("GET", "api/v1/scenarios/{scenario}/starts/{version}", Access.TOKEN, r -> {
            JsonObject start = new JsonObject();
            start.addProperty("scenario_id", r.pathInt(1));
            start.addProperty("version", r.path(2));
            s.list("starts").add(start);
            return s.data(null);
        });

        s.route("GET", "api/v1/regions", Access.TOKEN, r -> s.data(s.list("regions")));
        s.route("GET", "api/v1/regions/{region}/provinces", Access.TOKEN,
                r -> s.data(s.filter("provinces", p -> p.get("region_id").getAsInt() == r.pathInt(1))));
        s.route("GET", "api/v1/provinces/{province}/scenarios", Access.TOKEN,
                r -> s.data(s.filter("scenarios", c -> c.get("province_id").getAsInt() == r.pathInt(1))));
        s.route("GET", "api/v1/scenarios/{scenario}", Access.TOKEN, r -> {
            JsonObject city = s.byId("scenarios", r.pathInt(1));
            return city == null ? StubServer.status(404, "No such scenario") : s.data(city);
        });
        s.route("GET", "api/v1/scenarios/{scenario}/modules", Access.TOKEN, r -> {
            JsonObject city = s.byId("scenarios", r.pathInt(1));
            return city == null ? StubServer.status(404, "No such scenario") : s.data(city.get("modules"));
        });
    }

    private static JsonObject newUser(StubServer s, String name, String surname, String email, String password) {
        JsonObject user = new JsonObject();
        user.addProperty("id", s.newId());
        user.addProperty("name", name);
        user.addProperty("surname", surname);
        user.addProperty("email", email);
        user.addProperty("password", password);
        user.addProperty("verified", 0);
        s.list("users").add(user);
        return user;
    }

    /** The user as the app sees it: without the password. */
    static JsonElement publicUser(JsonObject user) {
        JsonObject copy = user.deepCopy();
        copy.remove("password");
        return copy;
    }
}
