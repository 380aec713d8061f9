// Part of the stand-in host (not a stand-in for any library): the start. Boots the mod and plays the game from standard input.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.file.Path;
import java.util.Arrays;
import javax.imageio.ImageIO;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.GameType;

/**
 * Plays the game from standard input, one line per action, against a Game started in the folder
 * named by the first argument. main skips blank and # lines, logs each remaining line to Output as
 * "> line", and hands it to run, which maps the first word to one Game or player call. A
 * RuntimeException becomes an "error:" line and the loop goes on. A stop line or the end of input
 * stops the server.
 */
public final class Runner {
    private Runner() {
    }

    public static void main(String[] args) throws Exception {
        // With no argument the game folder is "run", relative to the working directory.
        Game game = Game.start(Path.of(args.length > 0 ? args[0] : "run"));
        Output.print("ready: Dev is in the world; type lines (see README)");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        boolean running = true;
        // running is tested before readLine, so no further input is read after a stop line.
        while (running && (line = in.readLine()) != null) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            Output.print("> " + line);
            try {
                // Only runtime errors are caught, so "tick x" prints an error line, while an
                // IOException from the hud line ends main.
                running = run(game, line);
            } catch (RuntimeException e) {
                Output.print("error: " + e.getMessage());
            }
        }
        // False only after a stop line has already stopped the game, so the server is stopped just
        // once.
        if (running) {
            game.stop();
        }
    }

    /**
     * Words 1 to 3 are integer x, y and z: "setblock 0 64 0 stone" gives (0, 64, 0) and leaves the
     * block in w[4].
     */
    private static BlockPos pos(String[] w) {
        return new BlockPos(Integer.parseInt(w[1]), Integer.parseInt(w[2]), Integer.parseInt(w[3]));
    }

    /** Runs one line; false once the server has stopped. */
    private static boolean run(Game game, String line) throws Exception {
        // Slash lines go whole to Game.command, slash included, before any splitting.
        if (line.startsWith("/")) {
            game.command(line);
            return true;
        }
        String[] w = line.split("\\s+");
        switch (w[0]) {
            case "console" -> game.consoleCommand(line.substring("console".length()).trim());
            // A split limit of 3 keeps the rest of the line intact, so "as Alex /say hi there"
            // runs "/say hi there" as Alex.
            case "as" -> game.commandAs(w[1], line.split("\\s+", 3)[2]);
            // The count defaults to 1 when left out, as it does for give and attack.
            case "tick" -> game.tick(w.length > 1 ? Integer.parseInt(w[1]) : 1);
            case "give" -> game.give(w[1], w.length > 2 ? Integer.parseInt(w[2]) : 1);
            case "use" -> {
                if (w.length > 1) {
                    game.useOn(w[1]);
                } else {
                    game.use();
                }
            }
            case "setblock" -> game.setBlock(pos(w), w[4]);
            case "punch" -> game.punch(pos(w));
            case "break" -> game.breakBlock(pos(w));
            // All words after "craft" are passed on, possibly as an empty list.
            case "craft" -> game.craft(Arrays.asList(w).subList(1, w.length));
            case "key" -> game.pressKey();
            case "hud" -> {
                ImageIO.write(game.renderHud(), "png", new File(w[1]));
                Output.print("hud saved to " + w[1]);
            }
            // The name is upper-cased for GameType.valueOf, so "creative" works, and an unknown
            // name throws and is reported.
            case "gamemode" -> game.player().setGameMode(GameType.valueOf(w[1].toUpperCase()));
            // Keeps the player's current yaw and pitch.
            case "tp" -> game.player().moveTo(Double.parseDouble(w[1]), Double.parseDouble(w[2]),
                    Double.parseDouble(w[3]), game.player().getYRot(), game.player().getXRot());
            case "latency" -> game.player().connection.setLatency(Integer.parseInt(w[1]));
            case "join" -> game.join(w[1]);
            // Any word other than "on" turns PvP off.
            case "pvp" -> game.server.setPvpAllowed(w[1].equals("on"));
            case "randomticks" -> game.level().setRandomTickSpeed(Integer.parseInt(w[1]));
            case "relog" -> game.relog();
            case "kill" -> game.kill();
            case "clone" -> game.respawn(true);
            case "tooltip" -> game.tooltip();
            case "attack" -> game.attack(w[1], w.length > 2 ? Float.parseFloat(w[2]) : 1F);
            case "enchant" -> game.enchant(w[1], Integer.parseInt(w[2]));
            case "tabs" -> game.tabs();
            case "render" -> game.render();
            case "camera" -> game.camera();
            case "frame" -> game.frame(Double.parseDouble(w[1]));
            case "time" -> game.level().setGameTime(Long.parseLong(w[1]));
            case "generate" -> game.generate(Integer.parseInt(w[1]), Integer.parseInt(w[2]));
            case "config" -> Loader.reloadConfigs();
            case "stop" -> {
                game.stop();
                return false;
            }
            default -> Output.print("error: unknown line: " + line);
        }
        return true;
    }
}
