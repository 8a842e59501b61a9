/*
 * Declares every item in one deferred register that AHalo binds to the mod bus. Each
 * RegistryObject resolves only after registration, so get() must not be called while classes load.
 * The halo is a Curios item whose equip and unequip hooks keep a per-player wearing flag in
 * HaloCapability in step. The three attack charms carry no behaviour of their own here; they
 * differ only by registry name.
 */
package com.l.ahalo.init;

import com.l.ahalo.Item.ExtraCuriosItem;
import com.l.ahalo.Item.RollBookItem;
import com.l.ahalo.capability.HaloCapability;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

import top.theillusivec4.curios.api.SlotContext;
import top.theillusivec4.curios.api.type.capability.ICurioItem;

/** a_halo 的物品注册表。 */
public final class ModItem {

    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, "a_halo");

    /**
     * The same Properties call with 1 is given to the halo and all three charms, and is left off
     * the roll book and the extra-curios page.
     */
    public static final RegistryObject<Item> A_HALO = ITEMS.register("a_halo",
            () -> new HaloItem(new Item.Properties().m_41487_(1)));
    public static final RegistryObject<Item> ROLL_BOOK = ITEMS.register("roll_book",
            () -> new RollBookItem(new Item.Properties()));
    public static final RegistryObject<Item> EXTRA_CURIOS = ITEMS.register("extra_curios",
            () -> new ExtraCuriosItem(new Item.Properties()));
    public static final RegistryObject<Item> AUTO_ATTACK_CHARM_1 = ITEMS.register("auto_attack_charm_1",
            () -> new Item(new Item.Properties().m_41487_(1)));
    public static final RegistryObject<Item> AUTO_ATTACK_CHARM_2 = ITEMS.register("auto_attack_charm_2",
            () -> new Item(new Item.Properties().m_41487_(1)));
    public static final RegistryObject<Item> AUTO_ATTACK_CHARM_3 = ITEMS.register("auto_attack_charm_3",
            () -> new Item(new Item.Properties().m_41487_(1)));

    private ModItem() {}

    /** The halo, worn in a Curios slot; the wearing flag follows equipping and unequipping on a player. */
    private static final class HaloItem extends Item implements ICurioItem {
        private HaloItem(Properties properties) {
            super(properties);
        }

        /**
         * Only players get the flag, so a mob wearing the halo in a Curios slot changes nothing.
         */
        @Override
        public void onEquip(SlotContext slotContext, ItemStack prevStack, ItemStack stack) {
            if (slotContext.entity() instanceof Player player) HaloCapability.setWearingHalo(player, true);
        }

        /**
         * The flag is a single boolean, not a count. Removing any one halo clears it even if the
         * player wears another in a second slot.
         */
        @Override
        public void onUnequip(SlotContext slotContext, ItemStack newStack, ItemStack stack) {
            if (slotContext.entity() instanceof Player player) HaloCapability.setWearingHalo(player, false);
        }
    }
}
