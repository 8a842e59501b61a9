/*
 * Handles right-clicks with a configured item by a halo wearer, on an entity or on nothing, by
 * passing both cases to trySmite. trySmite looks up the item's configured entity types and checks
 * the halo. It then prefers the clicked root entity, and otherwise the nearest matching living
 * entity within the configured search range. The server smites the target, shows its name and uses
 * up one item, while the client only repeats the checks so that both sides cancel the event
 * together. With debug enabled, a failed search lists the nearest entities of any type.
 */
package com.l.ahalo.Handler;

import com.l.ahalo.capability.HaloCapability;
import com.l.ahalo.config.AHaloConfig;
import com.l.ahalo.punishment.DivinePunishmentHelper;

import java.util.Comparator;
import java.util.List;
import java.util.StringJoiner;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * 持有配置过的物品右键时对实体施行天罚（需佩戴 halo）。
 * <p>
 * 两个事件均为 LOWEST 优先级，已被取消的事件直接跳过。
 */
@Mod.EventBusSubscriber(modid = "a_halo")
public final class DivinePunishmentInteractionHandler {

  private DivinePunishmentInteractionHandler() {}

  /** 用户右键点击某个实体：优先对该实体触发天罚。 */
  @SubscribeEvent(priority = EventPriority.LOWEST)
  public static void onEntityInteract(PlayerInteractEvent.EntityInteract event) {
    if (event.isCanceled()) {
      return;
    }
    Player player = event.getEntity();
    ItemStack held = player.m_21120_(event.getHand());
    // The target is reduced to its root here; a null root reaches trySmite as no click, so the
    // nearest-entity search is used instead.
    LivingEntity root = DivinePunishmentHelper.rootOf(event.getTarget());
    if (trySmite(player, root, held)) {
      // Cancelling with SUCCESS marks the click as handled, so later handling of this interaction
      // does not run.
      event.setCancellationResult(InteractionResult.SUCCESS);
      event.setCanceled(true);
    }
  }

  /** 用户空右键：对近处最近的有效目标触发天罚。 */
  @SubscribeEvent(priority = EventPriority.LOWEST)
  public static void onRightClickItem(PlayerInteractEvent.RightClickItem event) {
    if (event.isCanceled()) {
      return;
    }
    Player player = event.getEntity();
    ItemStack held = player.m_21120_(event.getHand());
    // Passing null skips the clicked-entity branch and goes straight to the nearest-entity search.
    if (trySmite(player, null, held)) {
      event.setCancellationResult(InteractionResult.SUCCESS);
      event.setCanceled(true);
    }
  }

  /**
   * @return 实际成功（commit 了一个天罚）时返回 true，由调用者决定是否 cancel 事件。On the client, true
   *     where the server would smite.
   */
  private static boolean trySmite(Player player, @Nullable LivingEntity clicked, ItemStack held) {
    // The client runs the same checks, reading the halo from its synced Curios slots, and returns
    // true where the server would smite, so it cancels too and sends no item use of its own.
    boolean clientSide = player.m_9236_().m_5776_();
    if (player.m_5833_()) {
      return false;
    }
    if (held.m_41619_()) {
      return false;
    }
    // 物品是否命中 config，未配置 → 透传。
    List<EntityType<?>> types = AHaloConfig.getDivinePunishmentTargets(held.m_41720_());
    // A null list means the item is not configured; a non-null empty list passes this check but
    // can match no entity, so it ends at the no-target branch.
    if (types == null) {
      return false;
    }
    if (!(clientSide ? DivinePunishmentTooltipHandler.isLocalPlayerWearingHalo()
        : HaloCapability.isWearingHalo(player))) {
      return false;
    }

    LivingEntity target = null;

    // 1) 直接点中的实体（取其根实体）作为最高优先级（只接受配置过的 entity type）
    if (clicked != null) {
      LivingEntity root = DivinePunishmentHelper.rootOf(clicked);
      if (root != null && root != player
          && types.contains(root.m_6095_())
          && !root.m_213877_() && !root.m_21224_()) {
        target = root;
      }
    }

    // 2) 否则找 typeWhitelist 里 distance² 最近的一个
    if (target == null) {
      // A clicked entity that fails the checks does not end the attempt, so clicking an unlisted
      // animal can still smite a listed entity standing within range.
      target = findNearestMatch(player, types);
    }

    if (target == null) {
      if (!clientSide && AHaloConfig.DIVINE_PUNISHMENT_DEBUG.get()) {
        sendDebugNoTarget(player, types);
      }
      return false;
    }

    // The client stops here with true and does not smite, so its event is cancelled just like the
    // server's.
    if (clientSide) {
      return true;
    }

    // 施行天罚
    DivinePunishmentHelper.smiteByPlayer(player, target);
    player.m_5661_(
        Component.m_237110_(
            "message.a_halo.divine_punishment.smitten",
            target.m_5446_().m_6881_().m_130940_(ChatFormatting.LIGHT_PURPLE)),
        true);
    // One item is consumed per successful smite unless the player builds instantly (creative).
    if (!player.m_150110_().f_35937_) {
      held.m_41774_(1);
    }
    return true;
  }

