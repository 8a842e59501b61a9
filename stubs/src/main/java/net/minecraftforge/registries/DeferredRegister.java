// Stand-in for Forge 1.20.1.
package net.minecraftforge.registries;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.IEventBus;

public class DeferredRegister<T> {
  private final IForgeRegistry<T> registry;
  private final String modid;
  private final Map<ResourceLocation, Supplier<? extends T>> entries = new LinkedHashMap<>();

  private DeferredRegister(IForgeRegistry<T> registry, String modid) {
    this.registry = registry;
    this.modid = modid;
  }

  public static <T> DeferredRegister<T> create(IForgeRegistry<T> registry, String modid) {
    return new DeferredRegister<>(registry, modid);
  }

  public <I extends T> RegistryObject<I> register(String name, Supplier<? extends I> supplier) {
    ResourceLocation id = new ResourceLocation(modid, name);
    // Entries added after RegisterEvent has fired are still accepted here; Forge throws
    // IllegalStateException for them.
    if (entries.putIfAbsent(id, supplier) != null) throw new IllegalArgumentException("Duplicate registration " + id);
    return new RegistryObject<>(id, registry);
  }

  public void register(IEventBus bus) {
    bus.addListener(EventPriority.NORMAL, false, RegisterEvent.class, event -> {
      if (event.getForgeRegistry() == registry) entries.forEach((id, s) -> registry.register(id, s.get()));
    });
  }
}
