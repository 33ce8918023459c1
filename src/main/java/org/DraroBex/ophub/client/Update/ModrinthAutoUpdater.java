/*
 * Checks Modrinth for a newer Fabric build of this mod that matches the running Minecraft version,
 * downloads it beside the installed jar and verifies its SHA-512. On Windows it then starts a
 * PowerShell script that swaps the jar in after the game process exits. init hooks connection and
 * tick events so that the first world join of a run triggers one background check, and callers can
 * also force a check past the cooldown. All network and file work runs on one daemon worker thread
 * behind an in-progress flag. Status texts are queued under a lock and delivered to chat on the
 * client thread by flushPendingMessages.
 */
package org.DraroBex.ophub.client.Update;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.module.ModuleDescriptor;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.Duration;
import java.time.Instant;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Deque;
import java.util.HexFormat;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_2561;
import net.minecraft.class_310;

import org.DraroBex.ophub.client.Config.ConfigManager;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Environment(EnvType.CLIENT)
public final class ModrinthAutoUpdater {
	private static final Logger LOGGER = LoggerFactory.getLogger("OPHub-AutoUpdater");
	private static final String MOD_ID = "ophub";
	private static final String MODRINTH_PROJECT_ID = "ophub";
	/**
	 * Non-forced checks started within ten minutes of the last started check are dropped.
	 * lastCheckAt starts at EPOCH, so the first check is far past the cooldown.
	 */
	private static final Duration CHECK_COOLDOWN = Duration.ofMinutes(10);

	/**
	 * With a single thread, submitted checks run one after another. The daemon flag keeps this
	 * thread from holding the JVM open at exit.
	 */
	private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(r -> {
		Thread t = new Thread(r, "OPHub-Modrinth-Updater");
		t.setDaemon(true);
		return t;
	});

	/**
	 * Set before a task is submitted and cleared in the task's finally block, so a call made while
	 * a check is queued or running returns at once.
	 */
	private static final AtomicBoolean CHECK_IN_PROGRESS = new AtomicBoolean(false);
	/**
	 * Makes event registration happen once, even though init may run again and each call still
	 * replaces configRef.
	 */
	private static final AtomicBoolean INITIALIZED = new AtomicBoolean(false);
	/**
	 * Nothing in this class resets this flag, so the automatic join-triggered check runs at most
	 * once per process; forced checks do not consult it.
	 */
	private static final AtomicBoolean CHECKED_THIS_SESSION = new AtomicBoolean(false);
	private static volatile Instant lastCheckAt = Instant.EPOCH;
	/**
	 * Raised by the join event and lowered on disconnect or once the tick handler consumes it.
	 */
	private static volatile boolean pendingCheck;
	/**
	 * Read by the tick handler when the check fires, so the config from the most recent init call
	 * is the one used.
	 */
	private static volatile ConfigManager configRef;
	private static final Object MESSAGE_LOCK = new Object();
	/**
	 * Filled from the worker thread and drained on the client thread, with every access inside
	 * MESSAGE_LOCK.
	 */
	private static final Deque<String> PENDING_MESSAGES = new ArrayDeque<>();

	private ModrinthAutoUpdater() {
	}

