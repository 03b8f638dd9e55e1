/*
 * Checks the mod's item-count limits: tests either set them through QuateRen's static setters or
 * boot the mod with Launcher.start, which constructs it, loads its TOML config from a temporary
 * folder and posts the load events. The limits are static state shared by all tests, so each test
 * sets them or restarts the mod before reading them.
 */
package com.quateren;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.tiviacz.travelersbackpack.inventory.BackpackWrapper;

import host.Launcher;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.config.ModConfigEvent;
import net.neoforged.neoforge.common.ModConfigSpec;
import net.neoforged.neoforge.items.ItemStackHandler;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class QuateRenTest {
    /**
     * A new empty folder per test, used as the config folder itself, so Launcher.start begins from
     * the defaults unless the test wrote a file first.
     */
    @TempDir
    Path dir;

    @Test
    void limitCallsAnswerFromTheCurrentLimits() {
        // Dirt (natural 64) gets 256 and a sword (natural 1) gets 4; 255 dirt is still stackable
        // under limit 256, while 256 is not.
        QuateRen.setStackLimit(256);
        QuateRen.setUnstackableLimit(4);
        assertEquals(256, QuateRen.limitForNatural(2));
        assertEquals(4, QuateRen.limitForNatural(1));
        assertEquals(4, QuateRen.effectiveLimit(new ItemStack(Items.DIAMOND_SWORD, 1)));
        assertTrue(QuateRen.isEffectivelyStackable(new ItemStack(Items.DIRT, 255)));
        assertFalse(QuateRen.isEffectivelyStackable(new ItemStack(Items.DIRT, 256)));
    }

    @Test
    void invalidConfigValueIsResetWithItsCommentAndValidValueKept() throws Exception {
        Path file = dir.resolve("quateren-common.toml");
        // 300 fails validation and becomes the default 512, with its comment written back to the
        // file; 16 is valid and kept.
        Files.writeString(file, "stackLimit = 300\nunstackableLimit = 16\n");
        Launcher.start(dir);
        assertEquals(512, QuateRen.getStackLimit());
        assertEquals(16, QuateRen.getUnstackableLimit());
        String written = Files.readString(file);
        assertTrue(written.contains("stackLimit = 512") && written.contains("填其他数值会被重置为 512。"), written);
    }

    @Test
    void reloadChangesLimitsAndOtherConfigsAreIgnored() throws Exception {
        ModContainer container = Launcher.start(dir);
        ModConfig config = container.getConfigs().get(0);
        Files.writeString(dir.resolve(config.getFileName()), "stackLimit = 1024\nunstackableLimit = 32\n");
        Launcher.load(container, config, dir, true);
        assertEquals(1024, QuateRen.getStackLimit());

        // With 128 set first, a Loading event for a config the mod did not register must leave the
        // limit unchanged.
        QuateRen.setStackLimit(128);
        ModConfig other = new ModConfig(ModConfig.Type.COMMON, new ModConfigSpec.Builder().build(), "other.toml");
        container.getEventBus().post(new ModConfigEvent.Loading(other));
        assertEquals(128, QuateRen.getStackLimit());
    }

    @Test
    void selfTestPassesWithTheCountCapLifted() throws Exception {
        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        // The property switches the self-test on; stderr is captured for its result line, and both
        // are restored in finally so later tests run without them.
        System.setProperty("quateren.selftest", "");
        System.setErr(new PrintStream(log, true));
        try {
            Launcher.start(dir);
        } finally {
            System.setErr(err);
            System.clearProperty("quateren.selftest");
        }
        assertTrue(log.toString().contains("result: PASS"), log::toString);
    }

    private static int rest(ItemStackHandler handler, Item item, int count) {
        return handler.insertItem(0, new ItemStack(item, count), false).getCount();
    }

    @Test
    void backpackSlotsTakeTheRaisedLimitCappedBySlotLimit() throws Exception {
        Launcher.start(dir);
        // With default limits, 600 dirt leaves 88, so 512 went into the 1024 slot; a 64 slot takes
        // 64; a sword takes 2 of 5; a plain handler takes dirt's natural 64.
        assertEquals(88, rest(new BackpackWrapper(1, 1024).getStorage(), Items.DIRT, 600));
        assertEquals(536, rest(new BackpackWrapper(1, 64).getStorage(), Items.DIRT, 600));
        assertEquals(3, rest(new BackpackWrapper(1, 1024).getStorage(), Items.DIAMOND_SWORD, 5));
        assertEquals(536, rest(new ItemStackHandler(1), Items.DIRT, 600));
    }

    @Test
    void backpackSlotsGiveOutTheRaisedLimit() throws Exception {
        Launcher.start(dir);
        ItemStackHandler backpack = new BackpackWrapper(1, 1024).getStorage();
        ItemStackHandler plain = new ItemStackHandler(1);
        rest(backpack, Items.DIRT, 600);
        rest(plain, Items.DIRT, 600);
        // The backpack hands out all 512 in one call, while the plain handler gives only its 64.
        assertEquals(512, backpack.extractItem(0, 1000, false).getCount());
        assertEquals(64, plain.extractItem(0, 1000, false).getCount());
    }
}
