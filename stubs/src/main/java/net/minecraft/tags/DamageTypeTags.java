// Stand-in for Minecraft 1.20.1.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageType;

public final class DamageTypeTags {
  public static final TagKey<DamageType> f_268581_ = TagKey.create(Registries.f_268580_, new ResourceLocation("is_drowning"));

  private DamageTypeTags() {}
}
