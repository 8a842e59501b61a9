// Stand-in for Forge 1.20.1.
package net.minecraftforge.network;

import java.util.concurrent.CompletableFuture;

import net.minecraft.server.level.ServerPlayer;

public class NetworkEvent {
  public static class Context {
    private final ServerPlayer sender;
    private boolean packetHandled;

    public Context(ServerPlayer sender) { this.sender = sender; }

    /** The sending player on the server side, null on the client. */
    public ServerPlayer getSender() { return sender; }

    /** The stand-in has one thread, so the work runs at once. */
    public CompletableFuture<Void> enqueueWork(Runnable work) {
      work.run();
      return CompletableFuture.completedFuture(null);
    }

    public void setPacketHandled(boolean handled) { packetHandled = handled; }
  }
}
