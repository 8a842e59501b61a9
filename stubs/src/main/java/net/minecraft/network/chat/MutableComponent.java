// Stand-in for Minecraft 1.20.1.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import standin.Lang;

public class MutableComponent implements Component {
  private final String literal;
  private final String key;
  private final Object[] args;
  private final List<Component> siblings = new ArrayList<>();

  MutableComponent(String literal, String key, Object[] args) {
    this.literal = literal;
    this.key = key;
    this.args = args;
  }

  public MutableComponent m_130940_(ChatFormatting format) {
    // Returns itself unchanged; Minecraft's withStyle applies the formatting to the component's
    // style.
    return this;
  }

  public MutableComponent m_130946_(String text) { return m_7220_(Component.m_237113_(text)); }

  public MutableComponent m_7220_(Component part) {
    siblings.add(part);
    return this;
  }

  @Override
  public MutableComponent m_6881_() {
    MutableComponent copy = new MutableComponent(literal, key, args);
    copy.siblings.addAll(siblings);
    return copy;
  }

  @Override
  public String getString() {
    StringBuilder sb = new StringBuilder(literal != null ? literal : Lang.translate(key, args));
    siblings.forEach(s -> sb.append(s.getString()));
    return sb.toString();
  }

  @Override
  public String toString() { return getString(); }
}
