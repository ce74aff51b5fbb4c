package de.zalvilio.util;

/** Bridge interface for marking special carry endermen */
public interface SpecialCarryEndermanBridge {
    /**
     * Getter and setter for one boolean flag on an enderman.
     */
    boolean deadline$isSpecialCarryEnderman();
    void deadline$setSpecialCarryEnderman(boolean value);
}
