/*
 * Exercises the Alpha progress stores and the level-gated abilities through GameTestBase. level(n)
 * writes a raw number into the player's persistent tag without going through AlphaProgress. hurts
 * reports whether a one-point hit of the named damage type was accepted. Most ability tests first
 * show the outcome one level lower, so the level is what changes it.
 */
package com.l.ahalo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.l.ahalo.alpha.AlphaProgress;
import com.l.ahalo.alpha.AlphaTag;
import com.l.ahalo.capability.HaloCapability;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

import org.junit.jupiter.api.Test;

/** Jobs 17-18: Alpha progress and the Alpha abilities. */
class AlphaTest extends GameTestBase {

    private void level(int n) {
        game.player.getPersistentData().m_128405_(AlphaTag.TAG_PROGRESS, n);
    }

    private boolean hurts(String type, Entity attacker) {
        return game.player.hurt(game.damage(type, attacker), 1);
    }

    @Test
    void addClampsStoresBothAndSyncsTheClient() {
        // add returns the stored total. 0+3 gives 3; 3+6=9 clamps to 7; 7-9=-2 clamps to 0.
        // Progress therefore stays within 0..7.
        assertEquals(3, AlphaProgress.add(game.player, 3));
        assertEquals(3, game.player.getPersistentData().m_128451_(AlphaTag.TAG_PROGRESS));
        assertEquals(3, HaloCapability.getAlphaProgress(game.player));
        // The client copy already reads 3, so add must sync the client as well as write the tag
        // and the capability.
        assertEquals(3, AlphaProgress.get(game.client));
        assertEquals(7, AlphaProgress.add(game.player, 6));
        assertEquals(0, AlphaProgress.add(game.player, -9));
        assertEquals(0, AlphaProgress.get(game.client));
        // A sync carrying 12 is clamped on receipt and leaves the client at the maximum of 7.
        AlphaProgress.acceptClientSync(game.player.m_20148_(), 12);
        assertEquals(7, AlphaProgress.get(game.client));
    }

    @Test
    void serverReadsTheLargerStoreAndReconcileWritesItBack() {
        HaloCapability.setAlphaProgress(game.player, 4);
        assertEquals(AlphaTag.ABSENT, AlphaTag.read(game.player));
        assertEquals(4, AlphaProgress.get(game.player), "no tag: the capability alone");
        level(0);
        assertEquals(0, AlphaTag.read(game.player), "a stored 0 is not absent");
        // A negative tag value reads as 0, so read never yields a negative level.
        level(-5);
        assertEquals(0, AlphaTag.read(game.player));
        // With tag 6 and capability 4, get takes the larger value, 6, and reconcile copies it into
        // the capability. On the client, reconcile returns 0.
        level(6);
        assertEquals(6, AlphaProgress.get(game.player));
        assertEquals(6, AlphaProgress.reconcile(game.player));
        assertEquals(6, HaloCapability.getAlphaProgress(game.player));
        assertEquals(0, AlphaProgress.reconcile(game.client));
    }

    @Test
    void progressIsSavedWithThePlayer() {
        // Only the capability is set before the reload, so the 5 read afterwards must come from
        // capability data saved with the player.
        HaloCapability.setAlphaProgress(game.player, 5);
        game.reload();
        assertEquals(5, HaloCapability.getAlphaProgress(game.player));
        assertEquals(5, AlphaProgress.get(game.player));
    }

    @Test
    void levelOneStripsAndRefusesBlindnessAndDarknessAndKeepsNightVision() {
        // An effect accepted before level 1 is stripped within 20 ticks of level 1. Another is
        // refused outright, and SPEED is still accepted, so only specific effects are blocked.
        assertTrue(game.player.m_7292_(new MobEffectInstance(MobEffects.f_19610_, 600)));
        level(1);
        game.tick(20);
        assertNull(game.player.m_21124_(MobEffects.f_19610_));
        assertFalse(game.player.m_7292_(new MobEffectInstance(MobEffects.f_216964_, 600)));
        assertTrue(game.player.m_21124_(MobEffects.f_19611_).m_267577_());
        assertTrue(game.player.m_7292_(new MobEffectInstance(MobEffects.SPEED, 600)));
    }

