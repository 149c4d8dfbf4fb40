// Stand-in for the remote services (API, feeds, search, audio streams), for tries and tests.
// It is not the real service: it answers from a local data folder on loopback only.
package standin;

import java.io.*;
import java.math.BigInteger;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.security.*;
import java.security.cert.X509Certificate;
import java.util.*;
import java.util.concurrent.*;
import java.util.concurrent.atomic.AtomicLong;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import javax.net.ssl.*;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.*;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;

/**
 * Loopback HTTP proxy that answers every request from a data folder, reached by the app through
 * the JVM's standard proxy settings ({@link #useAsProxy()}). https is served after CONNECT with a
 * certificate for the CONNECT host, issued by a CA made at start and put in a PKCS12 trust store.
 *
 * <p>Record lookup, for host H (lower case, port dropped), URL-decoded path P and query Q:
 * <ul>
 * <li>folder D = {@code dataDir/H/<P up to its last '/'>}, name L = last segment of P
 *     ({@code index} if P is empty or ends with '/').
 * <li>candidates in D: {@code L} and {@code L@<params>}, each optionally ending in
 *     {@code .stream} or {@code .redirect}. {@code <params>} is {@code name=value} pairs joined by
 *     '&amp;' (canonically sorted by name; any order and any subset of the query's parameters is
 *     accepted; a bare {@code name} matches any value). Names and values are URL-decoded on both
 *     sides, so a file may write {@code %2F} for '/', and must write {@code %2B} for a literal '+'.
 * <li>a candidate {@code L@..} matches when every parameter it names is in the query; the one
 *     naming the most parameters wins, plain {@code L} scores 0, ties go to the first file name.
 * <li>no match in D and {@code D/L} is a folder: the same lookup for {@code index} inside it.
 * <li>{@code .redirect}: 302 to the URL on its first line. {@code .stream}: endless silent audio
 *     (ADTS AAC if P ends in .aac, else MP3), one stream title per line, ICY metadata on
 *     {@code Icy-MetaData: 1}; in both, lines starting with '#' are comments. Otherwise the
 *     file's bytes, typed by P's extension (.json .xml .rss .html .png .jpg) or sniffed.
 * </ul>
 * Example: {@code GET https://itunes.apple.com/search?term=a%20b&limit=1} takes
 * {@code itunes.apple.com/search@limit=1&term=a b} if present, else {@code search@term=a b},
 * else {@code search}; {@code http://host/} takes {@code host/index}.
 */
public final class StandInServer implements AutoCloseable {
    private static final int METAINT = 8192, TITLE_EVERY = 2, TIMEOUT_MS = 15_000;
    private static final String PASS = "standin";
    private static final boolean VERBOSE = Boolean.getBoolean("standin.verbose");
    private static final AtomicLong SERIAL = new AtomicLong(System.currentTimeMillis());

    private final Path data;
    private final ServerSocket server;
    private final ExecutorService pool;
    private final Set<Socket> open = ConcurrentHashMap.newKeySet();
    private final List<String> requests = new ArrayList<>();
    private final Map<String, SSLSocketFactory> tls = new ConcurrentHashMap<>();
    private final Map<String, String> savedProps = new LinkedHashMap<>();
    private final KeyPair caKey, leafKey;
    private final X509Certificate ca;
    private final Path trustStore;
    private volatile boolean closed;

