// Stand-in for Minecraft 1.20.1 (stubs/, not the game): the key of a synced entity value.
package net.minecraft.network.syncher;

public record EntityDataAccessor<T>(int id) {}
