// Stand-in for Forge's mod loader: finds each META-INF/mods.toml on the class path, constructs the @Mod classes,
// registers @Mod.EventBusSubscriber classes on the bus they name, posts the mod-bus start events, and loads config files.
package standin;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;

import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import com.github.tartaricacid.touhoulittlemaid.item.ItemFilm;

import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.capabilities.RegisterCapabilitiesEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.config.ModConfigEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegisterEvent;

public final class Loader {
  /** Each loaded mod's context (its mod bus and configs), by mod id. */
  public static final Map<String, ModLoadingContext> MODS = new LinkedHashMap<>();
  private static boolean loaded;

  private Loader() {}

  /** Loads every mod once per run; later calls do nothing. */
  public static synchronized void loadMods() {
    if (loaded) return;
    loaded = true;
    Object[] vanilla = {Items.AIR, Blocks.AIR, EntityType.WOLF, MobEffects.SPEED, EntityMaid.TYPE, ItemFilm.FILM};
    Game.log("Bootstrapped " + vanilla.length + " content tables");
    ClassLoader cl = Thread.currentThread().getContextClassLoader();
    List<Class<?>> modClasses = new ArrayList<>();
    Map<Class<?>, String> subscribers = new LinkedHashMap<>();
    try {
      for (Enumeration<URL> tomls = cl.getResources("META-INF/mods.toml"); tomls.hasMoreElements(); ) {
        URL toml = tomls.nextElement();
        String firstMod = null;
        try (InputStreamReader in = new InputStreamReader(toml.openStream(), StandardCharsets.UTF_8)) {
          for (Config mod : new TomlParser().parse(in).<List<Config>>get("mods")) {
            String id = mod.get("modId");
            if (firstMod == null) firstMod = id;
            ModList.get().getIds().add(id);
            MODS.put(id, new ModLoadingContext(id, new EventBus()));
          }
        }
        for (String name : classNames(toml)) {
          Class<?> c = Class.forName(name, false, cl);
          if (c.isAnnotationPresent(Mod.class)) modClasses.add(c);
          Mod.EventBusSubscriber sub = c.getAnnotation(Mod.EventBusSubscriber.class);
          if (sub != null && Arrays.asList(sub.value()).contains(FMLEnvironment.dist)) {
            subscribers.put(c, sub.modid().isEmpty() ? firstMod : sub.modid());
          }
        }
      }
      for (Class<?> c : modClasses) {
        ModLoadingContext.set(MODS.get(c.getAnnotation(Mod.class).value()));
        c.getDeclaredConstructor().newInstance();
        Game.log("Constructed mod " + c.getAnnotation(Mod.class).value());
      }
    } catch (Exception e) {
      throw new IllegalStateException("Mod loading failed", e);
    } finally {
      ModLoadingContext.set(null);
    }
    subscribers.forEach((c, modId) -> (c.getAnnotation(Mod.EventBusSubscriber.class).bus() == Mod.EventBusSubscriber.Bus.MOD
        ? MODS.get(modId).getModEventBus() : MinecraftForge.EVENT_BUS).register(c));
    // RegisterEvent is posted only for these five registries; Forge posts it for every registry,
    // blocks and items first.
    for (Object registry : List.of(ForgeRegistries.BLOCKS, ForgeRegistries.ITEMS, ForgeRegistries.ENTITY_TYPES,
        ForgeRegistries.MOB_EFFECTS, ForgeRegistries.RECIPE_SERIALIZERS)) {
      postToMods(new RegisterEvent((net.minecraftforge.registries.IForgeRegistry<?>) registry));
    }
    postToMods(new RegisterCapabilitiesEvent());
    // Common setup is the only lifecycle event posted. Forge also posts mod construction,
    // side-specific setup, the inter-mod message events and load complete, in its own staged
    // order.
    postToMods(new FMLCommonSetupEvent());
  }

  private static void postToMods(Event event) {
    MODS.values().forEach(m -> m.getModEventBus().post(event));
  }

  /** The classes beside a mods.toml, in its folder or jar. */
  private static List<String> classNames(URL toml) throws Exception {
    String path = toml.toString();
    List<String> names = Resources.list(new URL(path.substring(0, path.length() - "META-INF/mods.toml".length())));
    names.removeIf(n -> !n.endsWith(".class") || n.endsWith("module-info.class") || n.endsWith("package-info.class"));
    names.replaceAll(n -> n.substring(0, n.length() - 6).replace('/', '.'));
    return names;
  }

  /** Reads (or writes with defaults) each mod's config files of this type in {@code dir}, then posts the load event. */
  public static void loadConfigs(ModConfig.Type type, Path dir) {
    for (ModLoadingContext mod : MODS.values()) {
      for (ModConfig config : mod.getConfigs()) {
        if (config.getType() != type) continue;
        config.getSpec().load(dir.resolve(config.getFileName()));
        mod.getModEventBus().post(new ModConfigEvent.Loading());
      }
    }
  }
}
