/*
 * Gives each Player entity, and no other entity, its own halo state when the attach event fires,
 * under the key a_halo:halo_state. The provider holds one lazily built HaloState. It hands that
 * state out only for the ModCapability.HALO_STATE capability, and passes NBT saves and loads
 * straight through to it, so only what HaloState itself writes is kept.
 */
package com.l.ahalo.capability;

import com.l.ahalo.init.ModCapability;

import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ICapabilitySerializable;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.event.AttachCapabilitiesEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Mod.EventBusSubscriber(modid = "a_halo")
public class CapabilityAttacher {

    private static final ResourceLocation HALO_STATE_KEY = new ResourceLocation("a_halo", "halo_state");

    @SubscribeEvent
    public static void onAttachCapabilities(AttachCapabilitiesEvent<Entity> event) {
        if (! (event.getObject() instanceof Player)) return;
        event.addCapability(HALO_STATE_KEY, new HaloStateProvider());
    }

    private static class HaloStateProvider implements ICapabilitySerializable<CompoundTag> {

        /**
         * Built on first use, one per provider and so one per player; every matching getCapability
         * call, save and load sees the same object.
         */
        private final LazyOptional<IHaloState> instance = LazyOptional.of(HaloState::new);

        @NotNull
        @Override
        public <T> LazyOptional<T> getCapability(@NotNull Capability<T> cap, @Nullable Direction side) {
            // Any other capability gets an empty optional, and the side argument is ignored, so
            // every side sees the same state.
            return cap == ModCapability.HALO_STATE ? instance.cast() : LazyOptional.empty();
        }

        @Override
        public CompoundTag serializeNBT() {
            // If the optional holds no value, an empty tag is written instead of failing.
            return instance.map(IHaloState::serializeNBT).orElseGet(CompoundTag::new);
        }

        @Override
        public void deserializeNBT(CompoundTag nbt) {
            // Does nothing when no state is present; otherwise the tag goes to HaloState, which
            // ignores a tag that lacks its key.
            instance.ifPresent(state -> state.deserializeNBT(nbt));
        }
    }
}
