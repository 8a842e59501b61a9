// Stand-in for Minecraft 1.20.1.
package net.minecraft.client.resources.sounds;

import net.minecraft.core.Holder;
import net.minecraft.sounds.SoundEvent;

public record SimpleSoundInstance(SoundEvent sound, float pitch) {
  public static SimpleSoundInstance m_263171_(Holder<SoundEvent> sound, float pitch) { return new SimpleSoundInstance(sound.value(), pitch); }
}
