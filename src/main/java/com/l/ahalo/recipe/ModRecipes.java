/*
 * Registers the serializer for the charm upgrade recipe. It builds AutoAttackCharmUpgradeRecipe
 * from data-pack JSON and sends it over the network as two var-ints: the category's ordinal, then
 * the stage. The writer and the reader must keep those two values in the same order.
 */
package com.l.ahalo.recipe;

import com.google.gson.JsonObject;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.crafting.CraftingBookCategory;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/** 配方序列化器注册。 */
public final class ModRecipes {

    public static final DeferredRegister<RecipeSerializer<?>> RECIPE_SERIALIZERS =
            DeferredRegister.create(ForgeRegistries.RECIPE_SERIALIZERS, "a_halo");

    public static final RegistryObject<RecipeSerializer<AutoAttackCharmUpgradeRecipe>> AUTO_ATTACK_CHARM_UPGRADE_SERIALIZER =
            RECIPE_SERIALIZERS.register("auto_attack_charm_upgrade", UpgradeSerializer::new);

    private ModRecipes() {}

    /** Reads "category" (default misc) and "from_stage"; the network carries both as var-ints. */
    private static final class UpgradeSerializer implements RecipeSerializer<AutoAttackCharmUpgradeRecipe> {

        @Override
        public AutoAttackCharmUpgradeRecipe m_6729_(ResourceLocation id, JsonObject json) {
            // A missing "category" key falls back to the name misc before matching.
            String name = json.has("category") ? json.get("category").getAsString() : "misc";
            CraftingBookCategory category = CraftingBookCategory.MISC;
            for (CraftingBookCategory c : CraftingBookCategory.values()) {
                // Matching ignores case, so "Equipment" and "equipment" both choose EQUIPMENT. An
                // unknown name leaves MISC instead of failing.
                if (c.name().equalsIgnoreCase(name)) category = c;
            }
            // "from_stage" has no default. Without it, json.get returns null and getAsInt throws,
            // so that recipe fails to load.
            return new AutoAttackCharmUpgradeRecipe(id, category, json.get("from_stage").getAsInt());
        }

        @Override
        public AutoAttackCharmUpgradeRecipe m_8005_(ResourceLocation id, FriendlyByteBuf buf) {
            // The ordinal indexes values() directly, so both sides need the same
            // CraftingBookCategory order. A number out of range throws.
            CraftingBookCategory category = CraftingBookCategory.values()[buf.m_130242_()];
            return new AutoAttackCharmUpgradeRecipe(id, category, buf.m_130242_());
        }

        @Override
        public void m_6178_(FriendlyByteBuf buf, AutoAttackCharmUpgradeRecipe recipe) {
            buf.m_130130_(recipe.category().ordinal());
            buf.m_130130_(recipe.fromStage());
        }
    }
}
