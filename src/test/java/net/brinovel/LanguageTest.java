/*
 * Checks that every translation key the main sources use has an entry in the English language
 * file, with as many %s placeholders as the call passes arguments. It walks each .java file under
 * src/main/java and gathers keys from quoted message. and screen. literals, from category and help
 * names in two named screens, and from m_237110_ calls, whose arguments it counts. It then loads
 * en_us.json from the test classpath, compares each key's placeholder count, and checks that two
 * GUI textures exist.
 */
package net.brinovel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.jupiter.api.Test;

class LanguageTest {
    @Test
    void everyKeyHasTextWithItsArguments() throws Exception {
        // The wand item key is seeded with 0 arguments; the TreeMap makes the checks below run in
        // sorted key order.
        Map<String, Integer> keys = new TreeMap<>(Map.of("item.brinovel.zone_wand", 0));
        try (var files = Files.walk(Path.of("src/main/java"))) {
            for (Path f : (Iterable<Path>) files.filter(p -> p.toString().endsWith(".java"))::iterator) {
                String src = Files.readString(f);
                // A key must end in a letter, digit or underscore, so a literal ending in a dot,
                // used as a prefix to build keys, is not taken as a key.
                find(src, "\"((?:message|screen)\\.brinovel\\.[a-z0-9_.]*[a-z0-9_])\"", "", keys);
                if (f.endsWith("ActionBuilderScreen.java")) find(src, "new Category\\(\"(\\w+)\"", "screen.brinovel.action_category.", keys);
                if (f.endsWith("ConditionHelpScreen.java")) find(src, "tr\\(\"(\\w+)\"\\)", "screen.brinovel.help.", keys);
                // translatable(key, args...): count its top-level arguments
                Matcher m = Pattern.compile("m_237110_\\(\"([^\"]+)\"").matcher(src);
                while (m.find()) {
                    int depth = 0, args = 0;
                    // Scans from just after the key's closing quote until the call's own ')' drops
                    // depth to -1; each comma at depth 0 adds an argument, so ("k", a, f(b, c))
                    // gives 2.
                    for (int i = m.end(); depth >= 0; i++) {
                        char c = src.charAt(i);
                        // A string literal is skipped whole by jumping to its closing quote, so
                        // parentheses and commas inside text are not counted.
                        if (c == '"') i = src.indexOf('"', i + 1);
                        else if (c == '(') depth++;
                        else if (c == ')') depth--;
                        else if (c == ',' && depth == 0) args++;
                    }
                    // put, not putIfAbsent, so a counted call overrides the 0 that a plain literal
                    // match may have stored for the same key.
                    keys.put(m.group(1), args);
                }
            }
        }
        // Checks the scan itself: a wrong path or pattern would find few keys and let the loop
        // below pass with nothing checked.
        assertTrue(keys.size() > 150 && keys.containsKey("screen.brinovel.help.scroll_hint") && keys.containsKey("screen.brinovel.action_category.commands"));
        JsonObject lang;
        try (var in = getClass().getResourceAsStream("/assets/brinovel/lang/en_us.json")) {
            lang = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        for (var e : keys.entrySet()) {
            assertTrue(lang.has(e.getKey()), e.getKey());
            String text = lang.get(e.getKey()).getAsString();
            // Counts both %s and positional %1$s forms; the count must equal the argument count
            // found above.
            assertEquals(e.getValue(), (int) Pattern.compile("%(\\d+\\$)?s").matcher(text).results().count(), e.getKey());
        }
        for (String png : new String[]{"brinovel_logo", "copy_icon"})
            assertTrue(getClass().getResource("/assets/brinovel/textures/gui/" + png + ".png") != null, png);
    }

    /**
     * Adds each first capture group, with the prefix, as a key with 0 arguments unless a counted
     * call already recorded it.
     */
    private static void find(String src, String regex, String prefix, Map<String, Integer> keys) {
        Matcher m = Pattern.compile(regex).matcher(src);
        while (m.find()) keys.putIfAbsent(prefix + m.group(1), 0);
    }
}
