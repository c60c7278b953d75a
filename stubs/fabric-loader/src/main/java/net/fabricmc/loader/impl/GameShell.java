// Stand-in host code that both game stand-ins share: the start's options, the command loop, the
// items' durability and the mods' language lines.
package net.fabricmc.loader.impl;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import net.fabricmc.loader.api.FabricLoader;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class GameShell {
    /** Durability of the items that can be damaged; any other item name can't be. */
    public static final Map<String, Integer> DURABILITY = Map.of(
        "diamond_helmet", 363, "diamond_chestplate", 528, "diamond_leggings", 495,
        "diamond_boots", 429, "elytra", 432);

    private static final Map<String, String> LANGUAGE = new HashMap<>();

    /** What the running command printed. */
    protected final List<String> out = new ArrayList<>();

    /** The game's folder from --gameDir, or the current folder. */
    public static Path gameDir(String[] args) {
        for (int i = 0; i + 1 < args.length; i++) {
            if (args[i].equals("--gameDir")) {
                return Path.of(args[i + 1]);
            }
        }
        return Path.of(".");
    }

    /** Launches the loader, then reads the loaded mods' English language lines. */
    protected static FabricLoader launch(Path gameDir) throws IOException, ReflectiveOperationException {
        LANGUAGE.clear();
        FabricLoader loader = FabricLoader.launch(gameDir);
        for (String id : loader.getModIds()) {
            for (URL url : Collections.list(loader.getClassLoader().getResources("assets/" + id + "/lang/en_us.json"))) {
                try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                    LANGUAGE.putAll(new Gson().<Map<String, String>>fromJson(reader, new TypeToken<Map<String, String>>() { }.getType()));
                }
            }
        }
        return loader;
    }

    /** The English line for a key, or the key where no mod has one. */
    public static String translate(String key) {
        return LANGUAGE.getOrDefault(key, key);
    }

    /** Reads commands, one a line, until the input ends, printing what each prints. */
    public void run(InputStream in) throws IOException {
        keys().forEach(System.out::println);
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
        for (String line = reader.readLine(); line != null; line = reader.readLine()) {
            command(line).forEach(System.out::println);
        }
    }

    /** Runs one command as the game would and returns the lines it printed. */
    public List<String> command(String line) {
        out.clear();
        String[] words = line.trim().split("\\s+");
        String rest = line.trim().substring(words[0].length()).trim();
        if (words[0].isEmpty() || words[0].startsWith("#")) {
            return List.of();
        }
        try {
            switch (words[0]) {
                case "size" -> size(Integer.parseInt(words[1]), Integer.parseInt(words[2]));
                case "wear" -> wear(words[1], words[2], Integer.parseInt(words[3]));
                case "key" -> key(Integer.parseInt(words[1]));
                case "tick" -> tick();
                case "frame" -> frame();
                case "click" -> found(click(rest), rest);
                case "slide" -> {
                    String label = rest.substring(0, rest.lastIndexOf(' '));
                    found(slide(label, Double.parseDouble(words[words.length - 1])), label);
                }
                case "esc" -> esc();
                case "f1" -> f1();
                case "f3" -> f3();
                default -> out.add("unknown command: " + line.trim());
            }
        } catch (IndexOutOfBoundsException | IllegalArgumentException e) {
            out.add("bad command: " + line.trim());
        }
        return new ArrayList<>(out);
    }

    private void found(boolean found, String label) {
        if (!found) {
            out.add("no widget: " + label);
        }
    }

    /** The registered key mappings with their English names, as the controls list shows them. */
    public abstract List<String> keys();

    protected abstract void size(int width, int height);

    protected abstract void wear(String slot, String item, int damage);

    protected abstract void key(int code);

    protected abstract void tick();

    protected abstract void frame();

    /** The open screen's widgets; none while no screen is open. */
    protected abstract List<? extends Control> controls();

    private boolean click(String label) {
        Control control = find(label);
        if (control != null) {
            control.press();
        }
        return control != null;
    }

    private boolean slide(String label, double value) {
        if (find(label) instanceof Slider slider) {
            slider.setValue(value);
            return true;
        }
        return false;
    }

    private Control find(String label) {
        for (Control control : List.copyOf(controls())) {
            if (control.label().startsWith(label)) {
                return control;
            }
        }
        return null;
    }

    protected abstract void esc();

    protected abstract void f1();

    protected abstract void f3();

    /** A widget on a screen, as the click and slide commands reach it. */
    public interface Control {
        /** What the widget's message says. */
        String label();

        /** A click on the widget. */
        void press();
    }

    /** A widget that slides from 0 to 1. */
    public interface Slider extends Control {
        void setValue(double value);
    }

    /** A colour as the 8 hex digits of its ARGB value. */
    public static String colour(int argb) {
        return String.format("%08X", argb);
    }
}
