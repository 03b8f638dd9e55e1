package com.quateren;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import host.Launcher;

import java.nio.file.Files;
import java.nio.file.Path;

import net.neoforged.fml.ModContainer;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.config.ModConfigEvent;
import net.neoforged.neoforge.common.ModConfigSpec;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class QuateRenConfigTest {
    @Test
    void invalidValueIsResetWithItsCommentAndValidValueKept(@TempDir final Path dir) throws Exception {
        final Path file = dir.resolve("quateren-common.toml");
        Files.writeString(file, "stackLimit = 300\nunstackableLimit = 16\n");
        Launcher.start(dir);
        assertEquals(512, QuateRen.getStackLimit());
        assertEquals(16, QuateRen.getUnstackableLimit());
        final String written = Files.readString(file);
        assertTrue(written.contains("stackLimit = 512") && written.contains("填其他数值会被重置为 512。"), written);
    }

    @Test
    void reloadChangesLimitsAndOtherConfigsAreIgnored(@TempDir final Path dir) throws Exception {
        final ModContainer container = Launcher.start(dir);
        final ModConfig config = container.getConfigs().get(0);
        Files.writeString(dir.resolve(config.getFileName()), "stackLimit = 1024\nunstackableLimit = 32\n");
        Launcher.load(container, config, dir, true);
        assertEquals(1024, QuateRen.getStackLimit());

        Files.writeString(dir.resolve(config.getFileName()), "stackLimit = 128\nunstackableLimit = 32\n");
        config.getSpec().load(dir.resolve(config.getFileName()));
        final ModConfigSpec other = new ModConfigSpec.Builder().build();
        container.getEventBus().post(new ModConfigEvent.Reloading(new ModConfig(ModConfig.Type.COMMON, other, "other.toml")));
        assertEquals(1024, QuateRen.getStackLimit());
    }
}
