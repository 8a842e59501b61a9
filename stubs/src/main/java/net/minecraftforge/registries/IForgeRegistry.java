// Stand-in for Forge 1.20.1.
package net.minecraftforge.registries;

import java.util.Collection;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;

public interface IForgeRegistry<T> {
  ResourceLocation getKey(T value);

  T getValue(ResourceLocation id);

  boolean containsKey(ResourceLocation id);

  Set<ResourceLocation> getKeys();

  Collection<T> getValues();

  void register(ResourceLocation id, T value);
}
