/*
 * Formats server dates and amounts for display in Indonesian.
 */
package org.lanvobex.akuntansiku.utils;

import android.content.Context;

import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class Helper {

    static final Locale INDONESIA = new Locale("id", "ID");

    // "2026-12-16" or "2026-12-16 10:00:00" gives "16 Des 2026"; null when the text does not convert
    public static String convertDate(String date) {
        if (date == null) return null;
        try {
            // Only the leading yyyy-MM-dd is parsed, so a trailing time is ignored. The parser is
            // lenient by default, so "2026-13-01" rolls over to "1 Jan 2027". Fresh formatters on
            // each call avoid sharing SimpleDateFormat, which is not thread-safe.
            return new SimpleDateFormat("d MMM yyyy", INDONESIA).format(new SimpleDateFormat("yyyy-MM-dd", INDONESIA).parse(date));
        } catch (ParseException e) {
            return null;
        }
    }

    // rupiah in Indonesian grouping, such as "Rp1.250,50"
    public static String convertNominal(Context context, double nominal) {
        return NumberFormat.getCurrencyInstance(INDONESIA).format(nominal);
    }
}
