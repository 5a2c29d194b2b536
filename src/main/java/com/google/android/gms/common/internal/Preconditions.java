/*
 * Static guards that fail at once: the checkNotNull forms throw NullPointerException and
 * checkArgument throws IllegalArgumentException.
 */
package com.google.android.gms.common.internal;

/** Argument checks: checkNotNull returns its argument, checkArgument throws unless the condition holds. */
public final class Preconditions {
    /**
     * The private constructor leaves static use as the only use.
     */
    private Preconditions() {
    }

    public static <T> T checkNotNull(T value) {
        if (value == null) {
            throw new NullPointerException("null reference");
        }
        return value;
    }

    public static <T> T checkNotNull(T value, Object message) {
        if (value == null) {
            // String.valueOf turns a null message into the text "null" instead of failing a second
            // time.
            throw new NullPointerException(String.valueOf(message));
        }
        return value;
    }

    public static void checkArgument(boolean condition, Object message) {
        if (!condition) {
            // The message goes through String.valueOf, so a null message still gives a usable
            // exception.
            throw new IllegalArgumentException(String.valueOf(message));
        }
    }
}
