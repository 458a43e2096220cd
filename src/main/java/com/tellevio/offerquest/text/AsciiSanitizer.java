package com.tellevio.offerquest.text;

public class AsciiSanitizer {
    // Replaces every code point outside printable ASCII (32..126) with '?'.
    public static String sanitize(String str) {
        int length = str.length();
        int i = 0;
        while (i < length) {
            int codePointAt = str.codePointAt(i);
            if (codePointAt > 31 && codePointAt < 127) {
                i += Character.charCount(codePointAt);
            } else {
                okio.Buffer buffer = new okio.Buffer();
                buffer.writeUtf8(str, 0, i);
                while (i < length) {
                    int codePointAt2 = str.codePointAt(i);
                    buffer.writeUtf8CodePoint(codePointAt2 > 31 && codePointAt2 < 127 ? codePointAt2 : 63);
                    i += Character.charCount(codePointAt2);
                }
                return buffer.readUtf8();
            }
        }
        return str;
    }
}
