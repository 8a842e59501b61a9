// Stand-in for Minecraft 1.20.1 (stubs/, not the game): marks a mob that attacks only when angered.
package net.minecraft.world.entity;

public interface NeutralMob {}
