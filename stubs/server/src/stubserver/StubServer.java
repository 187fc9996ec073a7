/*
 * Stand-in for the app's REST server (not served here): every endpoint of
 * com.qualetec.network.ApiClient.ApiClientInterface, the radio logos and the radios' endless
 * audio streams with ICY song titles, over the JDK's HTTP server, from seed.json.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.Normalizer;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

/**
 * The app's server on 127.0.0.1: radios filtered, ranked and paged, search by name, locations,
 * comments, favourites per user, logins with tokens, visits and reports kept in memory. The seed
 * file comes from the system property "stubserver.seed", else stubs/server/seed.json, else
 * seed.json in the working directory. URLs in the data point at http://api.example:3001/.
 */
public class StubServer {

    /** Audio bytes between two ICY metadata blocks. */
    static final int ICY_METAINT = 8192;
    /** Stream rate: CHUNK bytes every CHUNK_MILLIS ms, 16 KB/s. */
    static final int CHUNK = 2048;
    static final long CHUNK_MILLIS = 125;
    /** Metadata blocks sent with one title before the next song starts (about 8 s). */
    static final int BLOCKS_PER_SONG = 16;
    static final int ERROR_AUTHENTICATION = 450;

    // Seed records, read by Gson from seed.json.
    static class Country { int id; String nombre; double lat, lng; }
    static class Province { int id; String nombre; int countryId; }
    static class City { int id; String nombre; int stateId; double lat, lng; }
    static class Genre { int id; Map<String, String> names; }
    static class SeedRadio {
        int id, cityId, score, online, sponsored, ownerId, votes;
        String nombre, dial, stream, fb, tw, web, telefono, direccion, descripcion, actualizacion;
        List<Integer> genres;
        String gp = "";
        transient int worldRank, countryRank;
    }
    static class SeedUser {
        int id, countryId, stateId, cityId;
        String email, password, nombre, username, avatar, fbuid;
    }
    static class SeedComment { int radioId, userId; String mensaje, fecha; }
    static class SeedFavorite { int userId, radioId; }
    static class Seed {
        List<Country> countries; List<Province> provinces; List<City> cities; List<Genre> genres;
        List<SeedRadio> radios; List<SeedUser> users; List<SeedComment> comments;
        List<SeedFavorite> favorites; List<String> songs;
    }

    /** Thrown by handlers; becomes an ErrorData body {"error": {"code", "message"}}. */
    static class ApiError extends RuntimeException {
        final int status, code;
        ApiError(int status, int code, String message) {
            super(message);
            this.status = status;
            this.code = code;
        }
        ApiError(int status, String message) {
            this(status, status, message);
        }
    }

    private final Gson gson = new Gson();
    private final Seed seed;
    private final Map<Integer, Country> countries = new HashMap<>();
    private final Map<Integer, Province> provinces = new HashMap<>();
    private final Map<Integer, City> cities = new HashMap<>();
    private final Map<Integer, SeedRadio> radios = new HashMap<>();
    private final Map<Integer, SeedUser> users = new HashMap<>();
    /** Comments in the order they were made (oldest first). */
    private final List<SeedComment> comments = new ArrayList<>();
    /** Favourites in the order they were added. */
    private final List<SeedFavorite> favorites = new ArrayList<>();
    private final Map<String, Integer> tokens = new ConcurrentHashMap<>();
    private final List<JsonObject> visits = new ArrayList<>();
    private final List<JsonObject> reports = new ArrayList<>();
    private final Map<String, byte[]> images = new ConcurrentHashMap<>();
    private HttpServer server;
    private ExecutorService executor;

    StubServer(Seed seed) {
        this.seed = seed;
        seed.countries.forEach(c -> countries.put(c.id, c));
        seed.provinces.forEach(p -> provinces.put(p.id, p));
        seed.cities.forEach(c -> cities.put(c.id, c));
        seed.radios.forEach(r -> radios.put(r.id, r));
        seed.users.forEach(u -> users.put(u.id, u));
        seed.comments.stream().sorted(Comparator.comparing(c -> c.fecha)).forEach(comments::add);
        favorites.addAll(seed.favorites);
        rank();
    }

