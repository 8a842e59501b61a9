// Stand-in for Minecraft 1.20.1.
package net.minecraft.network.syncher;

import java.util.HashMap;
import java.util.Map;

public class SynchedEntityData {
  private final Map<EntityDataAccessor<?>, Object> values = new HashMap<>();

  /**
   * A repeated key is overwritten silently; Minecraft's define throws on a duplicate id.
   */
  public <T> void define(EntityDataAccessor<T> key, T value) { values.put(key, value); }

  @SuppressWarnings("unchecked")
  public <T> T get(EntityDataAccessor<T> key) { return (T) values.get(key); }

  public <T> void m_135381_(EntityDataAccessor<T> key, T value) {
    if (!values.containsKey(key)) throw new IllegalArgumentException("Unknown entity data " + key);
    values.put(key, value);
  }
}
