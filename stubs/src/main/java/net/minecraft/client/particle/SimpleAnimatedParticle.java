// Stand-in for Minecraft's SimpleAnimatedParticle: a sprite quad that animates through its sprites and fades to a colour.
package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;

public class SimpleAnimatedParticle extends Particle {
    protected final SpriteSet sprites;
    protected float quadSize;
    protected TextureAtlasSprite sprite;
    private float fadeR;
    private float fadeG;
    private float fadeB;
    private boolean hasFade;

    protected SimpleAnimatedParticle(ClientLevel level, double x, double y, double z, SpriteSet sprites, float gravity) {
        super(level, x, y, z);
        this.sprites = sprites;
        this.gravity = gravity;
        this.friction = 0.91F;
        this.quadSize = 0.1F * (random.nextFloat() * 0.5F + 0.5F) * 2.0F;
    }

    public float getQuadSize(float partialTick) {
        return quadSize;
    }

    protected void setSprite(TextureAtlasSprite sprite) {
        this.sprite = sprite;
    }

    public void setSpriteFromAge(SpriteSet sprites) {
        setSprite(sprites.get(age, lifetime));
    }

    public void setFadeColor(int rgb) {
        this.fadeR = ((rgb & 0xFF0000) >> 16) / 255.0F;
        this.fadeG = ((rgb & 0xFF00) >> 8) / 255.0F;
        this.fadeB = (rgb & 0xFF) / 255.0F;
        this.hasFade = true;
    }

    /** Moves as a particle, picks the sprite for its age, and in the second half of life fades to the fade colour. */
    @Override
    public void tick() {
        super.tick();
        setSpriteFromAge(sprites);
        if (age > lifetime / 2) {
            setAlpha(1.0F - ((float) age - (float) (lifetime / 2)) / (float) lifetime);
            if (hasFade) {
                rCol += (fadeR - rCol) * 0.2F;
                gCol += (fadeG - gCol) * 0.2F;
                bCol += (fadeB - bCol) * 0.2F;
            }
        }
    }
}
