/*
 * Declares a getter and setter for a boolean Sir Pips named flag.
 */
package de.zalvilio.extras;

public interface SirPipsRenderStateExt {
    boolean deadline$isSirPipsNamed();

    void deadline$setSirPipsNamed(boolean named);
}
