// Stand-in for Fabric Loader's FabricLoader: the dirs and mod containers that the stand-in game sets up.
package net.fabricmc.loader.api;

import java.nio.file.Path;
import java.util.Optional;

import standin.game.StandInLoader;

public interface FabricLoader {
    static FabricLoader getInstance() {
        return StandInLoader.INSTANCE;
    }

    Path getGameDir();

    Path getConfigDir();

    Optional<ModContainer> getModContainer(String id);
}
