/*
 * Decides servant ownership. A mob that is not an OwnableEntity never counts. A null owner value
 * gives false, not an exception, because equals is called on the player's value.
 */
package com.l.ahalo.helpers;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.OwnableEntity;
import net.minecraft.world.entity.player.Player;

/** 仆从归属判定：点名典籍与装备传递杖共用。 */
public final class ServantOwnership {

    private ServantOwnership() {}

    /** The mob counts as this player's servant when its owner UUID is the player's. */
    public static boolean isOwner(Player player, Mob mob) {
        return mob instanceof OwnableEntity ownable && player.m_20148_().equals(ownable.m_21805_());
    }
}
