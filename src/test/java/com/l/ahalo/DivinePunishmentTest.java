/*
 * Covers divine punishment from end to end. A player wearing the halo and holding an item paired
 * with entity types in the server config clicks an entity or the air. A target is smitten with
 * lightning, the kill is credited to the player, and one item is used outside creative mode.
 * writePairs replaces the pair list, turns debug output on and reloads.
 */
package com.l.ahalo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.l.ahalo.config.AHaloConfig;
import com.l.ahalo.punishment.DivinePunishmentHelper;
import com.mojang.authlib.GameProfile;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobType;
import net.minecraft.world.entity.animal.Wolf;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

import org.junit.jupiter.api.Test;

/** Jobs 2-7: divine punishment. */
class DivinePunishmentTest extends GameTestBase {

    /** A boss as another mod might write it: it neither dies nor lets itself be removed the usual way. */
    static final class Boss extends Mob {
        Boss(EntityType<? extends Boss> type, Level level) {
            super(type, level);
        }

        /**
         * Both overrides are empty, so neither inherited m_6667_ nor m_142687_ logic runs. This
         * Boss shows that the helper still removes such a mob with RemovalReason.KILLED.
         */
        @Override
        public void m_6667_(net.minecraft.world.damagesource.DamageSource source) {}

        @Override
        public void m_142687_(Entity.RemovalReason reason) {}
    }

    /**
     * A static field, so the type exists before any test spawns a Boss.
     */
    static final EntityType<Boss> BOSS = EntityType.register("a_halo_test:boss", Boss::new, 1, 2, 20, MobType.UNDEFINED);

    private void wearHalo() {
        assertNull(game.equip("head", new ItemStack(item("a_halo:a_halo")), game.player));
    }

    private void writePairs(String... pairs) throws Exception {
        Path file = dir.resolve("world/serverconfig/a_halo-server.toml");
        // Swaps the whole existing divinePunishmentPairs list for the given lines as a quoted TOML
        // string array; for example a and b give ["a", "b"].
        String toml = Files.readString(file).replaceAll("divinePunishmentPairs = \\[[^]]*]",
                "divinePunishmentPairs = [\"" + String.join("\", \"", pairs) + "\"]");
        Files.writeString(file, toml.replace("divinePunishmentDebug = false", "divinePunishmentDebug = true"));
        game.reload();
    }

    @Test
    void clickedEntityIsSmittenWithLightningKillCreditAndOneItemUsed() {
        wearHalo();
        ItemStack stars = hold("minecraft:nether_star", 2);
        LivingEntity near = summon("minecraft:wither_skeleton", 2, 0, false);
        // The nearer skeleton is at 2 and the clicked one at 10. Only the clicked one dies, so a
        // clicked target beats a closer paired one.
        LivingEntity clicked = summon("minecraft:wither_skeleton", 10, 0, false);

        assertEquals(InteractionResult.SUCCESS, game.interact(clicked, InteractionHand.MAIN_HAND));

        assertTrue(clicked.m_21224_());
        assertTrue(near.m_6084_(), "the clicked target is preferred, and the client's item use smites no other");
        assertSame(game.player, clicked.getKiller());
        assertTrue(clicked.getLastDamageSource().m_276093_(DivinePunishmentHelper.DIVINE_PUNISHMENT));
        assertTrue(game.level().getEntities().stream().anyMatch(e -> e.m_6095_() == EntityType.f_20465_));
        assertEquals("Divine punishment falls upon Wither Skeleton", lastMessage());
        assertEquals(1, stars.getCount(), "one item used, once for both sides");
        game.tick(20);
        assertTrue(clicked.m_213877_());
    }

    @Test
    void creativeKeepsTheItemAndNothingHappensWithoutHaloOrPairing() {
        LivingEntity skeleton = summon("minecraft:wither_skeleton", 3, 0, false);
        ItemStack stars = hold("minecraft:nether_star", 1);
        // Without a halo the interaction passes. With the halo, diamond also passes, because the
        // default pairs do not list it.
        assertEquals(InteractionResult.PASS, game.interact(skeleton, InteractionHand.MAIN_HAND));
        assertTrue(skeleton.m_6084_(), "no halo, no smite");

        wearHalo();
        hold("minecraft:diamond", 1);
        assertEquals(InteractionResult.PASS, game.interact(skeleton, InteractionHand.MAIN_HAND));
        assertTrue(skeleton.m_6084_(), "an unpaired item passes through");

        // With f_35937_ set, the smite still happens and the single star is not used up.
        game.player.m_150110_().f_35937_ = true;
        game.player.setItemInHand(InteractionHand.MAIN_HAND, stars);
        game.interact(skeleton, InteractionHand.MAIN_HAND);
        assertTrue(skeleton.m_21224_());
        assertEquals(1, stars.getCount());
    }

    @Test
    void airClickSmitesTheNearestPairedTargetInRange() {
        wearHalo();
        hold("minecraft:nether_star", 5);
        // The wolf is closest but unpaired, so it is skipped. The first use takes the skeleton at
        // 6 and the second the one at 12. The third passes, since only the skeleton at 30 is left,
        // outside the search radius.
        LivingEntity far = summon("minecraft:wither_skeleton", 12, 0, false);
        LivingEntity nearest = summon("minecraft:wither_skeleton", 0, 6, false);
        Wolf closerButUnpaired = summon("minecraft:wolf", 2, 0, false);
        LivingEntity outOfRange = summon("minecraft:wither_skeleton", 30, 0, false);

        assertEquals(InteractionResult.SUCCESS, game.use(InteractionHand.MAIN_HAND));
        assertTrue(nearest.m_21224_());
        assertTrue(far.m_6084_() && closerButUnpaired.m_6084_());

        game.use(InteractionHand.MAIN_HAND);
        assertTrue(far.m_21224_());
        assertEquals(InteractionResult.PASS, game.use(InteractionHand.MAIN_HAND));
        assertTrue(outOfRange.m_6084_());
    }

