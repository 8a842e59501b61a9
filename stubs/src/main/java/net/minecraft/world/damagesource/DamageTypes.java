// Stand-in for Minecraft 1.20.1.
package net.minecraft.world.damagesource;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.DamageTypeTags;

public final class DamageTypes {
  public static final ResourceKey<DamageType> f_268612_ = ResourceKey.m_135785_(Registries.f_268580_, new ResourceLocation("in_wall"));

  private DamageTypes() {}

  /**
   * Registers six types and binds is_drowning itself; Minecraft's registry holds every vanilla
   * type and takes tags from data packs.
   */
  public static void bootstrap(Registry<DamageType> registry) {
    registry.register(new ResourceLocation("in_wall"), new DamageType("inWall"));
    registry.register(new ResourceLocation("drown"), new DamageType("drown"));
    registry.register(new ResourceLocation("generic"), new DamageType("generic"));
    registry.register(new ResourceLocation("generic_kill"), new DamageType("genericKill"));
    registry.register(new ResourceLocation("mob_attack"), new DamageType("mob"));
    registry.register(new ResourceLocation("player_attack"), new DamageType("player"));
    registry.bind(DamageTypeTags.f_268581_, new ResourceLocation("drown"));
  }
}
