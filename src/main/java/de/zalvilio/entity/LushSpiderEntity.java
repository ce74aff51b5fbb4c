/*
 * A Spider subtype that adds no behaviour of its own; only its entity type differs.
 */
package de.zalvilio.entity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.spider.Spider;
import net.minecraft.world.level.Level;

public class LushSpiderEntity extends Spider {
	public LushSpiderEntity(EntityType<? extends LushSpiderEntity> entityType, Level level) {
		super(entityType, level);
	}
}
