// Stand-in for Minecraft 1.20.1.
package net.minecraft.client;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.sounds.SoundManager;

public class Minecraft {
  private static final Minecraft INSTANCE = new Minecraft();
  /**
   * A fixed GUI size; the game derives it from the window size and GUI scale.
   */
  public static final int GUI_WIDTH = 427;
  public static final int GUI_HEIGHT = 240;

  public LocalPlayer f_91074_;
  public Screen screen;
  public final Font font = new Font();
  private final SoundManager soundManager = new SoundManager();

  public static Minecraft m_91087_() { return INSTANCE; }

  public void m_91152_(Screen screen) {
    this.screen = screen;
    if (screen != null) screen.init(this, GUI_WIDTH, GUI_HEIGHT);
  }

  public SoundManager m_91106_() { return soundManager; }
}
