/*
 * Orders objects as strings, for use where a raw Comparator is required.
 */
package com.telrino.hotfix.install;

import java.util.Comparator;

final class StringComparator implements Comparator {
    @Override
    public final int compare(Object lhs, Object rhs) {
        // The casts throw ClassCastException for non-String arguments; the comparison is
        // lexicographic by UTF-16 code unit.
        return ((String) lhs).compareTo((String) rhs);
    }

    private static int compareStrings(String lhs, String rhs) {
        return lhs.compareTo(rhs);
    }
}
