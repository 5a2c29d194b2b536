/*
 * Supplies fresh, empty ArrayLists of any element type; the class cannot be instantiated.
 */
package util;

import java.util.ArrayList;

public final class ListFactory {
    private ListFactory() {
    }

    /** A new, empty list on each call. */
    public static <T> ArrayList<T> create() {
        return new ArrayList<T>();
    }
}
