// Stand-in for Minecraft 1.20.1 (stubs/, not the game): a player's flying and creative flags.
package net.minecraft.world.entity.player;

public class Abilities {
    public boolean f_35935_;
    public boolean f_35937_;
}
