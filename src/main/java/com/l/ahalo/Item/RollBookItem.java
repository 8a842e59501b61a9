/*
 * Keeps a list of up to 13 owned mobs (UUID plus name) in the stack's NBT and moves the player to
 * one of them. tryRecord and removeEntry edit that list through getEntries and writeEntries. With
 * m_6144_ false, using the item or clicking an entity runs teleportToNearestServant on the server.
 * It checks the current dimension first, then loaded servants elsewhere, then positions cached in
 * ServantPositionTracker, and hands the chosen point to doTeleport, which adjusts it with
 * findSafePos. With m_6144_ true, use opens the screen on the client through DistExecutor.
 */
package com.l.ahalo.Item;

import com.l.ahalo.client.RollBookGuiOpener;
import com.l.ahalo.helpers.ServantOwnership;
import com.l.ahalo.helpers.ShiftState;
import com.l.ahalo.rollbook.RollBookTrackerHandler;
import com.l.ahalo.rollbook.ServantPositionTracker;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;

public class RollBookItem extends Item {

    /**
     * tryRecord refuses a new entry once this many are stored; getEntries itself reads every
     * stored element without applying the cap.
     */
    public static final int MAX_ENTRIES = 13;

    /**
     * Key of the entry list in the stack tag; each element is a compound holding NBT_UUID and
     * NBT_NAME.
     */
    private static final String NBT_ENTRIES = "RollBookEntries";
    private static final String NBT_UUID = "RollBookUuid";
    private static final String NBT_NAME = "RollBookName";

    public RollBookItem(Properties properties) {
        super(properties.m_41487_(1));
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        // The screen is opened only on the client; the server just returns the result.
        if (player.m_6144_()) {
            if (level.f_46443_) openScreen(hand);
            // The flag passed to m_19092_ is f_46443_, so client and server build different
            // results for the same use.
            return InteractionResultHolder.m_19092_(stack, level.f_46443_);
        }
        // The ServerPlayer cast below is only reached on the server.
        if (level.f_46443_) return InteractionResultHolder.m_19098_(stack);
        // The use result comes from the search, so an empty book or no match gives its m_19100_
        // result.
        return teleportToNearestServant((ServerPlayer) player, stack);
    }

    @Override
    public InteractionResult m_6225_(UseOnContext context) {
        Player player = context.m_43723_();
        if (player != null && player.m_6144_()) {
            if (context.m_43725_().f_46443_) openScreen(context.m_43724_());
            // Block use only opens the screen when m_6144_ is true; otherwise it returns PASS and
            // does no teleport here.
            return InteractionResult.m_19078_(context.m_43725_().f_46443_);
        }
        return InteractionResult.PASS;
    }

    @Override
    public InteractionResult m_6880_(ItemStack stack, Player player, LivingEntity target, InteractionHand hand) {
        // With m_6144_ the entity click passes, so this path only teleports and never records.
        if (player.m_6144_()) return InteractionResult.PASS;
        // The client returns before the ServerPlayer cast; the server discards the teleport result
        // and also returns SUCCESS.
        if (player.m_9236_().m_5776_()) return InteractionResult.SUCCESS;
        teleportToNearestServant((ServerPlayer) player, stack);
        return InteractionResult.SUCCESS;
    }

