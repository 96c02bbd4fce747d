/*
 * Stand-in for the biometric authentication server that the REST library in
 * com.evrafen.biometrid_auth_android_sdk is a client of. That server is a sign-in service and is
 * not rebuilt here: this is a plain stand-in that answers the requests the library makes, in the
 * JSON shapes the library reads, each answer computed from the request and from state kept in
 * memory (users, app tokens, enrolments per engine and voice language, pending voice prompts,
 * issued liveness ids). Biometric matching is not rebuilt: a non-empty photo or audio counts as a
 * match, and a photo finds the user whose enrolled photo has the same bytes.
 * Start it with: java authserver.AuthServerStandIn PORT KEY SECRET (the README gives the command).
 */
package authserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.SSLContext;

public class AuthServerStandIn {

    private static final List<String> LANGUAGES = Arrays.asList("en", "es", "pt");
    private static final List<String> SESSIONS = Arrays.asList("enroll", "verify", "adapt", "process");

    private final HttpServer server;
    private final String key, secret, scheme;
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Set<String> livenessIds = new HashSet<>();
    private final SecureRandom random = new SecureRandom();

    private static class User {
        String id, referenceId, macAddress, appToken, faceDigest, prompt;
        final Set<String> voice = new LinkedHashSet<>();
        final Set<String> flow = new LinkedHashSet<>();
    }

    /** A refused request: its HTTP code and the data of its {"status":false} reply. */
    private static class Refusal extends RuntimeException {
        final int code;
        final JsonObject data;

        Refusal(int code, JsonObject data) {
            this.code = code;
            this.data = data;
        }
    }

    private AuthServerStandIn(HttpServer server, String key, String secret, String scheme) {
        this.server = server;
        this.key = key;
        this.secret = secret;
        this.scheme = scheme;
        server.createContext("/", this::handle);
        server.start();
    }

