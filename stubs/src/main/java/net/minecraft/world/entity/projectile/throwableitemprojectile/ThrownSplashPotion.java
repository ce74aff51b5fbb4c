// Stand-in for Minecraft's ThrownSplashPotion: only what the mod uses.
package net.minecraft.world.entity.projectile.throwableitemprojectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.ThrowableItemProjectile;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

/**
 * Unlike the game's potion, this class defines no splash on hit.
 */
public class ThrownSplashPotion extends ThrowableItemProjectile {
    public static final EntityType<ThrownSplashPotion> TYPE = EntityType.Builder.<ThrownSplashPotion>of(ThrownSplashPotion::new, net.minecraft.world.entity.MobCategory.MISC).sized(0.25F, 0.25F).build(null);

    public ThrownSplashPotion(EntityType<? extends ThrownSplashPotion> type, Level level) {
        super(type, level);
    }

    public ThrownSplashPotion(Level level, LivingEntity owner, ItemStack stack) {
        super(TYPE, owner, level, stack);
    }

    @Override
    protected Item getDefaultItem() {
        return Items.SPLASH_POTION;
    }
}
