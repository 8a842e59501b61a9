/*
 * Checks that building a Game loads the a_halo mod with everything it registers: seven items, the
 * charm upgrade recipe serializer, the halo state capability on the player, a network channel, and
 * both config files. The channel is checked by adding progress on the server player and reading it
 * from the client. The configs are checked by reading the TOML files written under the temporary
 * directory and by reading one value through AHaloConfig.
 */
package com.l.ahalo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.l.ahalo.alpha.AlphaProgress;
import com.l.ahalo.config.AHaloConfig;
import com.l.ahalo.init.ModCapability;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Game;

/** Job 1: the launcher loads a_halo as Forge would. */
class StartTest {

    @Test
    void modLoadsWithItemsSerializerCapabilityChannelAndConfigs(@TempDir Path dir) throws Exception {
        Game game = new Game(dir);

        assertTrue(ModList.get().isLoaded("a_halo"));
        // Each id is also the assertion message, so a failure names the missing item.
        for (String item : new String[] {"a_halo", "roll_book", "extra_curios", "auto_attack_charm_1",
                "auto_attack_charm_2", "auto_attack_charm_3", "servant_equipment_wand"}) {
            assertTrue(ForgeRegistries.ITEMS.containsKey(new ResourceLocation("a_halo", item)), item);
        }
        assertTrue(ForgeRegistries.RECIPE_SERIALIZERS.containsKey(new ResourceLocation("a_halo", "auto_attack_charm_upgrade")));
        assertTrue(game.player.getCapability(ModCapability.HALO_STATE).isPresent());

        // the channel carries the progress sync to the client
        AlphaProgress.add(game.player, 2);
        // No ticks pass between adding on the server and reading on the client, so the sync
        // arrives at once.
        assertEquals(2, AlphaProgress.get(game.client));

        String server = Files.readString(dir.resolve("world/serverconfig/a_halo-server.toml"));
        assertTrue(server.contains("minecraft:nether_star:minecraft:wither_skeleton"), server);
        assertTrue(Files.readString(dir.resolve("config/a_halo-client.toml")).contains("maxStep = 1.0"));
        assertEquals(16.0, AHaloConfig.DIVINE_PUNISHMENT_SEARCH_RANGE.get());
    }
}
