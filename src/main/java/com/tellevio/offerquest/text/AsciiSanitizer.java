/*
 * Returns the input unchanged when every code point is printable ASCII. Otherwise it copies the
 * clean prefix into an okio Buffer and rewrites the rest one code point at a time.
 */
package com.tellevio.offerquest.text;

public class AsciiSanitizer {
    // Replaces every code point outside printable ASCII (32..126) with '?'.
    public static String sanitize(String str) {
        int length = str.length();
        int i = 0;
        while (i < length) {
            int codePoint = str.codePointAt(i);
            if (codePoint > 31 && codePoint < 127) {
                // Steps by Character.charCount, so a surrogate pair counts as one code point and
                // becomes a single '?'.
                i += Character.charCount(codePoint);
            } else {
                okio.Buffer buffer = new okio.Buffer();
                // Copies only the prefix already found clean; characters from i onward go through
                // the loop below.
                buffer.writeUtf8(str, 0, i);
                while (i < length) {
                    int nextCodePoint = str.codePointAt(i);
                    // 63 is '?', so "a\tb" becomes "a?b".
                    buffer.writeUtf8CodePoint(nextCodePoint > 31 && nextCodePoint < 127 ? nextCodePoint : 63);
                    i += Character.charCount(nextCodePoint);
                }
                return buffer.readUtf8();
            }
        }
        return str;
    }
}
