/*
 * Gives each test a new Game built in a JUnit temporary directory, plus helpers that build on it:
 * item looks up Forge's item registry, hold puts a new stack in the main hand, summon places an
 * entity at height 64, and lastMessage reads the player's latest chat line. startGame runs before
 * every test, so game is replaced each time and the player always starts unsneaked.
 */
package com.l.ahalo;

import java.nio.file.Path;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

import standin.Game;

/** Each test plays in a new world of the stand-in game, with the mod loaded as the launcher loads it. */
abstract class GameTestBase {
    @TempDir
    Path dir;
    Game game;

    @BeforeEach
    void startGame() {
        game = new Game(dir);
        game.sneak(false);
    }

    static Item item(String id) {
        return ForgeRegistries.ITEMS.getValue(new ResourceLocation(id));
    }

    ItemStack hold(String id, int count) {
        ItemStack stack = new ItemStack(item(id), count);
        game.player.setItemInHand(InteractionHand.MAIN_HAND, stack);
        return stack;
    }

    @SuppressWarnings("unchecked")
    <T extends Entity> T summon(String type, double x, double z, boolean owned) {
        // The cast to T is erased, so asking for the wrong entity type fails with a
        // ClassCastException where the caller assigns the result.
        return (T) game.summon(new ResourceLocation(type), x, 64, z, owned);
    }

    String lastMessage() {
        // Gives null instead of throwing when no message was sent.
        return game.player.messages.isEmpty() ? null : game.player.messages.get(game.player.messages.size() - 1);
    }
}
