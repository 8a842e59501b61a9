// Stand-in for Curios.
package top.theillusivec4.curios.api;

import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.common.util.LazyOptional;
import standin.CuriosInventory;
import top.theillusivec4.curios.api.type.capability.ICuriosItemHandler;
import top.theillusivec4.curios.api.type.util.ICuriosHelper;

public final class CuriosApi {
  private static final ICuriosHelper HELPER = new ICuriosHelper() {};

  private CuriosApi() {}

  /** Empty for an entity with no curio slot types. */
  public static LazyOptional<ICuriosItemHandler> getCuriosInventory(LivingEntity entity) {
    return entity.getCapability(CuriosInventory.INVENTORY);
  }

  public static ICuriosHelper getCuriosHelper() { return HELPER; }
}
