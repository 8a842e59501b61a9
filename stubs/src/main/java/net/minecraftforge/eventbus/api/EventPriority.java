// Stand-in for Forge 1.20.1 (stubs/, not Forge): listener order, first to last.
package net.minecraftforge.eventbus.api;

public enum EventPriority { HIGHEST, HIGH, NORMAL, LOW, LOWEST }
