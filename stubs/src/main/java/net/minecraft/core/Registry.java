// Stand-in for Minecraft 1.20.1.
package net.minecraft.core;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

public class Registry<T> {
  private final ResourceKey<? extends Registry<T>> key;
  private final Map<ResourceKey<T>, Holder.Reference<T>> entries = new LinkedHashMap<>();

  public Registry(ResourceKey<? extends Registry<T>> key) { this.key = key; }

  public Holder.Reference<T> register(ResourceLocation id, T value) {
    ResourceKey<T> k = ResourceKey.m_135785_(key, id);
    Holder.Reference<T> ref = new Holder.Reference<>(k, value);
    // A repeated id silently replaces the entry, whereas the game's mapped registry rejects
    // duplicates.
    entries.put(k, ref);
    return ref;
  }

  public void bind(TagKey<T> tag, ResourceLocation id) { m_246971_(ResourceKey.m_135785_(key, id)).tags.add(tag); }

  public Holder.Reference<T> m_246971_(ResourceKey<T> k) {
    Holder.Reference<T> ref = entries.get(k);
    if (ref == null) throw new IllegalStateException("Missing key in " + key + ": " + k);
    return ref;
  }
}
