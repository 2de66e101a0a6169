// Stand-in for Fabric Loader's FabricLoader: the loaded mods and the game folders (the run folder is the working directory).
package net.fabricmc.loader.api;

import java.nio.file.Path;
import java.nio.file.Paths;

public interface FabricLoader {
    static FabricLoader getInstance() { return host.Host.LOADER; }

    boolean isModLoaded(String id);

    /** Client and integrated server run in one process, as in single-player: the physical side is the client. */
    default net.fabricmc.api.EnvType getEnvironmentType() { return net.fabricmc.api.EnvType.CLIENT; }

    default Path getConfigDir() { return Paths.get("config").toAbsolutePath(); }
    default Path getGameDir() { return Paths.get("").toAbsolutePath(); }
}
