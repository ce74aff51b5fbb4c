// Stand-in for Minecraft's ModelLayers: the vanilla layers the mod bakes.
package net.minecraft.client.model.geom;

import java.util.LinkedHashSet;
import java.util.Set;

import net.minecraft.resources.Identifier;

public final class ModelLayers {
    /**
     * Holds only the few layers listed here, not all of Minecraft's.
     */
    private static final Set<ModelLayerLocation> ALL = new LinkedHashSet<>();

    public static final ModelLayerLocation CAT = register("cat");
    public static final ModelLayerLocation ENDERMITE = register("endermite");
    public static final ModelLayerLocation FOX = register("fox");
    public static final ModelLayerLocation FROG = register("frog");
    public static final ModelLayerLocation PARROT = register("parrot");
    public static final ModelLayerLocation PHANTOM = register("phantom");
    public static final ModelLayerLocation SILVERFISH = register("silverfish");
    public static final ModelLayerLocation SPIDER = register("spider");
    public static final ModelLayerLocation TURTLE = register("turtle");
    public static final ModelLayerLocation VEX = register("vex");
    public static final ModelLayerLocation WITCH = register("witch");
    public static final ModelLayerLocation GLOW_SQUID = register("glow_squid");
    public static final ModelLayerLocation GLOW_SQUID_BABY = register("glow_squid_baby");
    public static final ModelLayerLocation SLIME = register("slime");
    public static final ModelLayerLocation SLIME_OUTER = register("slime", "outer");
    public static final ModelLayerLocation WARDEN = register("warden");
    public static final ModelLayerLocation WARDEN_BIOLUMINESCENT = register("warden", "bioluminescent");
    public static final ModelLayerLocation WARDEN_TENDRILS = register("warden", "tendrils");
    public static final ModelLayerLocation ZOMBIE = register("zombie");
    public static final ModelLayerLocation ZOMBIE_BABY = register("zombie_baby");

    private ModelLayers() {}

    private static ModelLayerLocation register(String path) {
        return register(path, "main");
    }

    private static ModelLayerLocation register(String path, String layer) {
        ModelLayerLocation location = new ModelLayerLocation(Identifier.withDefaultNamespace(path), layer);
        // A repeated location is silently kept once, whereas Minecraft's register throws
        // IllegalStateException on a duplicate.
        ALL.add(location);
        return location;
    }

    /** The vanilla layers; the stand-in has their names, not their geometry. */
    public static Set<ModelLayerLocation> getKnownLocations() {
        return Set.copyOf(ALL);
    }
}
