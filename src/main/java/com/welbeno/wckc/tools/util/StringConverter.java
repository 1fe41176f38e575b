package com.welbeno.wckc.tools.util;

/**
 * Plate text as the server takes it: full-width letters, digits and spaces (as some Chinese input
 * methods type them) become their half-width forms, e.g. "粤ＢＡ１２３" becomes "粤BA123".
 */
public class StringConverter {
    public static String convert(String text) {
        char[] c = text.toCharArray();
        for (int i = 0; i < c.length; i++) {
            if (c[i] == '\u3000') {
                c[i] = ' ';
            } else if (c[i] >= '\uFF01' && c[i] <= '\uFF5E') {
                c[i] = (char) (c[i] - 0xFEE0);
            }
        }
        return new String(c);
    }
}
