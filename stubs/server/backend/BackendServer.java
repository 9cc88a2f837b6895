/*
 * Serves HTTP on loopback port 8081 and HTTPS on 8443 from one cached pool of daemon threads:
 * start binds both sockets, two accept loops hand each connection to serve, which reads the
 * request line, the headers and a Content-Length or chunked body, and then route picks a reply by
 * path prefix, which serve writes with Connection: close. Every handler reads the volatile Backend
 * in state, which start builds from seed.json if it is still null, and which reset replaces with a
 * fresh one while also clearing the endpoints that fail. A RuntimeException thrown in route
 * becomes a 500 JSON reply, while I/O errors or a malformed request line, header or chunk size
 * drop the connection without an answer.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import javax.net.ServerSocketFactory;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

/**
 * Backend replacement (stubs/, not the real server): a small HTTP/1.1 server on port 8081, and
 * HTTPS on 8443 with the build's self-signed certificate, that answers the app's GetData posts
 * (/interface/phoneMobile/..., HTTPS only) from Backend's in-memory state, the upload client
 * stand-in's POST /upload (and GET /key of what was stored), /page/... web pages and /img/...
 * images (a solid-colour PNG made from the path), and MainController's requests (/gateway echoes
 * the method and the params it got, POST /pic/<action> stores a multipart file).
 */
public final class BackendServer {
    static final int PORT = 8081, TLS_PORT = 8443;
    private static final String KEYSTORE = "target/backend.p12";
    private static final char[] KEYSTORE_PASSWORD = "backend".toCharArray();
    private static volatile Backend state;
    private static ServerSocket socket;
    /** Endpoints that answer HTTP 500 until the next reset (tests: a request that fails). */
    private static final Set<String> failing = ConcurrentHashMap.newKeySet();

    private BackendServer() {
    }

