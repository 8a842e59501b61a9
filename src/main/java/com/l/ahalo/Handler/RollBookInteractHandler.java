/*
 * Lets a sneaking player holding the roll book take over a right-click on a living entity and, on
 * the server only, record the entity's root via RollBookItem.tryRecord. Running at HIGH priority,
 * it handles the event before the LOWEST-priority handlers, so once it cancels, the divine
 * punishment entity handler skips this click.
 */
package com.l.ahalo.Handler;

import com.l.ahalo.Item.RollBookItem;
import com.l.ahalo.punishment.DivinePunishmentHelper;

import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * 持点名典籍潜行右键 {@link LivingEntity} → 登记其根实体。
 * <p>
 * 以 HIGH 优先级处理 {@link PlayerInteractEvent.EntityInteract}，接管时取消事件并设
 * {@link InteractionResult#SUCCESS}，登记只在服务端进行。
 */
@Mod.EventBusSubscriber(modid = "a_halo")
public final class RollBookInteractHandler {

  private RollBookInteractHandler() {}

  @SubscribeEvent(priority = EventPriority.HIGH)
  public static void onEntityInteract(PlayerInteractEvent.EntityInteract event) {
    Player player = event.getEntity();
    ItemStack stack = player.m_21120_(event.getHand());
    if (!(stack.m_41720_() instanceof RollBookItem)) return;

    // ★ 只允许潜行(shift)+右键实体。非潜行右键一律完全放行给原版流程
    //   （喂食/繁殖/骑乘/开门/打开坐骑界面等），绝不抢事件。
    if (!player.m_6144_()) return;

    // ★ 已被其它处理器 cancel 的事件不再干预。
    if (event.isCanceled()) return;

    // ★ 非 LivingEntity 目标一律放行给原版。
    Entity target = event.getTarget();
    if (!(target instanceof LivingEntity)) {
      return;
    }

    LivingEntity root = DivinePunishmentHelper.rootOf(target);
    // A target with no root is left to normal handling, and the event is not cancelled.
    if (root == null) {
      return;
    }

    // 至此本处理器接管本次交互：cancel 事件 + 设 SUCCESS。
    event.setCancellationResult(InteractionResult.SUCCESS);
    event.setCanceled(true);

    if (!player.m_9236_().m_5776_()) RollBookItem.tryRecord(player, root, stack);
  }
}
