// Stand-in for L2 Hostility.
package dev.xkmc.l2hostility.content.menu.equipments;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Mob;

public record EquipmentsMenuPvd(Mob mob) {
  public void open(ServerPlayer player) {
    player.openMenu("Equipment of " + mob.m_5446_().getString() + ": main hand " + mob.m_21120_(InteractionHand.MAIN_HAND)
        + ", off hand " + mob.m_21120_(InteractionHand.OFF_HAND));
  }
}
