/* Stand-in for NeoForge's ModConfigSpec: validated values in a TOML file, on night-config. */
package net.neoforged.neoforge.common;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import com.electronwill.nightconfig.toml.TomlFormat;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

public class ModConfigSpec {
    private final List<ConfigValue<?>> values = new ArrayList<>();

    /** Reads the file; a missing or invalid value takes its default and comment, and the file is written back. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void load(Path file) {
        try (CommentedFileConfig config = CommentedFileConfig.builder(file, TomlFormat.instance()).sync().build()) {
            config.load();
            boolean corrected = false;
            for (ConfigValue value : values) {
                value.value = config.get(value.path);
                if (!value.validator.test(value.value)) {
                    value.value = value.defaultValue;
                    config.set(value.path, value.defaultValue);
                    config.setComment(value.path, value.comment);
                    corrected = true;
                }
            }
            if (corrected) config.save();
        }
    }

    public static class Builder {
        private final ModConfigSpec spec = new ModConfigSpec();
        private String comment;

        public Builder comment(String... lines) {
            comment = String.join("\n", lines);
            return this;
        }

        public <T> ConfigValue<T> define(String path, T defaultValue, Predicate<Object> validator) {
            ConfigValue<T> value = new ConfigValue<>();
            value.path = path;
            // The comment stays set for every later define until replaced; NeoForge's builder
            // clears it after each value.
            value.comment = comment;
            value.defaultValue = defaultValue;
            value.validator = validator;
            spec.values.add(value);
            return value;
        }

        public ModConfigSpec build() { return spec; }
    }

    public static class ConfigValue<T> {
        private String path, comment;
        private T defaultValue;
        private Predicate<Object> validator;
        private volatile T value;

        /**
         * Before load, get() returns null here; NeoForge's ConfigValue throws
         * IllegalStateException instead.
         */
        public T get() { return value; }
    }
}
