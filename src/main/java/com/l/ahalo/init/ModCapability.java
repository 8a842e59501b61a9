/*
 * Holds the shared halo-state capability handle and registers IHaloState on the mod bus, so
 * HALO_STATE becomes usable once the register event has fired.
 */
package com.l.ahalo.init;

import com.l.ahalo.capability.IHaloState;

import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.CapabilityManager;
import net.minecraftforge.common.capabilities.CapabilityToken;
import net.minecraftforge.common.capabilities.RegisterCapabilitiesEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/** 光环状态 capability。 */
@Mod.EventBusSubscriber(modid = "a_halo", bus = Mod.EventBusSubscriber.Bus.MOD)
public final class ModCapability {

    /**
     * The anonymous CapabilityToken carries IHaloState as its type argument. The handle exists
     * from class load but is usable only after onRegisterCapabilities has run.
     */
    public static final Capability<IHaloState> HALO_STATE = CapabilityManager.get(new CapabilityToken<>() {});

    private ModCapability() {}

    @SubscribeEvent
    public static void onRegisterCapabilities(RegisterCapabilitiesEvent event) {
        event.register(IHaloState.class);
    }
}
