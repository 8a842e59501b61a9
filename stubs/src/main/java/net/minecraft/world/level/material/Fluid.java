// Stand-in for Minecraft 1.20.1.
package net.minecraft.world.level.material;

import java.util.Set;

import net.minecraft.tags.FluidTags;
import net.minecraft.tags.TagKey;

public class Fluid {
  public static final Fluid EMPTY = new Fluid(Set.of());
  public static final Fluid WATER = new Fluid(Set.of(FluidTags.f_13131_));

  final Set<TagKey<Fluid>> tags;

  private Fluid(Set<TagKey<Fluid>> tags) { this.tags = tags; }
}
