/*
 * Helpers for Minecraft color codes and underscore keys. They turn keys into display text with
 * spaces or hyphens and back, strip color codes, join command arguments, clamp substring ranges,
 * check UUID shape and decode UTF-8 bytes.
 */
package me.ixsaren.minecraftserverwebsite.util;

import java.nio.charset.Charset;

public class TextUtils {
    /**
     * The section sign; one following character selects the color or format.
     */
    public static final String colorPrefix = "§";
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    public static String colorWithSpaces(String text, String color) {
        // A null color adds no prefix; text must not be null.
        return (color == null ? "" : colorPrefix + color) + text.replaceAll("_", " ");
    }

    public static String colorWithHyphens(String text, String color) {
        return (color == null ? "" : colorPrefix + color) + text.replaceAll("_", "-");
    }

    public static String toKey(String text) {
        return stripColor(text.replaceAll(" ", "_"));
    }

    public static String fromHyphenKey(String text) {
        return stripColor(text.replaceAll("-", "_"));
    }

    public static String colorize(String text, String color) {
        return (color == null ? "" : colorPrefix + color) + text;
    }

    public static String stripColor(String text) {
        // The character class matches a lowercase letter, a digit or a comma after the section
        // sign, so uppercase codes are left in place.
        return text.replaceAll("§[a-z,0-9]", "");
    }

    public static String joinArgs(String[] args, int start) {
        StringBuilder builder = new StringBuilder();
        for (int i = start; i < args.length; i++) {
            builder.append(args[i] + " ");
        }
        // Trims the final space. If start is at or past the end of args, the result is empty; for
        // example, {"a","b","c"} with start 1 gives "b c".
        return builder.length() == 0 ? "" : builder.toString().substring(0, builder.length() - 1);
    }

    public static String substring(String string, int start, int end) {
        int length = string.length();
        // For "hello": start 2, end 10 gives "llo"; start 6, or start equal to end, gives back the
        // whole string.
        return start > length || start == end ? string : end > length ? string.substring(start, length) : string.substring(start, end);
    }

    public static boolean isUuid(String uuid) {
        // Checks only the length of 36 and five dash-separated parts; the characters themselves
        // are not validated.
        return uuid != null && uuid.length() == 36 && uuid.split("-").length == 5;
    }

    private static String decodeUtf8(final byte[] bytes) {
        // A null byte array passes through as null.
        return bytes == null ? null : new String(bytes, UTF_8);
    }

    public static String newStringUtf8(final byte[] bytes) {
        return decodeUtf8(bytes);
    }
}
