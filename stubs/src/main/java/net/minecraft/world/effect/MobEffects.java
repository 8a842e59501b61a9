// Stand-in for Minecraft 1.20.1.
package net.minecraft.world.effect;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

public final class MobEffects {
  public static final MobEffect f_19610_ = register("blindness");
  public static final MobEffect f_19611_ = register("night_vision");
  public static final MobEffect f_216964_ = register("darkness");
  public static final MobEffect SPEED = register("speed");

  private MobEffects() {}

  private static MobEffect register(String id) {
    MobEffect effect = new MobEffect();
    ForgeRegistries.MOB_EFFECTS.register(new ResourceLocation(id), effect);
    return effect;
  }
}
