// Stand-in for Minecraft 1.20.1 (stubs/, not the game): a sound (sounds are not played).
package net.minecraft.sounds;

public record SoundEvent(String name) {}
