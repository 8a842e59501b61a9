package com.l.ahalo.Item;

import com.google.common.collect.HashMultimap;
import com.google.common.collect.Multimap;
import com.l.ahalo.AHalo;

import java.util.List;
import java.util.Optional;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.SlotContext;
import top.theillusivec4.curios.api.type.capability.ICurioItem;
import top.theillusivec4.curios.api.type.capability.ICuriosItemHandler;
import top.theillusivec4.curios.api.type.inventory.ICurioStacksHandler;

/**
 * Sneak-clicking a non-player entity consumes this item and permanently grows
 * that entity's "curio" slot type by the item's slot count. The purchased and
 * grown totals are kept in a ledger in the entity's persistent data.
 */
public class ExtraCuriosItem extends Item implements ICurioItem {

    /**
     * Used both as the curios slot identifier and as the ledger key that holds the purchased
     * total.
     */
    public static final String SLOT_TYPE = "curio";

    /** Item NBT sub-tag holding the slot count and the modifier UUID. */
    private static final String MOD_DATA_KEY = "a_halo";
    private static final String UUID_KEY = "SlotUUID";
    private static final String SLOT_COUNT_KEY = "SlotCount";

    /** Persistent-data ledger key on the target entity (total purchased). */
    private static final String TAG_PURCHASED = "a_halo:purchased_slots";
    /** Sub-key in the ledger of how many purchased slots have been grown. */
    private static final String GROWN_KEY = "curio_grown";

    public ExtraCuriosItem(Properties properties) {
        super(properties.m_41487_(1));
    }

    // ─── NBT helpers ──────────────────────────────────────────────────────────

    public static int getSlotCount(ItemStack stack) {
        CompoundTag modData = stack.m_41737_(MOD_DATA_KEY);
        // 3 = int tag
        if (modData == null || !modData.m_128425_(SLOT_COUNT_KEY, 3)) return 1;
        // A missing or non-int count reads as 1, and a stored 0 or -5 is also raised to 1, so
        // every stack adds at least one slot.
        return Math.max(1, modData.m_128451_(SLOT_COUNT_KEY));
    }

    public static void setSlotCount(ItemStack stack, int count) {
        CompoundTag modData = stack.m_41698_(MOD_DATA_KEY);
        // Clamped the same way as the getter, so passing 0 or a negative count stores 1.
        modData.m_128405_(SLOT_COUNT_KEY, Math.max(1, count));
    }

    // ─── ICurioItem ───────────────────────────────────────────────────────────

    @Override
    public boolean canEquip(SlotContext slotContext, ItemStack stack) {
        // Players cannot wear it
        return !(slotContext.entity() instanceof Player);
    }

    /**
     * Mirrors canEquip, so players are refused whichever way equipping is attempted.
     */
    @Override
    public boolean canEquipFromUse(SlotContext context, ItemStack stack) {
        // Players cannot wear it
        return !(context.entity() instanceof Player);
    }

    @Override
    public Multimap<Attribute, AttributeModifier> getAttributeModifiers(
            SlotContext slotContext, UUID uuid, ItemStack stack) {
        Multimap<Attribute, AttributeModifier> attributes = HashMultimap.create();

        // Players get no slot bonus.
        if (slotContext.entity() instanceof Player) return attributes;

        int slots = getSlotCount(stack);
        // The id is generated on the first call and stored on the stack, so every later call for
        // this stack returns the same id.
        UUID slotModifierId = getOrCreateSlotUUID(stack);

        CuriosApi.getCuriosHelper().addSlotModifier(
                attributes, SLOT_TYPE, slotModifierId, slots, AttributeModifier.Operation.ADDITION
        );
        return attributes;
    }

    private static UUID getOrCreateSlotUUID(ItemStack stack) {
        CompoundTag modData = stack.m_41698_(MOD_DATA_KEY);
        // Only writes when the key is absent, so an existing id is never replaced.
        if (!modData.m_128441_(UUID_KEY)) {
            modData.m_128359_(UUID_KEY, UUID.randomUUID().toString());
        }
        return UUID.fromString(modData.m_128461_(UUID_KEY));
    }

    // ─── Display ──────────────────────────────────────────────────────────────

    @Override
    public Component m_7626_(ItemStack stack) {
        if (stack.m_41788_()) return stack.m_41786_();
        // Without a custom name, the slot count is appended to the name, e.g. " *3" for a count of
        // 3.
        int slots = getSlotCount(stack);
        return Component.m_237115_(m_5671_(stack))
                .m_130946_(" *" + slots);
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level,
                        List<Component> tooltip, TooltipFlag flag) {
        super.m_7373_(stack, level, tooltip, flag);

        tooltip.add(
                Component.m_237115_("tooltip.extra_curios.recipe")
                        .m_130940_(ChatFormatting.GRAY)
        );
        tooltip.add(
                Component.m_237110_("tooltip.extra_curios.slots", getSlotCount(stack))
                        .m_130940_(ChatFormatting.YELLOW)
        );
        tooltip.add(
                Component.m_237115_("tooltip.extra_curios.consume")
                        .m_130940_(ChatFormatting.AQUA)
        );
    }

    // ─── Interaction ──────────────────────────────────────────────────────────

