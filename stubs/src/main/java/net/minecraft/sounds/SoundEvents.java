// Stand-in for Minecraft 1.20.1.
package net.minecraft.sounds;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public final class SoundEvents {
  public static final SoundEvent f_11752_ = new SoundEvent("entity.chicken.egg");
  public static final SoundEvent f_11852_ = new SoundEvent("entity.enderman.teleport");
  public static final Holder.Reference<SoundEvent> f_12490_ = Holder.direct(
      ResourceKey.m_135785_(ResourceKey.createRegistryKey(new ResourceLocation("sound_event")), new ResourceLocation("ui.button.click")),
      new SoundEvent("ui.button.click"));

  private SoundEvents() {}
}
