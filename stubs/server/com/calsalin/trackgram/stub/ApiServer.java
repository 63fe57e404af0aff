/*
 * Answers the photo network's API calls from tables held in memory, on a local HTTPS port that
 * only this JVM is set to trust. The constructor starts the server, routes every request through
 * handle and points the JVM's HTTPS connections and the app's base address at it, so start must
 * run before the app's first API call, and stop undoes the address. A test fills the account,
 * follow, block, post, like and comment tables through the seeding methods. handle then sends each
 * request to the picture maker, the sign-in redirect or api. Both sides hold the server's monitor,
 * so requests on the pool's threads and a test's seeding calls work on one state.
 */
package com.calsalin.trackgram.stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.Security;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.function.BiFunction;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManagerFactory;

/**
 * STAND-IN for the photo network's HTTP API (https://api.instagram.com: /oauth/authorize and the
 * /v1 endpoints browser/InstagramApi calls), which can't be reached from here. Test code only: an
 * HTTPS server on 127.0.0.1 that answers from in-memory accounts, follows, follow requests, blocks,
 * posts, likes and comments that a run seeds through the methods below. Pages follow next_url,
 * relationship and like POST/DELETE change the data, an unknown or revoked token gets the API's
 * OAuthAccessTokenException meta, and every picture address it hands out serves a small PNG.
 * <p>
 * {@link #start()} loads the self-signed key the build makes with keytool (target/stub-api.p12,
 * or the system property trackgram.stub.keystore), makes it the trusted certificate of every
 * HttpsURLConnection in this JVM and sets the system property trackgram.api.url, which
 * InstagramApi reads its base address from, to {@link #url()}; {@link #stop()} restores it.
 */
public final class ApiServer {

    /** The system property that browser/InstagramApi takes its base address from. */
    public static final String URL_PROPERTY = "trackgram.api.url";
    /** The system property naming the keystore; default target/stub-api.p12 (made by the build). */
    public static final String KEYSTORE_PROPERTY = "trackgram.stub.keystore";

    private static final char[] PASSWORD = "changeit".toCharArray();
    private static final String NOT_VIEWABLE = "you cannot view this resource";
    private static final Pattern TAG = Pattern.compile("#(\\w+)");
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private static final class User {
        String id, username, fullName, bio = "", website = "", token;
        boolean isPrivate;
    }

    private static final class Post {
        boolean video;
        String id, owner, caption;
        long created, seq;
    }

    private static final class Comment {
        String id, from, media, text;
        long created;
    }

    private final HttpsServer server;
    private final ExecutorService executor;
    private final String url;
    private final String previousUrl;
    private final Map<String, byte[]> pictures = new ConcurrentHashMap<>();

    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, Post> posts = new LinkedHashMap<>();
    private final List<Comment> comments = new ArrayList<>();
    // Pairs "a b", oldest first: a follows b, a asked to follow b, a blocked b, user a liked media b.
    private final Set<String> follows = new LinkedHashSet<>();
    private final Set<String> followRequests = new LinkedHashSet<>();
    private final Set<String> blocks = new LinkedHashSet<>();
    private final Set<String> likes = new LinkedHashSet<>();
    private final List<String> requestLog = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();
    private String signsIn;
    private int pageSize = 50;
    private boolean rateLimited;
    private long nextId = 1000;

