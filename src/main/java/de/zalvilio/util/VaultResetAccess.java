/*
 * Accessor for a stored last-unlock tick that can be read, set or cleared.
 */
package de.zalvilio.util;

public interface VaultResetAccess {
    long deadline$getLastUnlockTick();
    void deadline$setLastUnlockTick(long tick);
    void deadline$clearLastUnlockTick();
}
