/*
 * Stand-in for the Dropbox API server the app reaches through dropbox-core-sdk 3.1.5
 * (R.string.dropbox_host, used by common.managers.dropbox.DropBoxManager): plain JVM code on loopback.
 * It answers the calls the app makes, on one HTTPS port for the api and content hosts:
 * users/get_current_account, files/upload, files/download, files/list_folder, files/delete_v2,
 * files/search, files/move_v2 and auth/token/revoke. Files are kept on disk under <folder>/files; the
 * accounts (token = e-mail) in <folder>/tokens.properties, so a restart keeps them.
 * The SDK builds https://<host>/2/<route> with no port and trusts only the roots in the class-path
 * resource com/dropbox/core/trusted-certs.raw: start() listens on 127.0.0.1:443 (run as root) with an
 * RSA key made by the JDK's keytool once and kept beside trustRoot (dropbox-stand-in.p12), and writes that
 * resource under trustRoot, which the run or test puts ahead of the SDK jar on the class path
 * (target/test-classes in tests). So the resource, which stays on disk, always names the one key every
 * server of the build holds; and a lock file beside it lets one JVM (test class) of a run at a time
 * use the port: the first start() waits for it, the JVM's end frees it.
 * TLS comes from the first provider (Conscrypt under Robolectric, where it breaks SunJSSE).
 * Sign-in (OAuth) stand-in: signIn(url, email) answers the browser page the SDK's AuthActivity opens
 * with the redirect that hands it a token this server accepts.
 * Start: DropBoxServer.start(folder, trustRoot), or main <folder> <trustRoot>. Stop: stop().
 */
