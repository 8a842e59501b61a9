// Stand-in for Forge 1.20.1.
package net.minecraftforge.fml;

import java.util.LinkedHashSet;
import java.util.Set;

public final class ModList {
  private static final ModList INSTANCE = new ModList();
  private final Set<String> ids = new LinkedHashSet<>();

  public static ModList get() { return INSTANCE; }

  /**
   * Only ids added through getIds() count here; Forge reports the mods it loaded.
   */
  public boolean isLoaded(String modId) { return ids.contains(modId); }

  public Set<String> getIds() { return ids; }
}
