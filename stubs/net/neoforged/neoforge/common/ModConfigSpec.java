/*
 * Stand-in for NeoForge's ModConfigSpec, backed by night-config: validated values kept in a TOML
 * file with their comments and defaults.
 */
package net.neoforged.neoforge.common;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import com.electronwill.nightconfig.toml.TomlFormat;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

public class ModConfigSpec {
    private final List<ConfigValue<?>> values;

    private ModConfigSpec(final List<ConfigValue<?>> values) {
        this.values = values;
    }

    /**
     * Reads the file; a missing value, or one that fails its validator, is set to its default with
     * its comment, and the file is then written back.
     */
    public void load(final Path file) {
        try (CommentedFileConfig config = CommentedFileConfig.builder(file, TomlFormat.instance()).sync().build()) {
            config.load();
            boolean corrected = false;
            for (final ConfigValue<?> value : values) {
                corrected |= value.load(config);
            }
            if (corrected) config.save();
        }
    }

    public static class Builder {
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private String comment;

        public Builder comment(final String... lines) {
            comment = String.join("\n", lines);
            return this;
        }

        public <T> ConfigValue<T> define(final String path, final T defaultValue, final Predicate<Object> validator) {
            final ConfigValue<T> value = new ConfigValue<>(path, comment, defaultValue, validator);
            values.add(value);
            comment = null;
            return value;
        }

        public ModConfigSpec build() {
            return new ModConfigSpec(List.copyOf(values));
        }
    }

    public static class ConfigValue<T> {
        private final String path;
        private final String comment;
        private final T defaultValue;
        private final Predicate<Object> validator;
        private volatile T value;

        ConfigValue(final String path, final String comment, final T defaultValue, final Predicate<Object> validator) {
            this.path = path;
            this.comment = comment;
            this.defaultValue = defaultValue;
            this.validator = validator;
        }

        /** The value last loaded. */
        public T get() {
            return value;
        }

        /** Returns true when the file's value was missing or invalid and the default took its place. */
        @SuppressWarnings("unchecked")
        private boolean load(final CommentedConfig config) {
            final Object raw = config.get(path);
            final boolean valid = validator.test(raw);
            value = valid ? (T) raw : defaultValue;
            if (!valid) {
                config.set(path, defaultValue);
                config.setComment(path, comment);
            }
            return !valid;
        }
    }
}
