// Stand-in for Fabric Loader's API (see README); KnotClient is the loader that answers.
package net.fabricmc.loader.api;

import net.fabricmc.loader.impl.launch.knot.KnotClient;

import java.nio.file.Path;
import java.util.List;

public interface FabricLoader {
    static FabricLoader getInstance() {
        return KnotClient.instance();
    }

    <T> List<T> getEntrypoints(String key, Class<T> type);

    Path getConfigDir();
}
