// Stand-in for Minecraft 1.20.1.
package net.minecraft.nbt;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class ListTag extends AbstractList<Tag> implements Tag {
  private final List<Tag> list = new ArrayList<>();

  @Override
  public byte getId() { return 9; }

  byte elementType() { return list.isEmpty() ? 0 : list.get(0).getId(); }

  @Override
  public Tag get(int index) { return list.get(index); }

  @Override
  public int size() { return list.size(); }

  /**
   * Adds a tag of any type; Minecraft's ListTag throws when it differs from the list's element
   * type.
   */
  @Override
  public void add(int index, Tag tag) { list.add(index, tag); }

  public CompoundTag m_128728_(int index) {
    return index >= 0 && index < list.size() && list.get(index) instanceof CompoundTag c ? c : new CompoundTag();
  }

  @Override
  public ListTag m_6426_() {
    ListTag copy = new ListTag();
    list.forEach(t -> copy.add(t.m_6426_()));
    return copy;
  }
}
