// Stand-in for Forge 1.20.1.
package net.minecraftforge.network.simple;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

public class SimpleChannel {
  private record Message<M>(int id, BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder,
               BiConsumer<M, Supplier<NetworkEvent.Context>> handler, Optional<NetworkDirection> direction) {}

  private final ResourceLocation name;
  private final Map<Class<?>, Message<?>> byClass = new HashMap<>();
  private final Map<Integer, Message<?>> byId = new HashMap<>();

  public SimpleChannel(ResourceLocation name, Supplier<String> version, Predicate<String> clientAccepted, Predicate<String> serverAccepted) {
    this.name = name;
    // Both predicates are tested against this channel's own version, and the constructor throws if
    // either refuses it; Forge uses them to check the other side's version when a connection is
    // made.
    if (!clientAccepted.test(version.get()) || !serverAccepted.test(version.get())) {
      throw new IllegalStateException("Channel " + name + " refuses its own version " + version.get());
    }
  }

  public <M> void registerMessage(int id, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder,
                  BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
    registerMessage(id, type, encoder, decoder, handler, Optional.empty());
  }

  public <M> void registerMessage(int id, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder,
                  BiConsumer<M, Supplier<NetworkEvent.Context>> handler, Optional<NetworkDirection> direction) {
    if (byId.containsKey(id)) throw new IllegalStateException("Duplicate message id " + id + " on " + name);
    Message<M> message = new Message<>(id, encoder, decoder, handler, direction);
    byClass.put(type, message);
    byId.put(id, message);
  }

  @SuppressWarnings("unchecked")
  private <M> void deliver(M msg, NetworkDirection direction, ServerPlayer sender) {
    Message<M> message = (Message<M>) byClass.get(msg.getClass());
    if (message == null) throw new IllegalArgumentException("Unregistered message " + msg.getClass() + " on " + name);
    if (message.direction.isPresent() && message.direction.get() != direction) {
      throw new IllegalStateException(msg.getClass().getSimpleName() + " may not be sent " + direction);
    }
    // The message is encoded, read back and handled within this one call on the caller's thread,
    // where Forge writes it to the connection and handles it when it arrives.
    FriendlyByteBuf buf = new FriendlyByteBuf();
    buf.m_130130_(message.id);
    message.encoder.accept(msg, buf);
    Message<Object> received = (Message<Object>) byId.get(buf.m_130242_());
    Object decoded = received.decoder.apply(buf);
    NetworkEvent.Context context = new NetworkEvent.Context(sender);
    received.handler.accept(decoded, () -> context);
  }

  /** Reaches the client only when that player is the one playing on it. */
  public <M> void send(PacketDistributor.PacketTarget target, M msg) {
    Minecraft mc = Minecraft.m_91087_();
    if (mc.f_91074_ != null && mc.f_91074_.serverPlayer == target.player()) deliver(msg, NetworkDirection.PLAY_TO_CLIENT, null);
  }

  public <M> void sendToServer(M msg) {
    Minecraft mc = Minecraft.m_91087_();
    if (mc.f_91074_ != null) deliver(msg, NetworkDirection.PLAY_TO_SERVER, mc.f_91074_.serverPlayer);
  }
}
