/*
 * Carries one player's UUID and progress value from server to client. decode reads the two fields
 * in the order encode writes them, and handle applies them through AlphaProgress.acceptClientSync
 * on the context's work queue.
 */
package com.l.ahalo.network;

import com.l.ahalo.alpha.AlphaProgress;

import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

/** 服端 → 客户端：同步某个玩家的飞升进度。 */
public class AlphaProgressPacket {
    private final UUID playerId;
    private final int progress;

    public AlphaProgressPacket(UUID playerId, int progress) {
        this.playerId = playerId;
        this.progress = progress;
    }

    public static void encode(AlphaProgressPacket msg, FriendlyByteBuf buf) {
        buf.m_130077_(msg.playerId);
        buf.m_130130_(msg.progress);
    }

    public static AlphaProgressPacket decode(FriendlyByteBuf buf) {
        return new AlphaProgressPacket(buf.m_130259_(), buf.m_130242_());
    }

    /**
     * The packet is marked handled at once, while the sync itself runs later, when the queued work
     * executes.
     */
    public static void handle(AlphaProgressPacket msg, Supplier<NetworkEvent.Context> ctxSupplier) {
        NetworkEvent.Context ctx = ctxSupplier.get();
        ctx.enqueueWork(() -> AlphaProgress.acceptClientSync(msg.playerId, msg.progress));
        ctx.setPacketHandled(true);
    }
}
