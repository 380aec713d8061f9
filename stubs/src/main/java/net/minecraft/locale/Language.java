// Stand-in for Minecraft's Language: en_us translations read from assets/<ns>/lang/en_us.json on the class path.
package net.minecraft.locale;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

public final class Language {
    private static Map<String, String> table;

    private Language() {
    }

    /** The translation of a key, or the key itself when no lang file holds it. */
    public static synchronized String translate(String key) {
        if (table == null) {
            table = load();
        }
        return table.getOrDefault(key, key);
    }

    private static Map<String, String> load() {
        Map<String, String> map = new HashMap<>();
        try {
            Enumeration<URL> roots = Language.class.getClassLoader().getResources("assets");
            while (roots.hasMoreElements()) {
                URL root = roots.nextElement();
                for (String ns : listNamespaces(root)) {
                    URL lang = Language.class.getClassLoader().getResource("assets/" + ns + "/lang/en_us.json");
                    if (lang == null) {
                        continue;
                    }
                    try (var reader = new InputStreamReader(lang.openStream(), StandardCharsets.UTF_8)) {
                        JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
                        json.entrySet().forEach(e -> map.put(e.getKey(), e.getValue().getAsString()));
                    }
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read lang files", e);
        }
        return map;
    }

    /** The namespaces under a class-path folder (nothing runs from a jar). */
    private static String[] listNamespaces(URL root) {
        String[] names = new java.io.File(root.getPath()).list();
        return names == null ? new String[0] : names;
    }
}
