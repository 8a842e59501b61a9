// Stand-in for Minecraft 1.20.1.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;

public class ItemCooldowns {
  private final Map<Item, Integer> ends = new HashMap<>();
  private int tickCount;

  /**
   * Only the end tick is kept here, while Minecraft also keeps the start for the cooldown bar.
   */
  public void m_41524_(Item item, int ticks) { ends.put(item, tickCount + ticks); }

  public boolean isOnCooldown(Item item) { return ends.getOrDefault(item, 0) > tickCount; }

  public void tick() {
    tickCount++;
    ends.values().removeIf(end -> end <= tickCount);
  }
}
