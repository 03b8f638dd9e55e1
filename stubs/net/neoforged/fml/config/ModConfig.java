/* Stand-in for FML's ModConfig: a config a mod registered, with its spec and file name. */
package net.neoforged.fml.config;

import net.neoforged.neoforge.common.ModConfigSpec;

public class ModConfig {
    public enum Type { COMMON }

    private final Type type;
    private final ModConfigSpec spec;
    private final String fileName;

    public ModConfig(final Type type, final ModConfigSpec spec, final String fileName) {
        this.type = type;
        this.spec = spec;
        this.fileName = fileName;
    }

    public ModConfigSpec getSpec() {
        return spec;
    }

    public String getFileName() {
        return fileName;
    }
}
