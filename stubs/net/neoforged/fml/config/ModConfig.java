/* Stand-in for FML's ModConfig: a config a mod registered, with its spec and file name. */
package net.neoforged.fml.config;

import net.neoforged.neoforge.common.ModConfigSpec;

public record ModConfig(ModConfig.Type type, ModConfigSpec getSpec, String getFileName) {
    public enum Type { COMMON }
}
