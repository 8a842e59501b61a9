// Stand-in for Forge 1.20.1.
package net.minecraftforge.fml.loading;

import net.minecraftforge.api.distmarker.Dist;

public final class FMLEnvironment {
  /**
   * Settable here; in Forge this field is final.
   */
  public static Dist dist = Dist.CLIENT;

  private FMLEnvironment() {}
}
