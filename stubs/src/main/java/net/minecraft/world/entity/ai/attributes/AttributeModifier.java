// Stand-in for Minecraft 1.20.1.
package net.minecraft.world.entity.ai.attributes;

import java.util.UUID;

public record AttributeModifier(UUID getId, String getName, double getAmount, Operation getOperation) {
  /**
   * Only addition exists here, while Minecraft also has two multiply operations.
   */
  public enum Operation { ADDITION }
}
