/*
 * Persistent world data holding the UUIDs of tracked entities and, for some of them, a last known
 * dimension and position. A single instance lives in the overworld's data storage under DATA_NAME,
 * so both get overloads return the same object for every level. Every UUID with a position is also
 * in tracked, but tracked may also hold UUIDs that have no position yet. Mutators mark the data
 * dirty so the game writes it through save, and load rebuilds both collections.
 */
package com.l.ahalo.rollbook;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.saveddata.SavedData;

public class ServantPositionTracker extends SavedData {

    /**
     * The key the data is stored under in the overworld's data storage.
     */
    private static final String DATA_NAME = "a_halo_roll_book_positions";

    public record Pos(ResourceLocation dimension, double x, double y, double z) {}

    private final Set<UUID> tracked = new HashSet<>();
    private final Map<UUID, Pos> positions = new HashMap<>();

    public static ServantPositionTracker get(MinecraftServer server) {
        return server.m_129783_().m_8895_()
                .m_164861_(ServantPositionTracker::load, ServantPositionTracker::new, DATA_NAME);
    }

    public static ServantPositionTracker get(ServerLevel level) {
        // Throws NullPointerException if the level reports no server.
        return get(Objects.requireNonNull(level.m_7654_()));
    }

    public boolean isTracked(UUID uuid) {
        return tracked.contains(uuid);
    }

    public void track(UUID uuid) {
        // The data is marked dirty only when the UUID is new, so repeated adoption of the same
        // roll book entries does not force a save.
        if (tracked.add(uuid)) {
            m_77762_();
        }
    }

    @Nullable
    public Pos get(UUID uuid) {
        return positions.get(uuid);
    }

    public void update(Entity entity) {
        // The position is taken from the dimension id of the entity's current level and its x, y
        // and z.
        tracked.add(entity.m_20148_());
        update(entity.m_20148_(), new Pos(
                entity.m_9236_().m_46472_().m_135782_(),
                entity.m_20185_(), entity.m_20186_(), entity.m_20189_()));
    }

    public void update(UUID uuid, Pos pos) {
        tracked.add(uuid);
        positions.put(uuid, pos);
        m_77762_();
    }

    public void remove(UUID uuid) {
        // Both collections are cleared, and the data is marked dirty only if either one actually
        // held the UUID.
        boolean changed = tracked.remove(uuid);
        changed |= positions.remove(uuid) != null;
        if (changed) m_77762_();
    }

    public Map<UUID, Pos> positions() {
        // A read-only live view that reflects later updates and cannot be modified through this
        // view.
        return Collections.unmodifiableMap(positions);
    }

    public static ServantPositionTracker load(CompoundTag tag) {
        ServantPositionTracker data = new ServantPositionTracker();

        // 10 = compound tag type
        ListTag trackedList = tag.m_128437_("Tracked", 10);
        // A missing key or a list of another type reads as an empty list. Entries without a Uuid
        // are skipped.
        for (int i = 0; i < trackedList.size(); i++) {
            CompoundTag entry = trackedList.m_128728_(i);
            if (entry.m_128403_("Uuid")) {
                data.tracked.add(entry.m_128342_("Uuid"));
            }
        }

        ListTag list = tag.m_128437_("Positions", 10);
        for (int i = 0; i < list.size(); i++) {
            CompoundTag entry = list.m_128728_(i);
            if (!entry.m_128403_("Uuid")) continue;
            // An id that cannot be parsed returns null and the whole entry is dropped. A missing
            // coordinate reads as 0.
            ResourceLocation dim = ResourceLocation.m_135820_(entry.m_128461_("Dim"));
            if (dim == null) continue;
            UUID uuid = entry.m_128342_("Uuid");
            // Adding to tracked here keeps every positioned UUID tracked even when the Tracked
            // list does not contain it.
            data.tracked.add(uuid);
            data.positions.put(uuid, new Pos(
                    dim,
                    entry.m_128459_("X"), entry.m_128459_("Y"), entry.m_128459_("Z")));
        }
        return data;
    }

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        // Writes both collections as lists of compounds, with the UUIDs stored in the layout that
        // load reads back. The list order follows hash iteration and is not meaningful.
        ListTag trackedList = new ListTag();
        for (UUID uuid : tracked) {
            CompoundTag c = new CompoundTag();
            c.m_128362_("Uuid", uuid);
            trackedList.add(c);
        }
        tag.m_128365_("Tracked", trackedList);

        ListTag list = new ListTag();
        for (Map.Entry<UUID, Pos> e : positions.entrySet()) {
            CompoundTag c = new CompoundTag();
            c.m_128362_("Uuid", e.getKey());
            c.m_128359_("Dim", e.getValue().dimension().toString());
            c.m_128347_("X", e.getValue().x());
            c.m_128347_("Y", e.getValue().y());
            c.m_128347_("Z", e.getValue().z());
            list.add(c);
        }
        tag.m_128365_("Positions", list);
        return tag;
    }
}
