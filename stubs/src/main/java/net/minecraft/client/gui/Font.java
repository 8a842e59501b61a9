// Stand-in for Minecraft 1.20.1.
package net.minecraft.client.gui;

public class Font {
  public static final int CHAR_WIDTH = 6;

  /**
   * Every character is 6 wide here, whereas the game measures each glyph.
   */
  public int width(String text) { return text.length() * CHAR_WIDTH; }

  public String m_92834_(String text, int maxWidth) {
    return text.length() * CHAR_WIDTH <= maxWidth ? text : text.substring(0, Math.max(0, maxWidth / CHAR_WIDTH));
  }
}
