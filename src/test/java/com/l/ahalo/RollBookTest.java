/*
 * Drives the roll book through the player's own actions. Sneaking while interacting with an owned
 * mob records it, a plain use teleports to a recorded servant, and a sneaking use opens
 * RollBookScreen, whose remove button reaches the server as RollBookRemovePacket.
 * ServantPositionTracker keeps last known positions across unloads and reloads. Each test calls
 * holdBook first, and recorded() turns sneaking off again so the next use teleports.
 */
package com.l.ahalo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.l.ahalo.Item.RollBookItem;
import com.l.ahalo.client.gui.RollBookScreen;
import com.l.ahalo.network.RollBookRemovePacket;
import com.l.ahalo.rollbook.ServantPositionTracker;

import java.util.List;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.animal.Wolf;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.network.NetworkEvent;

import org.junit.jupiter.api.Test;

/** Jobs 8-12: the roll book. */
class RollBookTest extends GameTestBase {

    /**
     * Entries are read back from this object, so the checks rely on the item changing the stack in
     * hand in place.
     */
    private ItemStack book;

    private Wolf recorded(double x, double z) {
        Wolf wolf = summon("minecraft:wolf", x, z, true);
        game.sneak(true);
        game.interact(wolf, InteractionHand.MAIN_HAND);
        game.sneak(false);
        return wolf;
    }

    private void holdBook() {
        book = hold("a_halo:roll_book", 1);
    }

    @Test
    void recordsOwnedMobsRefusingDuplicatesBeforeFullAndStrangers() {
        holdBook();
        Wolf first = recorded(3, 0);
        assertEquals("Recorded Wolf (1/13)", lastMessage());
        // Twelve more wolves bring the book to its cap of 13.
        for (int i = 1; i < 13; i++) recorded(3, i);
        // A fourteenth wolf; the full book refuses it, and only the final count covers that.
        recorded(3, 0);
        game.sneak(true);
        // The full book still reports the duplicate, so duplicates are checked before fullness.
        game.interact(first, InteractionHand.MAIN_HAND);
        assertEquals("Wolf is already in the roll book", lastMessage());
        game.interact(summon("minecraft:wolf", 4, 4, true), InteractionHand.MAIN_HAND);
        assertEquals("The roll book is full (13 names)", lastMessage());
        // The full book still calls this wolf a stranger, so ownership is also checked before
        // fullness.
        game.interact(summon("minecraft:wolf", 5, 5, false), InteractionHand.MAIN_HAND);
        assertEquals("That is not your servant", lastMessage());
        game.interact(summon("minecraft:zombie", 6, 6, false), InteractionHand.MAIN_HAND);
        assertEquals("That is not your servant", lastMessage());
        assertEquals(13, RollBookItem.getEntries(book).size());
    }

    @Test
    void teleportsToTheNearestServantHereThenElsewhereWithCooldownAndMessages() {
        holdBook();
        game.use(InteractionHand.MAIN_HAND);
        assertEquals("The roll book is empty", lastMessage());

        recorded(40, 0);
        recorded(-20, 0);
        game.teleport(0, 64, 0, game.server.m_129880_(Level.NETHER));
        Wolf nether = recorded(7, 7);
        game.teleport(30, 64, 0, game.server.m_129783_());

        // From x 30, the wolf at 40 is 10 blocks away and the one at -20 is 50. The player lands
        // on the centre of the chosen wolf's block, 40.5.
        game.use(InteractionHand.MAIN_HAND);
        assertEquals(40.5, game.player.m_20185_(), "nearest in this dimension, not the other one");
        // An immediate second use is blocked by the cooldown. The 20 ticks after it are enough for
        // the cooldown to end, as the later uses show.
        game.use(InteractionHand.MAIN_HAND);
        assertEquals(40.5, game.player.m_20185_(), "cooldown");
        game.tick(20);

        // With both overworld wolves dead, the Nether wolf is the only loaded servant left.
        game.level().getEntities().stream().filter(e -> e instanceof Wolf).forEach(e -> game.kill((Wolf) e));
        game.tick(25);
        game.use(InteractionHand.MAIN_HAND);
        assertSame(nether.m_9236_(), game.player.m_9236_(), "a loaded servant in another dimension");

        game.tick(20);
        // Once it is unloaded, use goes to its last known position and level: block 7 gives x 7.5.
        game.unload(nether);
        game.teleport(0, 64, 0, game.server.m_129783_());
        game.use(InteractionHand.MAIN_HAND);
        assertEquals(Level.NETHER, game.player.m_9236_().m_46472_(), "last known position in another dimension");
        assertEquals(7.5, game.player.m_20185_());
    }

    @Test
    void findsAFreeSpotSaysWhenAllAreGoneAndUsesLastKnownPositions() {
        holdBook();
        Wolf wolf = recorded(10, 10);
        // Stone fills y 64 and 65 in the wolf's column, so the free-spot search climbs to 66.
        for (int y = 64; y < 66; y++) game.level().setBlock(new net.minecraft.core.BlockPos(10, y, 10),
                net.minecraft.world.level.block.Blocks.STONE.defaultBlockState());
        game.use(InteractionHand.MAIN_HAND);
        assertEquals(66, (int) game.player.m_20186_(), "two blocks up is the first free spot");
        game.tick(20);
        game.kill(wolf);
        game.tick(25);
        game.use(InteractionHand.MAIN_HAND);
        assertEquals("None of the recorded servants could be found", lastMessage());

        // An unloaded wolf recorded at x -10 is still reached: block -10 plus 0.5 gives -9.5.
        game.unload(recorded(-10, -10));
        game.use(InteractionHand.MAIN_HAND);
        assertEquals(-9.5, game.player.m_20185_());
        assertEquals("Teleported to the last known position of Wolf", lastMessage());
    }

