// Stand-in game: the English language table (assets/<namespace>/lang/en_us.json from the classpath).
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.brigadier.Message;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class Lang {
    private static final Map<String, String> TABLE = new HashMap<>();
    private static final Set<String> LOADED = new HashSet<>();

    static {
        addNamespace("minecraft");
    }

    private Lang() {}

    // Loads every assets/<ns>/lang/en_us.json on the classpath once; later entries override earlier ones.
    public static synchronized void addNamespace(String ns) {
        if (!LOADED.add(ns)) return;
        String path = "assets/" + ns + "/lang/en_us.json";
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        if (loader == null) loader = Lang.class.getClassLoader();
        try {
            Enumeration<URL> files = loader.getResources(path);
            while (files.hasMoreElements()) {
                try (Reader reader = new InputStreamReader(files.nextElement().openStream(), StandardCharsets.UTF_8)) {
                    JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
                    for (Map.Entry<String, JsonElement> e : json.entrySet()) TABLE.put(e.getKey(), e.getValue().getAsString());
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException("Cannot read " + path, e);
        }
    }

    public static synchronized String get(String key) { return TABLE.getOrDefault(key, key); }

    // The key's text with %s (next argument), %1$s (numbered argument) and %% filled in; messages
    // and components among the arguments are resolved to their text.
    public static String format(String key, Object... args) {
        String pattern = get(key);
        StringBuilder out = new StringBuilder();
        int next = 0;
        int i = 0;
        while (i < pattern.length()) {
            char c = pattern.charAt(i);
            if (c != '%' || i + 1 >= pattern.length()) {
                out.append(c);
                i++;
                continue;
            }
            if (pattern.charAt(i + 1) == '%') {
                out.append('%');
                i += 2;
                continue;
            }
            if (pattern.charAt(i + 1) == 's') {
                out.append(arg(args, next++));
                i += 2;
                continue;
            }
            int j = i + 1;
            while (j < pattern.length() && Character.isDigit(pattern.charAt(j))) j++;
            if (j > i + 1 && pattern.startsWith("$s", j)) {
                out.append(arg(args, Integer.parseInt(pattern.substring(i + 1, j)) - 1));
                i = j + 2;
                continue;
            }
            // Any other specifier, such as %d, is copied as written. The game's translatable text
            // rejects it and shows the raw pattern instead.
            out.append(c);
            i++;
        }
        return out.toString();
    }

    private static String arg(Object[] args, int index) {
        // A missing argument becomes empty text here. For example, with "%2$s" and one argument
        // the result contains nothing there, whereas the game fails the format and shows the
        // unfilled pattern.
        if (index < 0 || index >= args.length) return "";
        Object arg = args[index];
        return arg instanceof Message m ? m.getString() : String.valueOf(arg);
    }
}