  /**
   * 在搜索半径内寻找 typeWhitelist 中 distance² 最小的存活实体。
   */
  @Nullable
  private static LivingEntity findNearestMatch(Player player, List<EntityType<?>> types) {
    // The search area is the player's bounding box grown by range on every side, a box rather than
    // a sphere: with range 8, an entity 8 blocks east and 8 blocks north still qualifies at about
    // 11.3 blocks away.
    double range = AHaloConfig.DIVINE_PUNISHMENT_SEARCH_RANGE.get();
    List<LivingEntity> candidates = player.m_9236_().m_6443_(
        LivingEntity.class,
        player.m_20191_().m_82400_(range),
        e -> {
          if (e == player) return false;
          if (!e.m_6084_() || e.m_21224_() || e.m_213877_()) return false;
          return types.contains(e.m_6095_());
        });
    LivingEntity best = null;
    double bestDist = Double.MAX_VALUE;
    for (LivingEntity e : candidates) {
      // Squared distances sort the same way as real ones, so no square root is needed; with the
      // strict comparison an earlier candidate wins a tie.
      double d = e.m_20280_(player);
      if (d < bestDist) {
        bestDist = d;
        best = e;
      }
    }
    return best;
  }

  /** 调试：提示未找到目标，并列出附近最近的至多 5 个实体及其距离。 */
  private static void sendDebugNoTarget(Player player, List<EntityType<?>> types) {
    double range = AHaloConfig.DIVINE_PUNISHMENT_SEARCH_RANGE.get();
    // The range is printed without decimals, e.g. 8.0 as 8.
    player.m_5661_(
        Component.m_237110_(
            "message.a_halo.divine_punishment.debug.no_target",
            String.format("%.0f", range)),
        false);
    // Unlike the target search, this filter ignores the configured types, so it shows whatever is
    // actually nearby.
    List<LivingEntity> nearby = player.m_9236_().m_6443_(
        LivingEntity.class,
        player.m_20191_().m_82400_(range),
        e -> e != player && e.m_6084_());
    nearby.sort(Comparator.comparingDouble(e -> e.m_20280_(player)));
    StringJoiner joiner = new StringJoiner(", ");
    int count = 0;
    for (LivingEntity e : nearby) {
      // count is tested before it is incremented, so at most five entries are joined; count stays
      // 0 only when nothing was found, which suppresses the second message.
      if (count++ >= 5) {
        break;
      }
      ResourceLocation id = ForgeRegistries.ENTITY_TYPES.getKey(e.m_6095_());
      // Each entry is the registry id, or ? when there is none, followed by the real distance: a
      // squared distance of 12.25 prints as 3.5.
      joiner.add((id != null ? id.toString() : "?") + "("
          + String.format("%.1f", Math.sqrt(e.m_20280_(player))) + ")");
    }
    if (count > 0) {
      player.m_5661_(
          Component.m_237110_("message.a_halo.divine_punishment.debug.nearby", joiner.toString()),
          false);
    }
  }
}
