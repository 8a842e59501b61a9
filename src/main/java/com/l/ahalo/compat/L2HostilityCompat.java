/*
 * Registers the servant equipment wand in the item register the caller passes in, under the id
 * servant_equipment_wand, and returns the handle that later yields the item.
 */
package com.l.ahalo.compat;

import com.l.ahalo.Item.ServantEquipmentWandItem;

import net.minecraft.world.item.Item;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

/**
 * L2Hostility 兼容：注册"装备传递杖"物品。
 */
public final class L2HostilityCompat {

    private L2HostilityCompat() { }

    /**
     * 注册装备传递杖到物品注册表。
     *
     * @param items a_halo 的物品注册表
     * @return 注册好的 RegistryObject（调用方据此拿到 Item 引用）
     */
    public static RegistryObject<Item> registerServantEquipmentWand(DeferredRegister<Item> items) {
        // The supplier builds the item with default properties only when the deferred register
        // fires, so nothing is constructed at this call.
        return items.register("servant_equipment_wand",
                () -> new ServantEquipmentWandItem(new Item.Properties()));
    }
}
