/*
 * Checks NoCreeperExplodesConfig.load on files in a temporary folder, and isSafeCut at both ends
 * of the roll.
 */
package no.aldenor.nocreeperexplodes;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class NoCreeperExplodesConfigTest {
    @TempDir
    Path dir;

    @Test
    void fileIsRewrittenOnlyWhenAKeyIsMissing() throws IOException {
        var complete = dir.resolve("complete.properties");
        // An empty defuse_tools value must load as an empty list.
        var text = "defuse_distance=3\ndefuse_success_chance_percent=50\nexplosion_size_multiplier=2\ndefuse_tools=\n";
        Files.writeString(complete, text);
        assertEquals(new NoCreeperExplodesConfig(3, 50, 2, List.of()), NoCreeperExplodesConfig.load(complete));
        assertEquals(text, Files.readString(complete));

        var partial = dir.resolve("partial.properties");
        Files.writeString(partial, "defuse_distance=20\n");
        NoCreeperExplodesConfig.load(partial);
        var rewritten = Files.readString(partial);
        // The missing keys force a rewrite, which also stores 20 clamped to 16.0 and the default
        // multiplier 5.0.
        assertTrue(rewritten.contains("\ndefuse_distance=16.0\n") && rewritten.contains("\nexplosion_size_multiplier=5.0\n"));
    }

    @Test
    void unreadableFileGivesTheDefaultsAndIsLeftAlone() throws IOException {
        // A directory cannot be read as a properties file, so load returns DEFAULTS.
        assertEquals(NoCreeperExplodesConfig.DEFAULTS, NoCreeperExplodesConfig.load(dir));
        var broken = dir.resolve("broken.properties");
        Files.writeString(broken, "defuse_distance=\\u12\n");
        assertEquals(NoCreeperExplodesConfig.DEFAULTS, NoCreeperExplodesConfig.load(broken));
        assertEquals("defuse_distance=\\u12\n", Files.readString(broken));
    }

    @Test
    void successRollAtTheEnds() {
        // 0 percent fails even on a roll of 0, 100 percent passes even at 0.9999, and the default
        // 33.33 separates 0.3332 from 0.3334.
        assertFalse(new NoCreeperExplodesConfig(1, 0, 5).isSafeCut(0));
        assertTrue(new NoCreeperExplodesConfig(1, 100, 5).isSafeCut(0.9999));
        assertTrue(NoCreeperExplodesConfig.DEFAULTS.isSafeCut(0.3332));
        assertFalse(NoCreeperExplodesConfig.DEFAULTS.isSafeCut(0.3334));
    }
}