    public static AuthServerStandIn start(int port, String key, String secret) throws IOException {
        return new AuthServerStandIn(HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0), key, secret, "http");
    }

    /** Serves HTTPS with the given TLS context instead of plain HTTP. */
    public static AuthServerStandIn start(int port, String key, String secret, SSLContext tls) throws IOException {
        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(tls));
        return new AuthServerStandIn(https, key, secret, "https");
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The base URL: the library appends paths such as "users" to it directly. */
    public String url() {
        return scheme + "://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        AuthServerStandIn standIn = start(Integer.parseInt(args[0]), args[1], args[2]);
        System.out.println("auth server stand-in at " + standIn.url());
    }

    private void handle(HttpExchange exchange) throws IOException {
        int code = 200;
        JsonObject reply;
        try {
            if (!key.equals(exchange.getRequestHeaders().getFirst("x-biometrid-key"))
                    || !secret.equals(exchange.getRequestHeaders().getFirst("x-biometrid-secret")))
                throw refuse(401, "INVALID_API_KEY_OR_SECRET");
            String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
            Map<String, String> form = type.startsWith("multipart/form-data") ? parts(type, body) : json(body);
            String[] path = exchange.getRequestURI().getPath().substring(1).split("/");
            synchronized (this) {
                reply = obj("status", true, "data", route(exchange.getRequestMethod(), path, form));
            }
        } catch (RuntimeException e) {
            Refusal refusal = e instanceof Refusal ? (Refusal) e : refuse(400, "BAD_REQUEST");
            code = refusal.code;
            reply = obj("status", false, "data", refusal.data);
        }
        byte[] bytes = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JsonElement route(String method, String[] p, Map<String, String> form) {
        String route = method + " " + String.join("/", p);
        switch (route) {
            case "POST users": return createUser(form);
            case "POST users/find-by-address": return findByAddress(form.get("mac_address"));
            case "POST users/find-by-face": return findByFace(form);
            case "POST users/find-face-properties": return findFaceProperties(form);
            case "POST document/validate": return obj("message", "DOCUMENT_VALIDATED",
                    "frontBytes", photo(form, "front").length(), "backBytes", photo(form, "back").length());
            case "POST document/selfie-compare": return selfieCompare(form);
            case "POST liveness/validate": return validateLiveness(form);
        }
        if (p.length < 2 || !p[0].equals("users"))
            throw refuse(404, "NOT_FOUND");
        User user = users.get(p[1]);
        if (user == null)
            throw refuse(404, "USER_NOT_FOUND");
        if (p.length == 5 && p[2].equals("dialogue") && method.equals("POST") && SESSIONS.contains(p[3])) {
            if (p[4].equals("face"))
                return analyzeFace(user, p[3], form);
            if (p[4].equals("voice"))
                return form.containsKey("audio") ? submitAudio(user, p[3], form) : startDialogue(user, form);
        }
        if (p.length == 4 && p[3].equals("delete") && method.equals("DELETE"))
            return deleteEngine(user, p[2], form.get("language"));
        switch (method + " " + String.join("/", Arrays.copyOfRange(p, 2, p.length))) {
            case "DELETE ":
                users.remove(user.id);
                return obj("id", user.id, "message", "USER_DELETED");
            case "GET restart-state":
                JsonObject restarted = obj("id", user.id, "message", "SESSION_RESTARTED", "promptCleared", user.prompt != null);
                user.prompt = null;
                return restarted;
            case "PATCH app-token/update":
                user.appToken = required(form, "app_token");
                return obj("id", user.id, "app_token", user.appToken);
            case "GET enroll/status":
                JsonArray status = new JsonArray();
                status.add(obj("type", "face", "enrolled", user.faceDigest != null));
                for (String language : LANGUAGES)
                    status.add(obj("type", "voice", "enrolled", user.voice.contains(language), "language", language));
                return status;
            case "GET custom/process/flow":
                return obj("id", user.id, "flow", new ArrayList<>(user.flow));
            case "GET voice/available-languages":
                JsonArray languages = new JsonArray();
                for (String language : LANGUAGES)
                    languages.add(obj("language", language, "enrolled", user.voice.contains(language)));
                return obj("languages", languages);
            case "GET voice/is-pending":
                // No data: the library starts a new dialogue; data.promptCode: it resumes that prompt.
                return user.prompt == null ? null : obj("promptCode", user.prompt);
            case "GET face/liveness":
                return obj("id", user.id, "livenessAvailable", true);
        }
        throw refuse(404, "NOT_FOUND");
    }

    private JsonElement createUser(Map<String, String> form) {
        String referenceId = required(form, "reference_id");
        for (User other : users.values())
            if (other.referenceId.equals(referenceId))
                throw new Refusal(409, obj("message", "USER_ALREADY_EXISTS", "alreadyExists", true, "id", other.id));
        User user = new User();
        user.id = UUID.randomUUID().toString();
        user.referenceId = referenceId;
        user.appToken = form.getOrDefault("app_token", "");
        user.macAddress = required(form, "mac_address");
        users.put(user.id, user);
        return obj("id", user.id, "reference_id", referenceId, "app_token", user.appToken);
    }

    /** data.id is the user created from that device, when there is one. */
    private JsonElement findByAddress(String macAddress) {
        if (macAddress == null || macAddress.isEmpty())
            throw refuse(400, "MAC_ADDRESS_REQUIRED");
        JsonObject data = obj("mac_address", macAddress);
        for (User user : users.values())
            if (macAddress.equals(user.macAddress))
                data.addProperty("id", user.id);
        return data;
    }

    private JsonElement startDialogue(User user, Map<String, String> form) {
        if (!LANGUAGES.contains(form.get("language")))
            throw refuse(400, "LANGUAGE_NOT_AVAILABLE");
        user.prompt = String.format("%06d", random.nextInt(1_000_000));
        return obj("promptCode", user.prompt, "language", form.get("language"));
    }

    private JsonElement submitAudio(User user, String session, Map<String, String> form) {
        String language = form.get("language");
        if (user.prompt == null)
            throw refuse(409, "NO_PENDING_DIALOGUE");
        if (!LANGUAGES.contains(language))
            throw refuse(400, "LANGUAGE_NOT_AVAILABLE");
        user.prompt = null;
        boolean enrolled = user.voice.contains(language), heard = !form.get("audio").isEmpty();
        String message;
        if (session.equals("enroll")) {
            message = enrolled ? "USER_VOICE_ALREADY_ENROLLED" : heard ? "AUDIO_ENROLLED_WITH_SUCCESS" : "AUDIO_ENROLLMENT_FAILED";
            if (!enrolled && heard) {
                user.voice.add(language);
                user.flow.add("voice");
            }
        } else if (!enrolled)
            message = "ENROLL_USER_VOICE_FIRST";
        else if (session.equals("adapt"))
            message = heard ? "CLAIMANT_ADAPTED_WITH_SUCCESS" : "AUDIO_SAMPLE_NOT_SUITABLE_FOR_ADAPTION";
        else
            message = heard ? "AUDIO_RECOGNIZED_WITH_SUCCESS" : "AUDIO_RECOGNITION_PROCESS_FAILED";
        return obj("message", message, "language", language, "audioBytes", form.get("audio").length());
    }

    private JsonElement analyzeFace(User user, String session, Map<String, String> form) {
        checkLiveness(form);
        String photo = form.getOrDefault("photo", ""), digest = digest(photo);
        String message;
        if (session.equals("enroll")) {
            if (user.faceDigest != null)
                message = "FACE_ALREADY_ENROLLED";
            else if (photo.isEmpty())
                message = "FACE_ENROLLMENT_FAILED";
            else {
                for (User other : users.values())
                    if (digest.equals(other.faceDigest))
                        throw new Refusal(409, obj("message", "FACE_ALREADY_DETECTED_ON_GALLERY", "alreadyExists", true));
                user.faceDigest = digest;
                user.flow.add("face");
                message = "FACE_ENROLLED_WITH_SUCCESS";
            }
        } else if (user.faceDigest == null)
            message = "ENROLL_USER_FACE_FIRST";
        else if (session.equals("adapt"))
            message = photo.isEmpty() ? "FACE_ADAPT_FAILED" : "FACE_ADAPTED_WITH_SUCCESS";
        else
            message = photo.isEmpty() ? "FACE_RECOGNITION_FAILED" : "FACE_RECOGNIZED_WITH_SUCCESS";
        return obj("message", message, "id", user.id);
    }

    private JsonElement findFaceProperties(Map<String, String> form) {
        checkLiveness(form);
        return obj("facePropertiesId", digest(photo(form, "photo")), "photoBytes", form.get("photo").length());
    }

    private JsonElement findByFace(Map<String, String> form) {
        checkLiveness(form);
        String digest = digest(photo(form, "photo"));
        for (User user : users.values())
            if (digest.equals(user.faceDigest))
                return obj("userId", user.id);
        throw refuse(404, "FACE_NOT_FOUND");
    }

    private JsonElement selfieCompare(Map<String, String> form) {
        checkLiveness(form);
        return obj("match", true, "message", "SELFIE_MATCHES_DOCUMENT",
                "photo1Bytes", photo(form, "photo1").length(), "photo2Bytes", photo(form, "photo2").length());
    }

    private JsonElement validateLiveness(Map<String, String> form) {
        for (String field : new String[]{"zoomSessionId", "facemap", "auditTrail"})
            if (form.getOrDefault(field, "").isEmpty())
                return obj("livenessId", "", "message", "LIVENESS_VALIDATION_FAILED");
        String livenessId = UUID.randomUUID().toString();
        livenessIds.add(livenessId);
        return obj("livenessId", livenessId, "message", "LIVENESS_VALIDATION_PASSED");
    }

    private JsonElement deleteEngine(User user, String engine, String language) {
        List<String> removed = new ArrayList<>();
        if (engine.equals("face") && user.faceDigest != null) {
            user.faceDigest = null;
            removed.add("face");
        } else if (engine.equals("voice")) {
            for (String enrolled : new ArrayList<>(user.voice))
                if (language == null || language.equals(enrolled)) {
                    user.voice.remove(enrolled);
                    removed.add(enrolled);
                }
        }
        if (removed.isEmpty())
            throw refuse(404, "ENGINE_NOT_ENROLLED");
        if (engine.equals("face") || user.voice.isEmpty())
            user.flow.remove(engine);
        return obj("id", user.id, "engine", engine, "removed", removed);
    }

    /** A liveness id is optional, as the library sends it; one that is sent must have been issued here. */
    private void checkLiveness(Map<String, String> form) {
        if (form.containsKey("livenessId") && !livenessIds.contains(form.get("livenessId")))
            throw refuse(403, "LIVENESS_NOT_VALIDATED");
    }

    private String photo(Map<String, String> form, String name) {
        if (form.getOrDefault(name, "").isEmpty())
            throw refuse(400, name.toUpperCase() + "_REQUIRED");
        return form.get(name);
    }

    private static String required(Map<String, String> form, String name) {
        String value = form.get(name);
        if (value == null || value.isEmpty())
            throw refuse(400, name.toUpperCase() + "_REQUIRED");
        return value;
    }

    private static Refusal refuse(int code, String message) {
        return new Refusal(code, obj("message", message));
    }

    private static String digest(String bytes) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(bytes.getBytes(StandardCharsets.ISO_8859_1)))
                hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JsonObject obj(Object... keysAndValues) {
        JsonObject object = new JsonObject();
        Gson gson = new Gson();
        for (int i = 0; i < keysAndValues.length; i += 2)
            if (keysAndValues[i + 1] != null)
                object.add((String) keysAndValues[i], gson.toJsonTree(keysAndValues[i + 1]));
        return object;
    }

    /** A JSON body's top-level fields as text (arrays and objects as their JSON). */
    private static Map<String, String> json(String body) {
        Map<String, String> fields = new HashMap<>();
        if (body.isBlank())
            return fields;
        for (Map.Entry<String, JsonElement> field : JsonParser.parseString(body).getAsJsonObject().entrySet())
            fields.put(field.getKey(), field.getValue().isJsonPrimitive() ? field.getValue().getAsString() : field.getValue().toString());
        return fields;
    }

    /** A multipart/form-data body's parts by name, each part's bytes held one char per byte. */
    private static Map<String, String> parts(String contentType, String body) {
        Map<String, String> parts = new HashMap<>();
        String boundary = "--" + contentType.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1");
        for (String part : body.split(Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(part);
            if (head < 0 || !name.find() || name.start() > head)
                continue;
            String content = part.substring(head + 4);
            parts.put(name.group(1), content.endsWith("\r\n") ? content.substring(0, content.length() - 2) : content);
        }
        return parts;
    }
}
