// Stand-in for Fabric Loader: finds the mods, knows their ids and starts their client entrypoints.
package net.fabricmc.loader.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import net.fabricmc.api.ClientModInitializer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Stream;

public final class FabricLoader {
    private static FabricLoader instance;

    private final Path gameDir;
    private final Set<String> modIds = new LinkedHashSet<>();
    private final ClassLoader classLoader;

    private FabricLoader(Path gameDir, ClassLoader classLoader) {
        this.gameDir = gameDir;
        this.classLoader = classLoader;
    }

    /**
     * Gives null until launch has run, unlike Fabric Loader, whose instance exists before any mod
     * code runs.
     */
    public static FabricLoader getInstance() {
        return instance;
    }

    public boolean isModLoaded(String id) {
        return modIds.contains(id);
    }

    public Path getConfigDir() {
        return gameDir.resolve("config");
    }

    /** The mods' ids in the order they were found. */
    public Set<String> getModIds() {
        return modIds;
    }

    /** Loads the class path and the jars in gameDir/mods. */
    public ClassLoader getClassLoader() {
        return classLoader;
    }

    /**
     * Reads every fabric.mod.json on the class path and in the jars of gameDir/mods, then creates
     * and calls each client entrypoint.
     */
    public static FabricLoader launch(Path gameDir) throws IOException, ReflectiveOperationException {
        List<URL> jars = new ArrayList<>();
        Path mods = gameDir.resolve("mods");
        if (Files.isDirectory(mods)) {
            try (Stream<Path> files = Files.list(mods)) {
                for (Path jar : (Iterable<Path>) files.filter(p -> p.toString().endsWith(".jar")).sorted()::iterator) {
                    jars.add(jar.toUri().toURL());
                }
            }
        }
        ClassLoader loader = new URLClassLoader(jars.toArray(new URL[0]), FabricLoader.class.getClassLoader());
        instance = new FabricLoader(gameDir, loader);
        List<String> entrypoints = new ArrayList<>();
        for (URL url : Collections.list(loader.getResources("fabric.mod.json"))) {
            try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                JsonObject mod = JsonParser.parseReader(reader).getAsJsonObject();
                // A second jar with the same id just merges into the set here, where Fabric Loader
                // stops with a duplicate-mod error.
                instance.modIds.add(mod.get("id").getAsString());
                JsonObject points = mod.getAsJsonObject("entrypoints");
                if (points != null && points.has("client")) {
                    for (JsonElement point : points.getAsJsonArray("client")) {
                        // Only plain class-name strings are read, where Fabric Loader also takes
                        // objects naming an adapter and value.
                        entrypoints.add(point.getAsString());
                    }
                }
            }
        }
        for (String name : entrypoints) {
            Class<?> type = Class.forName(name, true, loader);
            ((ClientModInitializer) type.getDeclaredConstructor().newInstance()).onInitializeClient();
        }
        return instance;
    }
}
