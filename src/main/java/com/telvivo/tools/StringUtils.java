/*
 * Tests strings for emptiness in two ways, by raw length and by length after trim, each with a
 * negated form.
 */
package com.telvivo.tools;

public class StringUtils {

    /**
     * null and "" are blank; white space is not.
     */
    public static boolean isBlank(String str) {
        return str == null || str.length() == 0;
    }

    public static boolean isNotBlank(String str) {
        return !isBlank(str);
    }

    /**
     * Blank once leading and trailing white space is trimmed, so "  " is blank here.
     */
    public static boolean isTrimBlank(String str) {
        // trim removes only characters up to U+0020, so other Unicode spaces such as U+00A0 count
        // as content.
        return str == null || str.trim().length() == 0;
    }

    public static boolean isNotTrimBlank(String str) {
        return !isTrimBlank(str);
    }
}
