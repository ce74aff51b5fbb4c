/*
 * Pairs a built layer definition with, for each bone name, the chain of child names from the root
 * down to that bone, and finds the matching baked ModelPart by walking that chain.
 */
package de.zalvilio.client.render.model.runtime;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.builders.LayerDefinition;

public record BedrockGeoModelData(
        LayerDefinition layerDefinition,
        Map<String, List<String>> bonePaths
) {
    /**
     * Map.copyOf makes the paths unmodifiable and rejects null keys or values.
     */
    public BedrockGeoModelData {
        bonePaths = Map.copyOf(bonePaths);
    }

    /**
     * Bones whose path breaks in the given tree are left out. A path ["body","head"] needs root to
     * have a child "body" that itself has a child "head".
     */
    public Map<String, ModelPart> resolveParts(ModelPart root) {
        Map<String, ModelPart> resolved = new LinkedHashMap<>();
        for (Map.Entry<String, List<String>> entry : this.bonePaths.entrySet()) {
            ModelPart part = resolveByPath(root, entry.getValue());
            if (part != null) {
                resolved.put(entry.getKey(), part);
            }
        }
        return resolved;
    }

    public ModelPart resolvePart(ModelPart root, String boneName) {
        List<String> path = this.bonePaths.get(boneName);
        return path == null ? null : resolveByPath(root, path);
    }

    /**
     * An empty path returns root itself; any missing segment returns null instead of throwing.
     */
    private static ModelPart resolveByPath(ModelPart root, List<String> path) {
        ModelPart current = root;
        for (String segment : path) {
            if (!current.hasChild(segment)) {
                return null;
            }
            current = current.getChild(segment);
        }
        return current;
    }
}
