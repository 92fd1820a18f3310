/*
 * Rewrites membership expiry text for display, replacing each date or date-time in it with a plain
 * yyyy-MM-dd date in the Asia/Shanghai zone. A match starting with 2099-12-31 becomes the
 * lifetime-member label instead. Afterwards the expiry-time label is stripped. An SVIP and VIP
 * pair with equal values collapses to one entry, while unequal values are split onto two lines. A
 * trailing expiry marker is added back when the input began with the label.
 */
package com.cybevia.owner;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class MemberText {
    /**
     * Matches a date, optionally followed by hh:mm, optional seconds, one to three fraction
     * digits, and a Z or a ±hh[:]mm offset.
     */
    private static final Pattern DATE_PATTERN = Pattern.compile(
            "\\d{4}-\\d{2}-\\d{2}(?:[T ]\\d{2}:\\d{2}(?::\\d{2})?(?:\\.\\d{1,3})?(?:Z|[+-]\\d{2}:?\\d{2})?)?");

    public static String format(CharSequence input) {
        String source;
        boolean prefixed;
        Matcher matcher;
        StringBuffer builder;

        if (input == null)
            return "";
        source = input.toString();
        prefixed = source.startsWith("到期时间");
        matcher = DATE_PATTERN.matcher(source);
        builder = new StringBuffer();
        while (matcher.find()) {
            String raw = matcher.group();
            // A bare date is kept as written; only a match with a time part is parsed and
            // converted.
            String value = raw.substring(0, 10);
            if (raw.length() > 10) {
                try {
                    String text = raw.replace(' ', 'T');
                    String pattern;
                    // A time without its own offset is read as UTC+8.
                    if (!text.endsWith("Z") && !text.matches(".*[+-]\\d{2}:?\\d{2}$"))
                        text = text + "+08:00";
                    // The pattern is chosen by length. With a six-character offset, a time without
                    // seconds is 22 characters long and a time with seconds is 25, so anything
                    // under 25 that does not end in Z takes the minutes-only pattern.
                    if (text.contains("."))
                        pattern = "yyyy-MM-dd'T'HH:mm:ss.SSSXXX";
                    else if (text.length() < 25 && !text.endsWith("Z"))
                        pattern = "yyyy-MM-dd'T'HH:mmXXX";
                    else
                        pattern = "yyyy-MM-dd'T'HH:mm:ssXXX";
                    SimpleDateFormat parser = new SimpleDateFormat(pattern,
                            Locale.US);
                    // Parsing is strict, and any failure is swallowed, so value keeps the first
                    // ten characters of the match.
                    parser.setLenient(false);
                    SimpleDateFormat writer = new SimpleDateFormat("yyyy-MM-dd",
                            Locale.US);
                    // Converting into UTC+8 can move the date forward: 20:00Z becomes 04:00 on the
                    // following day.
                    writer.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
                    value = writer.format(parser.parse(text));
                } catch (Exception ignored) {
                }
            }
            // 2099-12-31 marks a lifetime membership
            if (raw.startsWith("2099-12-31"))
                value = "终身会员";
            // quoteReplacement stops any $ or \ in value from being read as a group reference.
            matcher.appendReplacement(builder,
                    Matcher.quoteReplacement(value));
        }
        matcher.appendTail(builder);
        // Drops the expiry word that follows a lifetime label, and removes every expiry-time label
        // wherever it appears.
        String text = builder.toString()
                .replace("终身会员 到期", "终身会员").replace("到期时间", "").trim();
        String tag = "SVIP会员：";
        String divider = "   VIP会员：";
        int split = text.indexOf(divider);
        // Equal SVIP and VIP values keep only the SVIP part; different values move VIP to its own
        // line. split > 0 means the divider was found after the start.
        if (text.startsWith(tag) && split > 0) {
            if (text.substring(tag.length(), split).equals(
                    text.substring(split + divider.length())))
                text = text.substring(0, split);
            else
                text = text.replace(divider, "\nVIP会员：");
        }
        // Only input that began with the label gets the trailing marker, and not for a lifetime
        // entry or one that already ends with it.
        if (prefixed && !text.contains("终身") && !text.endsWith("到期"))
            text = text + " 到期";
        return text;
    }
}
