/*
 * Checks the charm upgrade recipe by crafting from a list of item ids and naming the result. Each
 * stage accepts exactly its own charm plus one configured material, in either order. The last test
 * round-trips a recipe through a buffer.
 */
package com.l.ahalo;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.l.ahalo.recipe.AutoAttackCharmUpgradeRecipe;
import com.l.ahalo.recipe.ModRecipes;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingBookCategory;

import org.junit.jupiter.api.Test;

/** Job 16: charm upgrade recipes. */
class CharmRecipeTest extends GameTestBase {

    private String craft(String... ids) {
        ItemStack result = game.craft(Arrays.stream(ids).map(id -> new ItemStack(item(id))).toList());
        // An empty result maps to the literal "nothing", so every assertion compares plain
        // strings.
        return result.m_41619_() ? "nothing" : String.valueOf(result.m_41720_());
    }

    @Test
    void eachCharmUpgradesWithItsStagesMaterial() {
        assertEquals("a_halo:auto_attack_charm_2", craft("a_halo:auto_attack_charm_1", "minecraft:nether_star"));
        // Here the material comes first, so ingredient order does not matter.
        assertEquals("a_halo:auto_attack_charm_3", craft("minecraft:dragon_egg", "a_halo:auto_attack_charm_2"));
    }

    @Test
    void anythingElseCraftsNothing() {
        assertEquals("nothing", craft("a_halo:auto_attack_charm_1", "minecraft:dragon_egg"));
        assertEquals("nothing", craft("a_halo:auto_attack_charm_2", "minecraft:nether_star"));
        // Two charms, an extra material, a wrong material or a charm alone all fail. A match needs
        // exactly one charm and one listed material.
        assertEquals("nothing", craft("a_halo:auto_attack_charm_1", "a_halo:auto_attack_charm_1"));
        assertEquals("nothing", craft("a_halo:auto_attack_charm_1", "minecraft:nether_star", "minecraft:nether_star"));
        assertEquals("nothing", craft("a_halo:auto_attack_charm_1", "minecraft:diamond"));
        assertEquals("nothing", craft("a_halo:auto_attack_charm_1"));
    }

    @Test
    void configuredMaterialsApplyAfterReloadAndTheCharmIsTestedFirst() throws Exception {
        Path file = dir.resolve("world/serverconfig/a_halo-server.toml");
        // The server config is edited in place before the reload. The new 1-to-2 list holds
        // diamond and the stage-1 charm itself, and drops the nether star.
        Files.writeString(file, Files.readString(file).replace("upgradeMaterial1to2 = [\"minecraft:nether_star\"]",
                "upgradeMaterial1to2 = [\"minecraft:diamond\", \"a_halo:auto_attack_charm_1\"]"));
        game.reload();
        assertEquals("a_halo:auto_attack_charm_2", craft("minecraft:diamond", "a_halo:auto_attack_charm_1"));
        assertEquals("nothing", craft("a_halo:auto_attack_charm_1", "minecraft:nether_star"));
        // Even with charm_1 listed as a material, two charm_1 craft nothing. Each stack is tested
        // as the charm first, so both count as charms and no material is left.
        assertEquals("nothing", craft("a_halo:auto_attack_charm_1", "a_halo:auto_attack_charm_1"));
    }

    @Test
    void serializerCarriesStageAndCategoryOverTheNetwork() {
        AutoAttackCharmUpgradeRecipe sent = new AutoAttackCharmUpgradeRecipe(new ResourceLocation("a_halo", "x"), CraftingBookCategory.EQUIPMENT, 2);
        FriendlyByteBuf buf = new FriendlyByteBuf();
        ModRecipes.AUTO_ATTACK_CHARM_UPGRADE_SERIALIZER.get().m_6178_(buf, sent);
        AutoAttackCharmUpgradeRecipe got = ModRecipes.AUTO_ATTACK_CHARM_UPGRADE_SERIALIZER.get().m_8005_(sent.getId(), buf);
        assertEquals(2, got.fromStage());
        assertEquals(CraftingBookCategory.EQUIPMENT, got.category());
    }
}
