/*
 * Three checks on text, each broader than the last: digits only, a value Integer.parseInt accepts,
 * and any text Double.parseDouble accepts.
 */
package me.ixsaren.minecraftserverwebsite.util;

public class NumberUtils {

    /**
     * Digits only, so "12" is numeric while "-1", "1.5" and "" are not.
     */
    public static boolean isNumeric(String text) {
        if (text == null || text.isEmpty()) {
            return false;
        }
        // Character.isDigit also accepts digits from other scripts, not only 0 to 9.
        for (char c : text.toCharArray()) {
            if (!Character.isDigit(c)) {
                return false;
            }
        }
        return true;
    }

    /**
     * A sign is allowed but the int range is not exceeded, so "-1" passes and "3000000000" fails;
     * null also gives false, since parseInt throws NumberFormatException for it.
     */
    public static boolean isInteger(String text) {
        try {
            Integer.parseInt(text);
            return true;
        } catch (NumberFormatException ex) {
            return false;
        }
    }

    /**
     * Accepts forms such as "1.5", "1e3" and "NaN"; parseDouble throws NullPointerException for
     * null, hence the second catch.
     */
    public static boolean isDouble(String text) {
        try {
            Double.parseDouble(text);
            return true;
        } catch (NumberFormatException | NullPointerException ex) {
            return false;
        }
    }
}
