/*
 * Declares a getter and setter for a long rune seed.
 */
package de.zalvilio.extras;

public interface EternalWardenRenderStateExt {
    long deadline$getRuneSeed();

    void deadline$setRuneSeed(long seed);
}
