package lib.sdk.core.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class Utils {

    /** A log tag: the name cut to the 23 characters Android allows. */
    public static String makeLogTag(String name) {
        return name.length() > 23 ? name.substring(0, 23) : name;
    }

    /** Reads value with inPattern and writes it with outPattern; a value that does not parse is returned as it is. */
    public static String formatDate(String value, String inPattern, String outPattern) {
        try {
            return new SimpleDateFormat(outPattern, Locale.US).format(new SimpleDateFormat(inPattern, Locale.US).parse(value));
        } catch (ParseException e) {
            return value;
        }
    }
}
