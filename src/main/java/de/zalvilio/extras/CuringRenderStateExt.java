/*
 * Declares a getter and setter for a boolean curing flag.
 */
package de.zalvilio.extras;

public interface CuringRenderStateExt {
    boolean sky$isCuring();
    void sky$setCuring(boolean value);
}
