// Stand-in for Forge 1.20.1.
package net.minecraftforge.fml;

import java.util.ArrayList;
import java.util.List;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.config.ModConfig;

public class ModLoadingContext {
  private static ModLoadingContext current;
  private final String modId;
  private final IEventBus modBus;
  private final List<ModConfig> configs = new ArrayList<>();

  public ModLoadingContext(String modId, IEventBus modBus) {
    this.modId = modId;
    this.modBus = modBus;
  }

  /**
   * One static context for all threads, null until set; Forge keeps one per thread.
   */
  public static ModLoadingContext get() { return current; }

  public static void set(ModLoadingContext context) { current = context; }

  public IEventBus getModEventBus() { return modBus; }

  public List<ModConfig> getConfigs() { return configs; }

  public void registerConfig(ModConfig.Type type, ForgeConfigSpec spec) { configs.add(new ModConfig(type, spec, modId)); }
}
