// Stand-in for the Modrinth API and the price service: serves mod jars and price JSON on 127.0.0.1.
package standin.web;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HexFormat;
import java.util.List;
import java.util.stream.Stream;
import java.util.zip.ZipFile;

public final class WebServices {
    private WebServices() {
    }

    public static void main(String[] args) throws IOException {
        int port = 8765;
        Path mods = Path.of("mods");
        Path data = Path.of("data");
        for (int i = 0; i + 1 < args.length; i += 2) {
            switch (args[i]) {
                case "--port" -> port = Integer.parseInt(args[i + 1]);
                case "--mods" -> mods = Path.of(args[i + 1]);
                case "--data" -> data = Path.of(args[i + 1]);
                default -> throw new IllegalArgumentException("unknown argument " + args[i]);
            }
        }
        HttpServer server = start(port, mods, data);
        System.out.println("Stand-in web services on http://127.0.0.1:" + server.getAddress().getPort()
                + " (mods " + mods.toAbsolutePath() + ", data " + data.toAbsolutePath() + ")");
    }

    /** Port 0 picks a free port; the caller reads it from getAddress().getPort(). */
    public static HttpServer start(int port, Path modsDir, Path dataDir) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/v2/project/", ex -> {
            if (!ex.getRequestURI().getPath().endsWith("/version")) {
                send(ex, 404, new byte[0]);
                return;
            }
            // The project id in the path and any query string are ignored: every request ending in
            // /version gets the same list of all jars, whereas Modrinth answers only for the named
            // project and filters by the loaders and game_versions parameters.
            send(ex, 200, versions(modsDir, ex.getLocalAddress().getPort()).toString().getBytes(StandardCharsets.UTF_8));
        });
        server.createContext("/download/", ex -> sendFile(ex, modsDir.resolve(ex.getRequestURI().getPath().substring("/download/".length()))));
        // The files are read on every request, so edits to them show without a restart.
        server.createContext("/market", ex -> sendFile(ex, dataDir.resolve("market.json")));
        server.createContext("/shards", ex -> sendFile(ex, dataDir.resolve("shards.json")));
        server.start();
        return server;
    }

    /** One Modrinth version object per jar, in the fields that ModrinthAutoUpdater reads. */
    private static JsonArray versions(Path modsDir, int port) throws IOException {
        JsonArray versions = new JsonArray();
        List<Path> jars;
        try (Stream<Path> list = Files.list(modsDir)) {
            jars = list.filter(p -> p.getFileName().toString().endsWith(".jar")).sorted().toList();
        }
        for (Path jar : jars) {
            String name = jar.getFileName().toString();
            JsonObject hashes = new JsonObject();
            hashes.addProperty("sha512", sha512(Files.readAllBytes(jar)));
            JsonObject file = new JsonObject();
            file.addProperty("url", "http://127.0.0.1:" + port + "/download/" + name);
            file.addProperty("filename", name);
            file.addProperty("primary", true);
            file.add("hashes", hashes);
            JsonArray files = new JsonArray();
            files.add(file);
            JsonObject version = new JsonObject();
            version.addProperty("version_number", modVersion(jar));
            version.addProperty("date_published", Files.getLastModifiedTime(jar).toInstant().toString());
            version.add("files", files);
            versions.add(version);
        }
        return versions;
    }

    private static String modVersion(Path jar) throws IOException {
        try (ZipFile zip = new ZipFile(jar.toFile());
             InputStreamReader reader = new InputStreamReader(zip.getInputStream(zip.getEntry("fabric.mod.json")), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject().get("version").getAsString();
        }
    }

    private static String sha512(byte[] bytes) {
        try {
            return HexFormat.of().formatHex(MessageDigest.getInstance("SHA-512").digest(bytes));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void sendFile(HttpExchange ex, Path file) throws IOException {
        send(ex, Files.isRegularFile(file) ? 200 : 404, Files.isRegularFile(file) ? Files.readAllBytes(file) : new byte[0]);
    }

    private static void send(HttpExchange ex, int status, byte[] body) throws IOException {
        // -1 tells the server there is no body at all.
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
