// Part of the backend stand-in (stubs/server): the in-memory state, seeded from seed.json and kept
// for the life of the process. Callers hold the store's lock (Backend does) while they use it.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

final class Store {
    /** The server date format the app reads and sends ("Mar 07, 2024 04:05:06 PM", UTC). */
    static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("MMM dd, yyyy hh:mm:ss a", Locale.US);
    private static final SecureRandom RANDOM = new SecureRandom();

    final JsonObject appVersion;
    final JsonObject mediaColours;
    final List<JsonObject> clients = new ArrayList<>();
    final List<JsonObject> groups = new ArrayList<>();
    final List<JsonObject> requests = new ArrayList<>();
    final List<JsonObject> campaigns = new ArrayList<>();
    final List<JsonObject> tags = new ArrayList<>();
    final List<JsonObject> superLinks = new ArrayList<>();
    /** Names under /media/ that some payload names. */
    final Set<String> media = new HashSet<>();

    final Map<Integer, Account> accounts = new LinkedHashMap<>();
    /** Live sessions by userKey. */
    final Map<String, Session> sessions = new HashMap<>();
    final Map<String, Device> devices = new HashMap<>();
    /** Issued upload URLs by their token, until the PUT uses them. */
    final Map<String, Upload> pendingUploads = new HashMap<>();
    /** Objects stored by a PUT, by file name. */
    final Map<String, Upload> uploads = new HashMap<>();
    final Map<Integer, Video> videos = new LinkedHashMap<>();
    /** The addresses a password reset mail would have gone to. */
    final List<String> resetMails = new ArrayList<>();

    Store(Path seedFile) throws IOException {
        JsonObject seed;
        try (Reader reader = Files.newBufferedReader(seedFile, StandardCharsets.UTF_8)) {
            seed = JsonParser.parseReader(reader).getAsJsonObject();
        }
        appVersion = seed.getAsJsonObject("appVersion");
        mediaColours = seed.getAsJsonObject("mediaColours");
        addAll(clients, seed.getAsJsonArray("clients"));
        addAll(groups, seed.getAsJsonArray("groups"));
        addAll(requests, seed.getAsJsonArray("requests"));
        addAll(campaigns, seed.getAsJsonArray("campaigns"));
        addAll(superLinks, seed.getAsJsonArray("superLinks"));
        // Each client's tags: the names listed, then "<prefix> 1".."<prefix> count".
        for (JsonElement e : seed.getAsJsonArray("tags")) {
            JsonObject rule = e.getAsJsonObject();
            List<String> names = new ArrayList<>();
            for (JsonElement name : rule.getAsJsonArray("names")) names.add(name.getAsString());
            JsonObject numbered = rule.getAsJsonObject("numbered");
            for (int i = 1; numbered != null && i <= numbered.get("count").getAsInt(); i++)
                names.add(numbered.get("prefix").getAsString() + " " + i);
            for (String name : names) {
                JsonObject tag = new JsonObject();
                tag.addProperty("id", tags.size() + 1);
                tag.addProperty("name", name);
                tag.addProperty("clientId", rule.get("clientId").getAsInt());
                tags.add(tag);
            }
        }
        for (JsonElement e : seed.getAsJsonArray("accounts")) {
            JsonObject a = e.getAsJsonObject();
            Account account = new Account(a.get("id").getAsInt(), a.get("clientId").getAsInt());
            account.update(a.get("firstName").getAsString(), a.get("lastName").getAsString(),
                    a.get("email").getAsString(), a.get("groupId").getAsString());
            account.setPassword(a.get("password").getAsString());
            account.videographerOperator = a.get("videographerOperator").getAsBoolean();
            for (JsonElement g : a.getAsJsonArray("videographerGroups")) account.videographerGroups.add(g.getAsInt());
            accounts.put(account.id, account);
        }
        collectMedia(seed);
    }

    private static void addAll(List<JsonObject> into, JsonArray from) {
        for (JsonElement e : from) into.add(e.getAsJsonObject());
    }

