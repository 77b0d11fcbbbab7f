/*
 * Stand-in for the help-centre SDK's string utilities (outside code that can't be had here).
 */
package com.zendesk.util;

public final class StringUtils {
    private StringUtils() {
    }

    /**
     * Joins the values with commas; a null or empty array gives "".
     */
    public static String toCsvString(String... values) {
        StringBuilder sb = new StringBuilder();
        if (values != null) {
            for (String value : values) {
                if (sb.length() > 0) {
                    sb.append(',');
                }
                sb.append(value);
            }
        }
        return sb.toString();
    }
}
