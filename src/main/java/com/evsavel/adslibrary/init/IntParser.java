/*
 * Parses a decimal int and returns the default for null or unparsable text such as "12x".
 */
package com.evsavel.adslibrary.init;

public class IntParser {

    public static int parseIntOrDefault(String value, int defaultValue) {
        try {
            if (value != null) {
                defaultValue = Integer.parseInt(value);
            }
        } catch (NumberFormatException ignored) {}

        return defaultValue;
    }

}
