// Stand-in for Minecraft 1.20.1 (stubs/, not the game): sound categories.
package net.minecraft.sounds;

public enum SoundSource { MASTER, PLAYERS }
