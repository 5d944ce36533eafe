// Test/start-only replacement for the provider's backend; not shipped in the app.
package backend;

import com.sun.net.httpserver.*;
import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.security.*;
import java.security.cert.X509Certificate;
import java.util.*;
import java.util.concurrent.*;
import java.util.stream.*;
import javax.net.ssl.*;

/** HTTPS backend driven by a JSON data file; see example-data.json. */
public final class BackendServer {
  private static final List<X509Certificate> TRUSTED = new ArrayList<>();
  private static final SecureRandom RND = new SecureRandom();

  private record Device(long id, String inst, String name, String model, String platform) {}
  private record Session(String account, long device) {}

  private static final class ApiError extends RuntimeException {
    final int status;
    final String code;
    ApiError(int status, String code, String message) { super(message); this.status = status; this.code = code; }
  }

  private final HttpsServer server;
  private final ExecutorService pool;
  private final Path tmp;
  private final Map<String, Object> data;
  private final List<Map<String, Object>> accounts = new ArrayList<>();
  private final Map<String, List<Device>> devices = new HashMap<>(); // by account key
  private final Map<String, Session> sessions = new HashMap<>(); // by access token
  private final Map<String, String> plays = new HashMap<>(); // playback token -> access token ("" = guest)
  private final List<String[]> heartbeats = new ArrayList<>();
  private final List<String> requests = new ArrayList<>();
  private final CountDownLatch stopped = new CountDownLatch(1);
  private long deviceSeq;

