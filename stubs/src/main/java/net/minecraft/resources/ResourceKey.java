// Stand-in for Minecraft, not the real host.
package net.minecraft.resources;

public class ResourceKey {
    private final String location;

    public ResourceKey(String location) {
        this.location = location;
    }

    // a ResourceLocation in the host
    public String m_135782_() {
        return location;
    }
}
