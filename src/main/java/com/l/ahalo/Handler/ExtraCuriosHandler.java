/*
 * Handles two server-side flows for the extra curios item. When a sneaking player uses it on a
 * non-player living entity, permanent slots are granted through ExtraCuriosItem. Separately,
 * scheduleRegrow stores a slot count under an entity UUID. The next time an entity with that UUID
 * joins a server level, the count is removed and passed to regrowFromLedger. A schedule therefore
 * takes effect only if it is made before that entity joins again.
 */
package com.l.ahalo.Handler;

import com.l.ahalo.Item.ExtraCuriosItem;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * 全局事件：
 * <ul>
 *   <li>{@link PlayerInteractEvent.EntityInteract}——蹲下 + 持有扩展典籍右击
 *       非玩家 {@link LivingEntity} → 在目标身上刻入永久契约槽。</li>
 *   <li>{@link EntityJoinLevelEvent}——实体重新进入世界时，按待处理记录恢复槽位。</li>
 * </ul>
 */
@Mod.EventBusSubscriber(modid = "a_halo", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class ExtraCuriosHandler {

    private ExtraCuriosHandler() {
    }

    /**
     * 蹲下右击非玩家 {@link LivingEntity} → 永久增加契约槽。
     * <p>
     * 客户端直接返回 {@link InteractionResult#SUCCESS} 并取消事件；
     * 服务端调用 {@link ExtraCuriosItem#grantPermanentSlots}，成功时才取消事件。
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onEntityInteract(PlayerInteractEvent.EntityInteract event) {
        Player player = event.getEntity();
        if (!player.m_6144_()) {
            return;
        }
        // 玩家除外
        if (!(event.getTarget() instanceof LivingEntity target) || target instanceof Player) {
            return;
        }
        ItemStack stack = player.m_21120_(event.getHand());
        if (!(stack.m_41720_() instanceof ExtraCuriosItem)) {
            return;
        }
        // The client cancels without knowing the outcome; the server cancels only when granting
        // succeeds, so a failed grant leaves the event to other handlers.
        if (player.m_9236_().f_46443_) {
            event.setCancellationResult(InteractionResult.SUCCESS);
            event.setCanceled(true);
            return;
        }
        if (ExtraCuriosItem.grantPermanentSlots(player, target, stack)) {
            event.setCancellationResult(InteractionResult.SUCCESS);
            event.setCanceled(true);
        }
    }

    /** 待恢复的槽位数量，按实体 UUID 记录，实体下次进入世界时消费一次。 */
    private static final Map<UUID, Integer> PENDING_REGROW = new ConcurrentHashMap<>();

    /**
     * A null id or a non-positive amount is ignored; a second call for the same UUID replaces the
     * stored amount rather than adding to it, e.g. 2 then 3 leaves 3.
     */
    public static void scheduleRegrow(UUID entityId, int amount) {
        if (entityId != null && amount > 0) {
            PENDING_REGROW.put(entityId, amount);
        }
    }

    @SubscribeEvent
    public static void onEntityJoinLevel(EntityJoinLevelEvent event) {
        // Joins on a client level are skipped, so they never consume a pending entry.
        if (event.getLevel().f_46443_) {
            return;
        }
        // The entry is removed before the type check, so an entry for an entity that is not living
        // is dropped without effect.
        Integer amount = PENDING_REGROW.remove(event.getEntity().m_20148_());
        if (amount == null) {
            return;
        }
        if (event.getEntity() instanceof LivingEntity living) {
            ExtraCuriosItem.regrowFromLedger(living, amount);
        }
    }
}