    private static void openScreen(InteractionHand hand) {
        // The nested supplier means RollBookGuiOpener.open is only invoked when running on
        // Dist.CLIENT.
        DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> RollBookGuiOpener.open(hand));
    }

    /** Records {@code target} into the held book, or explains why not. */
    public static void tryRecord(Player player, LivingEntity target, ItemStack stack) {
        if (player.m_9236_().m_5776_()) return;
        // A non-Mob target and a mob that ServantOwnership does not report as owned get the same
        // not_servant message.
        if (!(target instanceof Mob mob) || !ServantOwnership.isOwner(player, mob)) {
            player.m_5661_(
                    Component.m_237115_("message.a_halo.roll_book.not_servant")
                            .m_130940_(ChatFormatting.RED), true);
            return;
        }
        // Tracking runs before the duplicate and capacity checks, so a mob is tracked even when it
        // is not added.
        RollBookTrackerHandler.track(mob);
        List<Entry> entries = new ArrayList<>(getEntries(stack));
        // Duplicates are matched by UUID only; a renamed mob still counts as listed and keeps its
        // old stored name.
        for (Entry e : entries) {
            if (e.uuid().equals(mob.m_20148_())) {
                player.m_5661_(
                        Component.m_237110_("message.a_halo.roll_book.duplicate", mob.m_5446_())
                                .m_130940_(ChatFormatting.GOLD), true);
                return;
            }
        }
        // The duplicate check comes first, so a listed mob in a full book reports duplicate rather
        // than full.
        if (entries.size() >= MAX_ENTRIES) {
            player.m_5661_(
                    Component.m_237110_("message.a_halo.roll_book.full", MAX_ENTRIES)
                            .m_130940_(ChatFormatting.RED), true);
            return;
        }
        // The name is captured as a string now and is what cached-position messages show later.
        entries.add(new Entry(mob.m_20148_(), mob.m_7755_().getString()));
        writeEntries(stack, entries);
        player.m_5661_(
                Component.m_237110_("message.a_halo.roll_book.recorded",
                        mob.m_5446_(), entries.size(), MAX_ENTRIES)
                        .m_130940_(ChatFormatting.GREEN), true);
    }

    /** Removes the entry with {@code uuid}; returns true if it existed. */
    public static boolean removeEntry(ItemStack stack, UUID uuid) {
        List<Entry> entries = new ArrayList<>(getEntries(stack));
        // removeIf drops every entry with that UUID; the NBT is rewritten only if something
        // matched, so an unknown UUID leaves the stack untouched.
        boolean removed = entries.removeIf(e -> e.uuid().equals(uuid));
        if (removed) writeEntries(stack, entries);
        return removed;
    }

    private InteractionResultHolder<ItemStack> teleportToNearestServant(ServerPlayer player, ItemStack stack) {
        List<Entry> entries = getEntries(stack);
        if (entries.isEmpty()) {
            player.m_5661_(
                    Component.m_237115_("message.a_halo.roll_book.empty")
                            .m_130940_(ChatFormatting.RED), true);
            // An empty book stops before adopting servants or touching the tracker.
            return InteractionResultHolder.m_19100_(stack);
        }

        ServerLevel current = player.m_284548_();
        // Runs on every search with a non-empty book, before the tracker is read.
        RollBookTrackerHandler.adoptRecordedServants(player);
        ServantPositionTracker tracker = ServantPositionTracker.get(current);

        // Pass 1: nearest recorded servant in the current dimension (squared distance).
        double bestDist = Double.MAX_VALUE;
        double bestX = 0, bestY = 0, bestZ = 0;
        Component bestName = null;
        // True when the closest position comes from the tracker cache rather than a loaded entity.
        boolean bestFromCache = false;

        // Loaded, not removed, m_6084_ entities compete by live position; others use their cached
        // position only if it lies in this dimension. Both use squared distance, so a live servant
        // 10 blocks away (100) loses to a cached one 5 blocks away (25), and bestFromCache ends
        // true.
        for (Entry e : entries) {
            Entity entity = current.m_8791_(e.uuid());
            if (entity == null || entity.m_213877_() || !entity.m_6084_()) {
                // Not loaded here: fall back to the last recorded position in this dimension.
                ServantPositionTracker.Pos pos = tracker.get(e.uuid());
                // Dimensions are compared by the ResourceLocation of each level's key.
                if (pos != null && pos.dimension().equals(current.m_46472_().m_135782_())) {
                    double dist = player.m_20275_(pos.x(), pos.y(), pos.z());
                    if (dist < bestDist) {
                        bestDist = dist;
                        bestX = pos.x();
                        bestY = pos.y();
                        bestZ = pos.z();
                        bestName = Component.m_237113_(e.name());
                        bestFromCache = true;
                    }
                }
                continue;
            }
            // Loaded: refresh the cached position.
            tracker.update(entity);
            // m_20280_ gives squared distance, the same unit m_20275_ gives for cached points, so
            // both branches share bestDist.
            double dist = entity.m_20280_(player);
            if (dist < bestDist) {
                bestDist = dist;
                bestX = entity.m_20185_();
                bestY = entity.m_20186_();
                bestZ = entity.m_20189_();
                bestName = entity.m_5446_();
                bestFromCache = false;
            }
        }

        // Every branch that lowers bestDist also sets bestName, so non-null means pass 1 found a
        // candidate.
        if (bestName != null) {
            return doTeleport(player, current, bestX, bestY, bestZ, stack, bestName, bestFromCache);
        }

        // Pass 2: look for a loaded servant in the other dimensions.
        MinecraftServer server = player.m_20194_();
        if (server != null) {
            // Pass 2 returns the first match in level order, then entry order, not the nearest
            // one.
            for (ServerLevel other : server.m_129785_()) {
                if (other == current) continue;
                for (Entry e : entries) {
                    Entity entity = other.m_8791_(e.uuid());
                    if (entity != null && !entity.m_213877_() && entity.m_6084_()) {
                        return doTeleport(player, other,
                                entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), stack, entity.m_5446_(), false);
                    }
                }
            }
            // Pass 3: fall back to a cached position in another dimension.
            for (ServerLevel other : server.m_129785_()) {
                // The current level's cached positions were already weighed in pass 1.
                if (other == current) continue;
                ResourceLocation dimLoc = other.m_46472_().m_135782_();
                for (Entry e : entries) {
                    ServantPositionTracker.Pos pos = tracker.get(e.uuid());
                    // Returns the first entry whose cached dimension is this level; again not the
                    // nearest.
                    if (pos != null && pos.dimension().equals(dimLoc)) {
                        return doTeleport(player, other, pos.x(), pos.y(), pos.z(), stack, Component.m_237113_(e.name()), true);
                    }
                }
            }
        }

        // Reached when the server is null or no pass found any loaded or cached servant.
        player.m_5661_(
                Component.m_237115_("message.a_halo.roll_book.no_found")
                        .m_130940_(ChatFormatting.RED), true);
        return InteractionResultHolder.m_19100_(stack);
    }

    private InteractionResultHolder<ItemStack> doTeleport(
            ServerPlayer player,
            ServerLevel level,
            double x,
            double y,
            double z,
            ItemStack stack,
            @Nullable Component name,
            boolean lastKnown
    ) {
        // The requested point is floored to a block and may be moved by findSafePos; the player
        // lands at the block's centre in x and z.
        BlockPos target = findSafePos(level, BlockPos.m_274561_(x, y, z));
        // Same level uses m_6021_; another level uses m_8999_ with the player's own m_146908_ and
        // m_146909_ values.
        if (level == player.m_284548_()) {
            player.m_6021_(
                    target.m_123341_() + 0.5,
                    target.m_123342_(),
                    target.m_123343_() + 0.5);
        } else {
            player.m_8999_(
                    level,
                    target.m_123341_() + 0.5,
                    target.m_123342_(),
                    target.m_123343_() + 0.5,
                    player.m_146908_(),
                    player.m_146909_());
        }
        player.m_183634_();
        level.m_5594_(null, target, SoundEvents.f_11852_, SoundSource.PLAYERS, 1.0f, 1.0f);
        player.m_36335_().m_41524_(this, 20);
        // Only cached-position teleports send a message; live ones send none.
        if (lastKnown && name != null) {
            player.m_5661_(
                    Component.m_237110_("message.a_halo.roll_book.tp_last_known",
                                    name.m_6881_().m_130940_(ChatFormatting.GRAY))
                            .m_130940_(ChatFormatting.YELLOW), true);
        }
        return InteractionResultHolder.m_19096_(stack);
    }

    /**
     * Tries square rings of radius 0, 1 and 2 around center, and for each ring the heights 0, +1,
     * +2, then -1, returning the first fit. That is 4 × (1 + 8 + 16) = 100 candidates; if none
     * fits, center is returned unchanged.
     */
    private static BlockPos findSafePos(ServerLevel level, BlockPos center) {
        int[] dyOrder = {0, 1, 2, -1};
        for (int r = 0; r <= 2; r++) {
            for (int dy : dyOrder) {
                for (int dx = -r; dx <= r; dx++) {
                    for (int dz = -r; dz <= r; dz++) {
                        // Keeps only cells on the ring's edge, since inner cells were tried at
                        // smaller radii: at r = 2, (1, 2) is tried but (1, 1) is skipped.
                        if (r > 0 && Math.max(Math.abs(dx), Math.abs(dz)) != r) continue;
                        BlockPos pos = center.m_7918_(dx, dy, dz);
                        // A position is taken when neither it nor the block above is a solid full block.
                        if (!level.m_8055_(pos).m_60804_(level, pos)
                                && !level.m_8055_(pos.m_7494_()).m_60804_(level, pos.m_7494_())) {
                            return pos;
                        }
                    }
                }
            }
        }
        return center;
    }

    // ─── NBT helpers ──────────────────────────────────────────────────────────

    public record Entry(UUID uuid, String name) {}

    /**
     * Always returns a new list; a stack with no tag or no list under NBT_ENTRIES yields an empty
     * one.
     */
    public static List<Entry> getEntries(ItemStack stack) {
        List<Entry> list = new ArrayList<>();
        CompoundTag tag = stack.m_41783_();
        // 9 = list tag, 10 = compound tag
        if (tag == null || !tag.m_128425_(NBT_ENTRIES, 9)) return list;
        ListTag raw = tag.m_128437_(NBT_ENTRIES, 10);
        for (int i = 0; i < raw.size(); i++) {
            CompoundTag e = raw.m_128728_(i);
            // Elements without a stored UUID are skipped rather than failing the whole read.
            if (!e.m_128403_(NBT_UUID)) continue;
            list.add(new Entry(e.m_128342_(NBT_UUID), e.m_128461_(NBT_NAME)));
        }
        return list;
    }

    /**
     * Builds a fresh ListTag in list order and stores it under NBT_ENTRIES, replacing the old
     * list, so entries keep insertion order.
     */
    private static void writeEntries(ItemStack stack, List<Entry> entries) {
        ListTag raw = new ListTag();
        for (Entry e : entries) {
            CompoundTag c = new CompoundTag();
            c.m_128362_(NBT_UUID, e.uuid());
            c.m_128359_(NBT_NAME, e.name());
            raw.add(c);
        }
        stack.m_41784_().m_128365_(NBT_ENTRIES, raw);
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> list, TooltipFlag flag) {
        // ShiftState picks which tooltip lines appear; the usage view reads the entry count from
        // NBT each time it is built.
        if (ShiftState.isShiftDown()) {
            list.add(Component.m_237115_("tooltip.a_halo.roll_book.usage1")
                    .m_130940_(ChatFormatting.GRAY));
            list.add(Component.m_237115_("tooltip.a_halo.roll_book.usage2")
                    .m_130940_(ChatFormatting.GRAY));
            list.add(Component.m_237115_("tooltip.a_halo.roll_book.usage3")
                    .m_130940_(ChatFormatting.GRAY));
            list.add(Component.m_237110_("tooltip.a_halo.roll_book.count",
                            getEntries(stack).size(), MAX_ENTRIES)
                    .m_130940_(ChatFormatting.DARK_GRAY));
        } else {
            list.add(Component.m_237115_("tooltip.a_halo.void"));
            list.add(Component.m_237115_("item.a_halo.roll_book.flavor")
                    .m_130940_(ChatFormatting.DARK_PURPLE));
            list.add(Component.m_237115_("tooltip.a_halo.void"));
            list.add(Component.m_237115_("tooltip.a_halo.roll_book.shift_hint")
                    .m_130940_(ChatFormatting.YELLOW));
        }
    }
}
