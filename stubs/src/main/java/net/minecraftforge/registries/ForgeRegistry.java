// Stand-in for Forge 1.20.1.
package net.minecraftforge.registries;

import com.google.common.collect.BiMap;
import com.google.common.collect.HashBiMap;

import net.minecraft.resources.ResourceLocation;

public class ForgeRegistry<T> implements IForgeRegistry<T> {
  private final BiMap<ResourceLocation, T> entries = HashBiMap.create();
  private final String name;

  ForgeRegistry(String name) { this.name = name; }

  @Override
  public ResourceLocation getKey(T value) { return entries.inverse().get(value); }

  @Override
  public T getValue(ResourceLocation id) { return entries.get(id); }

  @Override
  public boolean containsKey(ResourceLocation id) { return entries.containsKey(id); }

  @Override
  public void register(ResourceLocation id, T value) {
    if (entries.containsKey(id)) throw new IllegalStateException("Duplicate " + name + " id " + id);
    entries.put(id, value);
  }

  @Override
  public String toString() { return name; }
}
