// Stand-in for FML's ModConfig: one mod's config file of a given type, loaded from TOML.
package net.neoforged.fml.config;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.toml.TomlFormat;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Locale;
import net.neoforged.neoforge.common.ModConfigSpec;

public class ModConfig {
    public enum Type { COMMON, CLIENT }

    private final Type type;
    private final ModConfigSpec spec;
    private final String modId;

    public ModConfig(Type type, ModConfigSpec spec, String modId) {
        this.type = type;
        this.spec = spec;
        this.modId = modId;
    }

    public ModConfigSpec getSpec() {
        return spec;
    }

    public String getFileName() {
        return modId + "-" + type.name().toLowerCase(Locale.ROOT) + ".toml";
    }

    /**
     * Reads {@code configDir/<fileName>} into the spec's values; writes the file back (with every
     * entry and comment) if it was missing or any value was absent or corrected.
     */
    public void load(Path configDir) {
        Path file = configDir.resolve(getFileName());
        try {
            CommentedConfig data = null;
            if (Files.exists(file)) {
                try (Reader reader = Files.newBufferedReader(file)) {
                    data = TomlFormat.instance().createParser().parse(reader);
                }
            }
            if (spec.load(data)) {
                Files.createDirectories(configDir);
                try (Writer writer = Files.newBufferedWriter(file)) {
                    TomlFormat.instance().createWriter().write(spec.toConfig(), writer);
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException("Cannot load config " + file, e);
        }
    }
}
