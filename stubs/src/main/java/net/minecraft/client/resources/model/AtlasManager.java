// Stand-in for Minecraft's AtlasManager: the atlases' sprites, looked up by atlas and name.
package net.minecraft.client.resources.model;

import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.resources.model.sprite.SpriteId;

public class AtlasManager {
    public TextureAtlasSprite get(SpriteId id) {
        return new TextureAtlasSprite(id.atlasLocation(), id.texture());
    }
}
