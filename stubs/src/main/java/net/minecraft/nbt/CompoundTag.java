// Stand-in for Minecraft, not the real host.
package net.minecraft.nbt;

import java.util.HashMap;
import java.util.Map;

public class CompoundTag {
    /**
     * Holds booleans only, unlike Minecraft's full tag.
     */
    private final Map<String, Byte> bytes = new HashMap<>();

    public void putBoolean(String key, boolean value) {
        bytes.put(key, (byte) (value ? 1 : 0));
    }

    public boolean m_128441_(String key) {
        return bytes.containsKey(key);
    }

    public boolean m_128471_(String key) {
        return bytes.getOrDefault(key, (byte) 0) != 0;
    }
}
