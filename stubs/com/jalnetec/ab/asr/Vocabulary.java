/*
 * Stand-in for the outside SDK: what can be said on a screen, from the search stand-ins' data
 * (nbstub/places.tsv, categories.tsv, gazetteer.tsv): place names and category names on "poi",
 * cities and streets on "address", all of them on any other screen. Each phrase is also offered
 * spoken: lower case, "&" as "and", the usual street abbreviations written out (st street, ave
 * avenue, blvd boulevard, se southeast, ...), other characters as spaces.
 */
package com.jalnetec.ab.asr;

import com.jalnetec.nb.NBContext;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

final class Vocabulary {

    private static final Map<String, String> SPOKEN = new HashMap<String, String>();

    static {
        String[] pairs = { "st", "street", "ave", "avenue", "blvd", "boulevard", "rd", "road", "dr", "drive",
                "ln", "lane", "ct", "court", "pl", "place", "pkwy", "parkway", "hwy", "highway", "fwy",
                "freeway", "n", "north", "s", "south", "e", "east", "w", "west", "ne", "northeast", "nw",
                "northwest", "se", "southeast", "sw", "southwest", "mt", "mount", "ft", "fort" };
        for (int i = 0; i < pairs.length; i += 2) {
            SPOKEN.put(pairs[i], pairs[i + 1]);
        }
    }

    private Vocabulary() {
    }

    /**
     * Spoken form to the text shown for it, for the screen.
     */
    static Map<String, String> forScreen(NBContext context, String screen) {
        Map<String, String> phrases = new LinkedHashMap<String, String>();
        boolean poi = !"address".equals(screen);
        boolean address = !"poi".equals(screen);
        if (poi) {
            add(phrases, context, "places.tsv", 1);
            add(phrases, context, "categories.tsv", 1);
        }
        if (address) {
            add(phrases, context, "gazetteer.tsv", 3);
            add(phrases, context, "gazetteer.tsv", 5);
        }
        return phrases;
    }

    static String spoken(String text) {
        String cleaned = text.toLowerCase(Locale.US).replace("&", " and ").replaceAll("[^a-z']+", " ").trim();
        StringBuilder spoken = new StringBuilder();
        for (String word : cleaned.split(" +")) {
            if (word.length() == 0) {
                continue;
            }
            String full = SPOKEN.get(word);
            spoken.append(spoken.length() > 0 ? " " : "").append(full != null ? full : word);
        }
        return spoken.toString();
    }

    private static void add(Map<String, String> phrases, NBContext context, String file, int column) {
        try {
            BufferedReader in = new BufferedReader(new InputStreamReader(context.openData(file),
                    StandardCharsets.UTF_8));
            try {
                String line;
                while ((line = in.readLine()) != null) {
                    String[] fields = line.split("\t");
                    if (line.startsWith("#") || fields.length <= column) {
                        continue;
                    }
                    String spoken = spoken(fields[column]);
                    if (spoken.length() > 0 && !phrases.containsKey(spoken)) {
                        phrases.put(spoken, fields[column].trim());
                    }
                }
            } finally {
                in.close();
            }
        } catch (IOException e) {
            // no such data: nothing to say from it
        }
    }
}