	public static void init(ConfigManager config) {
		configRef = config;
		if (!INITIALIZED.compareAndSet(false, true)) {
			return;
		}
		// The join event only marks the check as wanted; the tick handler starts it later, once
		// the fields it tests are non-null.
		ClientPlayConnectionEvents.JOIN.register((handler, sender, client) -> pendingCheck = true);
		ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> pendingCheck = false);
		ClientTickEvents.END_CLIENT_TICK.register(client -> {
			flushPendingMessages();
			// Messages are flushed every tick, so text queued while delivery was impossible
			// appears once delivery succeeds.
			if (!pendingCheck || client.field_1724 == null || client.field_1687 == null) {
				return;
			}
			// Cleared before the session flag is tested, so later ticks do not run this path again
			// for the same join.
			pendingCheck = false;
			if (CHECKED_THIS_SESSION.compareAndSet(false, true)) {
				checkForUpdatesAsync(configRef);
			}
		});
	}

	public static void checkForUpdatesAsync(ConfigManager config) {
		checkForUpdatesAsync(config, false);
	}

	public static void checkForUpdatesNowAsync(ConfigManager config) {
		checkForUpdatesAsync(config, true);
	}

	/**
	 * Gates run in a fixed order: config enabled, then the cooldown (skipped when force is true),
	 * then the in-progress flag. lastCheckAt only moves after the flag is won, so a rejected call
	 * does not restart the cooldown. Example: last check at minute 0 and a plain call at minute 5
	 * gives 5 < 10, so it returns; a forced call at minute 5 proceeds.
	 */
	private static void checkForUpdatesAsync(ConfigManager config, boolean force) {
		if (config == null || !config.isAutoUpdateEnabled()) {
			return;
		}
		Instant now = Instant.now();
		if (!force && Duration.between(lastCheckAt, now).compareTo(CHECK_COOLDOWN) < 0) {
			return;
		}
		if (!CHECK_IN_PROGRESS.compareAndSet(false, true)) {
			return;
		}
		lastCheckAt = now;
		EXECUTOR.execute(() -> {
			try {
				checkAndPrepareUpdate();
			} finally {
				CHECK_IN_PROGRESS.set(false);
			}
		});
	}

	/**
	 * Each early exit posts a chat message. Any exception, including a failed download or
	 * checksum, ends in the catch below with a generic failure text.
	 */
	private static void checkAndPrepareUpdate() {
		try {
			Path currentJar = resolveCurrentJar();
			if (currentJar == null) {
				LOGGER.info("Auto-update skipped: no jar runtime detected.");
				sendClientMessage("Update-Check nicht möglich: Ziel-JAR konnte nicht gefunden werden.");
				return;
			}

			String currentVersion = resolveCurrentVersion();
			if (currentVersion == null || currentVersion.isBlank()) {
				LOGGER.warn("Auto-update skipped: current version missing.");
				sendClientMessage("Update-Check fehlgeschlagen: Aktuelle Version konnte nicht ermittelt werden.");
				return;
			}

			String mcVersion = resolveMinecraftVersion();
			if (mcVersion == null || mcVersion.isBlank()) {
				LOGGER.warn("Auto-update skipped: minecraft version missing.");
				sendClientMessage("Update-Check fehlgeschlagen: Minecraft-Version unbekannt.");
				return;
			}

			LatestVersion latest = fetchLatestVersion(mcVersion);
			if (latest == null) {
				sendClientMessage("Keine neue Version gefunden oder keine passende Version für die " + mcVersion + ".");
				return;
			}

			// Equal versions, ignoring case, and an older version_number are not downloaded.
			if (currentVersion.equalsIgnoreCase(latest.versionNumber()) || compareVersions(currentVersion, latest.versionNumber()) > 0) {
				LOGGER.info("No update available. Current {}", currentVersion);
				sendClientMessage("Keine neue Version gefunden. Aktuell: " + currentVersion);
				return;
			}

			// The download lands in the same directory as the current jar with ".update_tmp"
			// appended, so ophub-1.2.jar becomes ophub-1.2.jar.update_tmp. The Windows script
			// later moves it onto the old name.
			Path downloadedJar = currentJar.resolveSibling(currentJar.getFileName().toString() + ".update_tmp");
			downloadFile(latest.primaryFileUrl(), downloadedJar);
			// On a mismatch, verifySha512 deletes the temp file and throws, so no script is
			// written for an unverified jar.
			verifySha512(downloadedJar, latest.primaryFileSha512());

			// On other systems the verified file is only left in place and named in chat; nothing
			// replaces the running jar.
			if (isWindows()) {
				Path script = createWindowsUpdateScript(currentJar, downloadedJar);
				launchWindowsScript(script);
				LOGGER.info("Prepared update {} for install on exit.", latest.versionNumber());
				LOGGER.info("Update target jar: {}", currentJar);
				sendClientMessage("Neue Version " + latest.versionNumber() + " wurde heruntergeladen. Starte dein Minecraft neu, um das Updaten zu vollenden.");
			} else {
				LOGGER.info("Downloaded update {} to {}.", latest.versionNumber(), downloadedJar);
				sendClientMessage("Neue Version " + latest.versionNumber() + " wurde heruntergeladen: " + downloadedJar.getFileName());
			}
		} catch (Exception e) {
			LOGGER.warn("Auto-update failed: {}", e.getMessage());
			sendClientMessage("Update-Check fehlgeschlagen.");
		}
	}

	/**
	 * Returns null for every unusable answer (non-200 status, non-array body, empty list, missing
	 * version number, URL or hash), and the caller reports that as no new version.
	 */
	private static LatestVersion fetchLatestVersion(String mcVersion) throws IOException, InterruptedException {
		HttpClient http = HttpClient.newBuilder()
				.connectTimeout(Duration.ofSeconds(10))
				.build();
		// The system property ophub.modrinth.url replaces the base host. The loader and
		// game-version filters are sent as percent-encoded JSON arrays.
		String url = System.getProperty("ophub.modrinth.url", "https://api.modrinth.com") + "/v2/project/" + MODRINTH_PROJECT_ID
				+ "/version?loaders=%5B%22fabric%22%5D&game_versions=%5B%22" + mcVersion + "%22%5D";
		HttpRequest request = HttpRequest.newBuilder(URI.create(url))
				.timeout(Duration.ofSeconds(20))
				.header("User-Agent", "OPHub-AutoUpdater/1.0")
				.GET()
				.build();
		HttpResponse<String> response = http.send(request, HttpResponse.BodyHandlers.ofString(StandardCharsets.UTF_8));
		if (response.statusCode() != 200) {
			LOGGER.warn("Modrinth query failed with HTTP {}", response.statusCode());
			return null;
		}

		JsonElement rootElement = JsonParser.parseString(response.body());
		if (!rootElement.isJsonArray()) {
			LOGGER.warn("Unexpected Modrinth response: not an array");
			return null;
		}

		JsonArray versions = rootElement.getAsJsonArray();
		if (versions.isEmpty()) {
			return null;
		}

		// The newest entry is picked by date_published, not by version number. Entries without a
		// parseable date count as EPOCH and lose to any dated entry.
		Optional<JsonObject> newest = versions.asList().stream()
				.filter(JsonElement::isJsonObject)
				.map(JsonElement::getAsJsonObject)
				.max(Comparator.comparing(ModrinthAutoUpdater::extractPublishedInstant));

		if (newest.isEmpty()) {
			return null;
		}

		JsonObject version = newest.get();
		String versionNumber = getAsString(version, "version_number");
		if (versionNumber == null || versionNumber.isBlank()) {
			return null;
		}

		String primaryFileUrl = extractPrimaryFileUrl(version);
		if (primaryFileUrl == null || primaryFileUrl.isBlank()) {
			return null;
		}

		String primaryFileSha512 = extractPrimaryFileSha512(version);
		if (primaryFileSha512 == null || primaryFileSha512.isBlank()) {
			LOGGER.warn("Modrinth version {} has no sha512 hash for its file", versionNumber);
			return null;
		}

		return new LatestVersion(versionNumber, primaryFileUrl, primaryFileSha512);
	}

	/**
	 * Instant.parse accepts only ISO-8601 instant text, so any other format falls back to EPOCH
	 * instead of failing the whole comparison.
	 */
	private static Instant extractPublishedInstant(JsonObject version) {
		String published = getAsString(version, "date_published");
		if (published == null || published.isBlank()) {
			return Instant.EPOCH;
		}
		try {
			return Instant.parse(published);
		} catch (Exception ignored) {
			return Instant.EPOCH;
		}
	}

	private static String extractPrimaryFileUrl(JsonObject version) {
		JsonObject file = selectPrimaryFile(version);
		return file == null ? null : getAsString(file, "url");
	}

	/**
	 * Calls selectPrimaryFile again on the same object. Its selection depends only on that object,
	 * so the hash belongs to the same file whose URL was extracted.
	 */
	private static String extractPrimaryFileSha512(JsonObject version) {
		JsonObject file = selectPrimaryFile(version);
		if (file == null) {
			return null;
		}
		JsonElement hashes = file.get("hashes");
		if (hashes == null || !hashes.isJsonObject()) {
			return null;
		}
		return getAsString(hashes.getAsJsonObject(), "sha512");
	}

	/**
	 * Reads the file in 8 KB chunks, hex-encodes the digest and compares it case-insensitively to
	 * the trimmed expected value.
	 */
	private static void verifySha512(Path file, String expected) throws IOException {
		MessageDigest digest;
		try {
			digest = MessageDigest.getInstance("SHA-512");
		} catch (NoSuchAlgorithmException e) {
			// Rethrown as IOException so the caller's single catch handles it like any other
			// download failure.
			throw new IOException(e);
		}
		try (InputStream in = Files.newInputStream(file)) {
			byte[] buffer = new byte[8192];
			int read;
			while ((read = in.read(buffer)) != -1) {
				digest.update(buffer, 0, read);
			}
		}
		String actual = HexFormat.of().formatHex(digest.digest());
		if (expected == null || !actual.equalsIgnoreCase(expected.trim())) {
			Files.deleteIfExists(file);
			throw new IOException("Checksum mismatch for downloaded file");
		}
	}

	/**
	 * Returns the first file marked primary that has a non-blank url. Failing that, it returns the
	 * first file with a url, and null if no file has one. A primary-marked file without a url is
	 * skipped.
	 */
	private static JsonObject selectPrimaryFile(JsonObject version) {
		JsonElement filesElement = version.get("files");
		if (filesElement == null || !filesElement.isJsonArray()) {
			return null;
		}

		JsonArray files = filesElement.getAsJsonArray();
		JsonObject fallback = null;
		for (JsonElement fileElement : files) {
			if (!fileElement.isJsonObject()) {
				continue;
			}
			JsonObject file = fileElement.getAsJsonObject();
			String url = getAsString(file, "url");
			if (url == null || url.isBlank()) {
				continue;
			}
			boolean primary = file.has("primary") && file.get("primary").isJsonPrimitive() && file.get("primary").getAsBoolean();
			if (primary) {
				return file;
			}
			if (fallback == null) {
				fallback = file;
			}
		}
		return fallback;
	}

	/**
	 * BodyHandlers.ofFile streams the body straight into target. Any status other than 200 is
	 * thrown as an IOException.
	 */
	private static void downloadFile(String url, Path target) throws IOException, InterruptedException {
		HttpClient http = HttpClient.newBuilder()
				.connectTimeout(Duration.ofSeconds(10))
				.build();
		HttpRequest request = HttpRequest.newBuilder(URI.create(url))
				.timeout(Duration.ofSeconds(60))
				.header("User-Agent", "OPHub-AutoUpdater/1.0")
				.GET()
				.build();
		HttpResponse<Path> response = http.send(request, HttpResponse.BodyHandlers.ofFile(target));
		if (response.statusCode() != 200) {
			throw new IOException("Download failed with HTTP " + response.statusCode());
		}
	}

	/**
	 * Tries four sources in order: the mod container's origin paths, the mods folder, a scan of
	 * the game directory, and finally the class's code source. The last is accepted only when it
	 * is a regular file ending in .jar.
	 */
	private static Path resolveCurrentJar() {
		Path byContainer = resolveJarFromModContainer();
		if (byContainer != null) {
			return byContainer;
		}

		Path byModsFolder = resolveJarFromModsFolder();
		if (byModsFolder != null) {
			return byModsFolder;
		}

		Path byGameDirScan = resolveJarByScanningGameDir();
		if (byGameDirScan != null) {
			return byGameDirScan;
		}

		try {
			Path codeSource = Path.of(ModrinthAutoUpdater.class.getProtectionDomain().getCodeSource().getLocation().toURI());
			if (!Files.isRegularFile(codeSource) || !codeSource.toString().toLowerCase().endsWith(".jar")) {
				return null;
			}
			return codeSource;
		} catch (Exception ignored) {
			return null;
		}
	}

	/**
	 * Keeps only origin paths that are regular .jar files outside the loader cache directories,
	 * hold a fabric.mod.json with this mod's id, and match the loaded version when both versions
	 * are known.
	 */
	private static Path resolveJarFromModContainer() {
		try {
			String currentVersion = resolveCurrentVersion();
			Optional<Path> path = FabricLoader.getInstance().getModContainer(MOD_ID)
					.flatMap(container -> container.getOrigin().getPaths().stream()
							.filter(Files::isRegularFile)
							.filter(p -> p.toString().toLowerCase().endsWith(".jar"))
							.filter(p -> !isRuntimeCachePath(p))
							.filter(ModrinthAutoUpdater::isJarForThisMod)
							.filter(p -> matchesCurrentVersionIfKnown(p, currentVersion))
							.findFirst());
			return path.orElse(null);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Lists the top level of the mods folder only. Unlike the other two searches, it does not
	 * apply the cache-path filter.
	 */
	private static Path resolveJarFromModsFolder() {
		try {
			String currentVersion = resolveCurrentVersion();
			Path modsDir = FabricLoader.getInstance().getGameDir().resolve("mods");
			if (!Files.isDirectory(modsDir)) {
				return null;
			}
			List<Path> matches = new ArrayList<>();
			try (Stream<Path> stream = Files.list(modsDir)) {
				stream.filter(Files::isRegularFile)
						.filter(p -> p.toString().toLowerCase().endsWith(".jar"))
						.filter(ModrinthAutoUpdater::isJarForThisMod)
						.filter(p -> matchesCurrentVersionIfKnown(p, currentVersion))
						.forEach(matches::add);
			}
			if (matches.isEmpty()) {
				return null;
			}
			// The comparator is reversed, so the most recently modified jar comes first; a jar
			// whose time cannot be read counts as 0 and sorts last.
			matches.sort(Comparator.comparingLong(ModrinthAutoUpdater::lastModifiedSafe).reversed());
			return matches.get(0);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Walks at most six directory levels below the game directory and excludes loader cache
	 * copies. When several jars match, the newest by modification time wins.
	 */
	private static Path resolveJarByScanningGameDir() {
		try {
			String currentVersion = resolveCurrentVersion();
			Path gameDir = FabricLoader.getInstance().getGameDir();
			if (!Files.isDirectory(gameDir)) {
				return null;
			}

			List<Path> matches = new ArrayList<>();
			try (Stream<Path> walk = Files.walk(gameDir, 6)) {
				walk.filter(Files::isRegularFile)
						.filter(p -> p.toString().toLowerCase().endsWith(".jar"))
						.filter(p -> !isRuntimeCachePath(p))
						.filter(ModrinthAutoUpdater::isJarForThisMod)
						.filter(p -> matchesCurrentVersionIfKnown(p, currentVersion))
						.forEach(matches::add);
			}

			if (matches.isEmpty()) {
				return null;
			}

			matches.sort(Comparator.comparingLong(ModrinthAutoUpdater::lastModifiedSafe).reversed());
			return matches.get(0);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Any read or parse error yields false, and the id is compared without regard to case.
	 */
	private static boolean isJarForThisMod(Path jarPath) {
		try (JarFile jarFile = new JarFile(jarPath.toFile())) {
			JarEntry entry = jarFile.getJarEntry("fabric.mod.json");
			if (entry == null) {
				return false;
			}
			try (InputStream in = jarFile.getInputStream(entry);
				 InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
				JsonElement root = JsonParser.parseReader(reader);
				if (!root.isJsonObject()) {
					return false;
				}
				String id = getAsString(root.getAsJsonObject(), "id");
				return MOD_ID.equalsIgnoreCase(id);
			}
		} catch (Exception e) {
			return false;
		}
	}

	private static String getJarModVersion(Path jarPath) {
		try (JarFile jarFile = new JarFile(jarPath.toFile())) {
			JarEntry entry = jarFile.getJarEntry("fabric.mod.json");
			if (entry == null) {
				return null;
			}
			try (InputStream in = jarFile.getInputStream(entry);
				 InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
				JsonElement root = JsonParser.parseReader(reader);
				if (!root.isJsonObject()) {
					return null;
				}
				return getAsString(root.getAsJsonObject(), "version");
			}
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * An unknown version on either side counts as a match, so this filter only drops jars that
	 * declare a different version.
	 */
	private static boolean matchesCurrentVersionIfKnown(Path jarPath, String currentVersion) {
		if (currentVersion == null || currentVersion.isBlank()) {
			return true;
		}
		String jarVersion = getJarModVersion(jarPath);
		if (jarVersion == null || jarVersion.isBlank()) {
			return true;
		}
		return currentVersion.equalsIgnoreCase(jarVersion);
	}

	/**
	 * Normalises the path to lowercase with forward slashes, so Windows paths match too. For
	 * example, C:\Game\.fabric\remappedJars\x.jar becomes c:/game/.fabric/remappedjars/x.jar,
	 * which contains /.fabric/remappedjars/.
	 */
	private static boolean isRuntimeCachePath(Path path) {
		String normalized = path.toAbsolutePath().normalize().toString().replace('\\', '/').toLowerCase();
		return normalized.contains("/.fabric/remappedjars/")
				|| normalized.contains("/.fabric/processedmods/")
				|| normalized.contains("/.gradle/loom-cache/");
	}

	private static long lastModifiedSafe(Path path) {
		try {
			return Files.getLastModifiedTime(path).toMillis();
		} catch (IOException ignored) {
			return 0L;
		}
	}

	/**
	 * Returns null when the loader has no container with this mod's id.
	 */
	private static String resolveCurrentVersion() {
		return FabricLoader.getInstance().getModContainer(MOD_ID)
				.map(container -> container.getMetadata().getVersion().getFriendlyString()).orElse(null);
	}

	/**
	 * Compares numbers part by part, so 1.10.0 is newer than 1.9.0. A version that does not start
	 * with a number counts as older, so any other version is downloaded as before.
	 */
	private static int compareVersions(String current, String latest) {
		try {
			return ModuleDescriptor.Version.parse(current).compareTo(ModuleDescriptor.Version.parse(latest));
		} catch (IllegalArgumentException e) {
			return -1;
		}
	}

	/**
	 * This version string becomes the game_versions filter of the Modrinth query.
	 */
	private static String resolveMinecraftVersion() {
		return FabricLoader.getInstance().getModContainer("minecraft")
				.map(container -> container.getMetadata().getVersion().getFriendlyString()).orElse(null);
	}

	/**
	 * The script polls every 500 ms until this process id is gone, then waits another 500 ms. It
	 * deletes the old jar, moves the download onto the old jar's name and removes the loader's
	 * remapped and processed caches. Finally it deletes itself.
	 */
	private static Path createWindowsUpdateScript(Path currentJar, Path downloadedJar) throws IOException {
		long pid = ProcessHandle.current().pid();
		Path gameDir = FabricLoader.getInstance().getGameDir();
		// Each path sits inside a single-quoted PowerShell literal, so it is passed through
		// psEscape first.
		String scriptBody = "$pidToWait = " + pid + "\n" +
				"$oldJar = '" + psEscape(currentJar.toString()) + "'\n" +
				"$newJar = '" + psEscape(downloadedJar.toString()) + "'\n" +
				"$gameDir = '" + psEscape(gameDir.toString()) + "'\n" +
				"while (Get-Process -Id $pidToWait -ErrorAction SilentlyContinue) { Start-Sleep -Milliseconds 500 }\n" +
				"Start-Sleep -Milliseconds 500\n" +
				"if (Test-Path $oldJar) { Remove-Item -Path $oldJar -Force }\n" +
				"Move-Item -Path $newJar -Destination $oldJar -Force\n" +
				"$remapDir = Join-Path $gameDir '.fabric\\remappedJars'\n" +
				"$processedModsDir = Join-Path $gameDir '.fabric\\processedMods'\n" +
				"if (Test-Path $remapDir) { Remove-Item -Path $remapDir -Recurse -Force -ErrorAction SilentlyContinue }\n" +
				"if (Test-Path $processedModsDir) { Remove-Item -Path $processedModsDir -Recurse -Force -ErrorAction SilentlyContinue }\n" +
				"Remove-Item -Path $PSCommandPath -Force\n";

		// The script has a fixed name in the game directory, so preparing another update
		// overwrites an earlier script.
		Path script = gameDir.resolve("ophub-update-apply.ps1");
		Files.writeString(script, scriptBody, StandardCharsets.UTF_8);
		return script;
	}

	private static void launchWindowsScript(Path script) throws IOException {
		// The process is started and not waited for; -ExecutionPolicy Bypass lets the generated
		// script run under PowerShell's execution policy.
		new ProcessBuilder("powershell", "-ExecutionPolicy", "Bypass", "-WindowStyle", "Hidden", "-File", script.toString())
				.start();
	}

	private static boolean isWindows() {
		String os = System.getProperty("os.name", "");
		return os.toLowerCase().contains("win");
	}

	/**
	 * Inside single-quoted PowerShell strings, a quote is written as two quotes, so C:\a'b becomes
	 * C:\a''b.
	 */
	private static String psEscape(String input) {
		return input.replace("'", "''");
	}

	/**
	 * Absent keys and JSON null both give null. Other values go through Gson's getAsString, which
	 * throws for objects; callers' surrounding catch blocks turn that into a failed check.
	 */
	private static String getAsString(JsonObject object, String key) {
		JsonElement value = object.get(key);
		if (value == null || value.isJsonNull()) {
			return null;
		}
		return value.getAsString();
	}

	/**
	 * May run on the worker thread: it only appends under the lock and leaves delivery to the
	 * client-thread task scheduled by flushPendingMessages.
	 */
	private static void sendClientMessage(String message) {
		if (message == null || message.isBlank()) {
			return;
		}
		synchronized (MESSAGE_LOCK) {
			PENDING_MESSAGES.addLast(message);
		}
		flushPendingMessages();
	}

	/**
	 * The drain is scheduled with client.execute. If client.field_1724 is null when it runs, the
	 * messages stay queued for the next tick's flush.
	 */
	public static void flushPendingMessages() {
		class_310 client = class_310.method_1551();
		if (client == null) {
			return;
		}
		client.execute(() -> {
			if (client.field_1724 == null) {
				return;
			}
			// Each poll takes the lock separately, so other threads can keep adding while messages
			// are sent. The loop ends when the queue is empty.
			while (true) {
				String next;
				synchronized (MESSAGE_LOCK) {
					next = PENDING_MESSAGES.pollFirst();
				}
				if (next == null) {
					break;
				}
				client.field_1724.method_7353(class_2561.method_43470("§b§lOPHub §7» §f" + next), false);
			}
		});
	}

	/**
	 * Built only after fetchLatestVersion has checked all three values as non-blank.
	 */
	@Environment(EnvType.CLIENT)
	private record LatestVersion(String versionNumber, String primaryFileUrl, String primaryFileSha512) {
	}
}