    private StandInServer(Path dataDir) throws Exception {
        data = dataDir.toAbsolutePath().normalize();
        if (!Files.isDirectory(data)) throw new IOException("no data folder " + data);
        KeyPairGenerator gen = KeyPairGenerator.getInstance("EC", "SunEC");
        gen.initialize(256);
        caKey = gen.generateKeyPair();
        leafKey = gen.generateKeyPair();
        ca = cert("Stand-in test CA", caKey.getPublic(), null);
        KeyStore ks = KeyStore.getInstance("PKCS12");
        ks.load(null, null);
        ks.setCertificateEntry("standin-ca", ca);
        trustStore = Files.createTempFile("standin-", ".p12");
        trustStore.toFile().deleteOnExit();
        try (OutputStream o = Files.newOutputStream(trustStore)) { ks.store(o, PASS.toCharArray()); }
        try (Stream<Path> s = Files.list(data)) {
            for (Path d : s.filter(Files::isDirectory).collect(Collectors.toList())) {
                String h = d.getFileName().toString();
                if (hostOf(h).equals(h)) tlsFor(h);
            }
        }
        server = new ServerSocket(0, 50, InetAddress.getByAddress(new byte[] {127, 0, 0, 1}));
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "standin-server");
            t.setDaemon(true);
            return t;
        });
        pool.execute(this::acceptLoop);
    }

    /** Starts the server on 127.0.0.1, an ephemeral port, answering from {@code dataDir}. */
    public static StandInServer start(Path dataDir) throws IOException {
        try {
            return new StandInServer(dataDir);
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException("stand-in server failed to start", e);
        }
    }

    public int port() { return server.getLocalPort(); }

    /** The PKCS12 trust store (password "standin") holding the CA of the served certificates. */
    public Path trustStore() { return trustStore; }

    /** Every request so far, in order, as "METHOD scheme://host[:non-default port]/path?query". */
    public List<String> requests() {
        synchronized (requests) { return Collections.unmodifiableList(new ArrayList<>(requests)); }
    }

    /** Routes this JVM's http and https through the server and trusts its certificates. */
    public synchronized void useAsProxy() {
        String p = String.valueOf(port());
        setProp("http.proxyHost", "127.0.0.1");
        setProp("http.proxyPort", p);
        setProp("https.proxyHost", "127.0.0.1");
        setProp("https.proxyPort", p);
        setProp("http.nonProxyHosts", "localhost|127.*|[::1]");
        setProp("javax.net.ssl.trustStore", trustStore.toString());
        setProp("javax.net.ssl.trustStorePassword", PASS);
        setProp("javax.net.ssl.trustStoreType", "PKCS12");
    }

    private void setProp(String k, String v) {
        if (!savedProps.containsKey(k)) savedProps.put(k, System.getProperty(k));
        System.setProperty(k, v);
    }

    /** Stops accepting, drops every connection, waits for its threads, restores the properties. */
    @Override
    public synchronized void close() {
        if (closed) return;
        closed = true;
        try { server.close(); } catch (IOException ignored) { }
        for (Socket s : open) try { s.close(); } catch (IOException ignored) { }
        pool.shutdownNow();
        try {
            pool.awaitTermination(5, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        savedProps.forEach((k, v) -> { if (v == null) System.clearProperty(k); else System.setProperty(k, v); });
        savedProps.clear();
        try { Files.deleteIfExists(trustStore); } catch (IOException ignored) { }
    }

    public static void main(String[] args) throws Exception {
        StandInServer s = start(Paths.get(args.length > 0 ? args[0] : "stubs/data"));
        Runtime.getRuntime().addShutdownHook(new Thread(s::close));
        System.out.println(s.port());
        System.err.println("stand-in server on 127.0.0.1:" + s.port() + ", trust store " + s.trustStore()
                + " (password " + PASS + ")");
        new CountDownLatch(1).await();
    }

    // ---- certificates ----

    private X509Certificate cert(String cn, PublicKey key, String host) throws Exception {
        long now = System.currentTimeMillis(), day = 86_400_000L;
        X500Name subject = new X500Name("CN=" + cn);
        JcaX509v3CertificateBuilder b = new JcaX509v3CertificateBuilder(host == null ? subject : new X500Name(
                "CN=Stand-in test CA"), BigInteger.valueOf(SERIAL.incrementAndGet()), new Date(now - day),
                new Date(now + 3650 * day), subject, key);
        b.addExtension(Extension.basicConstraints, true, new BasicConstraints(host == null));
        if (host == null) {
            b.addExtension(Extension.keyUsage, true, new KeyUsage(KeyUsage.keyCertSign | KeyUsage.cRLSign));
        } else {
            b.addExtension(Extension.keyUsage, true, new KeyUsage(KeyUsage.digitalSignature));
            b.addExtension(Extension.extendedKeyUsage, false, new ExtendedKeyUsage(KeyPurposeId.id_kp_serverAuth));
            boolean ip = host.matches("[0-9.]+|\\[.*\\]");
            b.addExtension(Extension.subjectAlternativeName, false, new GeneralNames(ip
                    ? new GeneralName(GeneralName.iPAddress, host.replaceAll("[\\[\\]]", ""))
                    : new GeneralName(GeneralName.dNSName, host)));
        }
        return new JcaX509CertificateConverter().setProvider("SUN").getCertificate(b.build(
                new JcaContentSignerBuilder("SHA256withECDSA").setProvider("SunEC").build(caKey.getPrivate())));
    }

    /** A server socket factory whose certificate, signed by the CA, names {@code host}. */
    private SSLSocketFactory tlsFor(String host) {
        return tls.computeIfAbsent(host, h -> {
            try {
                KeyStore ks = KeyStore.getInstance("PKCS12");
                ks.load(null, null);
                ks.setKeyEntry("leaf", leafKey.getPrivate(), PASS.toCharArray(),
                        new X509Certificate[] {cert(h, leafKey.getPublic(), h), ca});
                KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
                kmf.init(ks, PASS.toCharArray());
                SSLContext ctx = SSLContext.getInstance("TLS", "SunJSSE");
                ctx.init(kmf.getKeyManagers(), null, null);
                return ctx.getSocketFactory();
            } catch (Exception e) {
                throw new IllegalStateException("certificate for " + h, e);
            }
        });
    }

    // ---- connections ----

    private void acceptLoop() {
        while (!closed) {
            Socket s = null;
            try {
                s = server.accept();
                open.add(s);
                if (closed) break;
                Socket c = s;
                pool.execute(() -> serve(c));
            } catch (IOException | RejectedExecutionException e) {
                if (s != null) try { open.remove(s); s.close(); } catch (IOException ignored) { }
                try { Thread.sleep(10); } catch (InterruptedException ie) { return; }
            }
        }
    }

    private void serve(Socket s) {
        try (s) {
            s.setSoTimeout(TIMEOUT_MS);
            List<String> head = readHead(s.getInputStream());
            if (head == null) return;
            String[] rl = head.get(0).split(" ");
            if (rl.length == 3 && rl[0].equals("CONNECT")) {
                String host = hostOf(rl[1]);
                if (host.isEmpty()) return;
                s.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                s.getOutputStream().flush();
                // layered over the raw socket, which stays in 'open' so close() can always cut it
                try (SSLSocket ssl = (SSLSocket) tlsFor(host).createSocket(s, host, s.getPort(), true)) {
                    ssl.setUseClientMode(false);
                    head = readHead(ssl.getInputStream());
                    if (head != null) handle(head, ssl.getInputStream(), ssl.getOutputStream(), "https", rl[1]);
                }
            } else {
                handle(head, s.getInputStream(), s.getOutputStream(), "http", null);
            }
        } catch (IOException | RuntimeException | InterruptedException e) {
            if (VERBOSE && !closed) System.err.println("standin: " + e);
        } finally {
            open.remove(s);
        }
    }

    private void handle(List<String> head, InputStream in, OutputStream rawOut, String scheme, String tunnel)
            throws IOException, InterruptedException {
        OutputStream out = new BufferedOutputStream(rawOut, 16384);
        String[] rl = head.get(0).split(" ");
        if (rl.length != 3) { send(out, "400 Bad Request", "bad request\n"); return; }
        Map<String, String> h = new HashMap<>();
        for (String line : head.subList(1, head.size())) {
            int c = line.indexOf(':');
            if (c > 0) h.put(line.substring(0, c).trim().toLowerCase(Locale.ROOT), line.substring(c + 1).trim());
        }
        skipBody(in, h);
        String method = rl[0], target = rl[1], authority = tunnel;
        int sep = target.indexOf("://");
        if (sep > 0 && sep < 6) {  // absolute form
            int end = target.length();
            for (char ch : new char[] {'/', '?', '#'}) { int i = target.indexOf(ch, sep + 3); if (i >= 0) end = Math.min(end, i); }
            if (tunnel == null) { scheme = target.substring(0, sep).toLowerCase(Locale.ROOT); authority = target.substring(sep + 3, end); }
            target = target.substring(end);
        }
        if (authority == null) authority = h.getOrDefault("host", "");
        authority = authority.substring(authority.indexOf('@') + 1);
        if (target.indexOf('#') >= 0) target = target.substring(0, target.indexOf('#'));
        if (!target.startsWith("/")) target = "/" + target;
        int q = target.indexOf('?');
        String path = q < 0 ? target : target.substring(0, q), query = q < 0 ? null : target.substring(q + 1);
        String host = hostOf(authority), port = authority.substring(authority.lastIndexOf(']') + 1);
        port = port.contains(":") ? port.substring(port.lastIndexOf(':') + 1) : "";
        boolean defPort = port.isEmpty() || port.equals(scheme.equals("https") ? "443" : "80");
        String url = scheme + "://" + host + (defPort ? "" : ":" + port) + path + (query == null ? "" : "?" + query);
        synchronized (requests) { requests.add(method + " " + url); }

        String decoded = decode(path.replace("+", "%2B"));
        String last = decoded.endsWith("/") ? "index" : decoded.substring(decoded.lastIndexOf('/') + 1);
        Path file = host.isEmpty() ? null : find(host, decoded, query);
        String name = file == null ? "" : file.getFileName().toString();
        boolean head_ = method.equals("HEAD");
        if (VERBOSE) System.err.println("standin: " + method + " " + url + " -> " + (file == null ? "404" : data.relativize(file)));
        if (file == null) {
            send(out, "404 Not Found", head_ ? null : "no record for " + url + "\n");
        } else if (name.endsWith(".redirect")) {
            String loc = lines(file).stream().findFirst().orElse("");
            writeHead(out, "302 Found", "Location: " + loc, "Content-Length: 0");
        } else if (name.endsWith(".stream")) {
            boolean aac = decoded.toLowerCase(Locale.ROOT).endsWith(".aac"), icy = "1".equals(h.get("icy-metadata"));
            String title = name.substring(0, name.length() - 7);
            List<String> hs = new ArrayList<>(List.of("Content-Type: " + (aac ? "audio/aacp" : "audio/mpeg"),
                    "icy-name: " + title, "Cache-Control: no-cache"));
            if (icy) hs.add("icy-metaint: " + METAINT);
            writeHead(out, "200 OK", hs.toArray(new String[0]));
            if (!head_) stream(out, file, aac, icy, title);
        } else {
            byte[] body = Files.readAllBytes(file);
            writeHead(out, "200 OK", "Content-Type: " + type(last, body), "Content-Length: " + body.length);
            if (!head_) out.write(body);
        }
        out.flush();
    }

    // ---- records ----

    private Path find(String host, String path, String query) throws IOException {
        Path root = data.resolve(host).normalize();
        String rel = path.startsWith("/") ? path.substring(1) : path;
        Path target = root.resolve(rel).normalize();
        if (!root.getParent().equals(data) || !target.startsWith(root) || !Files.isDirectory(root)) return null;
        Set<String> pairs = new HashSet<>(), names = new HashSet<>();
        for (String part : query == null ? new String[0] : query.split("&")) {
            if (part.isEmpty()) continue;
            int eq = part.indexOf('=');
            String n = decode(eq < 0 ? part : part.substring(0, eq));
            names.add(n);
            pairs.add(n + "=" + (eq < 0 ? "" : decode(part.substring(eq + 1))));
        }
        if (rel.isEmpty() || rel.endsWith("/")) return match(target, "index", pairs, names);
        Path f = match(target.getParent(), target.getFileName().toString(), pairs, names);
        return f != null || !Files.isDirectory(target) ? f : match(target, "index", pairs, names);
    }

    private static Path match(Path dir, String last, Set<String> pairs, Set<String> names) throws IOException {
        if (!Files.isDirectory(dir)) return null;
        List<Path> files;
        try (Stream<Path> s = Files.list(dir)) { files = s.filter(Files::isRegularFile).sorted().collect(Collectors.toList()); }
        Path best = null;
        int bestScore = -1;
        for (Path f : files) {
            String key = f.getFileName().toString().replaceFirst("\\.(stream|redirect)$", "");
            int score = -1;
            if (key.equals(last)) score = 0;
            else if (key.startsWith(last + "@")) {
                score = 0;
                for (String part : key.substring(last.length() + 1).split("&")) {
                    int eq = part.indexOf('=');
                    boolean ok = eq < 0 ? names.contains(decode(part))
                            : pairs.contains(decode(part.substring(0, eq)) + "=" + decode(part.substring(eq + 1)));
                    if (!ok) { score = -1; break; }
                    score++;
                }
            }
            if (score > bestScore) { best = f; bestScore = score; }
        }
        return best;
    }

    private static String type(String name, byte[] b) {
        String n = name.toLowerCase(Locale.ROOT);
        if (n.endsWith(".json")) return "application/json";
        if (n.endsWith(".xml") || n.endsWith(".rss")) return "text/xml";
        if (n.endsWith(".html") || n.endsWith(".htm")) return "text/html";
        if (n.endsWith(".png")) return "image/png";
        if (n.endsWith(".jpg") || n.endsWith(".jpeg")) return "image/jpeg";
        if (b.length > 3 && (b[0] & 0xff) == 0x89 && b[1] == 'P') return "image/png";
        if (b.length > 2 && (b[0] & 0xff) == 0xff && (b[1] & 0xff) == 0xd8) return "image/jpeg";
        String t = new String(b, 0, Math.min(b.length, 64), StandardCharsets.ISO_8859_1)
                .replace("\u00ef\u00bb\u00bf", "").strip().toLowerCase(Locale.ROOT);
        if (t.startsWith("{") || t.startsWith("[")) return "application/json";
        if (t.startsWith("<!doctype html") || t.startsWith("<html")) return "text/html";
        if (t.startsWith("<")) return "text/xml";
        return "application/octet-stream";
    }

    // ---- audio ----

    /** Endless paced silence with optional ICY metadata; returns when the client goes away or on close(). */
    private void stream(OutputStream out, Path file, boolean aac, boolean icy, String name)
            throws IOException, InterruptedException {
        List<String> titles = lines(file);
        if (titles.isEmpty()) titles = List.of(name);
        byte[] frame = aac ? aacFrame() : mp3Frame();
        long frameNanos = (aac ? 1024 : 1152) * 1_000_000_000L / 44100, start = System.nanoTime();
        long burst = 5_000_000_000L / frameNanos;  // first ~5 s of audio go out at once, then real time
        int toMeta = METAINT, block = 0;
        String sent = null;
        for (long frames = 1; !closed; frames++) {
            for (int off = 0; off < frame.length; ) {
                int n = icy ? Math.min(frame.length - off, toMeta) : frame.length - off;
                out.write(frame, off, n);
                off += n;
                toMeta -= n;
                if (icy && toMeta == 0) {
                    String title = titles.get(block++ / TITLE_EVERY % titles.size());
                    out.write(meta(title.equals(sent) ? null : title));
                    sent = title;
                    toMeta = METAINT;
                }
            }
            long ahead = start + (frames - burst) * frameNanos - System.nanoTime();
            if (ahead > 20_000_000L) {
                out.flush();
                Thread.sleep(ahead / 1_000_000L);
            }
        }
    }

    /** The non-blank lines of a .stream or .redirect record, trimmed; lines starting with '#' are comments. */
    private static List<String> lines(Path file) throws IOException {
        return Files.readAllLines(file, StandardCharsets.UTF_8).stream().map(String::trim)
                .filter(l -> !l.isEmpty() && !l.startsWith("#")).collect(Collectors.toList());
    }

    private static byte[] meta(String title) {
        if (title == null) return new byte[1];
        byte[] t = ("StreamTitle='" + title + "';").getBytes(StandardCharsets.UTF_8);
        int n = Math.min(255, (t.length + 15) / 16);
        byte[] m = new byte[1 + n * 16];
        m[0] = (byte) n;
        System.arraycopy(t, 0, m, 1, Math.min(t.length, n * 16));
        return m;
    }

    /** MPEG-1 Layer III, 128 kbit/s, 44.1 kHz stereo, no CRC; zero side info and main data: silence. */
    private static byte[] mp3Frame() {
        byte[] f = new byte[144 * 128000 / 44100];  // 417 bytes, padding bit 0
        f[0] = (byte) 0xFF; f[1] = (byte) 0xFB; f[2] = (byte) 0x90; f[3] = 0x00;
        return f;
    }

    /** ADTS AAC-LC, 44.1 kHz stereo, 186 bytes (~64 kbit/s): a silent CPE, a fill element, END. */
    private static byte[] aacFrame() {
        int len = 186, fill = len - 15;  // 117 bits before the fill bytes + 3 END bits -> 15 bytes
        Bits b = new Bits(len);
        b.put(0xFFF, 12).put(0, 1).put(0, 2).put(1, 1);    // sync, MPEG-4, layer 0, no CRC
        b.put(1, 2).put(4, 4).put(0, 1).put(2, 3);         // AAC LC, 44100 Hz, private, 2 channels
        b.put(0, 4).put(len, 13).put(0x7FF, 11).put(0, 2); // flags, frame length, VBR fullness, 1 block
        b.put(1, 3).put(0, 4).put(1, 1);                   // ID_CPE, tag 0, common_window
        b.put(0, 1).put(0, 2).put(0, 1).put(0, 6).put(0, 1); // ics_info: long window, max_sfb 0, no predictor
        b.put(0, 2);                                       // ms_mask_present 0
        for (int ch = 0; ch < 2; ch++) b.put(100, 8).put(0, 3); // global_gain; no pulse, tns, gain control
        b.put(6, 3).put(15, 4).put(fill - 14, 8);          // ID_FIL, count 15 + esc_count - 1
        b.put(0, 8);                                       // EXT_FILL, fill_nibble 0
        for (int i = 1; i < fill; i++) b.put(0xA5, 8);      // fill bytes
        b.put(7, 3);                                       // ID_END, then zero bits to the byte end
        return b.bytes;
    }

    private static final class Bits {
        final byte[] bytes;
        int pos;
        Bits(int len) { bytes = new byte[len]; }
        Bits put(int v, int n) {
            for (int i = n - 1; i >= 0; i--, pos++) if ((v >> i & 1) != 0) bytes[pos >> 3] |= (byte) (0x80 >> (pos & 7));
            return this;
        }
    }

    // ---- HTTP plumbing ----

    private static void writeHead(OutputStream o, String status, String... headers) throws IOException {
        StringBuilder sb = new StringBuilder("HTTP/1.1 ").append(status).append("\r\n");
        for (String h : headers) sb.append(h).append("\r\n");
        o.write(sb.append("Connection: close\r\n\r\n").toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(OutputStream o, String status, String text) throws IOException {
        byte[] b = (text == null ? "" : text).getBytes(StandardCharsets.UTF_8);
        writeHead(o, status, "Content-Type: text/plain; charset=utf-8", "Content-Length: " + b.length);
        o.write(b);
    }

    private static List<String> readHead(InputStream in) throws IOException {
        String line = readLine(in);
        if (line == null) return null;
        List<String> head = new ArrayList<>(List.of(line));
        while ((line = readLine(in)) != null && !line.isEmpty()) {
            if (head.size() > 200) throw new IOException("too many header lines");
            head.add(line);
        }
        return head;
    }

    /** One CRLF line, byte by byte so nothing past the head is consumed; null at end of stream. */
    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        for (int c; (c = in.read()) != '\n'; ) {
            if (c < 0) return b.size() == 0 ? null : b.toString(StandardCharsets.ISO_8859_1);
            if (b.size() > 16384) throw new IOException("line too long");
            if (c != '\r') b.write(c);
        }
        return b.toString(StandardCharsets.ISO_8859_1);
    }

    private static void skipBody(InputStream in, Map<String, String> h) throws IOException {
        if (h.containsKey("content-length")) {
            skip(in, Long.parseLong(h.get("content-length")));
        } else if ("chunked".equalsIgnoreCase(h.get("transfer-encoding"))) {
            for (String l; (l = readLine(in)) != null; ) {
                long n = Long.parseLong(l.split(";")[0].trim(), 16);
                if (n == 0) { while ((l = readLine(in)) != null && !l.isEmpty()) { } return; }
                skip(in, n + 2);
            }
        }
    }

    private static void skip(InputStream in, long n) throws IOException {
        byte[] buf = new byte[8192];
        for (int r; n > 0; n -= r) if ((r = in.read(buf, 0, (int) Math.min(buf.length, n))) < 0) throw new EOFException();
    }

    private static String hostOf(String authority) {
        String a = authority.substring(authority.indexOf('@') + 1).toLowerCase(Locale.ROOT);
        String h = a.startsWith("[") ? a.substring(0, a.indexOf(']') + 1) : a.split(":")[0];
        if (!h.matches("[a-z0-9._-]+|\\[[0-9a-f:.]+\\]") || h.startsWith(".")) return "";
        return h;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }
}
