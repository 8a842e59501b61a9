// Stand-in for Forge 1.20.1.
package net.minecraftforge.network;

/**
 * Only the play directions; Forge also has the login ones.
 */
public enum NetworkDirection { PLAY_TO_SERVER, PLAY_TO_CLIENT }