    private ApiServer() throws IOException {
        SSLContext ssl = sslContext();
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                ApiServer.this.handle(ex);
            }
        });
        executor = Executors.newCachedThreadPool(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "api-stand-in");
                t.setDaemon(true);
                return t;
            }
        });
        server.setExecutor(executor);
        server.start();
        url = "https://127.0.0.1:" + server.getAddress().getPort();
        HttpsURLConnection.setDefaultSSLSocketFactory(ssl.getSocketFactory());
        HttpsURLConnection.setDefaultHostnameVerifier(new HostnameVerifier() {
            @Override
            public boolean verify(String host, SSLSession session) {
                return host.equals("127.0.0.1") || host.equals("localhost");
            }
        });
        previousUrl = System.getProperty(URL_PROPERTY);
        System.setProperty(URL_PROPERTY, url);
    }

    /** Starts a server on a free port of 127.0.0.1 and points the app (trackgram.api.url) at it. */
    public static ApiServer start() throws IOException {
        return new ApiServer();
    }

    /** Stops the server and gives trackgram.api.url back its former value. */
    public void stop() {
        server.stop(0);
        executor.shutdownNow();
        if (previousUrl == null) {
            System.clearProperty(URL_PROPERTY);
        } else {
            System.setProperty(URL_PROPERTY, previousUrl);
        }
    }

    /** The base address, e.g. https://127.0.0.1:41234 (no trailing slash). */
    public String url() {
        return url;
    }

    // ---- seeding and inspection ----

    public synchronized void addUser(String id, String username, String fullName) {
        User u = new User();
        u.id = id;
        u.username = username;
        u.fullName = fullName;
        users.put(id, u);
    }

    public synchronized void setProfile(String userId, String bio, String website) {
        User u = user(userId);
        u.bio = bio;
        u.website = website;
    }

    /** A private account's posts are seen only by its followers; following it makes a request. */
    public synchronized void setPrivate(String userId, boolean isPrivate) {
        user(userId).isPrivate = isPrivate;
    }

    /** The account's access token (made on first use; a new one after revokeToken). */
    public synchronized String token(String userId) {
        User u = user(userId);
        if (u.token == null) {
            u.token = u.id + "." + Long.toHexString(random.nextLong() & Long.MAX_VALUE);
        }
        return u.token;
    }

    /** The account's token stops working; the API then answers OAuthAccessTokenException. */
    public synchronized void revokeToken(String userId) {
        user(userId).token = null;
    }

    /** The account that signs in at /oauth/authorize; null: the user denies the request. */
    public synchronized void signsIn(String userId) {
        signsIn = userId;
    }

    public synchronized void follow(String fromId, String toId) {
        user(fromId);
        user(toId);
        followRequests.remove(pair(fromId, toId));
        follows.add(pair(fromId, toId));
    }

    public synchronized void unfollow(String fromId, String toId) {
        follows.remove(pair(fromId, toId));
    }

    /** fromId asks to follow toId (pending until toId approves or ignores it). */
    public synchronized void requestFollow(String fromId, String toId) {
        user(fromId);
        user(toId);
        followRequests.add(pair(fromId, toId));
    }

    /** byId blocks whomId: follows and requests between them end, whomId can't view byId. */
    public synchronized void block(String byId, String whomId) {
        user(byId);
        user(whomId);
        follows.remove(pair(byId, whomId));
        follows.remove(pair(whomId, byId));
        followRequests.remove(pair(byId, whomId));
        followRequests.remove(pair(whomId, byId));
        blocks.add(pair(byId, whomId));
    }

    public synchronized void unblock(String byId, String whomId) {
        blocks.remove(pair(byId, whomId));
    }

    /** Adds a post created now; returns its media id. Words after '#' in the caption are its tags. */
    public synchronized String addPost(String ownerId, String caption) {
        return addPost(ownerId, caption, System.currentTimeMillis() / 1000);
    }

    /** Adds a post created at the given epoch second; returns its media id. */
    public synchronized String addPost(String ownerId, String caption, long createdSeconds) {
        user(ownerId);
        Post p = new Post();
        p.seq = nextId++;
        p.id = p.seq + "_" + ownerId;
        p.owner = ownerId;
        p.caption = caption;
        p.created = createdSeconds;
        posts.put(p.id, p);
        return p.id;
    }

    public synchronized String addVideoPost(String ownerId, String caption) {
        String id = addPost(ownerId, caption);
        posts.get(id).video = true;
        return id;
    }

    public synchronized void like(String userId, String mediaId) {
        user(userId);
        media(mediaId);
        likes.add(pair(userId, mediaId));
    }

    /** Adds a comment made now; returns its id. */
    public synchronized String comment(String userId, String mediaId, String text) {
        user(userId);
        media(mediaId);
        Comment c = new Comment();
        c.id = String.valueOf(nextId++);
        c.from = userId;
        c.media = mediaId;
        c.text = text;
        c.created = System.currentTimeMillis() / 1000;
        comments.add(c);
        return c.id;
    }

    public synchronized boolean follows(String fromId, String toId) {
        return follows.contains(pair(fromId, toId));
    }

    public synchronized boolean isRequested(String fromId, String toId) {
        return followRequests.contains(pair(fromId, toId));
    }

    public synchronized boolean blocks(String byId, String whomId) {
        return blocks.contains(pair(byId, whomId));
    }

    public synchronized boolean likes(String userId, String mediaId) {
        return likes.contains(pair(userId, mediaId));
    }

    /** Most entries a page holds (default 50); a smaller count asked for by the app wins. */
    public synchronized void setPageSize(int size) {
        pageSize = size;
    }

    /** While on, every /v1 call gets the API's 429 OAuthRateLimitException. */
    public synchronized void setRateLimited(boolean limited) {
        rateLimited = limited;
    }

    /** "METHOD /path" of every request served so far, oldest first. */
    public synchronized List<String> requests() {
        return new ArrayList<>(requestLog);
    }

    /**
     * Does what the login WebView does with InstagramApi.getAuthorizeUrl: requests it and returns
     * where the server redirects (redirect_uri#access_token=... or redirect_uri?error=...).
     */
    public String authorize(String authorizeUrl) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(authorizeUrl).openConnection();
        c.setInstanceFollowRedirects(false);
        c.getResponseCode();
        return c.getHeaderField("Location");
    }

    private User user(String id) {
        User u = users.get(id);
        if (u == null) {
            throw new IllegalArgumentException("no user " + id);
        }
        return u;
    }

    private Post media(String id) {
        Post p = posts.get(id);
        if (p == null) {
            throw new IllegalArgumentException("no media " + id);
        }
        return p;
    }

    private static String pair(String a, String b) {
        return a + " " + b;
    }

    /** The a of every pair "a b" with the given b, newest first. */
    private static List<String> firsts(Set<String> pairs, String b) {
        List<String> out = new ArrayList<>();
        for (String p : pairs) {
            if (p.endsWith(" " + b)) {
                out.add(0, p.substring(0, p.indexOf(' ')));
            }
        }
        return out;
    }

    /** The b of every pair "a b" with the given a, newest first. */
    private static List<String> seconds(Set<String> pairs, String a) {
        List<String> out = new ArrayList<>();
        for (String p : pairs) {
            if (p.startsWith(a + " ")) {
                out.add(0, p.substring(p.indexOf(' ') + 1));
            }
        }
        return out;
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            synchronized (this) {
                requestLog.add(ex.getRequestMethod() + " " + path);
            }
            Map<String, String> params = params(ex);
            if (path.startsWith("/img/")) {
                picture(ex, path);
            } else if (path.startsWith("/oauth/authorize")) {
                authorize(ex, params);
            } else {
                Object[] answer;
                synchronized (this) {
                    answer = api(ex.getRequestMethod(), path, params);
                }
                send(ex, (Integer) answer[0], "application/json; charset=utf-8", GSON.toJson(answer[1]).getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/html", "<html><body>Server Error</body></html>".getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        parse(ex.getRequestURI().getRawQuery(), p);
        if (!ex.getRequestMethod().equals("GET")) {
            parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), p);
        }
        return p;
    }

    private static void parse(String query, Map<String, String> p) {
        if (query == null) {
            return;
        }
        for (String kv : query.split("&")) {
            if (kv.isEmpty()) {
                continue;
            }
            int i = kv.indexOf('=');
            String k = i < 0 ? kv : kv.substring(0, i);
            p.put(URLDecoder.decode(k, StandardCharsets.UTF_8), i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }

    /**
     * Unlike the real endpoint, no sign-in or consent page is shown. The redirect comes at once,
     * for whichever account signsIn named. Only redirect_uri is checked; client_id and
     * response_type are never read.
     */
    private void authorize(HttpExchange ex, Map<String, String> p) throws IOException {
        String redirect = p.get("redirect_uri");
        if (redirect == null || redirect.isEmpty()) {
            send(ex, 400, "application/json; charset=utf-8", GSON.toJson(error(400, "OAuthException",
                    "You must include a valid client_id, response_type, and redirect_uri parameters")[1]).getBytes(StandardCharsets.UTF_8));
            return;
        }
        String location;
        synchronized (this) {
            location = signsIn == null || !users.containsKey(signsIn)
                    ? redirect + "?error_reason=user_denied&error=access_denied&error_description=The+user+denied+your+request."
                    : redirect + "#access_token=" + token(signsIn);
        }
        ex.getResponseHeaders().set("Location", location);
        send(ex, 302, "text/html", new byte[0]);
    }

    /** Answers a /v1 call: {status, body}. */
    private Object[] api(String method, String path, Map<String, String> p) {
        String[] s = path.replaceAll("/+$", "").split("/");
        if (s.length < 3 || !s[1].equals("v1")) {
            return error(404, "APINotFoundError", "invalid endpoint");
        }
        // The real limit counts requests over time. Here it is only a switch that a test turns on,
        // and no number of requests trips it.
        if (rateLimited) {
            return error(429, "OAuthRateLimitException", "The maximum number of requests per hour has been exceeded.");
        }
        String token = p.get("access_token");
        if (token == null || token.isEmpty()) {
            return error(400, "OAuthParameterException", "Missing client_id or access_token URL parameter.");
        }
        User me = null;
        for (User u : users.values()) {
            if (token.equals(u.token)) {
                me = u;
            }
        }
        if (me == null) {
            return error(400, "OAuthAccessTokenException", "The access_token provided is invalid.");
        }
        String rest = s.length > 4 ? String.join("/", java.util.Arrays.copyOfRange(s, 4, s.length)) : "";
        String call = method + " " + rest;
        if (s[2].equals("users") && s.length > 3) {
            if (s[3].equals("search") && s.length == 4 && method.equals("GET")) {
                return ok(searchUsers(p.getOrDefault("q", ""), parseInt(p.get("count"))), null);
            }
            User u = s[3].equals("self") ? me : users.get(s[3]);
            if (u == null) {
                return error(400, "APINotFoundError", "this user does not exist");
            }
            if (blocks(u.id, me.id)) {
                return error(400, "APINotAllowedError", NOT_VIEWABLE);
            }
            switch (call) {
                case "GET ":
                    return ok(fullUser(u), null);
                case "GET followed-by":
                    return page(users(firsts(follows, u.id)), path, p);
                case "GET follows":
                    return page(users(seconds(follows, u.id)), path, p);
                case "GET requested-by":
                    return page(users(firsts(followRequests, u.id)), path, p);
                case "GET media/recent":
                    if (!canView(me, u)) {
                        return error(400, "APINotAllowedError", NOT_VIEWABLE);
                    }
                    List<Post> own = new ArrayList<>();
                    for (Post post : posts.values()) {
                        if (post.owner.equals(u.id)) {
                            own.add(post);
                        }
                    }
                    return page(media(newestFirst(own), me), path, p);
                case "GET media/liked": {
                    List<Object> liked = new ArrayList<>();
                    for (String id : seconds(likes, u.id)) {
                        Post post = posts.get(id);
                        if (canView(me, users.get(post.owner))) {
                            liked.add(media(post, me));
                        }
                    }
                    return page(liked, path, p);
                }
                case "GET relationship":
                    return ok(relationship(me, u), null);
                case "POST relationship":
                    return relate(me, u, p.getOrDefault("action", ""));
                default:
                    break;
            }
        } else if (s[2].equals("media") && s.length > 3) {
            Post post = posts.get(s[3]);
            if (post == null) {
                return error(400, "APINotFoundError", "invalid media id");
            }
            if (!canView(me, users.get(post.owner))) {
                return error(400, "APINotAllowedError", NOT_VIEWABLE);
            }
            switch (call) {
                case "GET ":
                    return ok(media(post, me), null);
                case "GET likes":
                    return page(users(firsts(likes, post.id)), path, p);
                case "POST likes":
                    likes.add(pair(me.id, post.id));
                    return ok(null, null);
                case "DELETE likes":
                    likes.remove(pair(me.id, post.id));
                    return ok(null, null);
                case "GET comments": {
                    List<Object> list = new ArrayList<>();
                    for (Comment c : comments) {
                        if (c.media.equals(post.id)) {
                            list.add(comment(c));
                        }
                    }
                    return page(list, path, p);
                }
                default:
                    break;
            }
        } else if (s[2].equals("tags") && s.length > 3) {
            if (s[3].equals("search") && s.length == 4 && method.equals("GET")) {
                return ok(searchTags(me, p.getOrDefault("q", "")), null);
            }
            if (call.equals("GET media/recent")) {
                List<Post> tagged = new ArrayList<>();
                for (Post post : posts.values()) {
                    if (tags(post).contains(s[3].toLowerCase()) && canView(me, users.get(post.owner))) {
                        tagged.add(post);
                    }
                }
                return page(media(newestFirst(tagged), me), path, p);
            }
        }
        return error(404, "APINotFoundError", "invalid endpoint");
    }

    private boolean canView(User me, User owner) {
        return owner.id.equals(me.id)
                || !blocks(owner.id, me.id) && (!owner.isPrivate || follows(me.id, owner.id));
    }

    private Map<String, Object> relationship(User me, User u) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("outgoing_status", follows(me.id, u.id) ? "follows" : isRequested(me.id, u.id) ? "requested" : "none");
        m.put("target_user_is_private", u.isPrivate);
        m.put("incoming_status", blocks(me.id, u.id) ? "blocked_by_you"
                : follows(u.id, me.id) ? "followed_by" : isRequested(u.id, me.id) ? "requested_by" : "none");
        return m;
    }

    private Object[] relate(User me, User u, String action) {
        switch (action) {
            case "follow":
                if (!follows(me.id, u.id)) {
                    if (u.isPrivate) {
                        requestFollow(me.id, u.id);
                    } else {
                        follow(me.id, u.id);
                    }
                }
                break;
            case "unfollow":
                unfollow(me.id, u.id);
                followRequests.remove(pair(me.id, u.id));
                break;
            case "block":
                block(me.id, u.id);
                break;
            case "unblock":
                unblock(me.id, u.id);
                break;
            case "approve":
                if (followRequests.contains(pair(u.id, me.id))) {
                    follow(u.id, me.id);
                }
                break;
            case "ignore":
                followRequests.remove(pair(u.id, me.id));
                break;
            default:
                return error(400, "APIInvalidParametersError", "Invalid action type: " + action);
        }
        return ok(relationship(me, u), null);
    }

    private List<Object> searchUsers(final String q, int count) {
        final String k = q.toLowerCase();
        List<User> found = new ArrayList<>();
        for (User u : users.values()) {
            if (u.username.toLowerCase().contains(k) || u.fullName != null && u.fullName.toLowerCase().contains(k)) {
                found.add(u);
            }
        }
        // Exact username first, then names starting with q, then the rest.
        found.sort(new Comparator<User>() {
            @Override
            public int compare(User a, User b) {
                return Integer.compare(rank(a), rank(b));
            }

            private int rank(User u) {
                return u.username.equalsIgnoreCase(q) ? 0 : u.username.toLowerCase().startsWith(k) ? 1 : 2;
            }
        });
        List<Object> out = new ArrayList<>();
        for (User u : found) {
            if (count > 0 && out.size() == count) {
                break;
            }
            out.add(user(u));
        }
        return out;
    }

    private List<Object> searchTags(User me, String q) {
        String k = q.toLowerCase();
        Map<String, Integer> counts = new TreeMap<>();
        for (Post post : posts.values()) {
            if (canView(me, users.get(post.owner))) {
                for (String tag : tags(post)) {
                    if (tag.startsWith(k)) {
                        counts.merge(tag, 1, new BiFunction<Integer, Integer, Integer>() {
                            @Override
                            public Integer apply(Integer a, Integer b) {
                                return a + b;
                            }
                        });
                    }
                }
            }
        }
        List<Object> out = new ArrayList<>();
        for (Map.Entry<String, Integer> e : counts.entrySet()) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("media_count", e.getValue());
            m.put("name", e.getKey());
            // The exact tag first.
            out.add(e.getKey().equals(k) ? 0 : out.size(), m);
        }
        return out;
    }

    private static Set<String> tags(Post post) {
        Set<String> out = new LinkedHashSet<>();
        Matcher m = TAG.matcher(post.caption == null ? "" : post.caption);
        while (m.find()) {
            out.add(m.group(1).toLowerCase());
        }
        return out;
    }

    private static List<Post> newestFirst(List<Post> list) {
        list.sort(new Comparator<Post>() {
            @Override
            public int compare(Post a, Post b) {
                return a.created != b.created ? Long.compare(b.created, a.created) : Long.compare(b.seq, a.seq);
            }
        });
        return list;
    }

    /** One page of items from the cursor on; next_url repeats the call for the following page. */
    private Object[] page(List<Object> items, String path, Map<String, String> p) {
        int count = parseInt(p.get("count"));
        int size = count > 0 ? Math.min(count, pageSize) : pageSize;
        int from = Math.max(0, Math.min(parseInt(p.get("cursor")), items.size()));
        int to = Math.min(from + size, items.size());
        Map<String, Object> pagination = new LinkedHashMap<>();
        if (to < items.size()) {
            pagination.put("next_url", url + path + "?access_token=" + p.get("access_token") + "&count=" + size + "&cursor=" + to);
            pagination.put("next_cursor", String.valueOf(to));
        }
        return ok(new ArrayList<>(items.subList(from, to)), pagination);
    }

    private static int parseInt(String s) {
        try {
            return s == null ? 0 : Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static Object[] ok(Object data, Map<String, Object> pagination) {
        Map<String, Object> body = new LinkedHashMap<>();
        if (pagination != null) {
            body.put("pagination", pagination);
        }
        body.put("meta", Collections.singletonMap("code", 200));
        body.put("data", data);
        return new Object[]{200, body};
    }

    private static Object[] error(int code, String type, String message) {
        Map<String, Object> meta = new LinkedHashMap<>();
        meta.put("error_type", type);
        meta.put("code", code);
        meta.put("error_message", message);
        return new Object[]{code, Collections.singletonMap("meta", meta)};
    }

    // ---- JSON shapes (the fields the app's models read) ----

    private List<Object> users(List<String> ids) {
        List<Object> out = new ArrayList<>();
        for (String id : ids) {
            out.add(user(users.get(id)));
        }
        return out;
    }

    private Map<String, Object> user(User u) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", u.id);
        m.put("username", u.username);
        m.put("full_name", u.fullName);
        m.put("profile_picture", url + "/img/u/" + u.id + "_150.png");
        return m;
    }

    private Map<String, Object> fullUser(User u) {
        Map<String, Object> m = user(u);
        m.put("bio", u.bio);
        m.put("website", u.website);
        int media = 0;
        for (Post post : posts.values()) {
            if (post.owner.equals(u.id)) {
                media++;
            }
        }
        Map<String, Object> counts = new LinkedHashMap<>();
        counts.put("media", media);
        counts.put("follows", seconds(follows, u.id).size());
        counts.put("followed_by", firsts(follows, u.id).size());
        m.put("counts", counts);
        return m;
    }

    private List<Object> media(List<Post> list, User me) {
        List<Object> out = new ArrayList<>();
        for (Post post : list) {
            out.add(media(post, me));
        }
        return out;
    }

    private Map<String, Object> media(Post post, User me) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", post.id);
        m.put("type", post.video ? "video" : "image");
        if (post.video) {
            Map<String, Object> videos = new LinkedHashMap<>();
            // These video addresses are not served, unlike the real service's, which lead to the
            // video file. handle sends only /img/ paths to picture, so a /vid/ request reaches api
            // and gets the 404 invalid endpoint answer.
            videos.put("standard_resolution", Map.of("url", url + "/vid/" + post.id + "_640.mp4", "width", 640, "height", 640));
            videos.put("low_resolution", Map.of("url", url + "/vid/" + post.id + "_480.mp4", "width", 480, "height", 480));
            m.put("videos", videos);
        }
        // The link is built from the media id, where the real service's post links carry a short
        // code. Nothing here serves it.
        m.put("link", "https://www.instagram.com/p/" + post.id + "/");
        m.put("created_time", String.valueOf(post.created));
        Map<String, Object> images = new LinkedHashMap<>();
        images.put("thumbnail", image(post.id, 150));
        images.put("low_resolution", image(post.id, 320));
        images.put("standard_resolution", image(post.id, 640));
        m.put("images", images);
        int commentCount = 0;
        for (Comment c : comments) {
            if (c.media.equals(post.id)) {
                commentCount++;
            }
        }
        m.put("comments", Collections.singletonMap("count", commentCount));
        m.put("likes", Collections.singletonMap("count", firsts(likes, post.id).size()));
        if (post.caption != null) {
            Map<String, Object> caption = new LinkedHashMap<>();
            caption.put("id", post.id + "_caption");
            caption.put("text", post.caption);
            caption.put("created_time", String.valueOf(post.created));
            caption.put("from", user(users.get(post.owner)));
            m.put("caption", caption);
        }
        m.put("user", user(users.get(post.owner)));
        m.put("user_has_liked", likes(me.id, post.id));
        return m;
    }

    private Map<String, Object> image(String mediaId, int size) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("url", url + "/img/m/" + mediaId + "_" + size + ".png");
        m.put("width", size);
        m.put("height", size);
        return m;
    }

    private Map<String, Object> comment(Comment c) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("created_time", String.valueOf(c.created));
        m.put("text", c.text);
        m.put("from", user(users.get(c.from)));
        m.put("id", c.id);
        return m;
    }

    // ---- pictures ----

    /** /img/{u|m}/{id}_{size}.png: a size x size PNG in a colour taken from the id. */
    private void picture(HttpExchange ex, String path) throws IOException {
        // Unlike the real image addresses, each path serves a plain square of one colour taken
        // from the id's hash, at the size named in the path. The image is built once per path and
        // then kept in pictures.
        final Matcher m = Pattern.compile("/img/[um]/(.+)_(\\d{1,3})\\.png").matcher(path);
        if (!m.matches()) {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        byte[] png = pictures.computeIfAbsent(path, new Function<String, byte[]>() {
            @Override
            public byte[] apply(String k) {
                return png(Integer.parseInt(m.group(2)), m.group(1).hashCode() | 0x404040);
            }
        });
        send(ex, 200, "image/png", png);
    }

    private static byte[] png(int size, int rgb) {
        try {
            ByteArrayOutputStream pixels = new ByteArrayOutputStream();
            try (DeflaterOutputStream z = new DeflaterOutputStream(pixels)) {
                byte[] row = new byte[1 + size * 3];
                for (int x = 0; x < size; x++) {
                    row[1 + x * 3] = (byte) (rgb >> 16);
                    row[2 + x * 3] = (byte) (rgb >> 8);
                    row[3 + x * 3] = (byte) rgb;
                }
                for (int y = 0; y < size; y++) {
                    z.write(row);
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(size).putInt(size).put(new byte[]{8, 2, 0, 0, 0}).array());
            chunk(out, "IDAT", pixels.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.write(ByteBuffer.allocate(4).putInt(data.length).array());
        out.write(t);
        out.write(data);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    // ---- TLS ----

    private static SSLContext sslContext() throws IOException {
        try {
            KeyStore keys = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(System.getProperty(KEYSTORE_PROPERTY, "target/stub-api.p12"))) {
                keys.load(in, PASSWORD);
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keys, PASSWORD);
            KeyStore trusted = KeyStore.getInstance(KeyStore.getDefaultType());
            trusted.load(null, null);
            trusted.setCertificateEntry("api", keys.getCertificate(keys.aliases().nextElement()));
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init(trusted);
            // The JDK's own TLS. It fails to load while Conscrypt, which Robolectric installs
            // unless told not to, is among the providers.
            if (Security.getProvider("Conscrypt") != null) {
                throw new IllegalStateException("Conscrypt is installed: run with conscryptMode=OFF (robolectric.properties) or @ConscryptMode(OFF)");
            }
            SSLContext ssl = SSLContext.getInstance("TLS", "SunJSSE");
            ssl.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
            return ssl;
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }
}
