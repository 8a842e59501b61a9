/*
 * Tests the extra-curios contract page, slot regrowth on a revived maid, and the servant equipment
 * wand. curioSlots reads the size of an entity's "curio" slot type, and ledger reads the purchase
 * record in its persistent data. feed sets a page's slot count and uses it on the target while
 * sneaking, then returns the stack so the test can check whether it was used.
 */
package com.l.ahalo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import com.l.ahalo.Handler.ExtraCuriosHandler;
import com.l.ahalo.Item.ExtraCuriosItem;
import com.l.ahalo.Item.ServantEquipmentWandItem;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.animal.Wolf;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

import standin.CuriosInventory;
import top.theillusivec4.curios.api.SlotContext;

/** Jobs 13-15: extra curios, maid revival, the servant equipment wand. */
class ExtraCuriosTest extends GameTestBase {

    private int curioSlots(LivingEntity entity) {
        return CuriosInventory.of(entity).getStacksHandler("curio").orElseThrow().getSlots();
    }

    private CompoundTag ledger(LivingEntity entity) {
        return entity.getPersistentData().m_128469_("a_halo:purchased_slots");
    }

    private ItemStack feed(LivingEntity target, int slots) {
        ItemStack stack = hold("a_halo:extra_curios", 1);
        ExtraCuriosItem.setSlotCount(stack, slots);
        game.sneak(true);
        game.interact(target, InteractionHand.MAIN_HAND);
        game.sneak(false);
        return stack;
    }

    @Test
    void sneakFeedingGrowsCurioSlotsAndKeepsTheLedger() {
        Wolf wolf = summon("minecraft:wolf", 3, 0, true);
        // The page is used up. The wolf's single base slot grows by 3 and then 1 to reach 5, and
        // both ledger counts reach 4.
        assertTrue(feed(wolf, 3).m_41619_());
        assertEquals("Granted 3 slot(s) to Wolf (3 grown, 3 purchased in all)", lastMessage());
        feed(wolf, 1);
        assertEquals(5, curioSlots(wolf));
        assertEquals(4, ledger(wolf).m_128451_("curio"));
        assertEquals(4, ledger(wolf).m_128451_("curio_grown"));

        ItemStack stack = hold("a_halo:extra_curios", 1);
        game.interact(wolf, InteractionHand.MAIN_HAND);
        assertEquals(1, stack.getCount(), "not sneaking: nothing");
    }

    @Test
    void refusalsChangeNothing() {
        LivingEntity chicken = summon("minecraft:chicken", 3, 0, false);
        // A chicken has no curio slots at all, and a zombie lacks the "curio" type. Both refusals
        // keep the page, and the zombie gets no ledger.
        assertEquals(1, feed(chicken, 2).getCount());
        assertEquals("This creature has no curio slots", lastMessage());
        LivingEntity zombie = summon("minecraft:zombie", 4, 0, false);
        assertEquals(1, feed(zombie, 2).getCount());
        assertEquals("Zombie has no curio slot type", lastMessage());
        assertFalse(zombie.getPersistentData().m_128441_("a_halo:purchased_slots"));
    }

    @Test
    void ledgerWithoutAGrownCountEstimatesAllButOnePurchaseGrown() {
        Wolf wolf = summon("minecraft:wolf", 3, 0, true);
        // The old ledger records 2 purchases and no grown count. After one more, 3 are purchased
        // and 2 are counted as grown, and the wolf has 3 slots: its base 1 plus those 2.
        CompoundTag old = new CompoundTag();
        old.m_128405_("curio", 2);
        wolf.getPersistentData().m_128365_("a_halo:purchased_slots", old);
        feed(wolf, 1);
        assertEquals("Granted 1 slot(s) to Wolf (2 grown, 3 purchased in all)", lastMessage());
        assertEquals(3, curioSlots(wolf));
    }

