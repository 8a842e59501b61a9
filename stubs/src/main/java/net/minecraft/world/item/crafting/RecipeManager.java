// Stand-in for Minecraft 1.20.1.
package net.minecraft.world.item.crafting;

import com.google.gson.JsonObject;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;
import standin.Resources;

public class RecipeManager {
  private final List<Recipe<CraftingContainer>> recipes = new ArrayList<>();

  @SuppressWarnings("unchecked")
  public RecipeManager() {
    for (Map.Entry<String, URL> e : Resources.find("data", "[^/]+/recipes/.+\\.json").entrySet()) {
      JsonObject json = Resources.readJson(e.getValue());
      RecipeSerializer<?> serializer = ForgeRegistries.RECIPE_SERIALIZERS.getValue(new ResourceLocation(json.get("type").getAsString()));
      // Throws on an unknown type here, while Minecraft logs the bad recipe and skips it.
      if (serializer == null) throw new IllegalStateException("Unknown recipe type " + json.get("type"));
      recipes.add((Recipe<CraftingContainer>) serializer.m_6729_(Resources.idOf(e.getKey(), "recipes"), json));
    }
  }

  public Optional<Recipe<CraftingContainer>> getRecipeFor(CraftingContainer grid, Level level) {
    return recipes.stream().filter(r -> r.m_8004_(grid.getWidth(), grid.getHeight()) && r.matches(grid, level)).findFirst();
  }
}
