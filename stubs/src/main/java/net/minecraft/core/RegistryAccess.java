// Stand-in for Minecraft 1.20.1.
package net.minecraft.core;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceKey;

public class RegistryAccess {
  private final Map<ResourceKey<?>, Registry<?>> registries = new HashMap<>();

  public <T> Registry<T> add(ResourceKey<? extends Registry<T>> key) {
    Registry<T> registry = new Registry<>(key);
    registries.put(key, registry);
    return registry;
  }

  @SuppressWarnings("unchecked")
  public <T> Registry<T> m_175515_(ResourceKey<? extends Registry<? extends T>> key) {
    Registry<T> registry = (Registry<T>) registries.get(key);
    if (registry == null) throw new IllegalStateException("Missing registry: " + key);
    return registry;
  }
}
