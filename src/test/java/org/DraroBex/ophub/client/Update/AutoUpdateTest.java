/*
 * Tests the update check that runs after joining, against local HTTP servers that answer in the
 * Modrinth version list format. The first test serves a copy of the built jar relabelled 1.0.1 and
 * expects it saved next to the running jar as an .update_tmp file. It then serves only the running
 * version and counts the reports that nothing newer exists. The second test serves a list whose
 * sha512 cannot match and expects a failure message and no download left behind.
 */
package org.DraroBex.ophub.client.Update;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import org.DraroBex.ophub.client.StandInGame;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.web.WebServices;

class AutoUpdateTest {
    /**
     * The built mod jar, from the ophub.jar system property that StandInGame also passes as --mod.
     */
    private static final Path JAR = Path.of(System.getProperty("ophub.jar"));

    @TempDir
    Path dir;

    @Test
    void joinDownloadsANewerJarAndTheButtonChecksAgainAtOnce() throws Exception {
        Path served = Files.createDirectories(dir.resolve("served"));
        Path newer = served.resolve("ophub-1.0.1.jar");
        // The built jar with version 1.0.1 in its fabric.mod.json.
        try (ZipFile in = new ZipFile(JAR.toFile()); ZipOutputStream out = new ZipOutputStream(Files.newOutputStream(newer))) {
            // Every entry is copied unchanged except fabric.mod.json, whose quoted "1.0.0" becomes
            // "1.0.1", so the copy differs from the built jar only in its declared version.
            for (ZipEntry entry : Collections.list(in.entries())) {
                String name = entry.getName();
                byte[] bytes = in.getInputStream(entry).readAllBytes();
                out.putNextEntry(new ZipEntry(name));
                out.write(!name.equals("fabric.mod.json") ? bytes
                        : new String(bytes, StandardCharsets.UTF_8).replace("\"1.0.0\"", "\"1.0.1\"").getBytes(StandardCharsets.UTF_8));
            }
        }
        HttpServer server = WebServices.start(0, served, dir);
        try {
            String url = "-Dophub.modrinth.url=http://127.0.0.1:" + server.getAddress().getPort();
            String out = StandInGame.run(dir.resolve("game"), "join\ntick 60", url);
            assertTrue(out.contains("Neue Version 1.0.1 wurde heruntergeladen"), out);
            // The download must match the served jar byte for byte and is named after the running
            // jar plus .update_tmp.
            assertArrayEquals(Files.readAllBytes(newer), Files.readAllBytes(dir.resolve("game/mods/ophub-1.0.0.jar.update_tmp")));

            // Now only the running version is served.
            Files.delete(newer);
            Files.copy(JAR, served.resolve("ophub-1.0.0.jar"));
            // A fresh game directory keeps the first run's download out. Splitting on the message
            // with limit -1 gives one more piece than there are occurrences, so 3 means two
            // reports.
            out = StandInGame.run(dir.resolve("same"), String.join("\n", "join", "tick 60",
                    "key control_center", "click Tools", "click Jetzt auf Update pruefen", "tick 60"), url);
            // Once after joining and once more from the button, within the ten-minute cooldown.
            assertEquals(3, out.split("Keine neue Version gefunden. Aktuell: 1.0.0", -1).length, out);
        } finally {
            server.stop(0);
        }
    }

    @Test
    void aDownloadWhoseHashDoesNotMatchIsDeletedAndReported() throws Exception {
        // The stand-in always lists the true hash, so a server of the test's own lists a wrong one.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        // Lists one version, 1.0.1, whose sha512 "00" cannot match the downloaded bytes.
        String list = "[{\"version_number\": \"1.0.1\", \"files\": [{\"url\": \"" + base + "/jar\", \"hashes\": {\"sha512\": \"00\"}}]}]";
        server.createContext("/", ex -> {
            // Every path but /jar gets the version list; /jar returns the three bytes of "jar".
            byte[] body = (ex.getRequestURI().getPath().equals("/jar") ? "jar" : list).getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        server.start();
        try {
            String out = StandInGame.run(dir, "join\ntick 60", "-Dophub.modrinth.url=" + base);
            assertTrue(out.contains("Update-Check fehlgeschlagen."), out);
            // The game directory is dir itself here, so the rejected download would sit in
            // dir/mods.
            assertFalse(Files.exists(dir.resolve("mods/ophub-1.0.0.jar.update_tmp")), out);
        } finally {
            server.stop(0);
        }
    }
}
