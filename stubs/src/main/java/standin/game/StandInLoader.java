// Stand-in for Fabric Loader's run-time state: the game dir, the config dir and the mod containers.
package standin.game;

import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.api.ModContainer;
import net.fabricmc.loader.api.metadata.ModMetadata;
import net.fabricmc.loader.api.metadata.ModOrigin;

public final class StandInLoader implements FabricLoader {
    public static final StandInLoader INSTANCE = new StandInLoader();

    private Path gameDir = Path.of(".").toAbsolutePath().normalize();
    private final Map<String, ModContainer> mods = new LinkedHashMap<>();

    private StandInLoader() {
    }

    public void setGameDir(Path gameDir) {
        this.gameDir = gameDir.toAbsolutePath().normalize();
    }

    /** Registers a mod container; origin may be null for one that has no file (minecraft). */
    public void addMod(String id, String version, Path origin) {
        ModMetadata metadata = new ModMetadata() {
            public String getId() {
                return id;
            }

            public net.fabricmc.loader.api.Version getVersion() {
                return () -> version;
            }
        };
        ModOrigin modOrigin = () -> origin == null ? List.of() : List.of(origin);
        mods.put(id, new ModContainer() {
            public ModMetadata getMetadata() {
                return metadata;
            }

            public ModOrigin getOrigin() {
                return modOrigin;
            }
        });
    }

    @Override
    public Path getGameDir() {
        return gameDir;
    }

    @Override
    public Path getConfigDir() {
        return gameDir.resolve("config");
    }

    @Override
    public Optional<ModContainer> getModContainer(String id) {
        return Optional.ofNullable(mods.get(id));
    }
}
