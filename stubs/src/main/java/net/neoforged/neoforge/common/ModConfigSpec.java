// Stand-in for NeoForge's ModConfigSpec: a typed, commented, range-checked TOML config schema.
package net.neoforged.neoforge.common;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.UnmodifiableConfig;
import com.electronwill.nightconfig.toml.TomlFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

public final class ModConfigSpec {
    private final List<ConfigValue<?>> values;
    private final Map<List<String>, String> sectionComments;

    private ModConfigSpec(List<ConfigValue<?>> values, Map<List<String>, String> sectionComments) {
        this.values = List.copyOf(values);
        this.sectionComments = new LinkedHashMap<>(sectionComments);
    }

    /**
     * For the host: loads every entry from {@code data} ({@code null} when there is no file).
     * Missing or invalid values take their default, out-of-range numbers the nearest bound. Returns true if
     * the file must be (re)written.
     */
    public boolean load(UnmodifiableConfig data) {
        boolean dirty = data == null;
        for (ConfigValue<?> value : values) {
            dirty |= !value.load(data == null ? null : data.get(value.path));
        }
        return dirty;
    }

    /** For the host: every entry at its path with its current value and comments, in declaration order. */
    public CommentedConfig toConfig() {
        CommentedConfig out = TomlFormat.newConfig(LinkedHashMap::new);
        for (ConfigValue<?> value : values) {
            out.set(value.path, value.value);
            out.setComment(value.path, value.comment);
        }
        sectionComments.forEach(out::setComment);
        return out;
    }

    public static class Builder {
        private final List<String> current = new ArrayList<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private final Map<List<String>, String> sectionComments = new LinkedHashMap<>();
        private String comment;

        /** Sets the comment of the next push or define. */
        public Builder comment(String comment) {
            this.comment = comment;
            return this;
        }

        public Builder push(String section) {
            current.add(section);
            if (comment != null) {
                sectionComments.put(List.copyOf(current), comment);
                comment = null;
            }
            return this;
        }

        public Builder pop() {
            current.remove(current.size() - 1);
            return this;
        }

        public BooleanValue define(String key, boolean defaultValue) {
            return add(new BooleanValue(path(key), entryComment(null, defaultValue), defaultValue));
        }

        public IntValue defineInRange(String key, int defaultValue, int min, int max) {
            String comment = entryComment("Range: " + min + " ~ " + max, defaultValue);
            return add(new IntValue(path(key), comment, defaultValue, min, max));
        }

        public DoubleValue defineInRange(String key, double defaultValue, double min, double max) {
            String comment = entryComment("Range: " + min + " ~ " + max, defaultValue);
            return add(new DoubleValue(path(key), comment, defaultValue, min, max));
        }

        public ModConfigSpec build() {
            return new ModConfigSpec(values, sectionComments);
        }

        private List<String> path(String key) {
            List<String> path = new ArrayList<>(current);
            path.add(key);
            return List.copyOf(path);
        }

        /** The pending comment plus the range (if any) and default lines; consumes the pending comment. */
        private String entryComment(String range, Object defaultValue) {
            List<String> lines = new ArrayList<>();
            if (comment != null) {
                lines.add(comment);
            }
            if (range != null) {
                lines.add(range);
            }
            lines.add("Default: " + defaultValue);
            comment = null;
            return String.join("\n", lines);
        }

        private <V extends ConfigValue<?>> V add(V value) {
            values.add(value);
            return value;
        }
    }

    public static class ConfigValue<T> {
        final List<String> path;
        final String comment;
        private final T defaultValue;
        private final Function<Object, T> check;
        private volatile T value;

        /** {@code check} returns the accepted value (numbers clamped) for a raw TOML value, or null if invalid. */
        ConfigValue(List<String> path, String comment, T defaultValue, Function<Object, T> check) {
            this.path = path;
            this.comment = comment;
            this.defaultValue = defaultValue;
            this.check = check;
        }

        public T get() {
            T current = value;
            if (current == null) {
                throw new IllegalStateException("Cannot get config value before config is loaded");
            }
            return current;
        }

        public T getDefault() {
            return defaultValue;
        }

        /** Stores the checked raw value, or the default; returns whether the raw value was valid and unchanged. */
        boolean load(Object raw) {
            T checked = raw == null ? null : check.apply(raw);
            value = checked != null ? checked : defaultValue;
            return checked instanceof Number n ? n.doubleValue() == ((Number) raw).doubleValue() : checked != null;
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(List<String> path, String comment, boolean defaultValue) {
            super(path, comment, defaultValue, raw -> raw instanceof Boolean b ? b : null);
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(List<String> path, String comment, int defaultValue, int min, int max) {
            super(path, comment, defaultValue, raw -> raw instanceof Integer || raw instanceof Long
                    ? (int) Math.max(min, Math.min(max, ((Number) raw).longValue())) : null);
        }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        DoubleValue(List<String> path, String comment, double defaultValue, double min, double max) {
            super(path, comment, defaultValue, raw -> raw instanceof Number n
                    ? Math.max(min, Math.min(max, n.doubleValue())) : null);
        }
    }
}
