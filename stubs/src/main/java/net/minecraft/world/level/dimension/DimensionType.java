// Stand-in for Minecraft's DimensionType: only its sky kinds.
package net.minecraft.world.level.dimension;

public final class DimensionType {
    private DimensionType() {}

    private boolean hasFixedTime;
    private Skybox skybox = Skybox.OVERWORLD;

    public DimensionType(boolean hasFixedTime, Skybox skybox) {
        this.hasFixedTime = hasFixedTime;
        this.skybox = skybox;
    }

    public boolean hasFixedTime() {
        return hasFixedTime;
    }

    public Skybox skybox() {
        return skybox;
    }

    public enum Skybox {
        NONE,
        OVERWORLD,
        END
        ;

        /** The lower-case name the skybox is written under. */
        public String getSerializedName() {
            return name().toLowerCase(java.util.Locale.ROOT);
        }
    }
}