    private void collectMedia(JsonElement e) {
        if (e.isJsonObject()) e.getAsJsonObject().entrySet().forEach(entry -> collectMedia(entry.getValue()));
        else if (e.isJsonArray()) e.getAsJsonArray().forEach(this::collectMedia);
        else if (e.isJsonPrimitive() && e.getAsString().startsWith("/media/")) media.add(e.getAsString().substring(7));
    }

    // ---- look-ups ---------------------------------------------------------------------------

    private static JsonObject find(List<JsonObject> list, String key, String value) {
        for (JsonObject o : list)
            if (o.has(key) && o.get(key).getAsString().equalsIgnoreCase(value)) return o;
        return null;
    }

    JsonObject client(String id) {
        return find(clients, "id", id);
    }

    JsonObject clientByCode(String code) {
        return find(clients, "code", code.trim());
    }

    JsonObject group(String id) {
        return find(groups, "id", id);
    }

    JsonObject request(String id) {
        return find(requests, "requestId", id);
    }

    static int id(JsonObject o, String key) {
        return o.get(key).getAsInt();
    }

    Account accountByEmail(int clientId, String email) {
        for (Account a : accounts.values())
            if (a.clientId == clientId && a.email.equalsIgnoreCase(email.trim())) return a;
        return null;
    }

    Account accountBySocialId(int clientId, String facebookUserId, String googleUserId) {
        for (Account a : accounts.values())
            if (a.clientId == clientId && ((facebookUserId != null && facebookUserId.equals(a.facebookUserId))
                    || (googleUserId != null && googleUserId.equals(a.googleUserId)))) return a;
        return null;
    }

    Account newAccount(int clientId) {
        int id = 1;
        for (int used : accounts.keySet()) id = Math.max(id, used + 1);
        Account account = new Account(id, clientId);
        accounts.put(id, account);
        return account;
    }

    /** A new session for the account, attached to the device the form names. */
    Session openSession(Account account, Call call) {
        Session session = new Session(account.id, token(), token());
        sessions.put(session.userKey, session);
        session.deviceId = attachDevice(call, account.id);
        return session;
    }

    /** Upserts the device the form describes; returns its id ("" when the form names none). */
    String attachDevice(Call call, int accountId) {
        String deviceId = call.param("deviceId");
        if (deviceId.isEmpty()) return "";
        Device device = devices.computeIfAbsent(deviceId, Device::new);
        device.deviceType = call.param("deviceType");
        device.fcmToken = call.param("deviceFCMToken");
        device.accountId = accountId;
        return deviceId;
    }

    /** The live session the userKey header names, or null. */
    Session session(Call call) {
        return sessions.get(call.header("userKey"));
    }

    // ---- what the app reads -----------------------------------------------------------------

    /** The account as the app stores it: names, group, role, and the session's token and userKey. */
    JsonObject accountJson(Account account, Session session) {
        JsonObject o = new JsonObject();
        o.addProperty("id", account.id);
        o.addProperty("firstName", account.firstName);
        o.addProperty("lastName", account.lastName);
        o.addProperty("email", account.email);
        o.addProperty("groupId", account.groupId);
        JsonObject group = account.groupId.isEmpty() ? null : group(account.groupId);
        o.addProperty("groupName", group == null ? "" : group.get("name").getAsString());
        o.addProperty("token", session.token);
        o.addProperty("userKey", session.userKey);
        o.addProperty("videographerOperator", account.videographerOperator);
        return o;
    }

    /** A copy without the stand-in's own keys, host-relative URLs made absolute. */
    static JsonObject publicCopy(JsonObject o, String base, String... hidden) {
        JsonObject copy = expand(o, base).getAsJsonObject();
        for (String key : hidden) copy.remove(key);
        return copy;
    }

