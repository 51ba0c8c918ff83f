/*
 * Small string helpers for building keys, log lines and texts: join and build return the joined
 * String, while startBuilder, of, create and concatWith return a StringBuilder that the caller
 * keeps appending to. logInfo writes one debug line under the given tag.
 */
package app.base.core.text;

import android.util.Log;

public final class ParamsBuilder {

    private ParamsBuilder() {
    }

    public static String join(String... parts) {
        StringBuilder builder = new StringBuilder();
        for (String part : parts) {
            builder.append(part);
        }
        return builder.toString();
    }

    public static String build(String prefix, String value) {
        return join(prefix, value);
    }

    public static StringBuilder startBuilder(String text) {
        return new StringBuilder(text);
    }

    public static StringBuilder of(String text) {
        return new StringBuilder(text);
    }

    public static StringBuilder create(String text) {
        return new StringBuilder(text);
    }

    public static StringBuilder concatWith(String text, String suffix) {
        return new StringBuilder(text).append(suffix);
    }

    public static void logInfo(String message, String value, String tag) {
        Log.d(tag, message + value);
    }
}
