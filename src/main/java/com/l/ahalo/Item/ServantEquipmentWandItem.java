/*
 * Wand for mobs the player owns: a server-side click checks ServantOwnership, then opens an L2
 * Hostility menu for the mob. With m_6144_ true it opens the curios menu, otherwise the equipment
 * menu. clickTarget and m_6880_ both route to handleInteraction, and non-mobs and unowned mobs
 * both get the same not_owner message.
 */
package com.l.ahalo.Item;

import com.l.ahalo.helpers.ServantOwnership;

import dev.xkmc.l2hostility.compat.curios.EntityCuriosMenuPvd;
import dev.xkmc.l2hostility.content.item.wand.BaseWand;
import dev.xkmc.l2hostility.content.menu.equipments.EquipmentsMenuPvd;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

/**
 * L2 Hostility wand that opens the equipment or curios menu of a mob
 * owned by the player.
 */
public class ServantEquipmentWandItem extends BaseWand {

    public ServantEquipmentWandItem(Properties properties) {
        super(properties);
    }

    /** Handles a target clicked with the wand the same way as m_6880_. */
    @Override
    public void clickTarget(ItemStack stack, Player player, LivingEntity entity) {
        // No side check here; handleInteraction casts to ServerPlayer, so this needs a server
        // player.
        handleInteraction(player, entity);
    }

    @Override
    public InteractionResult m_6880_(ItemStack stack, Player player, LivingEntity target, InteractionHand hand) {
        // The client only returns SUCCESS; menus are opened on the server.
        if (player.m_9236_().m_5776_()) {
            return InteractionResult.SUCCESS;
        }
        handleInteraction(player, target);
        return InteractionResult.SUCCESS;
    }

    private void handleInteraction(Player player, LivingEntity entity) {
        if (entity instanceof Mob mob) {
            if (!isOwner(player, mob)) {
                player.m_5661_(
                        Component.m_237115_("message.servant_equipment_wand.not_owner")
                                .m_130940_(ChatFormatting.RED),
                        true);
                return;
            }
            // Sneak-click opens the curios menu, a plain click the equipment menu.
            if (player.m_6144_()) {
                new EntityCuriosMenuPvd(mob, 0).open((ServerPlayer) player);
            } else {
                new EquipmentsMenuPvd(mob).open((ServerPlayer) player);
            }
        } else {
            // Non-mob targets get the not_owner message even though no ownership check was made.
            player.m_5661_(
                    Component.m_237115_("message.servant_equipment_wand.not_owner")
                            .m_130940_(ChatFormatting.RED),
                    true);
        }
    }

    private boolean isOwner(Player player, Mob entity) {
        return ServantOwnership.isOwner(player, entity);
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> list, TooltipFlag flag) {
        // super is not called, so only this description line is added.
        list.add(Component.m_237115_("item.servant_equipment_wand.desc").m_130940_(ChatFormatting.GRAY));
    }
}
