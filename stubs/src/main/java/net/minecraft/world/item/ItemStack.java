// Stand-in for Minecraft, not the real host.
package net.minecraft.world.item;

import net.minecraft.nbt.CompoundTag;

public class ItemStack {
    private final Item item;
    private final CompoundTag tag;

    public ItemStack(Item item, CompoundTag tag) {
        this.item = item;
        this.tag = tag;
    }

    public Item m_41720_() {
        return item;
    }

    /**
     * Minecraft also requires a non-empty tag and stack.
     */
    public boolean m_41782_() {
        return tag != null;
    }

    public CompoundTag m_41783_() {
        return tag;
    }
}