  @SuppressWarnings("unchecked")
  private BackendServer(Path dataFile, int port) throws Exception {
    data = (Map<String, Object>) Json.parse(Files.readString(dataFile));
    for (Object a : list(data, "accounts")) {
      accounts.add((Map<String, Object>) a);
      List<Device> l = devices.computeIfAbsent(key((Map<?, ?>) a), k -> new ArrayList<>());
      for (Object o : list((Map<?, ?>) a, "devices")) { // registered before the run; never "this device"
        Map<?, ?> d = (Map<?, ?>) o;
        l.add(new Device(++deviceSeq, "", str(d, "device_name"), str(d, "model"), str(d, "platform")));
      }
    }
    tmp = Files.createTempDirectory("backend-tls");
    Path ks = tmp.resolve("backend.p12");
    tmp.toFile().deleteOnExit();
    ks.toFile().deleteOnExit();
    String pass = random();
    Process p = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "keytool").toString(),
        "-genkeypair", "-alias", "backend", "-keyalg", "RSA", "-keysize", "2048", "-validity", "2",
        "-dname", "CN=localhost", "-ext", "SAN=ip:127.0.0.1,dns:localhost", "-storetype", "PKCS12",
        "-keystore", ks.toString(), "-storepass", pass, "-keypass", pass).redirectErrorStream(true).start();
    String out = new String(p.getInputStream().readAllBytes());
    if (p.waitFor() != 0) throw new IOException("keytool failed: " + out);
    KeyStore k = KeyStore.getInstance("PKCS12");
    try (InputStream in = Files.newInputStream(ks)) { k.load(in, pass.toCharArray()); }
    KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
    kmf.init(k, pass.toCharArray());
    SSLContext ctx = SSLContext.getInstance("TLS");
    ctx.init(kmf.getKeyManagers(), null, null);
    trust((X509Certificate) k.getCertificate("backend"));
    server = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
    server.setHttpsConfigurator(new HttpsConfigurator(ctx));
    pool = Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "backend"); t.setDaemon(true); return t; });
    server.setExecutor(pool);
    server.createContext("/", this::handle);
    server.start();
  }

  public static BackendServer start(Path dataFile, int port) throws Exception { return new BackendServer(dataFile, port); }

  public String baseUrl() { return "https://127.0.0.1:" + port() + "/"; }

  public int port() { return server.getAddress().getPort(); }

  public void stop() {
    stopped.countDown();
    server.stop(0);
    pool.shutdownNow();
    try (Stream<Path> s = Files.list(tmp)) {
      for (Path f : s.collect(Collectors.toList())) Files.deleteIfExists(f);
      Files.deleteIfExists(tmp);
    } catch (IOException ignored) { }
  }

  public List<String[]> heartbeats() { synchronized (heartbeats) { return new ArrayList<>(heartbeats); } }

  public List<String> requests() { synchronized (requests) { return new ArrayList<>(requests); } }

  public static void main(String[] a) throws Exception {
    BackendServer s = start(Paths.get(a.length > 0 ? a[0] : "stubs/server/example-data.json"),
        a.length > 1 ? Integer.parseInt(a[1]) : 0);
    System.out.println(s.baseUrl());
    Thread.currentThread().join();
  }

  /** Makes this JVM's default HTTPS stack trust every certificate made by servers started here. */
  private static synchronized void trust(X509Certificate cert) throws Exception {
    TRUSTED.add(cert);
    KeyStore ts = KeyStore.getInstance(KeyStore.getDefaultType());
    ts.load(null, null);
    for (int i = 0; i < TRUSTED.size(); i++) ts.setCertificateEntry("backend" + i, TRUSTED.get(i));
    TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
    tmf.init(ts);
    SSLContext c = SSLContext.getInstance("TLS");
    c.init(null, tmf.getTrustManagers(), null);
    HttpsURLConnection.setDefaultSSLSocketFactory(c.getSocketFactory());
    SSLContext.setDefault(c);
  }

  // ---- HTTP plumbing ----

  @SuppressWarnings("unchecked")
  private void handle(HttpExchange ex) {
    String method = ex.getRequestMethod(), path = ex.getRequestURI().getRawPath(), text = "";
    synchronized (requests) { requests.add(method + " " + path); }
    try (ex) {
      try {
        if (path.startsWith("/stream/")) { stream(ex, path.substring(8).split("/")); return; }
        if (path.startsWith("/logo/") && path.endsWith(".png")) {
          Map<String, Object> ch = channel(num(path.substring(6, path.length() - 4)), null);
          send(ex, 200, "image/png", Media.png(Media.colour(str(ch, "logo")), 64, 36));
          return;
        }
        Map<String, String> q = new HashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        for (String kv : raw == null ? new String[0] : raw.split("&")) {
          int e = kv.indexOf('=');
          if (e > 0) q.put(dec(kv.substring(0, e)), dec(kv.substring(e + 1)));
        }
        Map<String, Object> body = new HashMap<>();
        text = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        if (!text.isBlank()) {
          try { body = (Map<String, Object>) Json.parse(text); } catch (RuntimeException e) {
            throw new ApiError(400, "bad_request", "Malformed JSON body.");
          }
        }
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        String bearer = auth == null ? null : auth.startsWith("Bearer ") ? auth.substring(7).trim() : "";
        Object reply;
        synchronized (this) { reply = api(method + " " + path, q, body, bearer); }
        sendJson(ex, 200, reply);
      } catch (ApiError e) {
        sendJson(ex, e.status, obj("code", e.code, "message", e.getMessage()));
      } catch (Exception e) {
        sendJson(ex, 500, obj("code", "server_error", "message", String.valueOf(e)));
      }
    } catch (IOException ignored) {
    } finally { // one line a request; early returns included
      System.err.println(method + " " + ex.getRequestURI() + " " + ex.getResponseCode() + (method.equals("POST") ? " "
          + text.replaceAll("(\"password\"\\s*:\\s*)(\"(\\\\.|[^\"\\\\])*\"|null)", "$1\"***\"") : ""));
    }
  }

  private static String dec(String s) { return URLDecoder.decode(s, StandardCharsets.UTF_8); }

  private static void sendJson(HttpExchange ex, int status, Object o) throws IOException {
    send(ex, status, "application/json; charset=utf-8", Json.write(o).getBytes(StandardCharsets.UTF_8));
  }

  private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
    ex.getResponseHeaders().set("Content-Type", type);
    ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
    if (body.length > 0) ex.getResponseBody().write(body);
  }

  private void stream(HttpExchange ex, String[] p) throws IOException {
    List<Object> src = p.length == 3 ? list(channel(num(p[0]), null), "sources") : List.of();
    long idx = p.length == 3 ? num(p[1]) : -1;
    if (idx < 0 || idx >= src.size()) throw new ApiError(404, "no_source", "No such source.");
    String kind = String.valueOf(src.get((int) idx));
    if (kind.equals("forbidden")) throw new ApiError(403, "forbidden", "Stream not available.");
    if (!kind.equals("live") && !kind.equals("stalled")) throw new ApiError(404, "not_found", "Stream not found.");
    String hls = "application/vnd.apple.mpegurl";
    if (p[2].equals("master.m3u8")) send(ex, 200, hls, Media.master().getBytes(StandardCharsets.UTF_8));
    else if (p[2].equals("media.m3u8")) {
      ex.getResponseHeaders().set("Cache-Control", "no-cache");
      send(ex, 200, hls, Media.media(System.currentTimeMillis()).getBytes(StandardCharsets.UTF_8));
    } else if (p[2].matches("seg\\d+\\.aac")) {
      if (kind.equals("stalled")) { // held unanswered for a minute or until stop()
        try { stopped.await(60, TimeUnit.SECONDS); } catch (InterruptedException ignored) { }
        return;
      }
      send(ex, 200, "audio/aac", Media.segment(Long.parseLong(p[2].substring(3, p[2].length() - 4))));
    } else throw new ApiError(404, "not_found", "Not found.");
  }

  // ---- API ----

  private Object api(String route, Map<String, String> q, Map<String, Object> b, String bearer) {
    switch (route) {
      case "GET /config.php": {
        Map<String, Object> p = provider(q.get("provider_code")), app = new LinkedHashMap<>();
        for (String k : new String[] {"allow_guest", "min_version_code", "latest_version_code", "force_update",
            "privacy_url", "terms_url"}) app.put(k, p.get(k));
        return obj("app", app);
      }
      case "GET /channels.php": {
        String prov = providerOf(session(bearer, false), q.get("provider_code"));
        Set<Long> guest = bearer == null ? guestChannels(prov) : null;
        List<Object> items = new ArrayList<>();
        for (Object o : list(data, "channels")) {
          Map<?, ?> c = (Map<?, ?>) o;
          if (!str(c, "provider").equals(prov) || guest != null && !guest.contains(num(c.get("id")))) continue;
          items.add(obj("id", c.get("id"), "name", c.get("name"), "logo_url", baseUrl() + "logo/" + c.get("id") + ".png",
              "country", c.get("country"), "category", c.get("category"), "now", obj("title", c.get("now")),
              "next", obj("title", c.get("next")), "is_featured", Boolean.TRUE.equals(c.get("is_featured"))));
        }
        return obj("items", items);
      }
      case "POST /auth/login.php": {
        String prov = str(b, "provider_code"), user = str(b, "username").trim();
        Map<String, Object> acc = accounts.stream().filter(a -> str(a, "provider").equalsIgnoreCase(prov)
            && str(a, "username").equalsIgnoreCase(user)).findFirst().orElse(null);
        if (acc == null || acc.get("password") == null || !str(acc, "password").equals(str(b, "password")))
          throw new ApiError(401, "invalid_credentials", "Wrong username or password.");
        return signIn(acc, b);
      }
      case "POST /auth/activate.php": {
        String code = str(b, "activation_code").trim();
        for (Object o : list(data, "activation_codes")) {
          Map<?, ?> c = (Map<?, ?>) o;
          if (!str(c, "code").equalsIgnoreCase(code)) continue;
          Map<String, Object> acc = account(str(c, "provider") + "/" + str(c, "username"));
          if (acc != null) return signIn(acc, b);
        }
        throw new ApiError(404, "invalid_code", "Activation code not recognised.");
      }
      case "POST /auth/logout.php":
        if (bearer == null || sessions.remove(bearer) == null) throw unauthorized();
        return obj("ok", true);
      case "GET /devices.php": {
        Session s = session(bearer, true);
        Map<String, Object> acc = account(s.account);
        List<Object> items = new ArrayList<>();
        for (Device d : devices.getOrDefault(s.account, List.of()))
          items.add(obj("id", d.id, "device_name", d.name, "model", d.model, "platform", d.platform,
              "is_current", d.id == s.device));
        return obj("items", items, "limit", num(acc.get("device_limit")));
      }
      case "POST /devices.php": {
        Session s = session(bearer, true);
        long id = num(b.get("device_id"));
        if (!devices.getOrDefault(s.account, new ArrayList<>()).removeIf(d -> d.id == id))
          throw new ApiError(404, "unknown_device", "Device not found.");
        sessions.values().removeIf(x -> x.account.equals(s.account) && x.device == id);
        return obj("ok", true);
      }
      case "POST /account.php": {
        Session s = session(bearer, true);
        Map<String, Object> acc = account(s.account);
        if (!"DELETE".equals(b.get("confirmation")))
          throw new ApiError(400, "confirmation_required", "Type DELETE to confirm.");
        if (!str(acc, "password").equals(str(b, "password")))
          throw new ApiError(403, "wrong_password", "The password is incorrect.");
        accounts.remove(acc);
        devices.remove(s.account);
        sessions.values().removeIf(x -> x.account.equals(s.account));
        return obj("ok", true);
      }
      case "POST /playback.php": {
        Session s = session(bearer, false);
        String prov = providerOf(s, str(b, "provider_code"));
        long cid = num(b.get("channel_id")), idx = b.containsKey("source_index") ? num(b.get("source_index")) : 0;
        List<Object> src = list(channel(cid, prov), "sources");
        if (s == null && !guestChannels(prov).contains(cid)) throw unauthorized();
        if (idx < 0 || idx >= src.size()) throw new ApiError(404, "no_source", "No more sources for this channel.");
        String token = random();
        plays.put(token, s == null ? "" : bearer);
        return obj("url", baseUrl() + "stream/" + cid + "/" + idx + "/master.m3u8", "playback_token", token,
            "source_index", idx, "has_backup", idx + 1 < src.size(), "format", "hls");
      }
      case "POST /heartbeat.php": {
        String token = str(b, "playback_token"), access = plays.get(token);
        if (access == null || !access.isEmpty() && !sessions.containsKey(access)) {
          plays.remove(token);
          throw new ApiError(410, "playback_expired", "This playback session has ended.");
        }
        synchronized (heartbeats) {
          heartbeats.add(new String[] {token, String.valueOf(b.get("seconds_watched")), String.valueOf(b.get("ended"))});
        }
        if (Boolean.TRUE.equals(b.get("ended"))) plays.remove(token);
        return obj("ok", true);
      }
      default:
        throw new ApiError(404, "not_found", "Unknown endpoint.");
    }
  }

  private Object signIn(Map<String, Object> acc, Map<String, Object> b) {
    checkStatus(acc);
    Map<?, ?> dev = b.get("device") instanceof Map ? (Map<?, ?>) b.get("device") : Map.of();
    String key = key(acc), inst = str(dev, "installation_id");
    if (inst.isEmpty()) throw new ApiError(400, "bad_request", "device.installation_id is required.");
    List<Device> list = devices.computeIfAbsent(key, k -> new ArrayList<>());
    Device old = list.stream().filter(d -> d.inst.equals(inst)).findFirst().orElse(null);
    if (old == null && list.size() >= num(acc.get("device_limit")))
      throw new ApiError(403, "device_limit", "Device limit reached. Remove a device from another screen first.");
    Device d = new Device(old == null ? ++deviceSeq : old.id, inst, str(dev, "device_name"), str(dev, "model"),
        str(dev, "platform"));
    if (old == null) list.add(d); else list.set(list.indexOf(old), d);
    String token = random();
    sessions.put(token, new Session(key, d.id));
    return obj("access_token", token, "customer", obj("provider_code", acc.get("provider"),
        "display_name", acc.get("display_name"), "username", acc.get("username")));
  }

  /** Session of the bearer token; null if no Authorization header and not required. */
  private Session session(String bearer, boolean required) {
    if (bearer == null && !required) return null;
    Session s = bearer == null ? null : sessions.get(bearer);
    if (s == null || account(s.account) == null) throw unauthorized();
    checkStatus(account(s.account));
    return s;
  }

  private static void checkStatus(Map<String, Object> acc) {
    if (Boolean.TRUE.equals(acc.get("disabled"))) throw new ApiError(403, "account_disabled", "This account has been disabled.");
    if (Boolean.TRUE.equals(acc.get("expired"))) throw new ApiError(403, "account_expired", "This account has expired.");
  }

  private static ApiError unauthorized() { return new ApiError(401, "unauthorized", "Please sign in again."); }

  /** The signed-in account's provider, or (guest) the named provider if it allows guests. */
  private String providerOf(Session s, String code) {
    if (s != null) return str(account(s.account), "provider");
    Map<String, Object> p = provider(code);
    if (!Boolean.TRUE.equals(p.get("allow_guest"))) throw unauthorized();
    return str(p, "code");
  }

  private Set<Long> guestChannels(String prov) {
    return list(provider(prov), "guest_channels").stream().map(BackendServer::num).collect(Collectors.toSet());
  }

  @SuppressWarnings("unchecked")
  private Map<String, Object> provider(String code) {
    for (Object p : list(data, "providers")) if (str((Map<?, ?>) p, "code").equalsIgnoreCase(String.valueOf(code)))
      return (Map<String, Object>) p;
    throw new ApiError(404, "unknown_provider", "Unknown provider.");
  }

  @SuppressWarnings("unchecked")
  private Map<String, Object> channel(long id, String prov) {
    for (Object o : list(data, "channels")) {
      Map<String, Object> c = (Map<String, Object>) o;
      if (num(c.get("id")) == id && (prov == null || str(c, "provider").equals(prov))) return c;
    }
    throw new ApiError(404, "unknown_channel", "Channel not found.");
  }

  public Map<String, Object> account(String key) {
    return accounts.stream().filter(a -> key(a).equalsIgnoreCase(key)).findFirst().orElse(null);
  }

  private static String key(Map<?, ?> acc) { return str(acc, "provider") + "/" + str(acc, "username"); }

  // ---- small helpers ----

  private static String random() {
    byte[] b = new byte[16];
    RND.nextBytes(b);
    StringBuilder s = new StringBuilder();
    for (byte x : b) s.append(String.format("%02x", x));
    return s.toString();
  }

  private static Map<String, Object> obj(Object... kv) {
    Map<String, Object> m = new LinkedHashMap<>();
    for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
    return m;
  }

  private static String str(Map<?, ?> m, String k) { Object v = m.get(k); return v == null ? "" : v.toString(); }

  @SuppressWarnings("unchecked")
  private static List<Object> list(Map<?, ?> m, String k) {
    return m.get(k) instanceof List ? (List<Object>) m.get(k) : List.of();
  }

  private static long num(Object v) {
    if (v instanceof Number) return ((Number) v).longValue();
    try { return Long.parseLong(String.valueOf(v).trim()); } catch (NumberFormatException e) { return -1; }
  }
}
