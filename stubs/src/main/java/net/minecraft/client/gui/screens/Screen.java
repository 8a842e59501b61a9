// Stand-in for Minecraft 1.20.1.
package net.minecraft.client.gui.screens;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public class Screen {
  private static boolean shiftDown;
  protected final Component f_96539_;
  protected int f_96543_;
  protected int f_96544_;
  protected Font f_96547_;

  protected Screen(Component title) { this.f_96539_ = title; }

  public void init(Minecraft minecraft, int width, int height) {
    this.f_96543_ = width;
    this.f_96544_ = height;
    this.f_96547_ = minecraft.font;
  }

  /**
   * Reads a flag set by setShiftDown, whereas the game polls the keyboard.
   */
  public static boolean m_96638_() { return shiftDown; }

  public static void setShiftDown(boolean down) { shiftDown = down; }

  public boolean m_7043_() { return true; }

  public void m_280273_(GuiGraphics graphics) { graphics.m_280509_(0, 0, f_96543_, f_96544_, 0xC0101010); }

  public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {}

  public boolean m_6375_(double mouseX, double mouseY, int button) { return false; }
}