package servers.dropbox;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.channels.FileChannel;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.nio.file.StandardOpenOption;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class DropBoxServer {
    public static final int PORT = 443;
    private static final char[] PASS = "dropbox-stand-in".toCharArray();
    private static KeyStore keyStore;
    private static FileChannel lock;

    private final HttpsServer server;
    private final File files;
    private final File tokensFile;
    private final Properties tokens = new Properties();
    private final ExecutorService executor = Executors.newCachedThreadPool();

    private DropBoxServer(HttpsServer server, File folder) throws IOException {
        this.server = server;
        this.files = new File(folder, "files");
        this.tokensFile = new File(folder, "tokens.properties");
        files.mkdirs();
        if (tokensFile.exists()) {
            try (InputStream in = new FileInputStream(tokensFile)) {
                tokens.load(in);
            }
        }
    }

    public static synchronized DropBoxServer start(File folder, File trustRoot) throws Exception {
        File beside = trustRoot.getAbsoluteFile().getParentFile();
        if (lock == null) {
            lock = FileChannel.open(new File(beside, "dropbox-stand-in.lock").toPath(),
                    StandardOpenOption.CREATE, StandardOpenOption.WRITE);
            lock.lock();
        }
        if (keyStore == null) keyStore = key(new File(beside, "dropbox-stand-in.p12"));
        writeTrustedCerts(trustRoot);
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, PASS);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        HttpsServer https = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        DropBoxServer server = new DropBoxServer(https, folder);
        https.createContext("/", server::handle);
        https.setExecutor(server.executor);
        https.start();
        return server;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** The folder the app's files land in: a copy uploaded to "/copy1" is <folder>/files/copy1. */
    public File getFilesFolder() {
        return files;
    }

    /** A new token for the account with this e-mail, as the sign-in hands it to the app. */
    public synchronized String issueToken(String email) throws IOException {
        byte[] bytes = new byte[24];
        new SecureRandom().nextBytes(bytes);
        String token = String.format("%048x", new BigInteger(1, bytes));
        tokens.setProperty(token, email);
        saveTokens();
        return token;
    }

    /**
     * The sign-in page: given the address AuthActivity opened (https://<web host>/1/connect?k=..&state=..),
     * the redirect back to the app (db-<key>://1/connect?oauth_token=oauth2:&oauth_token_secret=<token>&uid=..&state=..).
     */
    public String signIn(String authorizeUrl, String email) throws IOException {
        String query = URI.create(authorizeUrl).getRawQuery();
        String key = null, state = null;
        for (String pair : query.split("&")) {
            int i = pair.indexOf('=');
            String name = pair.substring(0, i), value = URLDecoder.decode(pair.substring(i + 1), "UTF-8");
            if (name.equals("k")) key = value;
            if (name.equals("state")) state = value;
        }
        return "db-" + key + "://1/connect?oauth_token=oauth2:&oauth_token_secret=" + issueToken(email)
                + "&uid=" + uid(email) + "&state=" + state;
    }

    public static void main(String[] args) throws Exception {
        start(new File(args[0]), new File(args[1]));
        System.out.println("dropbox server at https://localhost:" + PORT);
    }

    // The key in store, made there by keytool when it is missing.
    private static KeyStore key(File store) throws Exception {
        if (!store.exists()) {
            String keytool = System.getProperty("java.home") + "/bin/keytool";
            Process process = new ProcessBuilder(keytool, "-genkeypair", "-keyalg", "RSA", "-keysize", "2048",
                    "-alias", "server", "-dname", "CN=localhost", "-ext", "SAN=dns:localhost,ip:127.0.0.1",
                    "-validity", "3650", "-storetype", "PKCS12", "-keystore", store.getPath(),
                    "-storepass", new String(PASS), "-keypass", new String(PASS))
                    .redirectErrorStream(true).start();
            process.getInputStream().readAllBytes();
            if (process.waitFor() != 0) throw new IOException("keytool failed");
        }
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(store)) {
            ks.load(in, PASS);
        }
        return ks;
    }

    // The SDK's format: each certificate as a 2-byte length and its DER bytes, then a zero length.
    private static void writeTrustedCerts(File trustRoot) throws Exception {
        File raw = new File(trustRoot, "com/dropbox/core/trusted-certs.raw");
        raw.getParentFile().mkdirs();
        File part = new File(raw.getPath() + ".part");
        byte[] der = keyStore.getCertificate("server").getEncoded();
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(part))) {
            out.writeShort(der.length);
            out.write(der);
            out.writeShort(0);
        }
        // Whole or not at all for a JVM reading it meanwhile.
        Files.move(part.toPath(), raw.toPath(), StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
    }

    private synchronized void saveTokens() throws IOException {
        try (OutputStream out = new FileOutputStream(tokensFile)) {
            tokens.store(out, "Dropbox stand-in accounts: token=e-mail");
        }
    }

    private static String uid(String email) {
        try {
            byte[] hash = MessageDigest.getInstance("SHA-1").digest(email.getBytes(StandardCharsets.UTF_8));
            return String.format("%040x", new BigInteger(1, hash));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static class ApiError extends Exception {
        final int code;
        final String body;

        ApiError(int code, String body) {
            super(body);
            this.code = code;
            this.body = body;
        }

        // A route error as Dropbox sends it: 409 {"error_summary": "path/not_found/", "error": {...}}.
        static ApiError lookup(String tag, String reason) {
            return new ApiError(409, "{\"error_summary\":\"" + tag + "/" + reason + "/\",\"error\":{\".tag\":\"" + tag
                    + "\",\"" + tag + "\":{\".tag\":\"" + reason + "\"}}}");
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        String route = exchange.getRequestURI().getPath();
        try (InputStream in = exchange.getRequestBody()) {
            byte[] body = in.readAllBytes();
            String token = token(exchange.getRequestHeaders().getFirst("Authorization"));
            String email = tokens.getProperty(token);
            String argHeader = exchange.getRequestHeaders().getFirst("Dropbox-API-Arg");
            JsonElement arg = JsonParser.parseString(argHeader != null ? argHeader
                    : body.length == 0 ? "null" : new String(body, StandardCharsets.UTF_8));
            JsonObject args = arg.isJsonObject() ? arg.getAsJsonObject() : new JsonObject();
            switch (route) {
                case "/2/users/get_current_account":
                    json(exchange, currentAccount(email));
                    break;
                case "/2/auth/token/revoke":
                    synchronized (this) {
                        tokens.remove(token);
                        saveTokens();
                    }
                    json(exchange, JsonNull.INSTANCE);
                    break;
                case "/2/files/list_folder":
                    json(exchange, listFolder(args));
                    break;
                case "/2/files/upload":
                    json(exchange, upload(args, body));
                    break;
                case "/2/files/download": {
                    File file = existing(args.get("path").getAsString(), "path");
                    if (file.isDirectory()) throw ApiError.lookup("path", "not_file");
                    exchange.getResponseHeaders().set("Dropbox-API-Result", metadata(file).toString());
                    send(exchange, 200, "application/octet-stream", Files.readAllBytes(file.toPath()));
                    break;
                }
                case "/2/files/delete_v2": {
                    File file = existing(args.get("path").getAsString(), "path_lookup");
                    JsonObject result = new JsonObject();
                    result.add("metadata", metadata(file));
                    delete(file);
                    json(exchange, result);
                    break;
                }
                case "/2/files/move_v2":
                    json(exchange, move(args));
                    break;
                case "/2/files/search":
                    json(exchange, search(args));
                    break;
                default:
                    throw new ApiError(400, "Unknown API function: " + route);
            }
        } catch (ApiError e) {
            send(exchange, e.code, e.code == 400 ? "text/plain; charset=utf-8" : "application/json",
                    e.body.getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            send(exchange, 400, "text/plain; charset=utf-8", ("Error in call: " + e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private synchronized String token(String authorization) throws ApiError {
        String token = authorization != null && authorization.startsWith("Bearer ") ? authorization.substring(7) : "";
        if (!tokens.containsKey(token)) {
            throw new ApiError(401, "{\"error_summary\":\"invalid_access_token/\",\"error\":{\".tag\":\"invalid_access_token\"}}");
        }
        return token;
    }

    private JsonObject currentAccount(String email) {
        String name = email.substring(0, email.indexOf('@') < 0 ? email.length() : email.indexOf('@'));
        JsonObject names = new JsonObject();
        names.addProperty("given_name", name);
        names.addProperty("surname", "");
        names.addProperty("familiar_name", name);
        names.addProperty("display_name", name);
        names.addProperty("abbreviated_name", name.substring(0, Math.min(2, name.length())).toUpperCase(Locale.ROOT));
        JsonObject root = new JsonObject();
        root.addProperty(".tag", "user");
        root.addProperty("root_namespace_id", "1");
        root.addProperty("home_namespace_id", "1");
        JsonObject type = new JsonObject();
        type.addProperty(".tag", "basic");
        JsonObject account = new JsonObject();
        account.addProperty("account_id", "dbid:" + uid(email).substring(0, 35));
        account.add("name", names);
        account.addProperty("email", email);
        account.addProperty("email_verified", true);
        account.addProperty("disabled", false);
        account.addProperty("locale", "en");
        account.addProperty("referral_link", "https://localhost/referrals/" + uid(email));
        account.addProperty("is_paired", false);
        account.add("account_type", type);
        account.add("root_info", root);
        return account;
    }

    // "" or "/" is the root; other paths start with "/".
    private File file(String path) throws ApiError {
        if (path.equals("/")) path = "";
        if (!path.isEmpty() && (!path.startsWith("/") || path.contains("/../") || path.endsWith("/.."))) {
            throw ApiError.lookup("path", "malformed_path");
        }
        // Paths map straight onto the local disk, so whether two spellings that differ only in
        // case name one file depends on that file system, whereas Dropbox treats paths
        // case-insensitively.
        return new File(files, path);
    }

    private File existing(String path, String tag) throws ApiError {
        File file = file(path);
        if (!file.exists()) throw ApiError.lookup(tag, "not_found");
        return file;
    }

    private String pathOf(File file) {
        return file.getAbsolutePath().substring(files.getAbsolutePath().length());
    }

    private JsonObject metadata(File file) {
        String path = pathOf(file);
        JsonObject m = new JsonObject();
        m.addProperty(".tag", file.isDirectory() ? "folder" : "file");
        m.addProperty("name", file.getName());
        m.addProperty("path_lower", path.toLowerCase(Locale.ROOT));
        m.addProperty("path_display", path);
        // The id is derived from the path, so a moved or renamed item gets a new id here, whereas
        // a Dropbox id stays with its item across moves.
        m.addProperty("id", "id:" + uid(path).substring(0, 22));
        if (file.isFile()) {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.ROOT);
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            String modified = format.format(new Date(file.lastModified()));
            m.addProperty("client_modified", modified);
            m.addProperty("server_modified", modified);
            m.addProperty("rev", String.format("%016x", file.lastModified()));
            m.addProperty("size", file.length());
        }
        return m;
    }

    private JsonObject listFolder(JsonObject args) throws ApiError {
        File folder = existing(args.get("path").getAsString(), "path");
        if (!folder.isDirectory()) throw ApiError.lookup("path", "not_folder");
        List<File> found = new ArrayList<>();
        // Only recursive is read from the arguments; other list_folder flags of Dropbox, such as
        // include_deleted, make no difference here.
        collect(folder, args.has("recursive") && args.get("recursive").getAsBoolean(), found);
        JsonArray entries = new JsonArray();
        for (File f : found) entries.add(metadata(f));
        JsonObject result = new JsonObject();
        result.add("entries", entries);
        result.addProperty("cursor", "cursor:" + pathOf(folder));
        // Every entry comes back in this one answer, with has_more false and a cursor that no
        // route here accepts, whereas Dropbox pages long listings and continues them through
        // files/list_folder/continue.
        result.addProperty("has_more", false);
        return result;
    }

    private static void collect(File folder, boolean recursive, List<File> found) {
        File[] children = folder.listFiles();
        if (children == null) return;
        Arrays.sort(children);
        for (File child : children) {
            found.add(child);
            if (recursive && child.isDirectory()) collect(child, true, found);
        }
    }

    private synchronized JsonObject upload(JsonObject args, byte[] body) throws ApiError, IOException {
        File file = file(args.get("path").getAsString());
        JsonElement mode = args.get("mode");
        String tag = mode == null ? "add" : mode.isJsonObject() ? mode.getAsJsonObject().get(".tag").getAsString() : mode.getAsString();
        // Only the mode's tag is read and autorename is ignored, so an add onto an existing file
        // always fails with path/conflict, where Dropbox with autorename would store it under a
        // new name; update mode overwrites like overwrite, with none of the rev check Dropbox
        // makes.
        if (file.isDirectory() || (file.exists() && tag.equals("add"))) throw ApiError.lookup("path", "conflict");
        file.getParentFile().mkdirs();
        // The whole body is written at once with no size cap, whereas Dropbox's files/upload
        // refuses bodies over 150 MB.
        Files.write(file.toPath(), body);
        return metadata(file);
    }

    private synchronized JsonObject move(JsonObject args) throws ApiError, IOException {
        File from = existing(args.get("from_path").getAsString(), "from_lookup");
        File to = file(args.get("to_path").getAsString());
        // The move's autorename option is not read, so an existing destination always ends in
        // to/conflict, where Dropbox with autorename would pick a free name.
        if (to.exists()) throw ApiError.lookup("to", "conflict");
        to.getParentFile().mkdirs();
        Files.move(from.toPath(), to.toPath());
        JsonObject result = new JsonObject();
        result.add("metadata", metadata(to));
        return result;
    }

    private JsonObject search(JsonObject args) throws ApiError {
        File folder = existing(args.get("path").getAsString(), "path");
        // The mode argument is not read: names are matched by lower-case substring only and file
        // contents are never searched, whereas Dropbox's search also offers content and
        // deleted-file modes.
        String query = args.get("query").getAsString().replaceFirst("^/+", "").toLowerCase(Locale.ROOT);
        int start = args.has("start") ? args.get("start").getAsInt() : 0;
        int max = args.has("max_results") ? args.get("max_results").getAsInt() : 100;
        List<File> all = new ArrayList<>();
        collect(folder, true, all);
        JsonArray matches = new JsonArray();
        int index = 0;
        boolean more = false;
        for (File f : all) {
            if (!f.getName().toLowerCase(Locale.ROOT).contains(query)) continue;
            if (index++ < start) continue;
            if (matches.size() == max) {
                more = true;
                break;
            }
            JsonObject match = new JsonObject();
            JsonObject type = new JsonObject();
            type.addProperty(".tag", "filename");
            match.add("match_type", type);
            match.add("metadata", metadata(f));
            matches.add(match);
        }
        JsonObject result = new JsonObject();
        result.add("matches", matches);
        result.addProperty("more", more);
        result.addProperty("start", start + matches.size());
        return result;
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) for (File child : children) delete(child);
        file.delete();
    }

    private static void json(HttpExchange exchange, JsonElement value) throws IOException {
        send(exchange, 200, "application/json", new Gson().toJson(value).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
