/*
 * Emptiness checks over common value types. isEmpty tests null, then text, collections, maps and
 * arrays in turn; isBlank adds trimming for text; isNotEmpty negates isEmpty.
 */
package util.common;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Map;

/** 判空工具。 */
public class ObjectUtils {

    /**
     * True for null, empty text, an empty collection, map or array.
     */
    public static boolean isEmpty(Object obj) {
        if (obj == null) {
            return true;
        }
        if (obj instanceof CharSequence) {
            return ((CharSequence) obj).length() == 0;
        }
        if (obj instanceof Collection) {
            return ((Collection<?>) obj).isEmpty();
        }
        if (obj instanceof Map) {
            return ((Map<?, ?>) obj).isEmpty();
        }
        // Array.getLength also works for primitive arrays, such as an empty int[].
        if (obj.getClass().isArray()) {
            return Array.getLength(obj) == 0;
        }
        // Any other object, e.g. the Integer 0, counts as present.
        return false;
    }

    /**
     * Like isEmpty, but text made only of whitespace also counts as empty.
     */
    public static boolean isBlank(Object obj) {
        if (obj instanceof CharSequence) {
            // trim removes only characters up to U+0020, so text made of ideographic spaces
            // (U+3000) is not blank. Null is not a CharSequence, so it falls through to isEmpty
            // and counts as blank.
            return obj.toString().trim().isEmpty();
        }
        return isEmpty(obj);
    }

    public static boolean isNotEmpty(Object obj) {
        return !isEmpty(obj);
    }
}
