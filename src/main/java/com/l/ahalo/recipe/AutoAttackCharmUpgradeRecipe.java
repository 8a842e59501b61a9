/*
 * Defines a shapeless crafting upgrade that turns an auto attack charm plus one configured
 * material into the next charm stage. A fromStage of 1 needs charm 1 with a material from the
 * 1-to-2 config set and yields charm 2. Any other value needs charm 2 with a material from the
 * 2-to-3 set and yields charm 3. The grid must hold exactly those two items and nothing else.
 */
package com.l.ahalo.recipe;

import com.l.ahalo.config.AHaloConfig;
import com.l.ahalo.init.ModItem;

import java.util.Set;

import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingBookCategory;
import net.minecraft.world.item.crafting.CustomRecipe;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

public class AutoAttackCharmUpgradeRecipe extends CustomRecipe {

    /**
     * Only the value 1 is tested, so 1 picks the stage 1 to 2 pair and every other value picks the
     * stage 2 to 3 pair, in both matches and assemble.
     */
    private final int fromStage;

    public AutoAttackCharmUpgradeRecipe(ResourceLocation id, CraftingBookCategory category, int fromStage) {
        super(id, category);
        this.fromStage = fromStage;
    }

    public int fromStage() {
        return fromStage;
    }

    @Override
    public boolean matches(CraftingContainer inv, Level level) {
        Item targetCharm = fromStage == 1
                ? ModItem.AUTO_ATTACK_CHARM_1.get()
                : ModItem.AUTO_ATTACK_CHARM_2.get();

        Set<String> validMaterials = fromStage == 1
                ? AHaloConfig.getUpgrade1to2Items()
                : AHaloConfig.getUpgrade2to3Items();

        boolean hasCharm = false;
        boolean hasMaterial = false;
        int nonEmptyCount = 0;

        // Each occupied slot is checked against the target charm first, so a charm also listed in
        // the config counts as the charm. Any other item is matched by its registry id string, in
        // namespace:path form, against the configured set.
        for (int i = 0; i < inv.m_6643_(); i++) {
            ItemStack stack = inv.m_8020_(i);
            if (stack.m_41619_()) continue;
            nonEmptyCount++;

            if (stack.m_150930_(targetCharm)) {
                hasCharm = true;
            } else {
                ResourceLocation id = ForgeRegistries.ITEMS.getKey(stack.m_41720_());
                if (id != null && validMaterials.contains(id.toString())) {
                    hasMaterial = true;
                }
            }
        }

        // Two occupied slots plus both flags means one charm and one material. A charm with two
        // materials gives a count of 3 and fails. Two charms give a count of 2 but no material, so
        // they fail too.
        return nonEmptyCount == 2 && hasCharm && hasMaterial;
    }

    @Override
    public ItemStack assemble(CraftingContainer inv, RegistryAccess access) {
        Item resultItem = fromStage == 1
                ? ModItem.AUTO_ATTACK_CHARM_2.get()
                : ModItem.AUTO_ATTACK_CHARM_3.get();
        return new ItemStack(resultItem);
    }

    @Override
    public boolean m_8004_(int width, int height) {
        return width * height >= 2;
    }

    @Override
    public RecipeSerializer<?> m_7707_() {
        return ModRecipes.AUTO_ATTACK_CHARM_UPGRADE_SERIALIZER.get();
    }
}
