// Stand-in for Minecraft 1.20.1.
package net.minecraft.client.sounds;

import net.minecraft.client.resources.sounds.SimpleSoundInstance;

public class SoundManager {
  /**
   * Plays nothing, whereas the game's sound manager would queue the sound.
   */
  public void m_120367_(SimpleSoundInstance sound) {}
}
