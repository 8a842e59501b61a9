// Stand-in for L2 Hostility.
package dev.xkmc.l2hostility.compat.curios;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import standin.CuriosInventory;

public record EntityCuriosMenuPvd(LivingEntity entity, int page) {
  public void open(ServerPlayer player) {
    player.openMenu("Curios of " + entity.m_5446_().getString() + " (page " + page + "): " + CuriosInventory.describe(entity));
  }
}
