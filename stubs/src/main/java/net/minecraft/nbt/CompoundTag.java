// Stand-in for Minecraft 1.20.1.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class CompoundTag implements Tag {
  private final Map<String, Object> map = new LinkedHashMap<>();

  /** NBT type id of a stored value: 1 byte (booleans), 3 int, 4 long, 6 double, 8 string, 9 list, 10 compound, 11 int array. */
  static byte typeOf(Object v) {
    if (v instanceof Tag t) return t.getId();
    if (v instanceof Byte) return 1;
    if (v instanceof Integer) return 3;
    if (v instanceof Long) return 4;
    if (v instanceof Double) return 6;
    if (v instanceof String) return 8;
    return 11;
  }

  static Object copyOf(Object v) {
    return v instanceof Tag t ? t.m_6426_() : v instanceof int[] a ? a.clone() : v;
  }

  @Override
  public byte getId() { return 10; }

  public void putBoolean(String key, boolean value) { map.put(key, (byte) (value ? 1 : 0)); }

  public boolean getBoolean(String key) { return m_128451_(key) != 0; }

  public void putLong(String key, long value) { map.put(key, value); }

  public long getLong(String key) { return map.get(key) instanceof Number n ? n.longValue() : 0L; }

  public void m_128405_(String key, int value) { map.put(key, value); }

  public void m_128347_(String key, double value) { map.put(key, value); }

  public void m_128359_(String key, String value) { map.put(key, value); }

  public void m_128362_(String key, UUID uuid) {
    long hi = uuid.getMostSignificantBits(), lo = uuid.getLeastSignificantBits();
    map.put(key, new int[]{(int) (hi >> 32), (int) hi, (int) (lo >> 32), (int) lo});
  }

  public Tag m_128365_(String key, Tag tag) { return map.put(key, tag) instanceof Tag old ? old : null; }

  public boolean m_128403_(String key) { return map.get(key) instanceof int[] a && a.length == 4; }

  public UUID m_128342_(String key) {
    int[] a = (int[]) map.get(key);
    return new UUID((long) a[0] << 32 | a[1] & 0xFFFFFFFFL, (long) a[2] << 32 | a[3] & 0xFFFFFFFFL);
  }

  public boolean m_128441_(String key) { return map.containsKey(key); }

  /** Type 99 stands for any number, as in the game. */
  public boolean m_128425_(String key, int type) {
    Object v = map.get(key);
    if (v == null) return false;
    byte t = typeOf(v);
    return t == type || type == 99 && t >= 1 && t <= 6;
  }

  public int m_128451_(String key) { return map.get(key) instanceof Number n ? n.intValue() : 0; }

  public double m_128459_(String key) { return map.get(key) instanceof Number n ? n.doubleValue() : 0.0; }

  public String m_128461_(String key) { return map.get(key) instanceof String s ? s : ""; }

  public CompoundTag m_128469_(String key) { return map.get(key) instanceof CompoundTag c ? c : new CompoundTag(); }

  public ListTag m_128437_(String key, int type) {
    return map.get(key) instanceof ListTag l && (l.isEmpty() || l.elementType() == type) ? l : new ListTag();
  }

  @Override
  public CompoundTag m_6426_() {
    CompoundTag copy = new CompoundTag();
    map.forEach((k, v) -> copy.map.put(k, copyOf(v)));
    return copy;
  }

  @Override
  public boolean equals(Object o) { return o instanceof CompoundTag c && toString().equals(c.toString()); }

  @Override
  public int hashCode() { return toString().hashCode(); }

  @Override
  public String toString() {
    // Numbers print without the game's type suffixes such as 1b or 5L, and int arrays print as [a,
    // b, c, d] instead of [I;a,b,c,d].
    StringBuilder sb = new StringBuilder("{");
    map.forEach((k, v) -> sb.append(sb.length() > 1 ? "," : "").append(k).append(':')
        .append(v instanceof int[] a ? java.util.Arrays.toString(a) : v instanceof String s ? '"' + s + '"' : v));
    return sb.append('}').toString();
  }
}
