// Stand-in for Minecraft 1.20.1.
package net.minecraft.world.level.material;

import net.minecraft.tags.TagKey;

public record FluidState(Fluid fluid) {
  public boolean m_205070_(TagKey<Fluid> tag) { return fluid.tags.contains(tag); }
}
