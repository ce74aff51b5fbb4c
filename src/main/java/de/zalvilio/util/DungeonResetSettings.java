/*
 * Reads the trial spawner and vault reset durations from the server config. When
 * ServerManager.get() throws IllegalStateException, the caller's fallback is used instead, and the
 * result is clamped.
 */
package de.zalvilio.util;

import de.zalvilio.main.ServerManager;

public final class DungeonResetSettings {
	private DungeonResetSettings() {}

	public static int resolveTrialSpawnerCooldownTicks(int fallback) {
		long configured = fallback;
		try {
			ServerManager manager = ServerManager.get();
			configured = manager.Config().trialSpawnerResetTicks;
		} catch (IllegalStateException ignored) {}

		// Clamps the value into 0..Integer.MAX_VALUE. For example, -5 becomes 0 and 3000000000
		// becomes 2147483647.
		return (int) Math.max(0, Math.min(Integer.MAX_VALUE, configured));
	}

	public static long resolveVaultResetTicks(long fallback) {
		long configured = fallback;
		try {
			ServerManager manager = ServerManager.get();
			configured = manager.Config().vaultResetTicks;
		} catch (IllegalStateException ignored) {}

		return Math.max(0L, configured);
	}
}