    public static void main(String[] args) throws IOException {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 3001);
        System.out.println("StubServer listening on 127.0.0.1:" + s.port());
    }

    /** Loads the seed and starts listening on port of 127.0.0.1 (or the "stubserver.host" property). */
    public static StubServer start(int port) throws IOException {
        StubServer s = new StubServer(loadSeed());
        s.server = HttpServer.create(new InetSocketAddress(System.getProperty("stubserver.host", "127.0.0.1"), port), 0);
        s.executor = Executors.newCachedThreadPool();
        s.server.setExecutor(s.executor);
        s.server.createContext("/", s::handle);
        s.server.start();
        return s;
    }

    /** Stops listening and ends the open streams. */
    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    // Accessors for tests.

    public synchronized List<JsonObject> visits() {
        return new ArrayList<>(visits);
    }

    public synchronized List<JsonObject> reports() {
        return new ArrayList<>(reports);
    }

    /** Texts of a radio's comments, newest first. */
    public synchronized List<String> commentTexts(int radioId) {
        List<String> texts = new ArrayList<>();
        for (SeedComment c : newestFirst(c -> c.radioId == radioId)) texts.add(c.mensaje);
        return texts;
    }

    /** Ids of a user's favourite radios, in the order they were added. */
    public synchronized Set<Integer> favoriteRadioIds(int userId) {
        return favorites.stream().filter(f -> f.userId == userId).map(f -> f.radioId)
                .collect(Collectors.toCollection(LinkedHashSet::new));
    }

    /** The user a token was issued to, or null. */
    public Integer userIdForToken(String token) {
        return tokens.get(token);
    }

    static Seed loadSeed() throws IOException {
        String prop = System.getProperty("stubserver.seed");
        Path path = prop != null ? Paths.get(prop) : Paths.get("stubs/server/seed.json");
        if (prop == null && !Files.exists(path)) path = Paths.get("seed.json");
        try (Reader r = Files.newBufferedReader(path, StandardCharsets.UTF_8)) {
            return new Gson().fromJson(r, Seed.class);
        }
    }

    /** World rank by score, and rank within the radio's country; ties go to the lower id. */
    private void rank() {
        List<SeedRadio> sorted = new ArrayList<>(seed.radios);
        sorted.sort(byRanking());
        Map<Integer, Integer> perCountry = new HashMap<>();
        for (int i = 0; i < sorted.size(); i++) {
            SeedRadio r = sorted.get(i);
            r.worldRank = i + 1;
            r.countryRank = perCountry.merge(countryOf(r), 1, Integer::sum);
        }
    }

    private static Comparator<SeedRadio> byRanking() {
        return Comparator.comparingInt((SeedRadio r) -> -r.score).thenComparingInt(r -> r.id);
    }

    private int countryOf(SeedRadio r) {
        return provinces.get(cities.get(r.cityId).stateId).countryId;
    }

    // Routing.

    private void handle(HttpExchange ex) throws IOException {
        try {
            String[] p = segments(ex.getRequestURI().getRawPath());
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            String method = ex.getRequestMethod();
            if (p.length == 2 && p[0].equals("stream")) {
                stream(ex, radio(p[1]));
                return;
            }
            if (p.length == 4 && p[0].equals("api") && p[1].equals("users") && p[3].equals("avatar")) {
                sendPng(ex, "user" + p[2], Color.getHSBColor(intParam(p[2]) * 0.37f, 0.35f, 0.75f));
                return;
            }
            if (p.length == 5 && p[1].equals("radios") && p[3].equals("image")) {
                SeedRadio r = radio(p[2]);
                sendPng(ex, "radio" + r.id, Color.getHSBColor(r.id * 0.618f, 0.6f, 0.9f));
                return;
            }
            sendJson(ex, 200, route(method, p, q, ex));
        } catch (ApiError e) {
            JsonObject detail = new JsonObject();
            detail.addProperty("code", e.code);
            detail.addProperty("message", e.getMessage());
            JsonObject body = new JsonObject();
            body.add("error", detail);
            sendJson(ex, e.status, body);
        } catch (IOException e) {
            // The client went away.
        } catch (RuntimeException e) {
            e.printStackTrace();
            ex.sendResponseHeaders(500, -1);
        } finally {
            ex.close();
        }
    }

    private JsonElement route(String method, String[] p, Map<String, String> q, HttpExchange ex)
            throws IOException {
        String path = String.join("/", p);
        String lang = q.getOrDefault("language_head", "es");
        Integer user = tokens.get(String.valueOf(ex.getRequestHeaders().getFirst("Authorization")));
        boolean get = method.equals("GET"), post = method.equals("POST");
        if (get && path.equals("api/radios/list")) return radioList(q, lang, user);
        if (get && path.equals("api/radios/sponsored")) return sponsored(lang, user);
        if (get && path.equals("api/radios/byCoordinates")) return byCoordinates(q, lang, user);
        if (get && p.length == 4 && path.startsWith("api/radios/term/")) return search(p[3], q, lang, user);
        if (get && p.length == 3 && p[1].equals("radios")) return radioJson(radio(p[2]), lang, user);
        if (get && p.length == 4 && p[1].equals("radios") && p[3].equals("comments")) {
            return radioComments(radio(p[2]), q);
        }
        if (post && p.length == 4 && p[1].equals("radios") && p[3].equals("switchFavorite")) {
            return switchFavorite(radio(p[2]), body(ex), requireUser(user));
        }
        if (get && p.length == 4 && path.startsWith("api/locations/byName/")) return locations(p[3], q);
        if (get && path.equals("api/countries/byCoordinates")) {
            return paisJson(countries.get(provinces.get(nearestCity(q).stateId).countryId));
        }
        if (get && p.length == 3 && p[1].equals("countries")) {
            Country c = countries.get(intParam(p[2]));
            if (c == null) throw new ApiError(404, "País no encontrado");
            return paisJson(c);
        }
        if (get && p.length == 3 && p[1].equals("cities")) {
            City c = cities.get(intParam(p[2]));
            if (c == null) throw new ApiError(404, "Ciudad no encontrada");
            return ciudadJson(c);
        }
        if (get && p.length == 4 && path.startsWith("api/generosIdiomas/language/")) return genres(p[3]);
        if (get && path.equals("api/recentActivities/recent-activity")) return recentActivity(q, lang, user);
        if (post && path.equals("api/extendedUsers/login")) return login(body(ex));
        if (post && path.equals("api/extendedUsers/social-login")) return socialLogin(body(ex));
        if (get && path.equals("api/extendedUsers/profile")) {
            int id = requireUser(user);
            return userJson(users.get(id), tokenOf(ex));
        }
        if (post && p.length == 3 && p[1].equals("comments")) {
            return createComment(radio(p[2]), body(ex), requireUser(user));
        }
        if (get && path.equals("api/favorites/my-favorites")) return myFavorites(requireUser(user), lang);
        if (get && p.length == 4 && path.startsWith("api/favorites/byRadio/")) return followers(radio(p[3]), q);
        if (post && path.equals("api/visitas")) return keep(visits, body(ex));
        if (post && path.equals("api/reportsRadio")) return keep(reports, body(ex));
        throw new ApiError(404, "No existe " + method + " /" + path);
    }

    // Radios.

    private JsonObject radioList(Map<String, String> q, String lang, Integer user) {
        Integer pais = intOrNull(q.get("pais_id"));
        Integer provincia = intOrNull(q.get("provincia_id"));
        Integer ciudad = intOrNull(q.get("ciudad_id"));
        Set<Integer> genres = new LinkedHashSet<>();
        if (q.get("genres") != null && !q.get("genres").isEmpty()) {
            for (String g : q.get("genres").split(",")) genres.add(intParam(g.trim()));
        }
        List<SeedRadio> list = seed.radios.stream()
                .filter(r -> pais == null || countryOf(r) == pais)
                .filter(r -> provincia == null || cities.get(r.cityId).stateId == provincia)
                .filter(r -> ciudad == null || r.cityId == ciudad)
                .filter(r -> genres.isEmpty() || r.genres.stream().anyMatch(genres::contains))
                .collect(Collectors.toList());
        String order = q.getOrDefault("order", "ranking");
        if (order.equals("ranking")) {
            list.sort(byRanking());
        } else {
            throw new ApiError(400, "Orden desconocido: " + order);
        }
        return result(radiosJson(page(list, q, "start_index", "end_index"), lang, user));
    }

    private JsonArray sponsored(String lang, Integer user) {
        return radiosJson(seed.radios.stream().filter(r -> r.sponsored == 1).sorted(byRanking())
                .collect(Collectors.toList()), lang, user);
    }

    /**
     * Radios whose name contains the term, ignoring case and accents; radios of pais_id come
     * first, each group in ranking order; at most limit.
     */
    private JsonArray search(String term, Map<String, String> q, String lang, Integer user) {
        String t = normalize(term);
        Integer pais = intOrNull(q.get("pais_id"));
        Integer limit = intOrNull(q.get("limit"));
        List<SeedRadio> list = seed.radios.stream().filter(r -> normalize(r.nombre).contains(t))
                .sorted(Comparator.comparingInt((SeedRadio r) -> pais != null && countryOf(r) == pais ? 0 : 1)
                        .thenComparing(byRanking()))
                .limit(limit != null ? limit : Long.MAX_VALUE)
                .collect(Collectors.toList());
        return radiosJson(list, lang, user);
    }

    /** All radios, nearest city first (ranking within a city), paged by sIndex..eIndex. */
    private JsonObject byCoordinates(Map<String, String> q, String lang, Integer user) {
        double lat = doubleParam(q, "lat"), lng = doubleParam(q, "lng");
        List<SeedRadio> list = new ArrayList<>(seed.radios);
        list.sort(Comparator.comparingDouble((SeedRadio r) -> distance(cities.get(r.cityId), lat, lng))
                .thenComparing(byRanking()));
        return result(radiosJson(page(list, q, "sIndex", "eIndex"), lang, user));
    }

    private City nearestCity(Map<String, String> q) {
        double lat = doubleParam(q, "lat"), lng = doubleParam(q, "lng");
        return seed.cities.stream().min(Comparator.comparingDouble(c -> distance(c, lat, lng))).get();
    }

    /** Great-circle distance in km. */
    private static double distance(City c, double lat, double lng) {
        double dLat = Math.toRadians(c.lat - lat), dLng = Math.toRadians(c.lng - lng);
        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat))
                * Math.cos(Math.toRadians(c.lat)) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371 * 2 * Math.asin(Math.sqrt(a));
    }

    private JsonObject radioComments(SeedRadio r, Map<String, String> q) {
        List<SeedComment> list;
        synchronized (this) {
            list = newestFirst(c -> c.radioId == r.id);
        }
        JsonArray arr = new JsonArray();
        for (SeedComment c : page(list, q, "start_index", "end_index")) arr.add(commentJson(c));
        return result(arr);
    }

    // Locations and genres.

    /**
     * Countries, provinces and cities whose name contains the term (case and accents ignored);
     * provinces and cities of country_id come first.
     */
    private JsonObject locations(String term, Map<String, String> q) {
        String t = normalize(term);
        Integer pais = intOrNull(q.get("country_id"));
        JsonArray cs = new JsonArray(), ps = new JsonArray(), cis = new JsonArray();
        seed.countries.stream().filter(c -> normalize(c.nombre).contains(t)).forEach(c -> cs.add(paisJson(c)));
        seed.provinces.stream().filter(p -> normalize(p.nombre).contains(t))
                .sorted(Comparator.comparingInt(p -> pais != null && p.countryId == pais ? 0 : 1))
                .forEach(p -> ps.add(provinciaJson(p)));
        seed.cities.stream().filter(c -> normalize(c.nombre).contains(t))
                .sorted(Comparator.comparingInt(c -> pais != null && provinces.get(c.stateId).countryId == pais ? 0 : 1))
                .forEach(c -> cis.add(ciudadJson(c)));
        JsonObject o = new JsonObject();
        o.add("countries", cs);
        o.add("states", ps);
        o.add("cities", cis);
        return o;
    }

    /** Genres with their names in the language (Spanish when missing), sorted by that name. */
    private JsonArray genres(String lang) {
        JsonArray arr = new JsonArray();
        seed.genres.stream().sorted(Comparator.comparing(g -> normalize(genreName(g, lang))))
                .forEach(g -> arr.add(generoJson(g, lang)));
        return arr;
    }

    // Comments.

    /** Latest comments of all radios, or of the radios of pais_id, newest first, paged. */
    private JsonArray recentActivity(Map<String, String> q, String lang, Integer user) {
        Integer pais = intOrNull(q.get("pais_id"));
        List<SeedComment> list;
        synchronized (this) {
            list = newestFirst(c -> pais == null || countryOf(radios.get(c.radioId)) == pais);
        }
        JsonArray arr = new JsonArray();
        for (SeedComment c : page(list, q, "start_index", "end_index")) {
            JsonObject o = commentJson(c);
            o.addProperty("tipo", "comentario");
            o.add("radio", radioJson(radios.get(c.radioId), lang, user));
            arr.add(o);
        }
        return arr;
    }

    private JsonObject createComment(SeedRadio r, JsonObject body, int user) {
        SeedComment c = new SeedComment();
        c.radioId = r.id;
        c.userId = user;
        c.mensaje = body.has("mensaje") && !body.get("mensaje").isJsonNull() ? body.get("mensaje").getAsString() : "";
        c.fecha = LocalDateTime.now().toString();
        synchronized (this) {
            comments.add(c);
        }
        return commentJson(c);
    }

    private List<SeedComment> newestFirst(Predicate<SeedComment> which) {
        List<SeedComment> list = new ArrayList<>();
        for (int i = comments.size() - 1; i >= 0; i--) {
            if (which.test(comments.get(i))) list.add(comments.get(i));
        }
        return list;
    }

    // Users.

    private synchronized JsonObject login(JsonObject body) {
        String email = string(body, "email"), password = string(body, "password");
        for (SeedUser u : seed.users) {
            if (u.email != null && u.email.equalsIgnoreCase(email) && u.password != null
                    && u.password.equals(password)) {
                return loginResponse(u);
            }
        }
        throw new ApiError(401, "E-mail o contraseña incorrectos");
    }

    /** Finds the user by fbuid, else by e-mail, else creates it; then logs it in. */
    private synchronized JsonObject socialLogin(JsonObject body) {
        String email = string(body, "email"), fbuid = string(body, "fbuid");
        if (email.isEmpty() && fbuid.isEmpty()) throw new ApiError(400, "Faltan e-mail y fbuid");
        SeedUser found = null;
        for (SeedUser u : seed.users) {
            if (!fbuid.isEmpty() && fbuid.equals(u.fbuid)) found = u;
        }
        for (SeedUser u : seed.users) {
            if (found == null && !email.isEmpty() && email.equalsIgnoreCase(u.email)) found = u;
        }
        if (found == null) {
            found = new SeedUser();
            found.id = seed.users.stream().mapToInt(u -> u.id).max().orElse(0) + 1;
            found.email = email;
            found.nombre = (string(body, "name") + " " + string(body, "lastname")).trim();
            found.username = !email.isEmpty() ? email.substring(0, email.indexOf('@') < 0 ? email.length() : email.indexOf('@')) : "fb" + fbuid;
            found.avatar = "http://api.example:3001/api/users/" + found.id + "/avatar";
            seed.users.add(found);
            users.put(found.id, found);
        }
        if (found.fbuid == null || found.fbuid.isEmpty()) found.fbuid = fbuid;
        return loginResponse(found);
    }

    private JsonObject loginResponse(SeedUser u) {
        String token = UUID.randomUUID().toString();
        tokens.put(token, u.id);
        JsonObject o = new JsonObject();
        o.addProperty("token", token);
        o.add("user", userJson(u, token));
        return o;
    }

    private int requireUser(Integer user) {
        if (user == null) throw new ApiError(401, ERROR_AUTHENTICATION, "Sesión no válida");
        return user;
    }

    private static String tokenOf(HttpExchange ex) {
        return ex.getRequestHeaders().getFirst("Authorization");
    }

    // Favourites.

    private synchronized JsonArray myFavorites(int user, String lang) {
        JsonArray arr = new JsonArray();
        for (SeedFavorite f : favorites) {
            if (f.userId != user) continue;
            JsonObject o = new JsonObject();
            o.add("radio", radioJson(radios.get(f.radioId), lang, user));
            arr.add(o);
        }
        return arr;
    }

    private JsonObject followers(SeedRadio r, Map<String, String> q) {
        List<SeedUser> list;
        synchronized (this) {
            list = favorites.stream().filter(f -> f.radioId == r.id).map(f -> users.get(f.userId))
                    .collect(Collectors.toList());
        }
        JsonArray arr = new JsonArray();
        for (SeedUser u : page(list, q, "start_index", "end_index")) {
            JsonObject o = new JsonObject();
            o.add("user", userJson(u, null));
            arr.add(o);
        }
        JsonObject o = new JsonObject();
        o.addProperty("total", list.size());
        o.add("result", arr);
        return o;
    }

    /** "add" or "remove" as asked; without an action it toggles. Answers whether it is now a favourite. */
    private synchronized JsonObject switchFavorite(SeedRadio r, JsonObject body, int user) {
        String action = string(body, "action");
        boolean isFav = isFavorite(user, r.id);
        boolean add = action.equals("add") || (action.isEmpty() && !isFav);
        if (add && !isFav) {
            SeedFavorite f = new SeedFavorite();
            f.userId = user;
            f.radioId = r.id;
            favorites.add(f);
        } else if (!add) {
            favorites.removeIf(f -> f.userId == user && f.radioId == r.id);
        }
        JsonObject o = new JsonObject();
        o.addProperty("add", add);
        return o;
    }

    private synchronized boolean isFavorite(int user, int radioId) {
        return favorites.stream().anyMatch(f -> f.userId == user && f.radioId == radioId);
    }

    private synchronized JsonObject keep(List<JsonObject> list, JsonObject body) {
        list.add(body);
        return body;
    }

    // JSON in the app's model field names.

    private JsonArray radiosJson(List<SeedRadio> list, String lang, Integer user) {
        JsonArray arr = new JsonArray();
        for (SeedRadio r : list) arr.add(radioJson(r, lang, user));
        return arr;
    }

    private JsonObject radioJson(SeedRadio r, String lang, Integer user) {
        City city = cities.get(r.cityId);
        Province state = provinces.get(city.stateId);
        Country country = countries.get(state.countryId);
        JsonObject o = new JsonObject();
        o.addProperty("id", r.id);
        o.addProperty("nombre", r.nombre);
        o.addProperty("dial", r.dial);
        o.addProperty("filename", r.stream);
        JsonArray genres = new JsonArray();
        List<String> names = new ArrayList<>();
        for (Genre g : seed.genres) {
            if (!r.genres.contains(g.id)) continue;
            genres.add(generoJson(g, lang));
            names.add(genreName(g, lang));
        }
        o.addProperty("genero", String.join(", ", names));
        o.add("genres", genres);
        o.addProperty("online", r.online);
        o.addProperty("ciudad", city.nombre);
        o.addProperty("provincia", state.nombre);
        o.addProperty("pais", country.nombre);
        o.add("city", ciudadJson(city));
        o.add("state", provinciaJson(state));
        o.add("country", paisJson(country));
        o.addProperty("descripcion", r.descripcion);
        o.addProperty("direccion", r.direccion);
        o.addProperty("telefono", r.telefono);
        o.addProperty("web", r.web);
        o.addProperty("fb", r.fb);
        o.addProperty("tw", r.tw);
        o.addProperty("gp", r.gp);
        o.addProperty("actualizacion", r.actualizacion);
        o.addProperty("ranking", r.worldRank);
        o.addProperty("ranking_pais", r.countryRank);
        o.addProperty("duenio_id", r.ownerId);
        o.addProperty("fav", user != null && isFavorite(user, r.id));
        JsonObject votes = new JsonObject();
        votes.addProperty("positives", r.votes);
        o.add("votes", votes);
        return o;
    }

    private JsonObject paisJson(Country c) {
        JsonObject o = new JsonObject();
        o.addProperty("id", c.id);
        o.addProperty("nombre", c.nombre);
        o.addProperty("completo", c.nombre);
        o.addProperty("pais_id", c.id);
        o.addProperty("tipo", "PAIS");
        return o;
    }

    private JsonObject provinciaJson(Province p) {
        JsonObject o = new JsonObject();
        o.addProperty("id", p.id);
        o.addProperty("nombre", p.nombre);
        o.addProperty("completo", p.nombre + ", " + countries.get(p.countryId).nombre);
        o.addProperty("pais_id", p.countryId);
        o.addProperty("tipo", "PROVINCIA");
        return o;
    }

    /** "completo" skips a province named like the city: "Córdoba, Argentina". */
    private JsonObject ciudadJson(City c) {
        Province p = provinces.get(c.stateId);
        JsonObject o = new JsonObject();
        o.addProperty("id", c.id);
        o.addProperty("nombre", c.nombre);
        o.addProperty("completo", c.nombre + (p.nombre.equals(c.nombre) ? "" : ", " + p.nombre)
                + ", " + countries.get(p.countryId).nombre);
        o.addProperty("pais_id", p.countryId);
        o.addProperty("provincia_id", p.id);
        o.add("state", provinciaJson(p));
        o.addProperty("tipo", "CIUDAD");
        return o;
    }

    private JsonObject generoJson(Genre g, String lang) {
        JsonObject o = new JsonObject();
        o.addProperty("id", g.id);
        o.addProperty("subgenero", genreName(g, lang));
        return o;
    }

    private static String genreName(Genre g, String lang) {
        return g.names.getOrDefault(lang, g.names.get("es"));
    }

    /** The user as the app's User; e-mail and token only in the owner's own answers. */
    private JsonObject userJson(SeedUser u, String token) {
        JsonObject o = new JsonObject();
        o.addProperty("id", u.id);
        o.addProperty("nombre", u.nombre);
        o.addProperty("username", u.username);
        o.addProperty("avatar", u.avatar);
        if (token != null) {
            o.addProperty("email", u.email);
            o.addProperty("token", token);
        }
        o.addProperty("pais_id", u.countryId);
        o.addProperty("provincia_id", u.stateId);
        o.addProperty("ciudad_id", u.cityId);
        return o;
    }

    /** A comment is official when its author owns the radio. */
    private JsonObject commentJson(SeedComment c) {
        JsonObject o = new JsonObject();
        o.addProperty("mensaje", c.mensaje);
        o.add("user", userJson(users.get(c.userId), null));
        o.addProperty("oficial", radios.get(c.radioId).ownerId == c.userId);
        return o;
    }

    private static JsonObject result(JsonArray arr) {
        JsonObject o = new JsonObject();
        o.add("result", arr);
        return o;
    }

    // Images and audio.

    /** A 64x64 PNG of one colour, made once per key. */
    private void sendPng(HttpExchange ex, String key, Color color) throws IOException {
        byte[] png = images.computeIfAbsent(key, k -> {
            BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
            for (int y = 0; y < 64; y++) {
                for (int x = 0; x < 64; x++) img.setRGB(x, y, color.getRGB());
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                ImageIO.write(img, "png", out);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            return out.toByteArray();
        });
        ex.getResponseHeaders().set("Content-Type", "image/png");
        ex.sendResponseHeaders(200, png.length);
        ex.getResponseBody().write(png);
    }

    /**
     * Endless audio/mpeg body of filler bytes at 16 KB/s. With "Icy-MetaData: 1" a metadata block
     * with StreamTitle follows every ICY_METAINT audio bytes, cycling through the seed's songs
     * from an offset per radio. An offline radio answers 503. Ends when the client disconnects
     * or the server stops.
     */
    private void stream(HttpExchange ex, SeedRadio r) throws IOException {
        if (r.online != 1) {
            ex.sendResponseHeaders(503, -1);
            return;
        }
        boolean icy = "1".equals(ex.getRequestHeaders().getFirst("Icy-MetaData"));
        ex.getResponseHeaders().set("Content-Type", "audio/mpeg");
        ex.getResponseHeaders().set("icy-name", r.nombre);
        if (icy) ex.getResponseHeaders().set("icy-metaint", String.valueOf(ICY_METAINT));
        ex.sendResponseHeaders(200, 0);
        OutputStream out = ex.getResponseBody();
        byte[] filler = new byte[CHUNK];
        int untilMeta = ICY_METAINT;
        int blocks = 0;
        try {
            while (!Thread.currentThread().isInterrupted()) {
                int sent = 0;
                while (sent < CHUNK) {
                    int n = icy ? Math.min(CHUNK - sent, untilMeta) : CHUNK;
                    out.write(filler, 0, n);
                    sent += n;
                    untilMeta -= n;
                    if (icy && untilMeta == 0) {
                        String song = seed.songs.get((r.id + blocks / BLOCKS_PER_SONG) % seed.songs.size());
                        out.write(icyBlock(song));
                        blocks++;
                        untilMeta = ICY_METAINT;
                    }
                }
                out.flush();
                Thread.sleep(CHUNK_MILLIS);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Length byte ceil(len/16), then "StreamTitle='...';" padded with zeros to 16 * that. */
    static byte[] icyBlock(String title) {
        byte[] text = ("StreamTitle='" + title + "';").getBytes(StandardCharsets.UTF_8);
        int len = (text.length + 15) / 16;
        byte[] block = new byte[1 + len * 16];
        block[0] = (byte) len;
        System.arraycopy(text, 0, block, 1, text.length);
        return block;
    }

    // Request helpers.

    private SeedRadio radio(String id) {
        SeedRadio r = radios.get(intParam(id));
        if (r == null) throw new ApiError(404, "Radio no encontrada");
        return r;
    }

    private static <T> List<T> page(List<T> list, Map<String, String> q, String startKey, String endKey) {
        Integer s = intOrNull(q.get(startKey)), e = intOrNull(q.get(endKey));
        int start = Math.max(0, Math.min(s != null ? s : 0, list.size()));
        int end = Math.max(start, Math.min(e != null ? e : list.size(), list.size()));
        return list.subList(start, end);
    }

    private static String[] segments(String rawPath) {
        List<String> out = new ArrayList<>();
        for (String s : rawPath.split("/")) {
            if (!s.isEmpty()) out.add(URLDecoder.decode(s.replace("+", "%2B"), StandardCharsets.UTF_8));
        }
        return out.toArray(new String[0]);
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq < 0) continue;
            q.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return q;
    }

    private JsonObject body(HttpExchange ex) throws IOException {
        try (Reader r = new InputStreamReader(ex.getRequestBody(), StandardCharsets.UTF_8)) {
            JsonElement e = JsonParser.parseReader(r);
            if (!e.isJsonObject()) throw new ApiError(400, "Se esperaba un objeto JSON");
            return e.getAsJsonObject();
        } catch (com.google.gson.JsonParseException e) {
            throw new ApiError(400, "JSON no válido");
        }
    }

    private static String string(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static int intParam(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            throw new ApiError(400, "Número no válido: " + s);
        }
    }

    private static Integer intOrNull(String s) {
        return s == null || s.isEmpty() ? null : intParam(s);
    }

    private static double doubleParam(Map<String, String> q, String key) {
        try {
            return Double.parseDouble(q.get(key));
        } catch (NullPointerException | NumberFormatException e) {
            throw new ApiError(400, "Falta " + key);
        }
    }

    /** Lower case without accents: "Córdoba" -> "cordoba". */
    static String normalize(String s) {
        return Normalizer.normalize(s.toLowerCase(), Normalizer.Form.NFD).replaceAll("\\p{M}", "");
    }

    private void sendJson(HttpExchange ex, int status, JsonElement body) throws IOException {
        byte[] bytes = gson.toJson(body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        ex.getResponseBody().write(bytes);
    }
}
