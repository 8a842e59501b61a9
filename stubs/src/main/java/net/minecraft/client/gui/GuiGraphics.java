// Stand-in for Minecraft 1.20.1.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;

public class GuiGraphics {
  /** Each line: x,y then the text, in drawing order. */
  public final List<String> drawn = new ArrayList<>();

  /**
   * Fills draw nothing and leave no line in drawn.
   */
  public void m_280509_(int x1, int y1, int x2, int y2, int color) {}

  public int m_280488_(Font font, String text, int x, int y, int color) {
    drawn.add(x + "," + y + " " + text);
    return x + font.width(text);
  }

  public int m_280430_(Font font, Component text, int x, int y, int color) { return m_280488_(font, text.getString(), x, y, color); }

  public void m_280653_(Font font, Component text, int x, int y, int color) {
    String s = text.getString();
    m_280488_(font, s, x - font.width(s) / 2, y, color);
  }

  public void m_280557_(Font font, Component text, int x, int y) { drawn.add(x + "," + y + " tooltip: " + text.getString()); }
}
