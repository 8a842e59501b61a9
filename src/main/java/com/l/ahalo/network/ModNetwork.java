/*
 * Creates the mod's single SimpleChannel once and registers both packet types on it, then offers a
 * send helper for each direction. register must run before either helper, because both return
 * silently while the channel is null. syncTo sends a player's current progress only to that
 * player, and sendRollBookRemove sends a hand flag and an entry UUID to the server.
 */
package com.l.ahalo.network;

import com.l.ahalo.alpha.AlphaProgress;

import java.util.Optional;
import java.util.UUID;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

/**
 * 网络总控：注册通道与报文，集中发送辅助。
 *
 * 设计要点：
 * 1. 只有双方协议版本号一致才可连通。
 * 2. 报文处理逻辑都放进 {@code enqueueWork} 执行 —— 见 AlphaProgressPacket。
 */
public final class ModNetwork {
    /**
     * Both acceptor lambdas compare against this string, so a peer reporting any other version is
     * refused on either side.
     */
    private static final String PROTOCOL_VERSION = "1";
    /**
     * Each packet type keeps its own fixed id, which has to agree between client and server.
     */
    private static final int MSG_ALPHA_PROGRESS = 0;
    private static final int MSG_ROLL_BOOK_REMOVE = 1;

    private static SimpleChannel channel;

    private ModNetwork() {
    }

    public static void register() {
        // A second call returns here, so the channel is not created again and no packet is
        // registered twice.
        if (channel != null) return;
        channel = NetworkRegistry.newSimpleChannel(
                new ResourceLocation("a_halo", "main"),
                () -> PROTOCOL_VERSION,
                version -> PROTOCOL_VERSION.equals(version),
                version -> PROTOCOL_VERSION.equals(version)
        );

        // 服端推 → 客端
        channel.registerMessage(MSG_ALPHA_PROGRESS, AlphaProgressPacket.class,
                AlphaProgressPacket::encode, AlphaProgressPacket::decode, AlphaProgressPacket::handle);

        // 客端推 → 服端
        channel.registerMessage(MSG_ROLL_BOOK_REMOVE, RollBookRemovePacket.class,
                RollBookRemovePacket::encode, RollBookRemovePacket::decode, RollBookRemovePacket::handle,
                Optional.of(NetworkDirection.PLAY_TO_SERVER));
    }

    /**
     * 服端调用：把某名玩家的飞升进度推到客户端（仅该玩家自己）。
     */
    public static void syncTo(ServerPlayer player) {
        if (channel == null || player == null) return;
        channel.send(
                PacketDistributor.PLAYER.with(() -> player),
                new AlphaProgressPacket(player.m_20148_(), AlphaProgress.get(player))
        );
    }

    /**
     * 客户端请求从手持签到簿中删除一条条目（服端负责实际执行 removeEntry）。
     */
    public static void sendRollBookRemove(InteractionHand hand, UUID uuid) {
        if (channel == null) return;
        // The hand travels as a boolean: MAIN_HAND gives true and any other hand gives false,
        // which the server reads back as OFF_HAND.
        channel.sendToServer(new RollBookRemovePacket(hand == InteractionHand.MAIN_HAND, uuid));
    }
}
