/*
 * Asks the server to delete one entry, found by UUID, from the roll book held in the player's main
 * hand or off hand. The server reads the held stack again inside queued work and ignores the
 * request if that stack is no longer a RollBookItem. It sends the sender a yellow message naming
 * the removed entry only when removeEntry reports success.
 */
package com.l.ahalo.network;

import com.l.ahalo.Item.RollBookItem;

import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.ChatFormatting;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.NetworkEvent;

/** 客户端 → 服端：从签到簿（RollBookItem）里移除某条条目。 */
public class RollBookRemovePacket {
    private final boolean mainHand;
    private final UUID uuid;

    public RollBookRemovePacket(boolean mainHand, UUID uuid) {
        this.mainHand = mainHand;
        this.uuid = uuid;
    }

    public static void encode(RollBookRemovePacket msg, FriendlyByteBuf buf) {
        buf.writeBoolean(msg.mainHand);
        buf.m_130077_(msg.uuid);
    }

    public static RollBookRemovePacket decode(FriendlyByteBuf buf) {
        return new RollBookRemovePacket(buf.readBoolean(), buf.m_130259_());
    }

    public static void handle(RollBookRemovePacket msg, Supplier<NetworkEvent.Context> ctxSupplier) {
        NetworkEvent.Context ctx = ctxSupplier.get();
        ctx.enqueueWork(() -> {
            ServerPlayer sender = ctx.getSender();
            // Without a sender there is no server player to act for, so the request is dropped.
            if (sender == null) return;
            InteractionHand hand = msg.mainHand ? InteractionHand.MAIN_HAND : InteractionHand.OFF_HAND;
            ItemStack stack = sender.m_21120_(hand);
            if (!(stack.m_41720_() instanceof RollBookItem)) return;
            // The name is looked up before removal because the entry is gone afterwards. With no
            // matching UUID it stays null, and an empty string is shown.
            String name = null;
            for (RollBookItem.Entry entry : RollBookItem.getEntries(stack)) {
                if (entry.uuid().equals(msg.uuid)) {
                    name = entry.name();
                    break;
                }
            }
            if (RollBookItem.removeEntry(stack, msg.uuid)) {
                sender.m_5661_(Component.m_237110_(
                        "message.a_halo.roll_book.removed",
                        Component.m_237113_(name == null ? "" : name).m_130940_(ChatFormatting.GRAY)
                ).m_130940_(ChatFormatting.YELLOW), true);
            }
        });
        // This is set outside the lambda, so the packet counts as handled before the queued work
        // has run.
        ctx.setPacketHandled(true);
    }
}
