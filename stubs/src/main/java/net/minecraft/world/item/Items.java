// Stand-in for Minecraft, not the real host.
package net.minecraft.world.item;

public class Items {
    public static final Item f_42398_ = new Item(); // STICK
}
