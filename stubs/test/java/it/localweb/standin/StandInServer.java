// Stand-in for the app's HTTP API server (the endpoints of it.localweb.service.PostService), which
// cannot be had here: answers from the data file /standin/data.json and from each request.
package it.localweb.standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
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
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public class StandInServer {

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final DateTimeFormatter AT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    private static final String[] SERVICES = {"paginaonline", "clickechiama", "paginafacebook", "googlemybusiness",
            "annunciadwords", "webinstantmessenger", "annuncifacebook", "sitoweb", "annunciadwordspro", "campagneannunci",
            "strumenti", "myreputation", "confermaagenda", "selfreservation", "mobylead", "virtualtour"};
    private static final Map<String, String> tokens = new HashMap<>();
    private static String url;
    private static JsonObject db;
    private static String failing;
    private static String dropping;
    private static String replying;
    private static String reply;

    public static synchronized String start() {
        if (url == null) {
            try {
                HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
                server.createContext("/", StandInServer::handle);
                // Started from a daemon thread, so its dispatcher thread is a daemon and never keeps the JVM alive.
                Thread starter = new Thread(server::start);
                starter.setDaemon(true);
                starter.start();
                starter.join();
                url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            reset();
        }
        System.setProperty("localweb.server.url", url);
        return url;
    }

    public static synchronized void reset() {
        try (Reader r = new InputStreamReader(StandInServer.class.getResourceAsStream("/standin/data.json"), UTF_8)) {
            db = new JsonParser().parse(r).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        failing = null;
        dropping = null;
        replying = null;
        dates(db);
        int i = 1000;
        for (JsonElement c : db.getAsJsonArray("calls")) c.getAsJsonObject().addProperty("callid", String.valueOf(++i));
    }

    /** Makes the endpoint at this path (e.g. "/getAppConfig") answer 500 until reset() or fail(null). */
    public static synchronized void fail(String path) {
        failing = path;
    }

    /** Makes the endpoint at this path close the connection unanswered, as a lost network would, until reset(). */
    public static synchronized void drop(String path) {
        dropping = path;
    }

    /** Makes the endpoint at this path answer 200 with this JSON text, as a server might word it, until reset(). */
    public static synchronized void reply(String path, String json) {
        replying = path;
        reply = json;
    }

    private static void dates(JsonElement e) {
        if (e.isJsonArray()) {
            for (JsonElement c : e.getAsJsonArray()) dates(c);
        } else if (e.isJsonObject()) {
            JsonObject o = e.getAsJsonObject();
            for (Map.Entry<String, JsonElement> c : new ArrayList<>(o.entrySet())) dates(c.getValue());
            if (o.has("ago")) {
                LocalDateTime at = LocalDateTime.parse(LocalDate.now().minusDays(o.get("ago").getAsInt()) + " " + (o.has("time") ? s(o, "time") : "09:00"), AT);
                o.addProperty("at", (at.isAfter(LocalDateTime.now()) ? LocalDateTime.now() : at).format(AT));
            }
            if (o.has("replyAgo")) o.addProperty("replyAt", LocalDate.now().minusDays(o.get("replyAgo").getAsInt()) + " 18:00");
        }
    }

    private static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private static synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().replaceAll("/$", "");
        if (path.startsWith("/img/")) {
            BufferedImage img = new BufferedImage(180, 180, BufferedImage.TYPE_INT_RGB);
            int rgb = Color.HSBtoRGB((path.replaceAll("=s\\d+$", "").hashCode() & 255) / 255f, 0.35f, 0.85f);
            for (int x = 0; x < 180; x++) for (int y = 0; y < 180; y++) img.setRGB(x, y, rgb);
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(img, "png", png);
            send(ex, 200, "image/png", png.toByteArray());
            return;
        }
        if (path.equals(dropping)) {
            ex.close();
            return;
        }
        if (path.equals(replying)) {
            send(ex, 200, "application/json; charset=utf-8", reply.getBytes(UTF_8));
            return;
        }
        int code = 200;
        JsonElement out;
        try {
            if (path.equals(failing)) throw new Fail(500, "Errore del server");
            out = answer(ex, path, request(ex));
        } catch (Fail f) {
            code = f.code;
            out = o("responsecode", code, "responsemsg", f.getMessage(), "errore", f.getMessage());
        } catch (RuntimeException e) {
            e.printStackTrace();
            code = 500;
            out = o("responsecode", code, "responsemsg", String.valueOf(e), "errore", String.valueOf(e));
        }
        send(ex, code, "application/json; charset=utf-8", GSON.toJson(out).getBytes(UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }

    private static JsonObject request(HttpExchange ex) throws IOException {
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        JsonObject q = new JsonObject();
        if (type != null && type.startsWith("multipart/")) {
            String boundary = "--" + type.substring(type.indexOf("boundary=") + 9);
            for (String part : new String(body, ISO_8859_1).split(Pattern.quote(boundary))) {
                int i = part.indexOf("\r\n\r\n");
                Matcher m = Pattern.compile("name=\"([^\"]*)\"(; filename=\"([^\"]*)\")?").matcher(part.substring(0, Math.max(i, 0)));
                if (i >= 0 && m.find()) {
                    q.addProperty(m.group(1), m.group(3) != null ? m.group(3)
                            : new String(part.substring(i + 4, part.length() - 2).getBytes(ISO_8859_1), UTF_8));
                }
            }
        } else if (body.length > 0) {
            q = new JsonParser().parse(new String(body, UTF_8)).getAsJsonObject();
        }
        String query = ex.getRequestURI().getRawQuery();
        if (query != null) {
            for (String p : query.split("&")) {
                String[] kv = p.split("=", 2);
                q.addProperty(URLDecoder.decode(kv[0], UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], UTF_8) : "");
            }
        }
        return q;
    }

    private static JsonElement answer(HttpExchange ex, String path, JsonObject q) {
        switch (path) {
            case "/requestLogin":
                return login(q);
            case "/requestForgottenPassword":
                for (JsonElement a : db.getAsJsonArray("accounts")) {
                    if (digits(s(a, "phone")).equals(digits(s(q, "phoneNumber"))) && s(a, "piva").equals(s(q, "iva").trim())) {
                        record("passwordResets", a.getAsJsonObject(), q);
                        return ok("responsemsg", "Ti abbiamo inviato un SMS con le istruzioni per la nuova password");
                    }
                }
                throw new Fail(404, "Nessun account con questo telefono e questa partita IVA");
            case "/registerUser":
                if (s(q, "email").isEmpty() || s(q, "nomecognome").isEmpty()) throw new Fail(400, "Nome ed email sono obbligatori");
                record("registrations", null, q);
                return ok("responsemsg", "Richiesta di demo registrata");
        }
        String token = ex.getRequestHeaders().getFirst("Authorization");
        JsonObject acc = account(tokens.get(token == null ? "" : token.replaceFirst("^Bearer ", "")));
        if (acc == null) throw new Fail(401, "Token mancante o non valido");
        Set<String> ids = ids(acc, s(q, "allcontractsid"));
        switch (path) {
            case "/getRegistrationAuthorization": {
                JsonObject c = contract(acc, s(q, "contractid"));
                return ok("responsemsg", s(c, "authorized").equals("true") ? "ok" : "registration_not_authorized");
            }
            case "/requestCampaignsAllSources":
                return "dashboardTotals".equals(s(q, "requesttype")) ? totals(acc, ids, q) : services(acc, ids, q);
            case "/requestCalls": {
                JsonArray r = new JsonArray();
                for (JsonObject e : list("calls", ids(acc, s(q, "contractid")), q, "startdate", "enddate")) {
                    JsonObject c = strip(e);
                    for (String k : new String[]{"call", "rate", "note", "meg_esito"}) if (!c.has(k)) c.addProperty(k, "");
                    if (!c.has("userWasCalled")) c.addProperty("userWasCalled", "false");
                    c.addProperty("registered", String.valueOf(!s(c, "call").isEmpty()));
                    c.addProperty("datetime", fmt(e, "dd/MM/yyyy HH:mm"));
                    c.addProperty("startdate", fmt(e, "dd/MM/yyyy"));
                    r.add(c);
                }
                return ok("callsarray", r, "registrationaccepted", "true");
            }
            case "/requestClicks":
                return ok("visualisationarray", stats("clicks", "clicksarray", ids(acc, s(q, "contractid")), q));
            case "/requestVisualisations":
                return ok("visualisationarray", stats("views", "visualisation_no", ids(acc, s(q, "contractid")), q));
            case "/requestInsights":
                return insights(acc, ids, q);
            case "/requestPhotos": {
                JsonArray r = new JsonArray();
                for (JsonObject e : list("photos", ids, null, null, null)) {
                    r.add(o("datetime", fmt(e, "dd/MM/yyyy"), "description", s(e, "description"), "photourl", abs(s(e, "photourl"))));
                }
                return ok("photosarray", reverse(r));
            }
            case "/setAppConfig":
                if (s(q, "configName").isEmpty()) throw new Fail(400, "configName mancante");
                acc.getAsJsonObject("config").add(s(q, "configName"), q.get("value"));
                return config(acc);
            case "/getAppConfig":
                return config(acc);
            case "/sendSmsMyReputationReview": {
                JsonArray sent = sms(acc, ids, s(q, "sms_my_reputation_text"), q.getAsJsonArray("phoneNumber"));
                if (sent.size() == 0) return o("responsecode", 422, "responsemsg", "ko", "message", "Inserisci almeno un numero di telefono");
                return ok("message", "Richiesta inviata", "sms_details", sent);
            }
            case "/requestPositiveReviews": {
                JsonArray phones = q.has("phoneNumber") ? q.getAsJsonArray("phoneNumber") : new JsonArray();
                for (int i = 1; i <= 5; i++) if (q.has("phoneNumber" + i)) phones.add(q.get("phoneNumber" + i));
                return sms(acc, ids, s(q, "commentreply"), phones).size() == 0 ? o("responsecode", 422, "responsemsg", "Nessun numero") : ok();
            }
            case "/myReputationSmsHistory": {
                JsonArray r = new JsonArray();
                for (JsonObject e : list("sms", ids, q, "start_date", "end_date")) {
                    JsonObject c = strip(e);
                    c.addProperty("sentDate", fmt(e, "dd/MM/yyyy HH:mm"));
                    r.add(c);
                }
                return ok("data", r);
            }
            case "/requestMyReputation": {
                List<JsonObject> reviews = list("reviews", ids, q, "startdate", "enddate");
                return ok("googlerating", rating(reviews), "totalreviews", reviews.size(), "unrespondedreviews", unanswered(reviews),
                        "automaticResponses", s(acc, "automaticResponses").equals("true"), "localWebResponds", s(acc, "localWebResponds").equals("true"));
            }
            case "/requestAutomaticResponses":
                acc.add("automaticResponses", q.get("automaticResponses"));
                acc.add("localWebResponds", q.get("localWebResponds"));
                return ok();
            case "/requestReviews": {
                JsonArray r = new JsonArray();
                for (JsonObject e : list("reviews", ids, q, "startdate", "enddate")) {
                    r.add(o("reviewid", e.get("id"), "datetime", fmt(e, "dd/MM/yyyy"), "rate", e.get("rate"), "username", s(e, "username"),
                            "comment", s(e, "comment"), "userphoto", abs("img/u" + s(e, "id")), "replycomment", s(e, "reply"),
                            "datetimereply", e.has("replyAt") ? fmt(e.get("replyAt").getAsString(), "dd/MM/yyyy") : "",
                            "isreplayable", !s(e, "replayable").equals("false"), "inEvaluation", s(e, "inEvaluation").equals("true")));
                }
                return ok("reviews", reverse(r));
            }
            case "/requestReplyReview": {
                JsonObject review = find(list("reviews", ids, null, null, null), "id", s(q, "reviewsid"));
                if (s(q, "commentreply").trim().isEmpty()) throw new Fail(400, "La risposta è vuota");
                review.add("reply", q.get("commentreply"));
                review.addProperty("replyAt", LocalDateTime.now().format(AT));
                return ok();
            }
            case "/requestOldChats": {
                JsonArray r = new JsonArray();
                for (JsonObject e : list("chats", ids, q, "startdate", "enddate")) {
                    JsonArray m = e.getAsJsonArray("messages");
                    String last = s(m.get(m.size() - 1), "text");
                    r.add(o("chatid", s(e, "id"), "richiedente", s(e, "name"), "lastTime", millis(s(e, "at")), "lastMsg", last,
                            "lastchat", last, "datetime", fmt(e, "dd/MM/yyyy HH:mm"), "rate", s(e, "rate"), "note", s(e, "note"), "notSeen", 0));
                }
                return ok("chatsarray", reverse(r));
            }
            case "/requestChatById": {
                JsonObject chat = find(list("chats", ids, null, null, null), "id", s(q, "chatid"));
                JsonArray r = new JsonArray();
                long t = millis(s(chat, "at")) / 1000;
                for (JsonElement m : chat.getAsJsonArray("messages")) {
                    r.add(o("username", s(m, "from").equals("web") ? "web" : s(acc, "companyName"), "text", s(m, "text"),
                            "client", s(acc, "companyName"), "chatRoomId", s(chat, "id"), "piva", s(acc, "piva"),
                            "timestamp", t, "clientTime", t * 1000, "type", "text", "seen", true));
                    t += 60;
                }
                return ok("chatsarray", r);
            }
            case "/genericScreenNews": {
                JsonArray r = new JsonArray();
                JsonObject filter = q.has("filter") ? q.getAsJsonObject("filter") : new JsonObject();
                for (JsonObject n : notifications(acc, s(q, "p_iva"))) {
                    String status = s(n, "status");
                    if ((s(filter, "is_open").isEmpty() || s(filter, "is_open").equals(String.valueOf(!status.equals("unread"))))
                            && (s(filter, "done").isEmpty() || s(filter, "done").equals(String.valueOf(status.equals("Done"))))) {
                        r.add(notification(n, s(q, "lang")));
                    }
                }
                return ok("data", r);
            }
            case "/genericScreenBackpost": {
                JsonObject n = find(notifications(acc, s(acc, "piva")), "id", s(q, "response_id"));
                record("answers", n, q);
                if (s(q, "done").equals("true")) n.addProperty("status", "Done");
                else if (s(q, "is_open").equals("true") && !s(n, "status").equals("Done")) n.addProperty("status", "read");
                JsonArray r = new JsonArray();
                r.add(notification(n, s(acc.getAsJsonObject("config"), "app_language")));
                return ok("data", r);
            }
            case "/getUserDetails":
                if (contract(acc, s(q, "contractid")) == null) throw new Fail(404, "Contratto non trovato");
                return profile(acc, q);
            case "/requestUserUpdate":
                if (s(q, "password").isEmpty()) throw new Fail(400, "La password è vuota");
                JsonObject p = profile(acc, q);
                acc.add("password", q.get("password"));
                if (q.has("region")) acc.getAsJsonObject("profile").add("region", q.get("region"));
                return p;
            case "/requestPortaUnAmico":
                if (s(q, "fullname").trim().isEmpty() || digits(s(q, "cel")).length() < 6) throw new Fail(400, "Nome e cellulare sono obbligatori");
                record("invites", acc, q);
                return ok("responsemsg", "Invito registrato");
            case "/requestSuggestions":
                if (s(q, "testo_sugg").trim().isEmpty()) throw new Fail(400, "Il testo è vuoto");
                record("suggestions", acc, q);
                return ok("responsemsg", "Suggerimento registrato");
            case "/requestService":
                if (s(q, "servicename").isEmpty()) throw new Fail(400, "Servizio mancante");
                record("serviceRequests", acc, q);
                return ok("responsemsg", "Richiesta registrata");
            default:
                throw new Fail(404, "Percorso sconosciuto: " + path);
        }
    }

    private static JsonObject login(JsonObject q) {
        for (JsonElement x : db.getAsJsonArray("accounts")) {
            JsonObject a = x.getAsJsonObject();
            if (!s(a, "email").equalsIgnoreCase(s(q, "email").trim()) || !s(a, "password").equals(s(q, "password"))) continue;
            String token = UUID.randomUUID().toString();
            tokens.put(token, s(a, "email"));
            JsonArray contracts = new JsonArray();
            String first = null;
            for (JsonElement c : a.has("contracts") ? a.getAsJsonArray("contracts") : new JsonArray()) {
                Set<String> id = Set.of(s(c, "id"));
                contracts.add(o("id", s(c, "id"), "status", s(c, "status"), "contractdate", fmt(c.getAsJsonObject(), "dd/MM/yyyy"),
                        "clientcode", s(c, "clientcode"), "servicetype", s(c, "servicetype"), "calls", list("calls", id, null, null, null).size(),
                        "clicks", sum(list("clicks", id, null, null, null)), "visualizations", sum(list("views", id, null, null, null))));
                if (first == null || s(c, "at").compareTo(first) < 0) first = s(c, "at");
            }
            return ok("auth_token", token, "companyname", s(a, "companyName"), "insegna", s(a, "insegna"), "piva", s(a, "piva"),
                    "allcontractsid", s(a, "allcontractsid"), "website", s(a, "website"), "contractstartdate", first == null ? null : fmt(first, "dd/MM/yyyy"),
                    "registrationaccepted", "true", "changedPassword", false, "contracts", a.has("contracts") ? contracts : null);
        }
        throw new Fail(401, "Email o password non corretti");
    }

    private static JsonObject totals(JsonObject acc, Set<String> ids, JsonObject q) {
        String first = null;
        for (JsonElement c : acc.getAsJsonArray("contracts")) if (first == null || s(c, "at").compareTo(first) < 0) first = s(c, "at");
        return ok("calls", list("calls", ids, q, "startdate", "enddate").size(), "views", sum(list("views", ids, q, "startdate", "enddate")),
                "clicks", sum(list("clicks", ids, q, "startdate", "enddate")), "website", s(acc, "website"),
                "contractstartdate", fmt(first, "dd/MM/yyyy"));
    }

    private static JsonObject services(JsonObject acc, Set<String> ids, JsonObject q) {
        JsonObject r = ok("website", s(acc, "website"));
        for (String key : SERVICES) {
            String status = "";
            for (String id : ids) if (status.isEmpty()) status = s(contract(acc, id).get("services"), key);
            JsonObject service = o("status", status.isEmpty() ? "Non attivo" : status);
            String source = key.equals("googlemybusiness") ? "googlemybusiness" : key.equals("annunciadwords") ? "adwords" : null;
            if (source != null) {
                service.addProperty("chiamate", where(list("calls", ids, q, "startdate", "enddate"), source).size());
                service.addProperty("clic", sum(where(list("clicks", ids, q, "startdate", "enddate"), source)));
                service.addProperty("visualizzazioni", sum(where(list("views", ids, q, "startdate", "enddate"), source)));
            }
            r.add(key, service);
        }
        return r;
    }

    private static JsonArray stats(String name, String valueKey, Set<String> ids, JsonObject q) {
        List<JsonObject> items = list(name, ids, q, "startdate", "enddate");
        Map<String, Integer> sums = new LinkedHashMap<>();
        for (JsonObject e : items) {
            if (!s(e, "source").equals("googlemybusiness")) sums.merge(s(e, "source") + "\n" + s(e, "keywords"), e.get("n").getAsInt(), Integer::sum);
        }
        JsonArray r = new JsonArray();
        // The Google listing's own row comes first, then the keyword rows.
        r.add(o("source", "googlemybusiness", "keywords", "Scheda Google", valueKey, sum(where(items, "googlemybusiness"))));
        sums.entrySet().stream().sorted(Map.Entry.<String, Integer>comparingByValue().reversed()).forEach(en -> r.add(
                o("source", en.getKey().split("\n")[0], "keywords", en.getKey().split("\n")[1], valueKey, en.getValue())));
        return r;
    }

    private static JsonObject insights(JsonObject acc, Set<String> ids, JsonObject q) {
        JsonObject r = ok("googlemybusinessusername", s(acc, "insegna"));
        for (String id : ids) {
            JsonObject base = db.getAsJsonObject("insights").getAsJsonObject(id);
            if (base != null) {
                for (Map.Entry<String, JsonElement> en : base.deepCopy().entrySet()) r.add(en.getKey(), en.getValue());
                break;
            }
        }
        if (r.has("googlemybusinessphotoprofile")) r.addProperty("googlemybusinessphotoprofile", abs(s(r, "googlemybusinessphotoprofile")));
        List<JsonObject> reviews = list("reviews", ids, null, null, null);
        List<JsonObject> calls = new ArrayList<>(list("calls", ids, q, "startdate", "enddate"));
        calls.removeAll(where(calls, "adwords"));
        r.addProperty("views", sum(where(list("views", ids, q, "startdate", "enddate"), "googlemybusiness")));
        r.addProperty("click", sum(where(list("clicks", ids, q, "startdate", "enddate"), "googlemybusiness")));
        r.addProperty("calls", calls.size());
        r.addProperty("directions", sum(list("directions", ids, q, "startdate", "enddate")));
        r.addProperty("googlerating", rating(reviews));
        r.addProperty("totalreviews", reviews.size());
        r.addProperty("unrespondedreviews", unanswered(reviews));
        return r;
    }

    private static JsonObject config(JsonObject acc) {
        JsonObject c = acc.getAsJsonObject("config");
        return ok("data", o("app_language", s(c, "app_language"), "sms_my_reputation_text", s(c, "sms_my_reputation_text"),
                "sms_my_reputation_rag_soc", s(acc, "companyName")));
    }

    private static JsonArray sms(JsonObject acc, Set<String> ids, String text, JsonArray phones) {
        JsonArray r = new JsonArray();
        for (JsonElement phone : phones == null ? new JsonArray() : phones) {
            String number = phone.getAsString().trim();
            boolean valid = number.replaceAll("[\\s./-]", "").matches("\\+?\\d{8,13}");
            String message = valid ? "SMS inviato" : "Numero non valido";
            record("sms", null, o("contract", ids.isEmpty() ? "" : ids.iterator().next(), "number", number,
                    "status", valid ? "success" : "failed", "url_clicked", "false", "text", valid ? text : message));
            r.add(o("phonenumber", number, "sent", valid, "message", message));
        }
        return r;
    }

    private static JsonObject profile(JsonObject acc, JsonObject q) {
        if (!s(acc, "email").equalsIgnoreCase(s(q, "email").trim())) throw new Fail(403, "L'email non corrisponde all'utente");
        JsonObject r = ok("email", s(acc, "email"), "username", s(acc, "email"), "p_iva", s(acc, "piva"), "rag_soc", s(acc, "companyName"),
                "web", s(acc, "website"), "site", s(acc, "website"), "phone", s(acc, "phone"));
        for (Map.Entry<String, JsonElement> en : acc.getAsJsonObject("profile").entrySet()) r.add(en.getKey(), en.getValue());
        return r;
    }

    private static List<JsonObject> notifications(JsonObject acc, String piva) {
        List<JsonObject> r = new ArrayList<>();
        for (JsonElement n : db.getAsJsonArray("notifications")) {
            if (s(n, "piva").equals(piva) && piva.equals(s(acc, "piva"))) r.add(n.getAsJsonObject());
        }
        r.sort(Comparator.comparing(n -> s(n, "at")));
        return r;
    }

    private static JsonObject notification(JsonObject n, String lang) {
        String l = "en".equalsIgnoreCase(lang) ? "en" : "it";
        JsonArray buttons = new JsonArray();
        for (JsonElement b : n.getAsJsonArray("buttons")) {
            buttons.add(o("title", s(b.getAsJsonObject().get("title"), l), "btnColor", s(b, "btnColor"), "type", s(b, "type"), "action", s(b, "action")));
        }
        return o("response_id", s(n, "id"), "title", s(n.get("title"), l), "body", s(n.get("body"), l), "image", abs(s(n, "image")),
                "date", fmt(n, "yyyy-MM-dd HH:mm:ss"), "status", s(n, "status"), "buttons", buttons);
    }

    private static void record(String list, JsonObject owner, JsonObject item) {
        JsonObject target = owner == null ? db : owner;
        if (!target.has(list)) target.add(list, new JsonArray());
        JsonObject copy = item.deepCopy();
        copy.addProperty("at", LocalDateTime.now().format(AT));
        target.getAsJsonArray(list).add(copy);
    }

    private static JsonObject account(String email) {
        for (JsonElement a : db.getAsJsonArray("accounts")) if (s(a, "email").equals(email)) return a.getAsJsonObject();
        return null;
    }

    private static JsonObject contract(JsonObject acc, String id) {
        if (!acc.has("contracts")) return null;
        for (JsonElement c : acc.getAsJsonArray("contracts")) if (s(c, "id").equals(id)) return c.getAsJsonObject();
        return null;
    }

    /** The account's contracts named in a "101|102"-style list. */
    private static Set<String> ids(JsonObject acc, String list) {
        Set<String> r = new LinkedHashSet<>(Arrays.asList(list.split("[^A-Za-z0-9]+")));
        r.removeIf(id -> contract(acc, id) == null);
        return r;
    }

    /** Entries of a data list for these contracts, oldest first; within the period of q when q is given. */
    private static List<JsonObject> list(String name, Set<String> ids, JsonObject q, String from, String to) {
        List<JsonObject> r = new ArrayList<>();
        for (JsonElement x : db.getAsJsonArray(name)) {
            JsonObject e = x.getAsJsonObject();
            LocalDate d = LocalDate.parse(s(e, "at").substring(0, 10));
            if (ids.contains(s(e, "contract")) && (q == null || (day(s(q, from)) == null || !d.isBefore(day(s(q, from))))
                    && (day(s(q, to)) == null || !d.isAfter(day(s(q, to)))))) {
                r.add(e);
            }
        }
        r.sort(Comparator.comparing(e -> s(e, "at")));
        return r;
    }

    private static LocalDate day(String s) {
        if (s.isEmpty()) return null;
        return s.contains("-") ? LocalDate.parse(s) : LocalDate.parse(s, DateTimeFormatter.ofPattern("dd/MM/yyyy"));
    }

    private static List<JsonObject> where(List<JsonObject> items, String source) {
        List<JsonObject> r = new ArrayList<>(items);
        r.removeIf(e -> !s(e, "source").equals(source));
        return r;
    }

    private static JsonObject find(List<JsonObject> items, String key, String value) {
        for (JsonObject e : items) if (s(e, key).equals(value)) return e;
        throw new Fail(404, "Elemento non trovato: " + value);
    }

    private static int sum(List<JsonObject> items) {
        int r = 0;
        for (JsonObject e : items) r += e.get("n").getAsInt();
        return r;
    }

    private static double rating(List<JsonObject> reviews) {
        double r = 0;
        for (JsonObject e : reviews) r += e.get("rate").getAsInt();
        return reviews.isEmpty() ? 0 : Math.round(r * 10 / reviews.size()) / 10.0;
    }

    private static int unanswered(List<JsonObject> reviews) {
        int r = 0;
        for (JsonObject e : reviews) if (s(e, "reply").isEmpty()) r++;
        return r;
    }

    private static JsonObject strip(JsonObject e) {
        JsonObject c = e.deepCopy();
        for (String k : new String[]{"contract", "ago", "time", "at", "id"}) c.remove(k);
        return c;
    }

    private static JsonArray reverse(JsonArray a) {
        JsonArray r = new JsonArray();
        for (int i = a.size() - 1; i >= 0; i--) r.add(a.get(i));
        return r;
    }

    private static String fmt(JsonObject e, String pattern) {
        return fmt(s(e, "at"), pattern);
    }

    private static String fmt(String at, String pattern) {
        return LocalDateTime.parse(at, AT).format(DateTimeFormatter.ofPattern(pattern));
    }

    private static long millis(String at) {
        return LocalDateTime.parse(at, AT).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    private static String abs(String path) {
        return path.startsWith("img/") ? url + path : path;
    }

    private static String digits(String s) {
        return s.replaceAll("\\D", "");
    }

    private static String s(JsonElement o, String key) {
        JsonElement v = o == null || !o.isJsonObject() ? null : o.getAsJsonObject().get(key);
        return v == null || v.isJsonNull() ? "" : v.getAsString();
    }

    private static JsonObject o(Object... kv) {
        JsonObject r = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) r.add((String) kv[i], kv[i + 1] instanceof JsonElement ? (JsonElement) kv[i + 1] : GSON.toJsonTree(kv[i + 1]));
        return r;
    }

    private static JsonObject ok(Object... kv) {
        JsonObject r = o("responsecode", 200, "responsemsg", "ok");
        for (Map.Entry<String, JsonElement> en : o(kv).entrySet()) r.add(en.getKey(), en.getValue());
        return r;
    }
}