    @Test
    void levelTwoHoldsThePlayerOnWaterAndCancelsDrowningAndWallDamage() {
        // Water at y 60 through 63 forms a column whose surface is at y 64, where the player is
        // placed.
        for (int y = 60; y < 64; y++) game.level().setBlock(new BlockPos(0, y, 0), Blocks.WATER.defaultBlockState());
        game.player.m_6034_(0.5, 64, 0.5);
        game.tick(5);
        assertTrue(game.player.m_20186_() < 64, "below level 2 the player sinks");
        assertTrue(hurts("drown", null));
        assertTrue(hurts("in_wall", null));

        level(2);
        game.player.m_6034_(0.5, 64, 0.5);
        game.tick(10);
        // At level 2 the player rests exactly at 64, counts as on the ground, and has f_19789_ at
        // 0.
        assertEquals(64.0, game.player.m_20186_());
        assertTrue(game.player.onGround());
        assertEquals(0, game.player.f_19789_);
        assertFalse(hurts("drown", null));
        assertFalse(hurts("in_wall", null));
        // generic damage still lands, so level 2 cancels only drowning and in-wall damage.
        assertTrue(hurts("generic", null));

        // The two probes place the lower edge of the lift window between 1.5 and 1.7 blocks under
        // the surface.
        game.player.m_6034_(0.5, 62.5, 0.5);
        game.tick(1);
        assertTrue(game.player.m_20186_() > 62.5, "1.5 below the surface is pulled up");
        game.player.m_6034_(0.5, 62.3, 0.5);
        game.tick(1);
        assertTrue(game.player.m_20186_() < 62.3, "1.7 below is out of the window");
        game.player.m_6034_(0.5, 64, 0.5);
        game.sneak(true);
        game.tick(3);
        assertTrue(game.player.m_20186_() < 64, "sneaking sinks");
    }

    @Test
    void levelThreeBoneMealGrowsWithoutBeingUsedUp() {
        BlockPos crop = new BlockPos(2, 64, 2);
        game.level().setBlock(crop, Blocks.WHEAT.defaultBlockState());
        // Below level 3 one of the two meals is used. At level 3 the count stays at 1, while the
        // replanted wheat still ages by at least 2.
        ItemStack meal = hold("minecraft:bone_meal", 2);
        game.useOn(crop, InteractionHand.MAIN_HAND);
        assertEquals(1, meal.getCount());
        level(3);
        game.level().setBlock(crop, Blocks.WHEAT.defaultBlockState());
        game.useOn(crop, InteractionHand.MAIN_HAND);
        assertEquals(1, meal.getCount());
        BlockState grown = game.level().m_8055_(crop);
        assertTrue(grown.age() >= 2, grown.toString());
    }

    @Test
    void levelFourSparesFromUndeadAndPhantomsByDayOnly() {
        Entity zombie = summon("minecraft:zombie", 2, 2, false);
        Entity phantom = summon("minecraft:phantom", 3, 3, false);
        Entity wolf = summon("minecraft:wolf", 4, 4, false);
        // At day time 1000 the zombie and the phantom are spared; at 14000 neither is. The wolf is
        // never spared at level 4, and level 3 spares nothing.
        game.server.m_129783_().setDayTime(1000);
        level(3);
        assertTrue(hurts("mob_attack", zombie));
        level(4);
        assertFalse(hurts("mob_attack", zombie));
        assertFalse(hurts("mob_attack", phantom));
        assertTrue(hurts("mob_attack", wolf));
        game.server.m_129783_().setDayTime(14000);
        assertTrue(hurts("mob_attack", zombie));
        assertTrue(hurts("mob_attack", phantom));
    }

    @Test
    void levelFiveGivesAnEggFromAChickenEvery20Ticks() {
        Entity chicken = summon("minecraft:chicken", 2, 2, false);
        // The diamond fills slot 0 and slot 8 is selected, leaving the hand empty. Given eggs
        // therefore land in slot 1.
        game.player.m_150109_().setItem(0, new ItemStack(Items.DIAMOND));
        game.player.m_150109_().selected = 8;
        // Below level 5 the click gives nothing. At level 5 two immediate clicks give one egg, and
        // 19 ticks later still one. The second egg comes only at 20 ticks.
        game.interact(chicken, InteractionHand.MAIN_HAND);
        level(5);
        game.interact(chicken, InteractionHand.MAIN_HAND);
        game.interact(chicken, InteractionHand.MAIN_HAND);
        game.tick(19);
        game.interact(chicken, InteractionHand.MAIN_HAND);
        assertEquals(1, game.player.m_150109_().m_8020_(1).getCount());
        game.tick(1);
        game.interact(chicken, InteractionHand.MAIN_HAND);
        assertEquals(2, game.player.m_150109_().m_8020_(1).getCount());
        game.player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.DIAMOND));
        game.tick(20);
        game.interact(chicken, InteractionHand.MAIN_HAND);
        assertEquals(2, game.player.m_150109_().m_8020_(1).getCount(), "only with an empty hand");
        assertNotNull(chicken.m_9236_());
    }

    @Test
    void levelSixNeutralMobsDoNoHarm() {
        Entity wolf = summon("minecraft:wolf", 4, 4, false);
        level(5);
        // The wolf's hit lands at level 5 and is refused at 6, so the neutral-mob immunity starts
        // exactly at level 6.
        assertTrue(hurts("mob_attack", wolf));
        level(6);
        assertFalse(hurts("mob_attack", wolf));
    }
}
