package org.DraroBex.ophub.client;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Runs the stand-in game in its own JVM with the built mod jar, as the README's start command does, types the
 * given console commands and returns what it printed.
 */
public final class StandInGame {
    private StandInGame() {
    }

    /** commands: one console command a line; jvmOptions: e.g. "-Dophub.api=http://127.0.0.1:1234". */
    public static String run(Path gameDir, String commands, String... jvmOptions) throws IOException, InterruptedException {
        List<String> command = new ArrayList<>(List.of(Path.of(System.getProperty("java.home"), "bin", "java").toString()));
        command.addAll(List.of(jvmOptions));
        // The update check after joining goes to this machine unless a test points it elsewhere.
        if (List.of(jvmOptions).stream().noneMatch(option -> option.startsWith("-Dophub.modrinth.url="))) {
            command.add("-Dophub.modrinth.url=http://127.0.0.1:9");
        }
        command.addAll(List.of("-cp", System.getProperty("java.class.path"), "standin.launch.Main",
                "--gameDir", gameDir.toString(), "--mod", System.getProperty("ophub.jar")));
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        try (OutputStream in = process.getOutputStream()) {
            in.write((commands + "\nquit\n").getBytes(StandardCharsets.UTF_8));
        }
        String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (!process.waitFor(60, TimeUnit.SECONDS)) {
            process.destroyForcibly();
        }
        return output;
    }
}
