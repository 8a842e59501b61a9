// Stand-in for Forge 1.20.1.
package net.minecraftforge.registries;

import net.minecraft.resources.ResourceLocation;

public interface IForgeRegistry<T> {
  ResourceLocation getKey(T value);

  T getValue(ResourceLocation id);

  boolean containsKey(ResourceLocation id);

  void register(ResourceLocation id, T value);
}
