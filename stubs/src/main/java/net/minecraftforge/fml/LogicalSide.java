// Stand-in for Forge 1.20.1 (stubs/, not Forge): logical sides.
package net.minecraftforge.fml;

public enum LogicalSide { CLIENT, SERVER }