    /**
     * Consumes one item and grows the target's slot type until the grown count
     * matches the purchased total in its ledger. Returns false without consuming
     * when the target has no curios inventory or no such slot type.
     */
    public static boolean grantPermanentSlots(Player player, LivingEntity target, ItemStack stack) {
        Optional<ICuriosItemHandler> handlerOpt = CuriosApi.getCuriosInventory(target).resolve();
        if (handlerOpt.isEmpty()) {
            player.m_5661_(
                    Component.m_237115_("message.extra_curios.no_curios"), true
            );
            return false;
        }

        // Both refusals return before the ledger or the stack is touched, so a failed attempt
        // changes nothing.
        if (handlerOpt.get().getStacksHandler(SLOT_TYPE).isEmpty()) {
            player.m_5661_(
                    Component.m_237110_("message.extra_curios.no_slot_type", target.m_5446_()), true
            );
            return false;
        }

        int amount = getSlotCount(stack);

        CompoundTag data = target.getPersistentData();
        CompoundTag purchased = data.m_128469_(TAG_PURCHASED);
        // Example: a ledger showing 2 purchased plus a stack count of 3 gives a new target of 5.
        int newTarget = purchased.m_128451_(SLOT_TYPE) + amount;
        purchased.m_128405_(SLOT_TYPE, newTarget);

        // No grown count stored yet: estimate it.
        int grown = purchased.m_128425_(GROWN_KEY, 3)
                ? purchased.m_128451_(GROWN_KEY) : -1;
        // The estimate assumes all earlier purchases but one were grown. With a new target of 5
        // and an amount of 3, grown becomes 1 and missing becomes 4. With no earlier purchases it
        // is max(0, -1) = 0, so missing equals the amount.
        if (grown < 0) grown = Math.max(0, newTarget - amount - 1);

        // Missing can be 0 or negative when the stored grown count already reaches the target.
        // Then nothing grows, grown is never lowered, and the message shows 0.
        int missing = newTarget - grown;
        if (missing > 0) {
            handlerOpt.get().growSlotType(SLOT_TYPE, missing);
            grown += missing;
        }

        purchased.m_128405_(GROWN_KEY, grown);
        data.m_128365_(TAG_PURCHASED, purchased);

        // Reached on every path past the two checks, including when nothing was grown.
        stack.m_41774_(1);

        player.m_5661_(
                Component.m_237110_("message.extra_curios.granted",
                        amount, target.m_5446_(), Math.max(0, missing), newTarget),
                true
        );

        // Reads the slot count after growing; -1 is logged if the slot type can no longer be
        // found.
        AHalo.LOGGER.info("[a_halo] {} fed a {} to {}, generic curio slots now {} (target {}, grown {})",
                player.m_7755_().getString(), amount,
                target.m_7755_().getString(),
                handlerOpt.get().getStacksHandler(SLOT_TYPE)
                        .map(ICurioStacksHandler::getSlots).orElse(-1),
                newTarget, grown);
        return true;
    }

    /**
     * Copies the purchased-slot ledger from saved forge data onto {@code target}
     * and returns its grown slot count.
     */
    public static int restoreLedger(LivingEntity target, CompoundTag savedForgeData) {
        // 10 = compound tag
        if (savedForgeData == null || !savedForgeData.m_128425_(TAG_PURCHASED, 10)) {
            // Without a ledger the result is 0, which regrowFromLedger treats as nothing to do.
            return 0;
        }

        CompoundTag purchased = savedForgeData.m_128469_(TAG_PURCHASED).m_6426_();
        int grown;
        if (purchased.m_128425_(GROWN_KEY, 3)) {
            grown = purchased.m_128451_(GROWN_KEY);
        } else {
            // No grown count stored: estimate it from the purchased total.
            grown = Math.max(0, purchased.m_128451_(SLOT_TYPE) - 1);
            // Same rule as in grantPermanentSlots: one less than the purchased total, never below
            // 0. For example, 4 purchased gives 3. The estimate is stored so later reads use it.
            purchased.m_128405_(GROWN_KEY, grown);
        }

        target.getPersistentData().m_128365_(TAG_PURCHASED, purchased);
        // A negative stored grown count is returned as 0.
        return Math.max(0, grown);
    }

    /** Re-grows purchased slots on an entity after it has been rebuilt. */
    public static void regrowFromLedger(LivingEntity target, int amount) {
        // A zero or negative amount is a no-op.
        if (amount <= 0) return;
        Optional<ICuriosItemHandler> handlerOpt = CuriosApi.getCuriosInventory(target).resolve();
        // On failure only a warning is logged. The ledger is left as it is, so the purchase stays
        // recorded.
        if (handlerOpt.isEmpty() || handlerOpt.get().getStacksHandler(SLOT_TYPE).isEmpty()) {
            AHalo.LOGGER.warn("[a_halo] {} has no '{}' slot type after rebuild, {} purchased slot(s) NOT restored",
                    target.m_7755_().getString(), SLOT_TYPE, amount);
            return;
        }

        handlerOpt.get().growSlotType(SLOT_TYPE, amount);
        AHalo.LOGGER.info("[a_halo] re-grew {} purchased generic curio slot(s) on {} after entity rebuild, now {}",
                amount, target.m_7755_().getString(),
                handlerOpt.get().getStacksHandler(SLOT_TYPE)
                        .map(ICurioStacksHandler::getSlots).orElse(-1));
    }

    /** Entity right-click: sneak-clicking a non-player entity grants the slots. */
    @Override
    public InteractionResult m_6880_(ItemStack stack, Player player, LivingEntity target, InteractionHand hand) {
        // Players are excluded, matching canEquip.
        if (player.m_6144_() && !(target instanceof Player)) {
            // On the client, SUCCESS is returned without calling grantPermanentSlots, so the
            // grant runs only on the server.
            if (player.m_9236_().f_46443_) return InteractionResult.SUCCESS;
            // The result is ignored, so the interaction reports SUCCESS even when the target is
            // refused.
            grantPermanentSlots(player, target, stack);
            return InteractionResult.SUCCESS;
        }
        return InteractionResult.PASS;
    }
}
