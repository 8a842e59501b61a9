// Stand-in for Curios.
package top.theillusivec4.curios.api;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.entity.ai.attributes.Attribute;

public class SlotAttribute extends Attribute {
  private static final Map<String, SlotAttribute> SLOTS = new HashMap<>();
  private final String identifier;

  private SlotAttribute(String identifier) { this.identifier = identifier; }

  public static synchronized SlotAttribute getOrCreate(String identifier) {
    return SLOTS.computeIfAbsent(identifier, SlotAttribute::new);
  }

  public String getIdentifier() { return identifier; }
}
