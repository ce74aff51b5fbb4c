/*
 * Categories a ToastSpec is filed under; ToastSpec.from picks one per event type.
 */
package de.zalvilio.util;

public enum ToastChannel {
    PVP,
    DAILY_OUT,
    REWARD,
    INFO
}
