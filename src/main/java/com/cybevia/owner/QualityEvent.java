/*
 * Builds quality event maps and writes them as JSON text. crash turns a throwable into an
 * app_crash event with a filtered class name and at most eight stack frames, and complete wraps
 * any event with id, time, app version and device fields. json writes maps, iterables, numbers,
 * booleans, null and strings. Free-text fields pass through safe, which swaps in a fallback for
 * values that are null, too long, off-pattern, or that look like URLs, credentials or long digit
 * runs.
 */
package com.cybevia.owner;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class QualityEvent {
    static Map<String, Object> crash(Throwable throwable) {
        Map<String, Object> event = new LinkedHashMap<>();
        event.put("type", "app_crash");
        event.put("exceptionClass", safe(throwable.getClass().getName(),
                "[A-Za-z_$][A-Za-z0-9_.$]*", 192, "UnknownError"));
        event.put("frames", frames(throwable.getStackTrace()));
        return event;
    }

    static List<Map<String, Object>> frames(StackTraceElement[] stack) {
        List<Map<String, Object>> frames = new ArrayList<>();
        if (stack == null) return frames;
        for (StackTraceElement source : stack) {
            // The list is capped at eight frames, which is the same limit DiskStore.valid enforces
            // when reloading.
            if (frames.size() == 8) break;
            Map<String, Object> frame = new LinkedHashMap<>();
            frame.put("className", safe(source.getClassName(),
                    "[A-Za-z_$][A-Za-z0-9_.$]*", 192, "Unknown"));
            frame.put("methodName", safe(source.getMethodName(),
                    "(?:[A-Za-z_$][A-Za-z0-9_$]*|<init>|<clinit>)", 96, "unknown"));
            frame.put("fileName", safe(source.getFileName(),
                    "[A-Za-z0-9_$.-]+\\.(?:java|kt)", 96, "Unknown"));
            int line = source.getLineNumber();
            // Clamps the line number to the range -2 to 10,000,000. For example, -2 for a native
            // method stays -2, while 12,000,000 becomes 10,000,000.
            frame.put("lineNumber", Math.max(-2, Math.min(10_000_000, line)));
            frames.add(frame);
        }
        return frames;
    }

    static String safe(String value, String regex, int limit, String fallback) {
        // Length is checked before the regex runs, so an over-long string never gets matched. For
        // example, a 200-character class name is over the 192 limit and becomes the fallback.
        if (value == null || value.length() > limit || !value.matches(regex)) return fallback;
        String lower = value.toLowerCase(Locale.ROOT);
        // The check runs on the case-folded value. For example, a name like "HttpHelper" or one
        // holding a run of 11 or more digits returns the whole fallback, not a trimmed value.
        return lower.matches(".*(?:https?|authorization|bearer|token|secret|password|"
                + "[0-9]{11,}).*") ? fallback : value;
    }

    static String json(Object value) {
        StringBuilder out = new StringBuilder();
        append(out, value);
        return out.toString();
    }

    private static void append(StringBuilder out, Object value) {
        if (value instanceof Map) {
            boolean first = true;
            out.append('{');
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                if (!first) out.append(',');
                // Keys are turned into strings and escaped like values, so non-string keys still
                // come out as JSON strings.
                append(out, String.valueOf(entry.getKey()));
                out.append(':');
                append(out, entry.getValue());
                first = false;
            }
            out.append('}');
            return;
        }
        if (value instanceof Iterable) {
            boolean first = true;
            out.append('[');
            for (Object item : (Iterable<?>) value) {
                if (!first) out.append(',');
                append(out, item);
                first = false;
            }
            out.append(']');
            return;
        }
        if (value instanceof Number || value instanceof Boolean) {
            out.append(value);
            return;
        }
        if (value == null) {
            out.append("null");
            return;
        }
        // Any value that reaches this point must be a String, because the cast throws for any
        // other type.
        out.append('"');
        String text = (String) value;
        for (int index = 0; index < text.length(); index++) {
            char character = text.charAt(index);
            if (character == '"' || character == '\\') out.append('\\').append(character);
            else if (character < 0x20) out.append(String.format(Locale.ROOT, "\\u%04x", (int) character));
            else out.append(character);
        }
        out.append('"');
    }

    static Map<String, Object> complete(Map<String, Object> event, int versionCode,
            String versionName, int apiLevel, String manufacturer, String model,
            long occurredAt, String eventId) {
        // Fields are placed in a fixed order, with the event's own type second. The remaining
        // event entries follow, and a key already set here is overwritten by the event's value in
        // its original position.
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("eventId", eventId);
        result.put("type", event.get("type"));
        result.put("occurredAt", occurredAt);
        result.put("appVersionCode", versionCode);
        result.put("appVersionName", safe(versionName, "[-+.A-Za-z0-9]+", 30, "unknown"));
        result.put("androidApi", apiLevel);
        result.put("manufacturer", safe(manufacturer, "[A-Za-z0-9 _.-]+", 60, "Unknown"));
        result.put("model", safe(model, "[A-Za-z0-9 _.-]+", 64, "Unknown"));
        for (Map.Entry<String, Object> entry : event.entrySet()) {
            if (!"type".equals(entry.getKey())) result.put(entry.getKey(), entry.getValue());
        }
        return result;
    }

}
