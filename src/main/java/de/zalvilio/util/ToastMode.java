/*
 * How a toast shows its lines; ToastSpec.from always uses HEADLINE_THEN_BODY.
 */
package de.zalvilio.util;

public enum ToastMode {
    HEADLINE_THEN_BODY,
    BODY_IMMEDIATE
}
