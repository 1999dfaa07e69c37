// Replacement for the app's REST backend, which can't be had here: a small in-memory server that
// answers the calls of com.fenmeria.app.network.TriageApi (base URL http://127.0.0.1:8765/),
// seeded from data.json on the class path. Run main(port) or start(port)/stop() in-process.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class StubServer {

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final String JSON = "application/json; charset=utf-8";
    private static final DateTimeFormatter ISO =
            DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").withZone(ZoneOffset.UTC);
    /** Multipart text parts with these names are sent as JSON numbers. */
    private static final Set<String> NUMBERS = new HashSet<>(Arrays.asList("id", "user_id", "house_id",
            "house_question_id", "house_question_choice_id", "number_answer", "patient_id",
            "patient_question_id", "patient_question_choice_id", "dependents"));

    private static HttpServer server;
    private static String base;
    private static JsonObject data;
    private static final Map<String, List<JsonObject>> db = new HashMap<>();
    private static final Map<String, Long> ids = new HashMap<>();
    private static final Map<String, String> passwords = new HashMap<>();
    /** email, access-token, client */
    private static final List<String[]> sessions = new ArrayList<>();
    /** reset token to email */
    private static final Map<String, String> resetTokens = new LinkedHashMap<>();
    private static final Map<String, byte[]> files = new HashMap<>();
    private static final Map<Long, Long> questionCategory = new HashMap<>();
    private static final Set<Long> houseQuestions = new HashSet<>();
    private static Matcher m;

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
        System.out.println("Stub server listening on " + base);
    }

    /** Starts the server with fresh data from data.json. */
    public static synchronized void start(int port) throws IOException {
        load();
        base = "http://127.0.0.1:" + port + "/";
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", StubServer::handle);
        server.start();
    }

    /** Not synchronized: a request in flight waits for the lock while stop waits for it. */
    public static void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** The last reset-password token issued for this email, or null. */
    public static synchronized String resetToken(String email) {
        String token = null;
        for (Map.Entry<String, String> e : resetTokens.entrySet()) {
            if (e.getValue().equalsIgnoreCase(email)) token = e.getKey();
        }
        return token;
    }

    private static void load() throws IOException {
        try (Reader r = new InputStreamReader(StubServer.class.getResourceAsStream("data.json"), StandardCharsets.UTF_8)) {
            data = GSON.fromJson(r, JsonObject.class);
        }
        db.clear(); ids.clear(); passwords.clear(); sessions.clear(); resetTokens.clear(); files.clear();
        questionCategory.clear(); houseQuestions.clear();
        for (String t : "users houses house_answers patients visits patient_answers complaints medications".split(" ")) {
            db.put(t, new ArrayList<>());
        }
        for (JsonObject u : list(data.getAsJsonArray("users"))) {
            passwords.put(str(u, "email"), u.remove("password").getAsString());
            u.addProperty("uid", str(u, "email"));
            db.get("users").add(u);
            ids.merge("users", num(u, "id"), Math::max);
        }
        for (JsonObject c : categories(true)) {
            for (JsonObject q : list(c.getAsJsonArray("patient_questions"))) {
                q.addProperty("patient_question_category_id", num(c, "id"));
                questionCategory.put(num(q, "id"), num(c, "id"));
            }
        }
        for (JsonObject q : list(data.getAsJsonArray("house_questions"))) {
            houseQuestions.add(num(q, "id"));
            if (q.has("house_question_choices")) {
                for (JsonObject c : list(q.getAsJsonArray("house_question_choices"))) c.addProperty("house_question_id", num(q, "id"));
            }
        }
    }

    private static void handle(HttpExchange ex) throws IOException {
        int code = 200;
        String type = JSON;
        byte[] bytes;
        try {
            JsonElement body;
            synchronized (StubServer.class) {
                body = route(ex);
            }
            bytes = GSON.toJson(body).getBytes(StandardCharsets.UTF_8);
        } catch (Reply r) {
            code = r.code;
            type = r.type;
            bytes = r.bytes;
        } catch (RuntimeException e) {
            e.printStackTrace();
            code = 500;
            bytes = GSON.toJson(errors(String.valueOf(e))).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        ex.getResponseBody().write(bytes);
        ex.close();
    }

    private static JsonElement route(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().replaceAll("^/+|/+$", "");
        String key = ex.getRequestMethod() + " " + path;
        Map<String, String> q = query(ex.getRequestURI().getRawQuery());
        byte[] body = readAll(ex.getRequestBody());

        // Calls that need no session.
        if (is(key, "POST auth/sign_in")) return signIn(ex, json(body));
        if (is(key, "POST auth")) return signUp(ex, json(body));
        if (is(key, "GET users/reset_password")) return forgetPassword(q.get("email"));
        if (is(key, "PUT auth/password")) return resetPassword(parts(ex, body));
        if (is(key, "GET pages/([\\w-]+\\.html)")) {
            JsonElement page = data.getAsJsonObject("pages").get(m.group(1));
            if (page == null) throw notFound();
            throw new Reply(200, "text/html; charset=utf-8", page.getAsString().getBytes(StandardCharsets.UTF_8));
        }
        if (is(key, "GET (uploads/.+)")) {
            byte[] file = files.get(m.group(1));
            if (file == null) throw notFound();
            String type = URLConnection.guessContentTypeFromName(m.group(1));
            throw new Reply(200, type == null ? "application/octet-stream" : type, file);
        }

        JsonObject user = session(ex);
        if (is(key, "GET users/me/profile")) return user;

        // Households
        if (is(key, "GET houses")) return page(q, db.get("houses"));
        if (is(key, "GET houses/search")) {
            String s = lower(q.get("qr_code"));
            return page(q, filter("houses", h -> lower(str(h, "qr_code")).contains(s)));
        }
        if (is(key, "POST houses")) return saveHouse(new JsonObject(), json(body), user);
        if (is(key, "PATCH houses/(\\d+)")) return saveHouse(find("houses", id(1)), json(body), user);
        if (is(key, "GET house_questions")) return page(q, list(data.getAsJsonArray("house_questions")));
        if (is(key, "GET houses/(\\d+)/answers")) {
            JsonObject scope = houseScope(id(1));
            return page(q, filter("house_answers", a -> matches(a, scope)));
        }
        if (is(key, "POST houses/(\\d+)/answers")) {
            // The app posts the whole answer and Gson leaves its nulls out: an answer left out was cleared.
            JsonObject in = json(body);
            for (String k : new String[]{"string_answer", "number_answer", "house_question_choice_id"}) {
                if (!in.has(k)) in.add(k, JsonNull.INSTANCE);
            }
            return answer("house_answers", houseScope(id(1)), "house_question_id", houseQuestions, 0, in,
                    Collections.emptyList(), user);
        }
        if (is(key, "PATCH houses/(\\d+)/answers/(\\d+)")) {
            List<Part> parts = parts(ex, body);
            return answer("house_answers", houseScope(id(1)), "house_question_id", houseQuestions, id(2), fields(parts),
                    parts, user);
        }

        // Addresses
        if (is(key, "GET regions")) return page(q, addresses(data.getAsJsonArray("regions")));
        if (is(key, "GET regions/(\\d+)/cities")) {
            return page(q, addresses(found(child(data.getAsJsonArray("regions"), id(1))).getAsJsonArray("cities")));
        }
        if (is(key, "GET regions/(\\d+)/cities/(\\d+)/areas")) {
            JsonObject region = found(child(data.getAsJsonArray("regions"), id(1)));
            return page(q, addresses(found(child(region.getAsJsonArray("cities"), id(2))).getAsJsonArray("areas")));
        }

        // Patients and visits
        if (is(key, "GET patients")) {
            String house = q.get("house_id");
            return page(q, filter("patients", p -> house == null || String.valueOf(num(p, "house_id")).equals(house)));
        }
        if (is(key, "GET patients/search")) {
            String s = lower(q.get("query"));
            return page(q, filter("patients", p -> lower(Stream.of("first_name", "middle_name", "last_name")
                    .map(k -> str(p, k)).filter(Objects::nonNull).collect(Collectors.joining(" "))
                    + "\n" + lower(str(p, "national_id")) + "\n" + lower(str(p, "phone"))).contains(s)));
        }
        if (is(key, "POST patients")) {
            JsonObject p = new JsonObject();
            merge(p, json(body), "id", "consent_form_image_url");
            p.addProperty("id", newId("patients"));
            stamp(p, true);
            db.get("patients").add(0, p);
            return p;
        }
        if (is(key, "GET patients/(\\d+)")) return find("patients", id(1));
        if (is(key, "PATCH patients/(\\d+)")) {
            JsonObject p = find("patients", id(1));
            List<Part> parts = parts(ex, body);
            merge(p, isMultipart(ex) ? fields(parts) : json(body), "id", "consent_form_image_url");
            Part file = file(parts);
            if (file != null) p.addProperty("consent_form_image_url", store(file));
            stamp(p, false);
            return p;
        }
        if (is(key, "GET patients/(\\d+)/visits")) {
            long patient = num(find("patients", id(1)), "id");
            return page(q, filter("visits", v -> num(v, "patient_id") == patient));
        }
        if (is(key, "POST patients/(\\d+)/visits")) {
            long patient = num(find("patients", id(1)), "id");
            JsonObject v = new JsonObject();
            v.addProperty("id", newId("visits"));
            v.addProperty("user_id", num(user, "id"));
            v.addProperty("patient_id", patient);
            v.addProperty("follow_up_number", filter("visits", o -> num(o, "patient_id") == patient).size() + 1);
            stamp(v, true);
            db.get("visits").add(v);
            return v;
        }

        // Surveys
        if (is(key, "GET categories")) {
            long visit = q.containsKey("visit_id") ? Long.parseLong(q.get("visit_id")) : 0;
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject c : categories(false)) {
                JsonObject o = new JsonObject();
                for (String k : new String[]{"id", "name_ar", "name_en"}) o.add(k, c.get(k));
                o.addProperty("number_of_questions", c.getAsJsonArray("patient_questions").size());
                o.addProperty("number_of_answered_questions", filter("patient_answers", a -> num(a, "visit_id") == visit
                        && Long.valueOf(num(c, "id")).equals(questionCategory.get(num(a, "patient_question_id")))).size());
                out.add(o);
            }
            return page(q, out);
        }
        if (is(key, "GET categories/on_going_health_issues")) return data.get("on_going_health_issues");
        if (is(key, "GET categories/quick_list")) return page(q, categories(true));
        if (is(key, "GET categories/(\\d+)/questions")) {
            long category = id(1);
            JsonObject c = found(categories(true).stream().filter(o -> num(o, "id") == category).findFirst().orElse(null));
            return page(q, list(c.getAsJsonArray("patient_questions")));
        }
        if (is(key, "GET patients/(\\d+)/visits/(\\d+)/answers")) {
            JsonObject scope = visitScope(id(1), id(2));
            String category = q.get("category_id");
            return page(q, filter("patient_answers", a -> matches(a, scope) && (category == null
                    || String.valueOf(questionCategory.get(num(a, "patient_question_id"))).equals(category))));
        }
        if (is(key, "POST patients/(\\d+)/visits/(\\d+)/answers")) {
            return flag(answer("patient_answers", visitScope(id(1), id(2)), "patient_question_id",
                    questionCategory.keySet(), 0, json(body), Collections.emptyList(), user));
        }
        if (is(key, "PATCH patients/(\\d+)/visits/(\\d+)/answers/(\\d+)")) {
            List<Part> parts = parts(ex, body);
            return flag(answer("patient_answers", visitScope(id(1), id(2)), "patient_question_id",
                    questionCategory.keySet(), id(3), fields(parts), parts, user));
        }
        if (is(key, "GET patients/(\\d+)/(complaints|medications)")) {
            long patient = num(find("patients", id(1)), "id");
            return page(q, filter(m.group(2), o -> num(o, "patient_id") == patient));
        }
        if (is(key, "POST patients/(\\d+)/(complaints|medications)")) {
            String table = m.group(2);
            long patient = num(find("patients", id(1)), "id");
            String text = str(json(body), "text");
            if (text == null || text.trim().isEmpty()) throw new Reply(422, fieldErrors(new JsonObject(), "text", "can't be blank"));
            JsonObject o = new JsonObject();
            o.addProperty("id", newId(table));
            o.addProperty("patient_id", patient);
            o.addProperty("user_id", num(user, "id"));
            o.addProperty("text", text.trim());
            stamp(o, true);
            db.get(table).add(o);
            return o;
        }
        if (is(key, "DELETE patients/(\\d+)/(complaints|medications)/(\\d+)")) {
            long patient = id(1), item = id(3);
            JsonObject o = found(filter(m.group(2), c -> num(c, "patient_id") == patient && num(c, "id") == item)
                    .stream().findFirst().orElse(null));
            db.get(m.group(2)).remove(o);
            return o;
        }
        throw notFound();
    }

    // Accounts

    private static JsonElement signIn(HttpExchange ex, JsonObject in) {
        JsonObject u = user(str(in, "email"));
        String password = str(in, "password");
        if (u == null || password == null || !password.equals(passwords.get(str(u, "email")))) {
            throw new Reply(401, errors("Invalid login credentials. Please try again."));
        }
        return newSession(ex, u);
    }

    /** Email and password sign up; email and token (Google) sign in, creating the user when new. */
    private static JsonElement signUp(HttpExchange ex, JsonObject in) {
        String email = str(in, "email") == null ? "" : str(in, "email").trim().toLowerCase();
        String password = str(in, "password");
        JsonObject u = user(email);
        if (password == null && str(in, "token") != null && !email.isEmpty()) {
            return newSession(ex, u != null ? u : addUser(email, "google_oauth2"));
        }
        JsonObject errs = new JsonObject();
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) fieldErrors(errs, "email", "Email is not an email");
        else if (u != null) fieldErrors(errs, "email", "Email has already been taken");
        if (password == null || password.length() < 6) {
            fieldErrors(errs, "password", "Password is too short (minimum is 6 characters)");
        }
        if (errs.has("errors")) {
            // Sign-up errors come wrapped in one more "errors" object.
            JsonObject body = new JsonObject();
            body.add("errors", errs);
            throw new Reply(422, body);
        }
        passwords.put(email, password);
        return newSession(ex, addUser(email, "email"));
    }

    private static JsonObject addUser(String email, String provider) {
        JsonObject u = new JsonObject();
        u.addProperty("id", newId("users"));
        u.addProperty("email", email);
        u.addProperty("provider", provider);
        u.addProperty("uid", email);
        u.addProperty("access_level", "access_level_4");
        db.get("users").add(u);
        return u;
    }

    private static JsonObject newSession(HttpExchange ex, JsonObject u) {
        String[] s = {str(u, "email"), UUID.randomUUID().toString(), UUID.randomUUID().toString()};
        sessions.add(s);
        Headers h = ex.getResponseHeaders();
        h.set("access-token", s[1]);
        h.set("client", s[2]);
        h.set("uid", s[0]);
        return u;
    }

    private static JsonObject session(HttpExchange ex) {
        Headers h = ex.getRequestHeaders();
        for (String[] s : sessions) {
            if (s[0].equalsIgnoreCase(h.getFirst("uid")) && s[1].equals(h.getFirst("access-token"))
                    && s[2].equals(h.getFirst("client"))) {
                return user(s[0]);
            }
        }
        throw new Reply(401, errors("You need to sign in or sign up before continuing."));
    }

    private static JsonObject user(String email) {
        return db.get("users").stream().filter(u -> str(u, "email").equalsIgnoreCase(email)).findFirst().orElse(null);
    }

    private static JsonElement forgetPassword(String email) {
        JsonObject u = user(email);
        if (u == null) {
            JsonObject err = new JsonObject();
            err.addProperty("error", "Unable to find user with email '" + email + "'.");
            throw new Reply(404, err);
        }
        String token = UUID.randomUUID().toString();
        resetTokens.put(token, str(u, "email"));
        // This stub only prints the link to standard output and sends no email, so the token can
        // be read only from here or through resetToken().
        System.out.println("Reset password link for " + email + ": " + base + "reset_password?reset_password_token=" + token);
        return new JsonObject();
    }

    private static JsonElement resetPassword(List<Part> parts) {
        String token = text(parts, "reset_password_token"), password = text(parts, "password");
        String email = token == null ? null : resetTokens.get(token);
        if (email == null) throw new Reply(422, errors("Reset password token is invalid or has expired."));
        if (password == null || password.length() < 6) {
            throw new Reply(422, errors("Password is too short (minimum is 6 characters)"));
        }
        resetTokens.remove(token);
        passwords.put(email, password);
        JsonObject ok = new JsonObject();
        ok.addProperty("success", true);
        ok.addProperty("message", "Your password has been successfully updated.");
        return ok;
    }

    // Households and answers

    private static JsonObject saveHouse(JsonObject house, JsonObject in, JsonObject user) {
        JsonObject h = house.deepCopy();
        merge(h, in, "id", "user_id", "region", "city", "area");
        JsonObject region = child(data.getAsJsonArray("regions"), num(h, "region_id"));
        JsonObject city = region == null ? null : child(region.getAsJsonArray("cities"), num(h, "city_id"));
        JsonObject area = city == null ? null : child(city.getAsJsonArray("areas"), num(h, "area_id"));
        h.add("region", address(region));
        h.add("city", address(city));
        h.add("area", address(area));

        JsonObject errs = new JsonObject();
        String qr = str(h, "qr_code");
        if (blank(qr)) fieldErrors(errs, "qr_code", "can't be blank");
        else if (!filter("houses", o -> o != house && qr.trim().equalsIgnoreCase(str(o, "qr_code"))).isEmpty()) {
            fieldErrors(errs, "qr_code", "has already been taken");
        }
        if (blank(str(h, "street_name"))) fieldErrors(errs, "street_name", "can't be blank");
        if (blank(str(h, "building_number"))) fieldErrors(errs, "building_number", "can't be blank");
        if (region == null) fieldErrors(errs, "region", "must exist");
        // HouseholdErrorResponse reads the field messages at the top level.
        if (errs.has("errors")) throw new Reply(422, errs.getAsJsonObject("errors"));

        h.addProperty("qr_code", qr.trim());
        boolean isNew = !house.has("id");
        merge(house, h);
        if (isNew) {
            house.addProperty("id", newId("houses"));
            house.addProperty("user_id", num(user, "id"));
            db.get("houses").add(0, house);
        }
        stamp(house, isNew);
        return house;
    }

    private static JsonObject houseScope(long house) {
        JsonObject scope = new JsonObject();
        scope.addProperty("house_id", num(find("houses", house), "id"));
        return scope;
    }

    private static JsonObject visitScope(long patient, long visit) {
        find("patients", patient);
        JsonObject v = find("visits", visit);
        if (num(v, "patient_id") != patient) throw notFound();
        JsonObject scope = new JsonObject();
        scope.addProperty("patient_id", patient);
        scope.addProperty("visit_id", visit);
        return scope;
    }

    /**
     * One answer per scope (house, or patient visit) and question: found by id, else by question,
     * else created. Uploaded file parts set image_url or video_url.
     */
    private static JsonObject answer(String table, JsonObject scope, String questionKey, Set<Long> questions,
                                     long id, JsonObject in, List<Part> parts, JsonObject user) {
        long question = num(in, questionKey);
        List<JsonObject> mine = filter(table, o -> matches(o, scope));
        JsonObject a = mine.stream().filter(o -> num(o, "id") == id).findFirst()
                .orElse(mine.stream().filter(o -> num(o, questionKey) == question).findFirst().orElse(null));
        boolean isNew = a == null;
        if (isNew) {
            if (!questions.contains(question)) throw new Reply(422, fieldErrors(new JsonObject(), questionKey, "must exist"));
            a = new JsonObject();
            a.addProperty("id", newId(table));
            a.addProperty(questionKey, question);
            db.get(table).add(a);
        }
        merge(a, in, "id", "user_id", "patient_id", "house_id", "visit_id", questionKey);
        merge(a, scope);
        a.addProperty("user_id", num(user, "id"));
        if (str(a, "notes") == null) a.addProperty("notes", "");
        Part file = file(parts);
        if (file != null) a.addProperty(file.name.endsWith("[video]") ? "video_url" : "image_url", store(file));
        stamp(a, isNew);
        return a;
    }

    /** Patient answer flags are no_flags, yellow or red (the app's multipart sends NO_FLAG etc.). */
    private static JsonObject flag(JsonObject a) {
        String f = lower(str(a, "flag"));
        a.addProperty("flag", f.equals("yellow") || f.equals("red") ? f : "no_flags");
        return a;
    }

    // Helpers

    private static List<JsonObject> categories(boolean withOnGoing) {
        List<JsonObject> all = list(data.getAsJsonArray("categories"));
        if (withOnGoing) all.add(data.getAsJsonObject("on_going_health_issues"));
        return all;
    }

    private static List<JsonObject> addresses(JsonArray array) {
        return list(array).stream().map(StubServer::address).map(JsonElement::getAsJsonObject).collect(Collectors.toList());
    }

    private static JsonElement address(JsonObject o) {
        if (o == null) return JsonNull.INSTANCE;
        JsonObject a = new JsonObject();
        for (String k : new String[]{"id", "name_en", "name_ar"}) a.add(k, o.get(k));
        return a;
    }

    private static JsonObject child(JsonArray array, long id) {
        return list(array).stream().filter(o -> num(o, "id") == id).findFirst().orElse(null);
    }

    private static JsonObject find(String table, long id) {
        return found(db.get(table).stream().filter(o -> num(o, "id") == id).findFirst().orElse(null));
    }

    private static JsonObject found(JsonObject o) {
        if (o == null) throw notFound();
        return o;
    }

    private static List<JsonObject> filter(String table, Predicate<JsonObject> p) {
        return db.get(table).stream().filter(p).collect(Collectors.toList());
    }

    private static boolean matches(JsonObject o, JsonObject scope) {
        return scope.entrySet().stream().allMatch(e -> num(o, e.getKey()) == e.getValue().getAsLong());
    }

    private static List<JsonObject> list(JsonArray array) {
        List<JsonObject> out = new ArrayList<>();
        if (array != null) array.forEach(e -> out.add(e.getAsJsonObject()));
        return out;
    }

    /** page 1 is the first; per_page defaults to 25. */
    private static JsonArray page(Map<String, String> q, List<JsonObject> all) {
        long per = Math.max(1, Long.parseLong(q.getOrDefault("per_page", "25")));
        long from = (Math.max(1, Long.parseLong(q.getOrDefault("page", "1"))) - 1) * per;
        JsonArray out = new JsonArray();
        for (long i = from; i < Math.min(all.size(), from + per); i++) out.add(all.get((int) i));
        return out;
    }

    private static void merge(JsonObject into, JsonObject from, String... skip) {
        List<String> skipped = Arrays.asList(skip);
        for (Map.Entry<String, JsonElement> e : from.entrySet()) {
            if (!skipped.contains(e.getKey())) into.add(e.getKey(), e.getValue());
        }
    }

    private static void stamp(JsonObject o, boolean created) {
        String now = ISO.format(Instant.now());
        if (created) o.addProperty("created_at", now);
        o.addProperty("updated_at", now);
    }

    private static long newId(String table) {
        return ids.merge(table, 1L, Long::sum);
    }

    private static long num(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? 0 : e.getAsLong();
    }

    private static String str(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static String lower(String s) {
        return s == null ? "" : s.toLowerCase();
    }

    private static boolean is(String key, String route) {
        m = Pattern.compile(route).matcher(key);
        return m.matches();
    }

    private static long id(int group) {
        return Long.parseLong(m.group(group));
    }

    /** {"success":false,"errors":[message]} */
    private static JsonObject errors(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("success", false);
        JsonArray list = new JsonArray();
        list.add(message);
        o.add("errors", list);
        return o;
    }

    /** Adds message to {"errors":{field:[...]}} in body and returns body. */
    private static JsonObject fieldErrors(JsonObject body, String field, String message) {
        if (!body.has("errors")) body.add("errors", new JsonObject());
        JsonObject errs = body.getAsJsonObject("errors");
        if (!errs.has(field)) errs.add(field, new JsonArray());
        errs.getAsJsonArray(field).add(message);
        return body;
    }

    private static Reply notFound() {
        JsonObject o = new JsonObject();
        o.addProperty("error", "Not found");
        return new Reply(404, o);
    }

    private static JsonObject json(byte[] body) {
        JsonObject o = body.length == 0 ? null : GSON.fromJson(new String(body, StandardCharsets.UTF_8), JsonObject.class);
        return o == null ? new JsonObject() : o;
    }

    private static Map<String, String> query(String raw) throws UnsupportedEncodingException {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) q.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return q;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    // Multipart

    private static final class Part {
        String name;
        String filename;
        byte[] data;

        String text() {
            return new String(data, StandardCharsets.UTF_8);
        }
    }

    private static boolean isMultipart(HttpExchange ex) {
        return lower(ex.getRequestHeaders().getFirst("Content-Type")).startsWith("multipart/form-data");
    }

    /** Parts of a multipart/form-data body (none for another content type). */
    private static List<Part> parts(HttpExchange ex, byte[] body) {
        List<Part> parts = new ArrayList<>();
        if (!isMultipart(ex)) return parts;
        Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(ex.getRequestHeaders().getFirst("Content-Type"));
        if (!b.find()) return parts;
        byte[] delimiter = ("\r\n--" + b.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        // The first delimiter has no leading CRLF: search from -2 as if there were one.
        int at = indexOf(body, Arrays.copyOfRange(delimiter, 2, delimiter.length), 0);
        while (at >= 0) {
            int start = at + delimiter.length - 2;
            if (start + 1 >= body.length || body[start] == '-' && body[start + 1] == '-') break;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, delimiter, headEnd);
            if (headEnd < 0 || next < 0) break;
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            Part p = new Part();
            p.name = attribute(head, "name");
            p.filename = attribute(head, "filename");
            p.data = Arrays.copyOfRange(body, headEnd + 4, next);
            parts.add(p);
            at = next + 2;
        }
        return parts;
    }

    private static String attribute(String head, String name) {
        Matcher a = Pattern.compile("(?i)[;\\s]" + name + "=\"([^\"]*)\"").matcher(head);
        return a.find() ? a.group(1) : null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    private static String text(List<Part> parts, String name) {
        return parts.stream().filter(p -> name.equals(p.name) && p.filename == null).map(Part::text).findFirst().orElse(null);
    }

    /** The first file part (the app may send the same one twice), or null. */
    private static Part file(List<Part> parts) {
        return parts.stream().filter(p -> p.filename != null).findFirst().orElse(null);
    }

    /** Text parts as JSON fields: number fields are numbers. */
    private static JsonObject fields(List<Part> parts) {
        JsonObject o = new JsonObject();
        for (Part p : parts) {
            if (p.filename != null) continue;
            String t = p.text();
            JsonElement v = new JsonPrimitive(t);
            if (NUMBERS.contains(p.name)) {
                try {
                    v = new JsonPrimitive(new BigDecimal(t.trim()));
                } catch (NumberFormatException e) {
                    v = JsonNull.INSTANCE;
                }
            }
            o.add(p.name, v);
        }
        return o;
    }

    /** Keeps an uploaded file in memory and returns the url it is served at. */
    private static String store(Part p) {
        // Uploads are kept only in this in-memory map, and the next start() drops them because
        // load() clears it.
        String path = "uploads/" + (files.size() + 1) + "/" + p.filename.replaceAll("[^\\w.-]", "_");
        files.put(path, p.data);
        return base + path;
    }

    private static final class Reply extends RuntimeException {
        final int code;
        final String type;
        final byte[] bytes;

        Reply(int code, JsonElement body) {
            this(code, JSON, GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
        }

        Reply(int code, String type, byte[] bytes) {
            super(null, null, false, false);
            this.code = code;
            this.type = type;
            this.bytes = bytes;
        }
    }
}
