/*
 * Holds the server settings as an immutable record, parses them from a properties file and writes
 * back a commented version. load reads the file and passes each key through read or readItems;
 * these fall back to DEFAULTS for missing keys, clamp numbers into range and drop malformed tool
 * entries, logging a warning for each. When any of KEYS is missing, save rewrites the whole file
 * from the resulting values. isSafeCut turns a random roll into a cut outcome, and formatNumber
 * renders numbers for messages.
 */
package no.aldenor.nocreeperexplodes;

import java.io.IOException;
import java.io.Reader;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The few settings a server administrator is allowed to touch.
 */
public record NoCreeperExplodesConfig(double defuseDistance, double successChancePercent,
                                      double explosionSizeMultiplier, List<String> defuseTools) {
    private static final Logger LOGGER = LoggerFactory.getLogger(NoCreeperExplodes.MOD_ID);

    public static final String FILE_NAME = NoCreeperExplodes.MOD_ID + ".properties";

    public static final List<String> DEFAULT_DEFUSE_TOOLS =
            List.of("#minecraft:swords", "#minecraft:axes", "#minecraft:pickaxes", "#minecraft:shovels", "#minecraft:hoes");

    public static final NoCreeperExplodesConfig DEFAULTS =
            new NoCreeperExplodesConfig(1.0, 33.33, 5.0, DEFAULT_DEFUSE_TOOLS);

    /**
     * Upper bounds that read clamps to; save also writes them into the file's explanations.
     */
    public static final double MAX_DEFUSE_DISTANCE = 16.0;
    public static final double MAX_EXPLOSION_SIZE_MULTIPLIER = 20;

    static final String DEFUSE_DISTANCE = "defuse_distance";
    static final String SUCCESS_CHANCE_PERCENT = "defuse_success_chance_percent";
    static final String EXPLOSION_SIZE_MULTIPLIER = "explosion_size_multiplier";
    static final String DEFUSE_TOOLS = "defuse_tools";

    /**
     * Used by load to detect a missing key and trigger a rewrite.
     */
    private static final List<String> KEYS = List.of(DEFUSE_DISTANCE, SUCCESS_CHANCE_PERCENT,
            EXPLOSION_SIZE_MULTIPLIER, DEFUSE_TOOLS);

    /**
     * An optional "#", an optional lowercase namespace ending in ":", then a path that may contain
     * "/". "#minecraft:swords" and "shears" match, while "Minecraft:Shears" does not, because
     * uppercase is rejected.
     */
    private static final Pattern ITEM_OR_TAG = Pattern.compile("#?([a-z0-9_.-]+:)?[a-z0-9_./-]+");

    /**
     * List.copyOf also rejects a null list or null entries with a NullPointerException.
     */
    public NoCreeperExplodesConfig {
        // The record holds its own copy so that nobody can change the list from outside.
        defuseTools = List.copyOf(defuseTools);
    }

    public NoCreeperExplodesConfig(double defuseDistance, double successChancePercent, double explosionSizeMultiplier) {
        this(defuseDistance, successChancePercent, explosionSizeMultiplier, DEFAULT_DEFUSE_TOOLS);
    }

    /**
     * Legal values are accepted, the rest is replaced by the nearest allowed one (in which case a warning says so).
     * An unreadable file is left alone and the defaults are used. If any key is missing, the file is rewritten
     * with all of them.
     */
    public static NoCreeperExplodesConfig load(Path file) {
        var properties = new Properties();
        // A missing file leaves the properties empty, so every setting takes its default and the
        // KEYS check below writes a new file.
        if (Files.exists(file)) {
            try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
                properties.load(reader);
            } catch (IOException | IllegalArgumentException e) {
                LOGGER.warn("Could not read {}, using the default settings: {}", file, e.toString());
                // Returns without saving, so an unreadable file is never overwritten.
                return DEFAULTS;
            }
        }
        var config = new NoCreeperExplodesConfig(
                read(properties, file, DEFUSE_DISTANCE, DEFAULTS.defuseDistance, 0, MAX_DEFUSE_DISTANCE),
                read(properties, file, SUCCESS_CHANCE_PERCENT, DEFAULTS.successChancePercent, 0, 100),
                read(properties, file, EXPLOSION_SIZE_MULTIPLIER, DEFAULTS.explosionSizeMultiplier, 0, MAX_EXPLOSION_SIZE_MULTIPLIER),
                readItems(properties, file, DEFUSE_TOOLS, DEFAULTS.defuseTools));
        if (!properties.stringPropertyNames().containsAll(KEYS)) {
            config.save(file);
        }
        return config;
    }

    private static double read(Properties properties, Path file, String key, double fallback, double min, double max) {
        var text = properties.getProperty(key);
        if (text == null) {
            return fallback;
        }
        double value;
        try {
            // A blank or non-numeric value parses to NaN here; "Infinity" parses but is not
            // finite. Both end up at the fallback.
            value = Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            value = Double.NaN;
        }
        if (!Double.isFinite(value)) {
            LOGGER.warn("{} in {} is not a number: \"{}\". Using {}.", key, file, text, formatNumber(fallback));
            return fallback;
        }
        // Example: defuse_distance=20 becomes 16 with a warning, and -1 becomes 0.
        double clamped = Math.clamp(value, min, max);
        if (clamped != value) {
            LOGGER.warn("{} in {} must be from {} to {}, so {} counts as {}.", key, file,
                    formatNumber(min), formatNumber(max), text.trim(), formatNumber(clamped));
        }
        return clamped;
    }

    private static List<String> readItems(Properties properties, Path file, String key, List<String> fallback) {
        var text = properties.getProperty(key);
        if (text == null) {
            return fallback;
        }
        var items = new ArrayList<String>();
        // Empty parts, as in "a,,b", are skipped. An empty value gives an empty list, meaning only
        // an empty hand, whereas a missing key gives the defaults.
        for (String part : text.split(",")) {
            var item = part.trim();
            if (item.isEmpty()) {
                continue;
            }
            if (ITEM_OR_TAG.matcher(item).matches()) {
                items.add(item);
            } else {
                LOGGER.warn("{} in {} has \"{}\", which isn't an item id (minecraft:shears) or tag (#minecraft:swords). Skipping it.", key, file, item);
            }
        }
        return items;
    }

    /**
     * Writes all settings, with explanations, to the file.
     */
    public void save(Path file) {
        // The arguments to formatted must stay in the same order as the %s placeholders: per
        // setting, its default, its maximum if any, the key, then the current value.
        var text = """
            # Keep Talking and No Creeper Explodes settings. Only the server's copy counts (in singleplayer, this one).
            # Changes take effect the next time a world is opened or the server starts.

            # How close you must be to a creeper to start cutting its wires: blocks of empty space between you and it.
            # Moving more than half a block further away while the panel is open counts as walking away from the bomb.
            # You still have to reach the creeper with a right-click (3 blocks in survival), so large values don't help.
            # Default: %s. Allowed: 0 to %s.
            %s=%s

            # Chance, in percent, that the wire you cut is the safe one.
            # Default: %s (one safe wire out of three). Allowed: 0 to 100.
            %s=%s

            # How many times bigger than a normal creeper's blast it is when defusing fails: the wrong wire,
            # the timer running out, or walking away from the bomb. A charged creeper's blast is twice that again.
            # Default: %s (1.0 is a normal creeper's blast). Allowed: 0 to %s.
            %s=%s

            # What you can hold in your main hand, besides nothing, when you right-click a creeper to cut its wires:
            # item ids (minecraft:shears) and item tags (#minecraft:swords), separated by commas. Leave it empty to
            # only allow an empty hand. Avoid items that do something when used on a creeper, like flint and steel.
            # Default: %s
            %s=%s
            """
            .formatted(
                    formatSetting(DEFAULTS.defuseDistance), formatNumber(MAX_DEFUSE_DISTANCE), DEFUSE_DISTANCE, formatSetting(defuseDistance),
                    formatSetting(DEFAULTS.successChancePercent), SUCCESS_CHANCE_PERCENT, formatSetting(successChancePercent),
                    formatSetting(DEFAULTS.explosionSizeMultiplier), formatNumber(MAX_EXPLOSION_SIZE_MULTIPLIER), EXPLOSION_SIZE_MULTIPLIER, formatSetting(explosionSizeMultiplier),
                    String.join(", ", DEFAULTS.defuseTools), DEFUSE_TOOLS, String.join(", ", defuseTools));
        try {
            // A bare file name may have no parent directory.
            var parent = file.toAbsolutePath().getParent();
            if (parent != null) {
                Files.createDirectories(parent);
            }
            Files.writeString(file, text, StandardCharsets.UTF_8);
        } catch (IOException e) {
            LOGGER.warn("Could not write {}: {}", file, e.toString());
        }
    }

    /**
     * Expects a roll in [0, 1), as from nextDouble. At 100 every roll is safe, since roll * 100 <
     * 100; at 0 none is.
     */
    public boolean isSafeCut(double roll) {
        return roll * 100 < successChancePercent;
    }

    /** Plain decimal without trailing zeros, for messages. */
    public static String formatNumber(double value) {
        // BigDecimal.valueOf goes through Double.toString, so 33.33 stays "33.33" and 1.0 becomes
        // "1".
        return BigDecimal.valueOf(value).stripTrailingZeros().toPlainString();
    }

    /** In the generated file: always at least one fraction digit, as in 1.0. */
    private static String formatSetting(double value) {
        var decimal = BigDecimal.valueOf(value).stripTrailingZeros();
        // stripTrailingZeros can leave a zero or negative scale, as 20 gives 2E+1; setScale(1)
        // turns it back into "20.0", and 5.0 into "5.0".
        return (decimal.scale() < 1 ? decimal.setScale(1) : decimal).toPlainString();
    }
}