    /** Starts the server once per JVM (daemon threads); later calls do nothing. */
    public static synchronized void start() {
        if (socket != null) return;
        if (state == null) state = new Backend(seed());
        try {
            ServerSocket s = new ServerSocket();
            s.setReuseAddress(true);
            s.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT));
            ServerSocket t = tls().createServerSocket();
            t.setReuseAddress(true);
            t.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), TLS_PORT));
            socket = s;
            ExecutorService pool = Executors.newCachedThreadPool(r -> {
                Thread th = new Thread(r, "backend");
                th.setDaemon(true);
                return th;
            });
            pool.execute(() -> accept(s, pool));
            pool.execute(() -> accept(t, pool));
        } catch (IOException e) {
            System.err.println("backend: port " + PORT + " or " + TLS_PORT + " is taken, not started: " + e);
        }
    }

    private static void accept(ServerSocket server, ExecutorService pool) {
        while (true) {
            try {
                Socket c = server.accept();
                pool.execute(() -> serve(c));
            } catch (IOException e) {
                return;
            }
        }
    }

    /** Drops all state and loads the seed again. */
    public static synchronized void reset() {
        state = new Backend(seed());
        failing.clear();
    }

    /** Makes the endpoint's requests fail with HTTP 500 until the next reset. */
    public static void fail(String endpoint) {
        failing.add(endpoint);
    }

    public static void main(String[] args) throws InterruptedException {
        start();
        System.out.println("Backend replacement listening on http://api.bookshop.example:" + PORT + "/ and https://api.bookshop.example:" + TLS_PORT + "/ (loopback; map the host names with stubs/hosts)");
        Thread.currentThread().join();
    }

    private static JsonObject seed() {
        InputStream in = BackendServer.class.getResourceAsStream("seed.json");
        try {
            if (in == null) in = new FileInputStream("stubs/server/backend/seed.json");
            try (InputStreamReader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                return new JsonParser().parse(r).getAsJsonObject();
            }
        } catch (IOException e) {
            throw new IllegalStateException("backend: seed.json not found", e);
        }
    }

    private static void serve(Socket c) {
        try (Socket s = c) {
            s.setSoTimeout(30000);
            InputStream in = new BufferedInputStream(s.getInputStream());
            String line = readLine(in);
            if (line == null || line.isEmpty()) return;
            String[] rl = line.split(" +");
            Map<String, String> h = new HashMap<>();
            for (String l; (l = readLine(in)) != null && !l.isEmpty(); ) {
                int k = l.indexOf(':');
                if (k > 0) h.put(l.substring(0, k).trim().toLowerCase(Locale.ROOT), l.substring(k + 1).trim());
            }
            OutputStream out = s.getOutputStream();
            if ("100-continue".equalsIgnoreCase(h.get("expect"))) out.write("HTTP/1.1 100 Continue\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
            byte[] body;
            if ("chunked".equalsIgnoreCase(h.get("transfer-encoding"))) {
                ByteArrayOutputStream b = new ByteArrayOutputStream();
                for (int n; (n = Integer.parseInt(readLine(in).split(";")[0].trim(), 16)) > 0; readLine(in)) b.write(readN(in, n));
                while (!readLine(in).isEmpty()) ; // 尾部字段
                body = b.toByteArray();
            } else {
                body = readN(in, h.containsKey("content-length") ? Integer.parseInt(h.get("content-length")) : 0);
            }
            Object[] r;
            try {
                r = route(rl[0], rl.length > 1 ? rl[1] : "/", h, body, s instanceof SSLSocket);
            } catch (RuntimeException e) {
                e.printStackTrace();
                r = new Object[]{500, "application/json", "{\"error\":\"" + e + "\"}"};
            }
            byte[] data = r[2] instanceof byte[] ? (byte[]) r[2] : r[2].toString().getBytes(StandardCharsets.UTF_8);
            out.write(("HTTP/1.1 " + r[0] + (r[0].equals(200) ? " OK" : " Error") + "\r\nContent-Type: " + r[1] + "\r\nContent-Length: " + data.length
                    + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
            out.write(data);
            out.flush();
        } catch (IOException | RuntimeException e) {
            // 连接断开或请求残缺：不作答
        }
    }

    /**
     * HTTPS with the certificate that the build makes (pom: backend-certificate), from the JVM's
     * default TLS provider (Conscrypt under Robolectric, where the JDK's own can't start).
     */
    private static ServerSocketFactory tls() throws IOException {
        try (InputStream in = new FileInputStream(KEYSTORE)) {
            KeyStore ks = KeyStore.getInstance("PKCS12");
            ks.load(in, KEYSTORE_PASSWORD);
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, KEYSTORE_PASSWORD);
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(kmf.getKeyManagers(), null, null);
            return context.getServerSocketFactory();
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    /** {status, content type, body (String or byte[])} */
    private static Object[] route(String method, String target, Map<String, String> h, byte[] body, boolean secure) throws IOException {
        int q = target.indexOf('?');
        String path = decode(q < 0 ? target : target.substring(0, q));
        Map<String, String> p = form(q < 0 ? "" : target.substring(q + 1));
        Backend b = state;
        String json = "application/json;charset=utf-8";
        if (path.startsWith("/interface/phoneMobile/")) {
            // 接口带密码、验证码，只走 HTTPS
            if (!secure) return new Object[]{403, json, "{\"error\":\"https only\"}"};
            if (failing.contains(path.substring(23))) return new Object[]{500, json, "{\"error\":\"failing\"}"};
            p.putAll(form(new String(body, StandardCharsets.UTF_8)));
            return new Object[]{200, json, b.call(path.substring(23), p)};
        }
        if (path.equals("/upload") && method.equals("POST")) {
            String r = b.upload(p.get("token"), p.get("key"), body);
            return r == null ? new Object[]{401, json, "{\"error\":\"invalid upload token\"}"} : new Object[]{200, json, r};
        }
        if (path.equals("/gateway")) {
            p.putAll(form(new String(body, StandardCharsets.UTF_8)));
            JsonObject r = new JsonObject();
            r.addProperty("method", method);
            r.add("params", new Gson().toJsonTree(p));
            return new Object[]{200, json, r.toString()};
        }
        if (path.startsWith("/pic/") && method.equals("POST")) {
            Map<String, byte[]> files = new HashMap<>();
            multipart(h.get("content-type"), body, p, files);
            byte[] f = files.get("file");
            if (f == null) return new Object[]{400, json, "{\"error\":\"no file\"}"};
            JsonObject r = new JsonObject();
            r.addProperty("key", b.keep(f));
            r.addProperty("size", f.length);
            r.addProperty("action", path.substring(5));
            r.addProperty("cookie", h.get("cookie"));
            r.add("params", new Gson().toJsonTree(p));
            return new Object[]{200, json, r.toString()};
        }
        if (path.startsWith("/img/")) return new Object[]{200, "image/png", png(path)};
        if (path.startsWith("/page/")) {
            String[] k = path.substring(6).split("/", 2);
            String html = b.html(k[0], k.length > 1 ? k[1] : "");
            return html == null ? new Object[]{404, "text/html;charset=utf-8", "<h1>404</h1>"} : new Object[]{200, "text/html;charset=utf-8", html};
        }
        byte[] f = b.file(path.substring(1));
        if (f != null) return new Object[]{200, path.endsWith(".png") ? "image/png" : "image/jpeg", f};
        return new Object[]{404, json, "{\"error\":\"not found\"}"};
    }

    /** multipart/form-data (boundary from the Content-Type): fields into p, parts with a filename into files. */
    private static void multipart(String type, byte[] body, Map<String, String> p, Map<String, byte[]> files) {
        int i = type == null ? -1 : type.indexOf("boundary=");
        if (i < 0) return;
        String boundary = "--" + type.substring(i + 9).split(";")[0].replace("\"", "").trim();
        for (String part : new String(body, StandardCharsets.ISO_8859_1).split(Pattern.quote(boundary))) {
            int e = part.indexOf("\r\n\r\n");
            Matcher n = Pattern.compile("\\bname=\"([^\"]*)\"").matcher(e < 0 ? "" : part.substring(0, e));
            if (!n.find() || !part.endsWith("\r\n")) continue;
            byte[] data = part.substring(e + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
            if (part.substring(0, e).contains("filename=")) files.put(n.group(1), data);
            else p.put(n.group(1), new String(data, StandardCharsets.UTF_8));
        }
    }

    private static Map<String, String> form(String s) throws UnsupportedEncodingException {
        Map<String, String> m = new HashMap<>();
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            if (!kv.isEmpty()) m.put(decode(i < 0 ? kv : kv.substring(0, i)), i < 0 ? "" : decode(kv.substring(i + 1)));
        }
        return m;
    }

    private static String decode(String s) throws UnsupportedEncodingException {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) != -1 && c != '\n') if (c != '\r') b.write(c);
        return c == -1 && b.size() == 0 ? null : new String(b.toByteArray(), StandardCharsets.UTF_8);
    }

    private static byte[] readN(InputStream in, int n) throws IOException {
        byte[] b = in.readNBytes(n);
        if (b.length < n) throw new IOException("body cut short");
        return b;
    }

    /** A 120x160 PNG of one colour taken from the path's hash. */
    static byte[] png(String path) throws IOException {
        int w = 120, h = 160, c = path.hashCode();
        byte[] raw = new byte[h * (w * 3 + 1)];
        for (int i = 0; i < raw.length; i++) {
            int x = i % (w * 3 + 1);
            raw[i] = x == 0 ? 0 : (byte) (0x50 + ((c >> (8 * ((x - 1) % 3))) & 0x7f));
        }
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        try (DeflaterOutputStream d = new DeflaterOutputStream(z)) {
            d.write(raw);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put(new byte[]{8, 2, 0, 0, 0}).array());
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.ISO_8859_1);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.write(ByteBuffer.allocate(4).putInt(data.length).array());
        out.write(t);
        out.write(data);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }
}
