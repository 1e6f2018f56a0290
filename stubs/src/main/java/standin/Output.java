// Stand-in for the game's screen and log output: what the stand-in game shows is printed here and kept for tests.
package standin;

import java.util.ArrayList;
import java.util.List;

public final class Output {
    private static final List<String> LINES = new ArrayList<>();
    public static boolean echo = true;

    private Output() {}

    public static synchronized void show(String line) {
        LINES.add(line);
        if (echo) System.out.println(line);
    }

    public static synchronized List<String> lines() { return new ArrayList<>(LINES); }

    public static synchronized void clear() { LINES.clear(); }
}