    @Test
    void screenListsEntriesAndItsXRemovesOneThroughTheServer() {
        holdBook();
        recorded(3, 3);
        Wolf second = recorded(4, 4);
        // The wolf is renamed after recording, yet the screen and message still say Wolf, so an
        // entry keeps the name it was recorded under.
        second.setCustomName("Rex");
        recorded(5, 5);
        game.sneak(true);
        game.use(InteractionHand.MAIN_HAND);
        assertInstanceOf(RollBookScreen.class, Minecraft.m_91087_().screen);
        // With the mouse at 290,62, the pointer is over the second entry's remove button, as the
        // removal of the second wolf confirms.
        List<String> drawn = game.render(290, 62).drawn;
        assertTrue(drawn.contains("131,38 Servants: 3/13"), drawn.toString());
        assertTrue(drawn.contains("290,62 tooltip: Remove Wolf"), drawn.toString());

        assertTrue(game.click(290, 62));
        assertEquals("Removed Wolf from the roll book", lastMessage());
        assertEquals(2, RollBookItem.getEntries(book).size());
        assertFalse(RollBookItem.getEntries(book).stream().anyMatch(e -> e.uuid().equals(second.m_20148_())));
        assertTrue(game.render(0, 0).drawn.contains("131,38 Servants: 2/13"), "the list follows the book");
    }

    @Test
    void removePacketActsOnlyOnARealBookInTheNamedHand() {
        holdBook();
        UUID wolf = recorded(3, 3).m_20148_();
        NetworkEvent.Context fromPlayer = new NetworkEvent.Context(game.player);
        // false points the packet at the off hand. That hand is empty, so the book in the main
        // hand keeps its entry.
        RollBookRemovePacket.handle(new RollBookRemovePacket(false, wolf), () -> fromPlayer);
        assertEquals(1, RollBookItem.getEntries(book).size());
        game.player.setItemInHand(InteractionHand.OFF_HAND, book.m_41777_());
        // Now the off hand holds a book with the entry and the main hand holds a diamond, and the
        // same packet clears the off-hand book.
        hold("minecraft:diamond", 1);
        RollBookRemovePacket.handle(new RollBookRemovePacket(false, wolf), () -> fromPlayer);
        assertTrue(RollBookItem.getEntries(game.player.m_21120_(InteractionHand.OFF_HAND)).isEmpty());
    }

    @Test
    void tooltipShowsUsageAndCountWithShiftElseFlavour() {
        holdBook();
        recorded(3, 3);
        // Sneaking switches the tooltip to the usage lines and the count. Without it, the flavour
        // text and a Shift hint show.
        game.sneak(true);
        assertEquals(List.of("Roll Book", "Sneak + right-click a servant: record it", "Right-click: teleport to the nearest recorded servant",
                "Sneak + right-click: open the list", "Recorded: 1/13"),
                game.tooltip(InteractionHand.MAIN_HAND).stream().map(Component::getString).toList());
        game.sneak(false);
        assertEquals(List.of("Roll Book", "", "Every name written here answers when called.", "", "Hold Shift for details"),
                game.tooltip(InteractionHand.MAIN_HAND).stream().map(Component::getString).toList());
    }

    @Test
    void positionsFollowServantsAndSurviveAReload() {
        holdBook();
        Wolf unloaded = recorded(3, 3);
        Wolf killed = recorded(4, 4);
        Wolf moving = recorded(5, 5);
        ServantPositionTracker tracker = ServantPositionTracker.get(game.server);
        game.unload(unloaded);
        game.kill(killed);
        game.tick(20);
        moving.m_6034_(50, 64, 50);
        // The dead wolf is dropped and the unloaded one keeps x 3. The move to x 50 is picked up
        // by the periodic sync within these 100 ticks.
        game.tick(100);
        assertEquals(3.0, tracker.get(unloaded.m_20148_()).x());
        assertNull(tracker.get(killed.m_20148_()), "a killed servant's position is dropped");
        assertEquals(50.0, tracker.get(moving.m_20148_()).x(), "the 100-tick sync");

        game.reload();
        ServantPositionTracker loaded = ServantPositionTracker.get(game.server);
        assertEquals(50.0, loaded.get(moving.m_20148_()).z());
        assertTrue(loaded.isTracked(unloaded.m_20148_()));

        UUID noPosition = UUID.randomUUID();
        loaded.track(noPosition);
        // A UUID tracked with no position survives a save and load as tracked, with no position.
        ServantPositionTracker copy = ServantPositionTracker.load(loaded.m_7176_(new CompoundTag()));
        assertTrue(copy.isTracked(noPosition));
        assertNull(copy.get(noPosition));
    }
}
