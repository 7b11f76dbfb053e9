// Stand-in for Minecraft, not the real host.
package net.minecraft.world.item;

public class Item {
}
