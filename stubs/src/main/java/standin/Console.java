// Stand-in game: the start. Runs the game and reads what the player does from standard input, one line each.
package standin;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.List;

public final class Console {
    private Console() {}

    public static void main(String[] args) throws Exception {
        Game game = Game.start(Path.of(args.length > 0 ? args[0] : "run"));
        System.out.println("Game started: " + Game.DEV + " is in the overworld at 0 64 0. Type a verb, /command or quit.");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            line = line.stripLeading();
            if (line.isBlank() || line.startsWith("#")) continue;
            if (line.strip().equals("quit")) break;
            try {
                String out = run(game, line);
                if (out != null && !out.isEmpty()) System.out.println(out);
            } catch (ArrayIndexOutOfBoundsException e) {
                System.out.println("error: missing argument");
            } catch (RuntimeException e) {
                System.out.println("error: " + (e.getMessage() != null ? e.getMessage() : e.toString()));
            }
        }
        game.stop();
    }

    /** One line (trailing spaces kept for suggest/type): a chat command or a verb; returns what to print. */
    public static String run(Game game, String line) {
        if (line.startsWith("/")) { game.command(line); return null; }
        String[] a = line.strip().split("\\s+");
        String rest = line.substring(a[0].length()).strip();
        switch (a[0]) {
            case "tick" -> game.tick(a.length > 1 ? Integer.parseInt(a[1]) : 1);
            case "move" -> game.move(d(a[1]), d(a[2]), d(a[3]));
            case "face" -> game.face(a[1], a.length > 2 ? Float.parseFloat(a[2]) : 0);
            case "sneak" -> game.sneak(!rest.equals("off"));
            case "use" -> { return "use: " + game.use(i(a[1]), i(a[2]), i(a[3])); }
            case "attack" -> game.attack();
            case "give" -> { if (!game.give(a[1], a.length > 2 ? i(a[2]) : 1)) return "inventory full"; }
            case "hold" -> game.hold(i(a[1]));
            case "swap" -> game.swapHands();
            case "setblock" -> game.setblock(i(a[1]), i(a[2]), i(a[3]), line.strip().split("\\s+", 5)[4]);
            case "block" -> { return a[1] + " " + a[2] + " " + a[3] + " is " + game.block(i(a[1]), i(a[2]), i(a[3])); }
            case "status" -> { return game.status(); }
            case "weather" -> game.weather(a[1]);
            case "time" -> game.time(Long.parseLong(a[1]));
            case "dim" -> game.dim(a[1]);
            case "team" -> game.team(rest);
            case "op" -> game.op(i(a[1]));
            case "gamemode" -> game.gamemode(a[1]);
            case "set" -> game.set(a[1], a[2]);
            case "join" -> game.join(a[1]);
            case "leave" -> game.leave(a[1]);
            case "restart" -> game.restart();
            case "console" -> game.consoleCommand(rest);
            case "suggest" -> { List<String> s = game.suggest(line.substring(Math.min(line.length(), 8))); return s.isEmpty() ? "no suggestions" : String.join(" ", s); }
            case "screen" -> { return ClientDriver.describeScreen(); }
            case "click" -> ClientDriver.click(rest);
            case "drag" -> ClientDriver.drag(d(a[1]), d(a[2]), d(a[3]), d(a[4]));
            case "type" -> ClientDriver.type(line.substring(Math.min(line.length(), 5)));
            case "key" -> ClientDriver.key(a[1], List.of(a).contains("ctrl"), List.of(a).contains("shift"));
            case "scroll" -> ClientDriver.scroll(d(a[1]), a.length > 3 ? d(a[2]) : 240, a.length > 3 ? d(a[3]) : 135);
            case "frame" -> { return ClientDriver.frame(); }
            default -> { return "unknown verb: " + a[0]; }
        }
        return null;
    }

    private static int i(String text) { return Integer.parseInt(text); }

    private static double d(String text) { return Double.parseDouble(text); }
}