    @Test
    void nameTooltipAndWearingRules() {
        ItemStack stack = hold("a_halo:extra_curios", 1);
        ExtraCuriosItem.setSlotCount(stack, 2);
        // The slot count appears both as "*2" in the name and as its own tooltip line.
        assertEquals(List.of("Extra Curios *2", "A contract page for a servant", "Slots: 2", "Sneak + right-click a creature to use"),
                game.tooltip(InteractionHand.MAIN_HAND).stream().map(Component::getString).toList());

        ExtraCuriosItem item = (ExtraCuriosItem) stack.m_41720_();
        // canEquip refuses a player's curio slot. On a wolf the page equips and adds its 2 slots
        // to the base 1, and unequipping it returns the count to 1.
        assertFalse(item.canEquip(new SlotContext("curio", game.player, 0, false, true), stack));
        Wolf wolf = summon("minecraft:wolf", 3, 0, true);
        assertNull(game.equip("curio", stack, wolf));
        assertEquals(3, curioSlots(wolf), "worn by a mob it adds its slots");
        CuriosInventory.of(wolf).unequip("curio", 0);
        assertEquals(1, curioSlots(wolf));
    }

    @Test
    void maidRevivedFromAFilmKeepsItsPurchasedSlots() {
        EntityMaid maid = summon("touhou_little_maid:maid", 3, 0, true);
        feed(maid, 1);
        feed(maid, 1);
        // After two single-slot purchases, the maid is stored in a film and removed. Using a copy
        // of the film on a block brings back a maid with both bought slots on top of its base one.
        game.player.setItemInHand(InteractionHand.MAIN_HAND, game.film(maid).m_41777_());
        assertTrue(maid.m_213877_());

        game.useOn(new BlockPos(6, 63, 6), InteractionHand.MAIN_HAND);
        EntityMaid revived = (EntityMaid) game.level().getEntities().stream().filter(e -> e instanceof EntityMaid).findFirst().orElseThrow();
        assertEquals(3, curioSlots(revived));
        assertEquals(2, ledger(revived).m_128451_("curio_grown"));
    }

    @Test
    void regrowIsOnlyForTheQueuedEntityAndOnlyOnce() {
        // restoreLedger with an empty ledger tag grows nothing and returns 0.
        assertEquals(0, ExtraCuriosItem.restoreLedger(summon("minecraft:wolf", 1, 1, false), new CompoundTag()));
        Wolf other = (Wolf) net.minecraft.world.entity.EntityType.WOLF.m_20615_(game.level());
        Wolf queued = (Wolf) net.minecraft.world.entity.EntityType.WOLF.m_20615_(game.level());
        // The regrow is queued by UUID before either wolf joins the level, so only the matching
        // wolf grows by 2. After an unload and re-add it stays at 3, so the queued entry is spent
        // on first use.
        ExtraCuriosHandler.scheduleRegrow(queued.m_20148_(), 2);
        game.level().m_7967_(other);
        game.level().m_7967_(queued);
        assertEquals(1, curioSlots(other));
        assertEquals(3, curioSlots(queued));
        game.unload(queued);
        game.level().m_7967_(queued);
        assertEquals(3, curioSlots(queued));
    }

    @Test
    void wandOpensAnOwnedMobsMenusAndRefusesOthers() {
        Wolf wolf = summon("minecraft:wolf", 3, 0, true);
        ItemStack wand = hold("a_halo:servant_equipment_wand", 1);
        game.interact(wolf, InteractionHand.MAIN_HAND);
        // A normal click opens the equipment menu, and a sneaking click opens curios page 0.
        // openedMenu holds the menu as text.
        assertEquals("Equipment of Wolf: main hand empty, off hand empty", game.player.openedMenu);
        game.sneak(true);
        ((ServantEquipmentWandItem) wand.m_41720_()).clickTarget(wand, game.player, wolf);
        assertEquals("Curios of Wolf (page 0): curio 1 slot(s) [empty]", game.player.openedMenu);

        game.player.openedMenu = null;
        // An unowned wolf and the player itself both get the same refusal, and no menu opens.
        game.interact(summon("minecraft:wolf", 4, 0, false), InteractionHand.MAIN_HAND);
        assertEquals("You are not this creature's owner", lastMessage());
        ((ServantEquipmentWandItem) wand.m_41720_()).clickTarget(wand, game.player, game.player);
        assertEquals("You are not this creature's owner", lastMessage());
        assertNull(game.player.openedMenu);
    }
}