    private static JsonElement expand(JsonElement e, String base) {
        if (e.isJsonObject()) {
            JsonObject copy = new JsonObject();
            e.getAsJsonObject().entrySet().forEach(entry -> copy.add(entry.getKey(), expand(entry.getValue(), base)));
            return copy;
        }
        if (e.isJsonArray()) {
            JsonArray copy = new JsonArray();
            e.getAsJsonArray().forEach(item -> copy.add(expand(item, base)));
            return copy;
        }
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString() && e.getAsString().startsWith("/"))
            return new JsonPrimitive(base + e.getAsString());
        return e;
    }

    /** A request with its recording window worked out from its dates and the current time. */
    JsonObject requestJson(JsonObject request, String base) {
        JsonObject o = publicCopy(request, base, "groupId");
        Instant now = Instant.now();
        o.addProperty("recordingStarted", !now.isBefore(parseDate(request.get("startDate").getAsString())));
        o.addProperty("recordingEnded", now.isAfter(parseDate(request.get("endDate").getAsString())));
        return o;
    }

    JsonObject tagJson(JsonObject tag) {
        JsonObject o = new JsonObject();
        o.addProperty("id", id(tag, "id"));
        o.addProperty("name", tag.get("name").getAsString());
        return o;
    }

    JsonObject videoJson(Video video, String base) {
        JsonObject o = new JsonObject();
        o.addProperty("id", video.id);
        o.addProperty("title", video.title);
        o.addProperty("ctime", video.ctime);
        o.addProperty("duration", video.duration);
        o.addProperty("mp4Path", base + "/videos/" + video.fileName);
        o.addProperty("shareUrl", base + "/video/" + video.id);
        o.addProperty("thumbnail120x90Path", base + "/media/" + video.thumbnail + "?w=120&h=90");
        o.addProperty("thumbnail480x360Path", base + "/media/" + video.thumbnail + "?w=480&h=360");
        o.addProperty("approved", true);
        o.addProperty("downloadable", true);
        JsonArray tagList = new JsonArray();
        for (JsonObject tag : tags)
            if (video.tagIds.contains(id(tag, "id"))) tagList.add(tagJson(tag));
        o.add("tags", tagList);
        return o;
    }

    // ---- helpers ----------------------------------------------------------------------------

    static Instant parseDate(String text) {
        return LocalDateTime.parse(text, DATE).toInstant(ZoneOffset.UTC);
    }

    static String formatDate(Instant instant) {
        return DATE.format(instant.atZone(ZoneOffset.UTC));
    }

    static String token() {
        byte[] bytes = new byte[16];
        RANDOM.nextBytes(bytes);
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) hex.append(String.format("%02x", b));
        return hex.toString();
    }

    static final class Account {
        final int id;
        final int clientId;
        String firstName, lastName, email, groupId = "";
        private String salt, passwordHash;
        boolean videographerOperator;
        final List<Integer> videographerGroups = new ArrayList<>();
        String facebookUserId, googleUserId;

        Account(int id, int clientId) {
            this.id = id;
            this.clientId = clientId;
        }

        void update(String firstName, String lastName, String email, String groupId) {
            this.firstName = firstName;
            this.lastName = lastName;
            this.email = email.trim();
            this.groupId = groupId == null ? "" : groupId;
        }

        void setPassword(String password) {
            salt = token();
            passwordHash = hash(salt + password);
        }

        /** Accounts made through a social login have no password. */
        boolean passwordMatches(String password) {
            return passwordHash != null && passwordHash.equals(hash(salt + password));
        }

        private static String hash(String text) {
            try {
                StringBuilder hex = new StringBuilder();
                for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8)))
                    hex.append(String.format("%02x", b));
                return hex.toString();
            } catch (NoSuchAlgorithmException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    static final class Session {
        final int accountId;
        final String token, userKey;
        String deviceId;

        Session(int accountId, String token, String userKey) {
            this.accountId = accountId;
            this.token = token;
            this.userKey = userKey;
        }
    }

    static final class Device {
        final String deviceId;
        String deviceType, fcmToken;
        int accountId;

        Device(String deviceId) {
            this.deviceId = deviceId;
        }
    }

    static final class Upload {
        final String fileName;
        final int accountId;
        byte[] bytes;

        Upload(String fileName, int accountId) {
            this.fileName = fileName;
            this.accountId = accountId;
        }
    }

    static final class Video {
        final int id, accountId;
        final String fileName;
        String title, ctime, duration, latitude, longitude, superLinkId, requestFields, thumbnail;
        String subjectFirstName, subjectLastName, subjectEmail;
        long requestId;
        final List<Integer> tagIds = new ArrayList<>();

        Video(int id, int accountId, String fileName) {
            this.id = id;
            this.accountId = accountId;
            this.fileName = fileName;
        }
    }
}
