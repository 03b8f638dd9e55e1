package com.quateren;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import host.Launcher;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Path;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class QuateRenTest {
    @Test
    void limitCallsAnswerFromTheCurrentLimits() {
        QuateRen.setStackLimit(256);
        QuateRen.setUnstackableLimit(4);
        assertEquals(256, QuateRen.limitForNatural(2));
        assertEquals(4, QuateRen.limitForNatural(1));
        assertEquals(4, QuateRen.effectiveLimit(new ItemStack(Items.DIAMOND_SWORD, 1)));
        assertTrue(QuateRen.isEffectivelyStackable(new ItemStack(Items.DIRT, 255)));
        assertFalse(QuateRen.isEffectivelyStackable(new ItemStack(Items.DIRT, 256)));
    }

    @Test
    void selfTestPassesWithTheCountCapLifted(@TempDir final Path dir) throws Exception {
        final PrintStream err = System.err;
        final ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setProperty("quateren.selftest", "");
        System.setErr(new PrintStream(log, true));
        try {
            Launcher.start(dir);
        } finally {
            System.setErr(err);
            System.clearProperty("quateren.selftest");
        }
        assertTrue(log.toString().contains("[SelfTest] result: PASS"), log::toString);
    }
}