    @Test
    void noTargetShowsTheDebugRadiusAndNearbyIdsWhenDebugIsOn() throws Exception {
        writePairs("nether_star:wither_skeleton");
        wearHalo();
        hold("minecraft:nether_star", 1);
        Wolf wolf = summon("minecraft:wolf", 3.5, 4.5, false);

        // The radius line is second to last, followed by the nearby line listing the wolf with its
        // distance. The wolf is not hit because the only pair names wither_skeleton.
        assertEquals(InteractionResult.PASS, game.use(InteractionHand.MAIN_HAND));
        List<String> shown = game.player.messages;
        assertEquals("No divine punishment target within 16 blocks", shown.get(shown.size() - 2));
        assertEquals("Nearby: minecraft:wolf(5.0)", lastMessage());
        assertTrue(wolf.m_6084_());
    }

    @Test
    void aTargetThatWillNotDieIsHardRemoved25TicksLaterButADeadPlayerStays() {
        Boss boss = BOSS.m_20615_(game.level());
        boss.m_6034_(3, 64, 0);
        game.level().m_7967_(boss);
        ServerPlayer other = new ServerPlayer(game.level(), new GameProfile(UUID.randomUUID(), "Alex"));
        game.level().m_7967_(other);

        // The boss drops to 0 health but stays in the level for 24 ticks. On the 25th tick it is
        // removed with KILLED and its id no longer resolves. The smitten player dies but is never
        // removed.
        DivinePunishmentHelper.smiteByPlayer(game.player, boss);
        DivinePunishmentHelper.smiteByPlayer(game.player, other);
        assertEquals(0, boss.m_21223_());
        game.tick(24);
        assertFalse(boss.m_213877_());
        game.tick(1);
        assertEquals(Entity.RemovalReason.KILLED, boss.m_146911_());
        assertNull(game.level().m_6815_(boss.m_19879_()));
        assertTrue(other.m_21224_());
        assertFalse(other.m_213877_(), "a dead player stays in the level on the death screen");
    }

    @Test
    void servantSmitesThroughAStableFakePlayerNeverItself() {
        Wolf servant = summon("minecraft:wolf", 5, 5, true);
        LivingEntity zombie = summon("minecraft:zombie", 6, 5, false);

        // A servant aimed at itself is refused, so the wolf stays alive.
        DivinePunishmentHelper.smiteForServant(game.player, servant, servant);
        assertTrue(servant.m_6084_());

        DivinePunishmentHelper.smiteForServant(game.player, servant, zombie);
        assertTrue(zombie.m_21224_());
        assertSame(game.player, zombie.getKiller());
        // The killing source has the servant as its direct entity, a fake player as m_7639_, and
        // kill credit for the real owner. Later lookups return the same fake player, whose
        // m_20185_ matches the servant's coordinate 5.0.
        assertSame(servant, zombie.getLastDamageSource().getDirectEntity());
        Player fake = DivinePunishmentHelper.getFakePlayerFor(servant);
        assertSame(fake, zombie.getLastDamageSource().m_7639_());
        assertSame(fake, DivinePunishmentHelper.getFakePlayerFor(servant));
        assertEquals(5.0, fake.m_20185_());
    }

    @Test
    void pairLinesInEveryFormAreParsedAndBadOnesSkipped() throws Exception {
        // Accepted separators are ':' between full or short ids, '->', '=', a full-width colon and
        // whitespace. Lines with no target, too many parts, an unknown entity or an empty item are
        // dropped. The repeated diamond-to-chicken pair is kept once, in first-seen order.
        writePairs("minecraft:nether_star:minecraft:wither_skeleton", "nether_star:zombie", "minecraft:nether_star:phantom",
                "diamond -> minecraft:chicken", "minecraft:diamond=wolf", "diamond：zombie", "minecraft:egg minecraft:wolf",
                "minecraft:diamond:minecraft:chicken", "egg", "a:b:c:d:e", "nether_star:no_such_mob", " -> wolf");

        assertEquals(List.of(EntityType.WITHER_SKELETON, EntityType.ZOMBIE, EntityType.PHANTOM),
                AHaloConfig.getDivinePunishmentTargets(Items.NETHER_STAR));
        assertEquals(List.of(EntityType.CHICKEN, EntityType.WOLF, EntityType.ZOMBIE),
                AHaloConfig.getDivinePunishmentTargets(Items.DIAMOND));
        assertEquals(List.of(EntityType.WOLF), AHaloConfig.getDivinePunishmentTargets(Items.f_42521_));
        assertEquals(3, AHaloConfig.getDivinePunishmentMap().size());
        // An item with no pair gives null, not an empty list.
        assertNull(AHaloConfig.getDivinePunishmentTargets(Items.DRAGON_EGG));
    }

    @Test
    void tooltipNamesEveryTargetOnlyWhileWearingTheHalo() throws Exception {
        writePairs("nether_star:wither_skeleton", "nether_star:zombie");
        hold("minecraft:nether_star", 1);
        // Without the halo the tooltip is only the name. Wearing it adds two lines that name every
        // target in config order.
        assertEquals(List.of("Nether Star"), game.tooltip(InteractionHand.MAIN_HAND).stream().map(Component::getString).toList());

        wearHalo();
        assertEquals(List.of("Nether Star", "Divine punishment", "Right-click to smite: Wither Skeleton, Zombie"),
                game.tooltip(InteractionHand.MAIN_HAND).stream().map(Component::getString).toList());
        assertNotNull(AHaloConfig.getDivinePunishmentTargets(Items.NETHER_STAR));
    }
}
