/*
 * Accessors for void-totem state on an object: a fall-damage immunity flag, a last safe position
 * held as a long, and a nullable dimension id string.
 */
package de.zalvilio.Extras;

import org.jetbrains.annotations.Nullable;

public interface VoidTotemAccess {
	boolean deadline$voidTotemIsFallDamageImmune();

	void deadline$voidTotemSetFallDamageImmune(boolean immune);

	long deadline$voidTotemGetLastSafeBlockPos();

	void deadline$voidTotemSetLastSafeBlockPos(long pos);

	@Nullable String deadline$voidTotemGetLastSafeDimension();

	void deadline$voidTotemSetLastSafeDimension(@Nullable String dimId);
}
