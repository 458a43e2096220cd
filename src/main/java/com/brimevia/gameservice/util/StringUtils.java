package com.brimevia.gameservice.util;

import java.util.Iterator;

/**
 * This class is used as String utils class to provide common string operations
 * for the Service APIs.
 */
public class StringUtils {

    /**
     * This method is to check if a string is blank: null, empty ("") or whitespace only (" ").
     *
     * @param str a String to be checked
     * @return true if the string is whitespace or empty (""), false otherwise
     */
    public static boolean isBlank(String str) {
        // trim strips every character up to U+0020, so tabs and newlines also count as blank.
        return (str == null || str.trim().isEmpty());
    }

    /**
     * This method is to parse String to int, using a default value if failed to parse.
     *
     * @param str the String
     * @param defaultValue the default value
     * @return the int value return
     */
    public static int parseIntOrDefault(String str, int defaultValue) {
        int intVal;
        try {
            // parseInt throws NumberFormatException for null and for overflow such as
            // "3000000000", so both yield defaultValue.
            intVal = Integer.parseInt(str);
        } catch (NumberFormatException nfe) {
            //ignore
            intVal = defaultValue;
        }
        return intVal;
    }
    /**
     * This method is to parse String to float, using a default value if failed to parse.
     *
     * @param str the String
     * @param defaultValue the default value
     * @return the float value return
     */
    public static float parseFloatOrDefault(String str, float defaultValue) {
        // Checked here because Float.parseFloat throws NullPointerException, not
        // NumberFormatException, on null.
        if (str == null) {
            return defaultValue;
        }
        float floatVal;
        try {
            floatVal = Float.parseFloat(str);
        } catch (NumberFormatException nfe) {
            //ignore
            floatVal = defaultValue;
        }
        return floatVal;
    }

    /**
     * Joins a list of strings with separator, like a JavaScript array join method.
     *
     * @param iterable the elements to join
     * @param separator the separator split the strings
     * @return the joined string
     */
    public static String join(Iterable<?> iterable, String separator) {
        // A null iterable gives null, not "".
        return iterable == null?null:join(iterable.iterator(), separator);
    }

    public static String join(Iterator<?> iterator, String separator) {
        if(iterator == null) {
            return null;
        } else if(!iterator.hasNext()) {
            return "";
        } else {
            Object first = iterator.next();
            if(!iterator.hasNext()) {
                // A single element is returned without any separator, and a single null element
                // becomes "".
                return first == null ? "" : first.toString();
            } else {
                StringBuilder buf = new StringBuilder(256);
                // Null elements add nothing, but their separators remain. [a, null, b] with ","
                // gives "a,,b". A null separator joins elements with nothing between them.
                if(first != null) {
                    buf.append(first);
                }

                while(iterator.hasNext()) {
                    if(separator != null) {
                        buf.append(separator);
                    }

                    Object obj = iterator.next();
                    if(obj != null) {
                        buf.append(obj);
                    }
                }

                return buf.toString();
            }
        }
    }
}
