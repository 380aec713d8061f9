// Part of the stand-in host (not a stand-in for any library): reads data/<ns>/<folder>/*.json from the class path.
package standin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.Reader;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Stream;
import net.minecraft.resources.ResourceLocation;

public final class Data {
    private Data() {
    }

    public static Map<ResourceLocation, JsonObject> read(String folder) {
        Map<ResourceLocation, JsonObject> found = new LinkedHashMap<>();
        try {
            for (URL root : Collections.list(Data.class.getClassLoader().getResources("data"))) {
                Path data = Path.of(root.toURI());
                try (Stream<Path> files = Files.walk(data)) {
                    for (Path file : files.sorted().toList()) {
                        Path rel = data.relativize(file);
                        String path = rel.toString().replace('\\', '/');
                        // Ids come from data/<ns>/<folder>/ under every class-path data root,
                        // parsed eagerly: with folder worldgen/placed_feature,
                        // data/ns/worldgen/placed_feature/a/b.json becomes ns:a/b, and a later
                        // root's file replaces an earlier one's.
                        String prefix = rel.getNameCount() > 1 ? rel.getName(0) + "/" + folder + "/" : "";
                        if (!prefix.isEmpty() && path.startsWith(prefix) && path.endsWith(".json")) {
                            try (Reader reader = Files.newBufferedReader(file)) {
                                found.put(ResourceLocation.fromNamespaceAndPath(rel.getName(0).toString(),
                                        path.substring(prefix.length(), path.length() - 5)),
                                        JsonParser.parseReader(reader).getAsJsonObject());
                            }
                        }
                    }
                }
            }
        } catch (IOException | URISyntaxException e) {
            throw new IllegalStateException("Cannot read data/*/" + folder, e);
        }
        return found;
    }
}
