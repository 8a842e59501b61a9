/*
 * Mod entry point. The constructor adds items and recipe serializers to their deferred registers,
 * binds those registers to the mod event bus, and registers the config. Optional integrations are
 * added only when their mods are loaded. Static listeners on the MOD bus register the network
 * during common setup. They also drop the config's parsed caches on every config event, so later
 * reads parse the current values again.
 */
package com.l.ahalo;

import com.l.ahalo.compat.L2HostilityCompat;
import com.l.ahalo.compat.TlmMaidCompat;
import com.l.ahalo.config.AHaloConfig;
import com.l.ahalo.init.ModItem;
import com.l.ahalo.network.ModNetwork;
import com.l.ahalo.recipe.ModRecipes;

import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.config.ModConfigEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** 模组入口：注册物品、配方序列化器、配置、网络与兼容。 */
@Mod("a_halo")
@Mod.EventBusSubscriber(modid = "a_halo", bus = Mod.EventBusSubscriber.Bus.MOD)
public class AHalo {
    public static final Logger LOGGER = LoggerFactory.getLogger("a_halo");

    public AHalo() {
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        // The wand class extends an L2Hostility type, so it is only registered when that mod is present.
        if (ModList.get().isLoaded("l2hostility")) {
            // This runs before ModItem.ITEMS is bound to the bus below, so the wand joins the same
            // register as the mod's own items.
            L2HostilityCompat.registerServantEquipmentWand(ModItem.ITEMS);
        }
        ModItem.ITEMS.register(modBus);
        ModRecipes.RECIPE_SERIALIZERS.register(modBus);
        AHaloConfig.register();
        if (ModList.get().isLoaded("touhou_little_maid")) {
            TlmMaidCompat.register();
        }
    }

    @SubscribeEvent
    public static void onCommonSetup(FMLCommonSetupEvent event) {
        // enqueueWork defers ModNetwork.register to the main thread after the parallel setup
        // phase, instead of running it on a setup worker thread.
        event.enqueueWork(ModNetwork::register);
    }

    /** Loading and reloading both land here, so the parsed config caches follow the file. */
    @SubscribeEvent
    public static void onConfig(ModConfigEvent event) {
        AHaloConfig.clearCache();
    }
}
