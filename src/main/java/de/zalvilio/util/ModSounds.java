/*
 * Registers the mod's sound events and defines keys for its jukebox songs. Each sound is
 * registered in the built-in sound event registry under the default namespace while the class
 * initializes, and its field keeps the returned event for code that plays it. The song keys are
 * only keys in the jukebox song registry; nothing here registers a song, so each must resolve to
 * an entry loaded from data. Each song key's path equals a disc sound's path without the
 * music_disc. prefix.
 */
package de.zalvilio.util;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.item.JukeboxSong;

public final class ModSounds {
	/**
	 * Dots are allowed in identifier paths, so this becomes minecraft:music.deadline.title, the
	 * event name a sound definition has to use.
	 */
	public static final SoundEvent MUSIC_DEADLINE_TITLE = registerSound("music.deadline.title");
	/**
	 * The music_disc. sounds pair by path with the song keys below; for example music_disc.anti
	 * matches the key anti.
	 */
	public static final SoundEvent MUSIC_DISC_FINALE = registerSound("music_disc.finale");
	public static final SoundEvent MUSIC_DISC_FINALE_MUSIC_BOX = registerSound("music_disc.finale_music_box");
	public static final SoundEvent MUSIC_DISC_14 = registerSound("music_disc.14");
	public static final SoundEvent MUSIC_DISC_ANTI = registerSound("music_disc.anti");
	public static final SoundEvent MUSIC_DISC_CLAY = registerSound("music_disc.clay");
	public static final SoundEvent MUSIC_DISC_CRADLE = registerSound("music_disc.cradle");
	public static final SoundEvent MUSIC_DISC_CORAL_LULLABY = registerSound("music_disc.coral_lullaby");
	public static final SoundEvent MUSIC_DISC_ETHERAL = registerSound("music_disc.etheral");
	public static final SoundEvent MUSIC_DISC_MUSHROOM = registerSound("music_disc.mushroom");
	public static final SoundEvent MUSIC_DISC_REMNANT = registerSound("music_disc.remnant");
	public static final SoundEvent MUSIC_DISC_SHULK = registerSound("music_disc.shulk");
	public static final SoundEvent MUSIC_DISC_STORM = registerSound("music_disc.storm");
	public static final SoundEvent MUSIC_DISC_TROUBLE_IN_THE_MANSION = registerSound("music_disc.trouble_in_the_mansion");
	public static final SoundEvent MUSIC_DISC_WANDERING_SOUL = registerSound("music_disc.wandering_soul");
	public static final SoundEvent MUSIC_DISC_UNDER_A_BEAUTIFULLY_DARK_SKY = registerSound("music_disc.under_a_beautifully_dark_sky");
	public static final SoundEvent MUSIC_DISC_WALDEINSAMKEIT = registerSound("music_disc.waldeinsamkeit");
	/**
	 * The betterend. prefix is part of the path only, so these music and ambient sounds still land
	 * in the default namespace.
	 */
	public static final SoundEvent BETTEREND_MUSIC_FOREST = registerSound("betterend.music.forest");
	public static final SoundEvent BETTEREND_MUSIC_DARK = registerSound("betterend.music.dark");
	public static final SoundEvent BETTEREND_MUSIC_OPENSPACE = registerSound("betterend.music.openspace");
	public static final SoundEvent BETTEREND_MUSIC_WATER = registerSound("betterend.music.water");
	public static final SoundEvent BETTEREND_AMBIENT_DUST_WASTELANDS = registerSound("betterend.ambient.dust_wastelands");
	public static final SoundEvent BETTEREND_AMBIENT_UMBRELLA_JUNGLE = registerSound("betterend.ambient.umbrella_jungle");
	public static final SoundEvent BETTEREND_AMBIENT_CHORUS_FOREST = registerSound("betterend.ambient.chorus_forest");
	public static final SoundEvent BETTEREND_AMBIENT_GLOWING_GRASSLANDS = registerSound("betterend.ambient.glowing_grasslands");
	public static final SoundEvent BETTEREND_AMBIENT_FOGGY_MUSHROOMLAND = registerSound("betterend.ambient.foggy_mushroomland");
	public static final SoundEvent BETTEREND_ENTITY_SHADOW_WALKER = registerSound("betterend.entity.shadow_walker");
	public static final SoundEvent BETTEREND_ENTITY_SHADOW_WALKER_DAMAGE = registerSound("betterend.entity.shadow_walker_damage");
	public static final SoundEvent BETTEREND_ENTITY_SHADOW_WALKER_DEATH = registerSound("betterend.entity.shadow_walker_death");
	/**
	 * Entity sounds are grouped per creature, usually as ambient, hurt and death, plus extra
	 * actions for some. Not every creature has all three: the cave enderman has no death sound,
	 * the tall enderman no hurt sound, and the mantaray only a flop.
	 */
	public static final SoundEvent ENTITY_PENGUIN_AMBIENT = registerSound("entity.penguin.ambient");
	public static final SoundEvent ENTITY_PENGUIN_HURT = registerSound("entity.penguin.hurt");
	public static final SoundEvent ENTITY_PENGUIN_DEATH = registerSound("entity.penguin.death");
	public static final SoundEvent ENTITY_WARPED_BEETLE_AMBIENT = registerSound("entity.warped_beetle.ambient");
	public static final SoundEvent ENTITY_WARPED_BEETLE_HURT = registerSound("entity.warped_beetle.hurt");
	public static final SoundEvent ENTITY_WARPED_BEETLE_DEATH = registerSound("entity.warped_beetle.death");
	public static final SoundEvent ENTITY_SHROOMLOIN_AMBIENT = registerSound("entity.shroomloin.ambient");
	public static final SoundEvent ENTITY_SHROOMLOIN_HURT = registerSound("entity.shroomloin.hurt");
	public static final SoundEvent ENTITY_SHROOMLOIN_DEATH = registerSound("entity.shroomloin.death");
	public static final SoundEvent ENTITY_GLARE_AMBIENT = registerSound("entity.glare.ambient");
	public static final SoundEvent ENTITY_GLARE_HURT = registerSound("entity.glare.hurt");
	public static final SoundEvent ENTITY_GLARE_DEATH = registerSound("entity.glare.death");
	public static final SoundEvent ENTITY_GLARE_EAT = registerSound("entity.glare.eat");
	public static final SoundEvent ENTITY_GLARE_GRUMPINESS = registerSound("entity.glare.grumpiness");
	public static final SoundEvent ENTITY_GLARE_GRUMPINESS_SHORT = registerSound("entity.glare.grumpiness_short");
	public static final SoundEvent ENTITY_GLARE_RUSTLE = registerSound("entity.glare.rustle");
	public static final SoundEvent ENTITY_GLARE_SHAKE = registerSound("entity.glare.shake");
	public static final SoundEvent ENTITY_ETERNAL_GUARDIAN_AMBIENT = registerSound("entity.eternal_guardian.ambient");
	public static final SoundEvent ENTITY_ETERNAL_GUARDIAN_HURT = registerSound("entity.eternal_guardian.hurt");
	public static final SoundEvent ENTITY_ETERNAL_GUARDIAN_DEATH = registerSound("entity.eternal_guardian.death");
	public static final SoundEvent ENTITY_ETERNAL_GUARDIAN_STEP = registerSound("entity.eternal_guardian.step");
	public static final SoundEvent ENTITY_MANTARAY_FLOP = registerSound("entity.mantaray.flop");
	public static final SoundEvent ENTITY_CAVE_ENDERMAN_AMBIENT = registerSound("entity.cave_enderman.ambient");
	public static final SoundEvent ENTITY_CAVE_ENDERMAN_HURT = registerSound("entity.cave_enderman.hurt");
	public static final SoundEvent ENTITY_PLANT_ENDERMAN_AMBIENT = registerSound("entity.plant_enderman.ambient");
	public static final SoundEvent ENTITY_PLANT_ENDERMAN_HURT = registerSound("entity.plant_enderman.hurt");
	public static final SoundEvent ENTITY_TALL_ENDERMAN_AMBIENT = registerSound("entity.tall_enderman.ambient");
	public static final SoundEvent ENTITY_TALL_ENDERMAN_DEATH = registerSound("entity.tall_enderman.death");
	public static final SoundEvent ENTITY_TALL_ENDERMAN_STARE = registerSound("entity.tall_enderman.stare");
	public static final SoundEvent ENTITY_DARK_OAK_ENDERMAN_AMBIENT = registerSound("entity.dark_oak_enderman.ambient");
	public static final SoundEvent ENTITY_DARK_OAK_ENDERMAN_DARKNESS = registerSound("entity.dark_oak_enderman.darkness");
	public static final SoundEvent ENTITY_DARK_OAK_ENDERMAN_STARE = registerSound("entity.dark_oak_enderman.stare");
	public static final SoundEvent ENTITY_FLOWER_FIELDS_ENDERMAN_AMBIENT = registerSound("entity.flower_fields_enderman.ambient");
	public static final SoundEvent ENTITY_FLOWER_FIELDS_ENDERMAN_HURT = registerSound("entity.flower_fields_enderman.hurt");
	public static final SoundEvent ENTITY_FLOWER_FIELDS_ENDERMAN_DEATH = registerSound("entity.flower_fields_enderman.death");
	public static final SoundEvent ITEM_ARMOR_EQUIP_AMETHYST = registerSound("item.armor.equip_amethyst");
	/**
	 * Built inline, but this gives the same key that songKey("finale") would, minecraft:finale;
	 * the next key is minecraft:finale_music_box.
	 */
	public static final ResourceKey<JukeboxSong> FINALE_SONG_KEY =
		ResourceKey.create(Registries.JUKEBOX_SONG, id("finale"));
	public static final ResourceKey<JukeboxSong> FINALE_SONG_MUSIC_BOX_KEY =
		ResourceKey.create(Registries.JUKEBOX_SONG, id("finale_music_box"));
	/**
	 * songKey("14") gives minecraft:14 in the jukebox song registry. A key only names an entry;
	 * the song itself comes from data loaded into that registry.
	 */
	public static final ResourceKey<JukeboxSong> DISC_14_SONG_KEY = songKey("14");
	public static final ResourceKey<JukeboxSong> ANTI_SONG_KEY = songKey("anti");
	public static final ResourceKey<JukeboxSong> CLAY_SONG_KEY = songKey("clay");
	public static final ResourceKey<JukeboxSong> CRADLE_SONG_KEY = songKey("cradle");
	public static final ResourceKey<JukeboxSong> CORAL_LULLABY_SONG_KEY = songKey("coral_lullaby");
	public static final ResourceKey<JukeboxSong> ETHERAL_SONG_KEY = songKey("etheral");
	public static final ResourceKey<JukeboxSong> MUSHROOM_SONG_KEY = songKey("mushroom");
	public static final ResourceKey<JukeboxSong> REMNANT_SONG_KEY = songKey("remnant");
	public static final ResourceKey<JukeboxSong> SHULK_SONG_KEY = songKey("shulk");
	public static final ResourceKey<JukeboxSong> STORM_SONG_KEY = songKey("storm");
	public static final ResourceKey<JukeboxSong> TROUBLE_IN_THE_MANSION_SONG_KEY = songKey("trouble_in_the_mansion");
	public static final ResourceKey<JukeboxSong> UNDER_A_BEAUTIFULLY_DARK_SKY_SONG_KEY = songKey("under_a_beautifully_dark_sky");
	public static final ResourceKey<JukeboxSong> WALDEINSAMKEIT_SONG_KEY = songKey("waldeinsamkeit");
	public static final ResourceKey<JukeboxSong> WANDERING_SOUL_SONG_KEY = songKey("wandering_soul");

	private ModSounds() {
	}

	/**
	 * createVariableRangeEvent makes how far the sound is heard follow the volume it is played at,
	 * rather than a fixed distance. The event is registered under the same id it carries, so the
	 * registry key and the event's own location stay equal.
	 */
	private static SoundEvent registerSound(String path) {
		Identifier id = id(path);
		return Registry.register(BuiltInRegistries.SOUND_EVENT, id, SoundEvent.createVariableRangeEvent(id));
	}

	/**
	 * Public so other code can build ids the same way. A path with characters other than
	 * lower-case letters, digits, slash, dot, underscore and hyphen is rejected with an exception.
	 */
	public static Identifier id(String path) {
		return Identifier.withDefaultNamespace(path);
	}

	/**
	 * Unlike registerSound, this registers nothing. It only wraps id(path) in a jukebox song key,
	 * so calling it has no side effect.
	 */
	private static ResourceKey<JukeboxSong> songKey(String path) {
		return ResourceKey.create(Registries.JUKEBOX_SONG, id(path));
	}

	/**
	 * Empty. Calling it forces class initialization, which registers every sound above and creates
	 * the song keys, which need no registration.
	 */
	public static void initialize() {
	}
}
