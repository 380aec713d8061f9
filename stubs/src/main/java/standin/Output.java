// Part of the stand-in host (not a stand-in for any library): the line log the runner prints and tests read.
package standin;

import java.util.ArrayList;
import java.util.List;

public final class Output {
    private static final List<String> LINES = new ArrayList<>();
    private static boolean echo = true;

    private Output() {
    }

    public static synchronized void print(String line) {
        LINES.add(line);
        if (echo) {
            System.out.println(line);
        }
    }

    public static synchronized List<String> lines() {
        return new ArrayList<>(LINES);
    }

    public static synchronized void clear() {
        LINES.clear();
    }

    public static void setEcho(boolean value) {
        echo = value;
    }
}
