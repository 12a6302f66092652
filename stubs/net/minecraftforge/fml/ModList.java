package net.minecraftforge.fml;

import java.util.Set;

/**
 * Stand-in for Forge's list of loaded mods; the host's part says which mods are loaded.
 */
public final class ModList {
    private static final ModList INSTANCE = new ModList();
    private Set<String> loadedModIds = Set.of();

    public static ModList get() {
        return INSTANCE;
    }

    public static void setLoaded(final String... modIds) {
        INSTANCE.loadedModIds = Set.of(modIds);
    }

    public boolean isLoaded(final String modId) {
        return loadedModIds.contains(modId);
    }
}
