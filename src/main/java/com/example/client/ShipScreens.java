/*
 * Renders two small client-side monitor images: one with the player's block coordinates and one
 * with the current biome name. Both use a built-in 5x7 bitmap font rather than the game's text
 * renderer. tick is the public entry point. On its first call with a player and world present, it
 * creates and registers both textures. On every fifth call after that, it requires the player to
 * ride or be within 32 blocks of a ship entity, then compares fresh text against cached strings.
 * drawCoords and drawBiome repaint a whole image (background fill, glyphs via text and set, then
 * scanlines), after which tick refreshes the texture.
 */
package com.example.client;

import com.example.OuterWildsShip;
import com.example.ShipEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1011;
import net.minecraft.class_1043;
import net.minecraft.class_1297;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_746;

/**
 * Client-only ship displays, drawn into two dynamic textures:
 * <ul>
 *   <li>{@link #COORDS} -- the player's X/Y/Z block coordinates.</li>
 *   <li>{@link #BIOME} -- the name of the biome the player stands in.</li>
 * </ul>
 * Both are only updated while the player rides or is near a ship, and each is
 * only redrawn when its text changes.
 */
@Environment(EnvType.CLIENT)
public final class ShipScreens {

    /**
     * Ids under which tick registers the two textures. They exist only after the first tick that
     * has both a player and a world.
     */
    public static final class_2960 COORDS = OuterWildsShip.id("dynamic/ship_coords");
    public static final class_2960 BIOME = OuterWildsShip.id("dynamic/ship_biome");

    // Colours are written straight into the image, so they are 0xAABBGGRR.
    private static final int CW = 160, CH = 56;     // coords monitor: wide enough for X/Y/Z at scale 2
    private static final int BW = 96, BH = 72;      // biome monitor
    private static final int NAVY = 0xFF3A1E0E;     // coords background
    private static final int AMBER = 0xFF40B0FF;    // labels
    private static final int WHITE = 0xFFFFFFFF;    // coords values
    private static final int BROWN = 0xFF08141E;    // biome panel background
    private static final int CREAM = 0xFFD2E6F2;    // biome panel type

    /**
     * Created lazily in tick, always together, so coords being null alone marks that registration
     * has not happened yet.
     */
    private static class_1043 coords, biome;
    private static int ticks;
    /**
     * Cached text of each panel. The coordinate text always holds two commas, so it never matches
     * the empty initial value and is drawn on the first eligible tick.
     */
    private static String lastCoords = "", lastBiome = "";

    private ShipScreens() {}

    /** Client tick: register the textures once, then every 5 ticks redraw whichever panel's text changed. */
    public static void tick(class_310 mc) {
        class_746 p = mc.field_1724;
        // Returning here also delays texture creation until both a player and a world exist.
        if (p == null || mc.field_1687 == null) return;
        if (coords == null) {
            coords = new class_1043(CW, CH, true);
            biome = new class_1043(BW, BH, true);
            fill(coords.method_4525(), CW, CH, NAVY);
            coords.method_4524();
            fill(biome.method_4525(), BW, BH, BROWN);
            biome.method_4524();
            mc.method_1531().method_4616(COORDS, coords);
            mc.method_1531().method_4616(BIOME, biome);
        }
        // Throttles the ship check and redraw to one call in five. Registration above still
        // happens on the very first call.
        if (++ticks % 5 != 0) return;
        boolean aboard = p.method_5854() instanceof ShipEntity;
        // Falls back to scanning all loaded entities. The comparison with 32 * 32 = 1024 treats
        // the value as a squared distance, so the range is 32 blocks.
        if (!aboard) { for (class_1297 e : mc.field_1687.method_18112()) if (e instanceof ShipEntity s && s.method_5858(p) < 32 * 32) { aboard = true; break; } }
        if (!aboard) return;
        class_2338 pos = p.method_24515();
        // Used only for change detection, e.g. "10,64,-3". Movement within one block never causes
        // a redraw.
        String c = pos.method_10263() + "," + pos.method_10264() + "," + pos.method_10260();
        if (!c.equals(lastCoords)) {
            lastCoords = c;
            drawCoords(coords.method_4525(), pos);
            coords.method_4524();
        }
        // Builds the translation key biome.<namespace>.<path> from the biome's registry key and
        // resolves it to display text. An absent key gives Unknown.
        String b = mc.field_1687.method_23753(pos).method_40230().map(k -> class_2561.method_43471("biome." + k.method_29177().method_12836() + "." + k.method_29177().method_12832()).getString()).orElse("Unknown");
        if (!b.equals(lastBiome)) {
            lastBiome = b;
            drawBiome(biome.method_4525(), b);
            biome.method_4524();
        }
    }

    private static void drawCoords(class_1011 img, class_2338 pos) {
        fill(img, CW, CH, NAVY);
        int[] values = {pos.method_10263(), pos.method_10264(), pos.method_10260()};
        String[] labels = {"X", "Y", "Z"};
        for (int i = 0; i < 3; i++) {
            // Rows sit at y = 5, 22 and 39. A scale-2 glyph is 14 pixels tall, so the last row
            // ends at 53, inside the 56-pixel height.
            int y = 5 + i * 17;
            text(img, CW, CH, labels[i], 10, y, 2, AMBER);
            // Values start at x = 34, after a two-glyph-wide label. A value like -12345 is 6 * 12
            // = 72 pixels wide, ending at 106 of 160.
            text(img, CW, CH, String.valueOf(values[i]), 34, y, 2, WHITE);
        }
        scanlines(img, CW, CH);
    }

    private static void drawBiome(class_1011 img, String name) {
        fill(img, BW, BH, BROWN);
        // BIOME is 5 * 6 - 1 = 29 pixels wide at scale 1, so (96 - 29) / 2 = 33 centres it.
        text(img, BW, BH, "BIOME", 33, 5, 1, AMBER);
        String upper = name.toUpperCase(Locale.ROOT);
        // big type if the name fits in three lines, otherwise small type
        int scale = 2;
        List<String> lines = wrap(upper, 7);
        // Seven scale-2 glyphs take 82 pixels and fifteen scale-1 glyphs take 89, so both fit the
        // 96-pixel width.
        if (lines.size() > 3) { scale = 1; lines = wrap(upper, 15); }
        // Centres the text block in the 54 rows below the header. Two scale-2 lines are 32 tall,
        // giving top = 18 + 11 = 29. Taller blocks clamp to 18.
        int lh = 8 * scale, top = 18 + Math.max(0, (54 - lines.size() * lh) / 2);
        // Six scale-1 lines fill 48 of those 54 rows. Any further lines are dropped.
        for (int i = 0; i < lines.size() && i < 6; i++) {
            String l = lines.get(i);
            // Subtracts the trailing gap column. For example, SAVANNA at scale 2 is 84 - 2 = 82
            // wide, so x = 7. Math.max keeps over-wide lines at least 2 pixels from the left edge.
            int lw = l.length() * 6 * scale - scale;
            text(img, BW, BH, l, Math.max(2, (BW - lw) / 2), top + i * lh, scale, CREAM);
        }
        scanlines(img, BW, BH);
    }

    // 5x7 bitmap font: bit (row * 5 + column) is set for a lit pixel, bit 0 = top-left.
    private static final Map<Character, Long> FONT = new HashMap<>();
    static { FONT.put('A', 18842895918L); FONT.put('B', 16694887983L); FONT.put('C', 32246891582L); FONT.put('D', 16694953519L); FONT.put('E', 33321092159L); FONT.put('F', 1108837439L); FONT.put('G', 32801326142L); FONT.put('H', 18842895921L); FONT.put('I', 33424543903L); FONT.put('J', 6753100060L); FONT.put('K', 18560947505L); FONT.put('L', 33320633377L); FONT.put('M', 18842572657L); FONT.put('N', 18842703473L); FONT.put('O', 15621211694L); FONT.put('P', 1108854319L); FONT.put('Q', 23946905134L); FONT.put('R', 18561353263L); FONT.put('S', 16660235326L); FONT.put('T', 4433514655L); FONT.put('U', 15621211697L); FONT.put('V', 4648912433L); FONT.put('W', 11464787505L); FONT.put('X', 18834663985L); FONT.put('Y', 4433521201L); FONT.put('Z', 33321787935L); FONT.put('0', 15623448110L); FONT.put('1', 15170932932L); FONT.put('2', 33357578798L); FONT.put('3', 15619854623L); FONT.put('4', 8891181448L); FONT.put('5', 15620127807L); FONT.put('6', 15621129292L); FONT.put('7', 2216829471L); FONT.put('8', 15621113390L); FONT.put('9', 6728664622L); FONT.put('-', 1015808L); FONT.put(':', 138416256L); FONT.put('.', 6643777536L); FONT.put(',', 2287992832L); FONT.put('\'', 2180L); FONT.put('(', 8726317192L); FONT.put(')', 2290360450L); FONT.put('/', 1109533200L); }

    /**
     * Greedy wrap to at most max characters per line. A word longer than max first flushes the
     * pending line, then is cut into max-sized pieces, each on its own line; the remainder joins
     * normally. For example, DARK FOREST with max 7 gives DARK and FOREST, since 4 + 1 + 6 = 11
     * exceeds 7. An empty input yields an empty list.
     */
    private static List<String> wrap(String s, int max) {
        List<String> out = new ArrayList<>();
        StringBuilder line = new StringBuilder();
        for (String w : s.split(" ")) {
            while (w.length() > max) { if (!line.isEmpty()) { out.add(line.toString()); line.setLength(0); } out.add(w.substring(0, max)); w = w.substring(max); }
            if (!line.isEmpty() && line.length() + 1 + w.length() > max) { out.add(line.toString()); line.setLength(0); }
            if (!line.isEmpty()) line.append(' ');
            line.append(w);
        }
        if (!line.isEmpty()) out.add(line.toString());
        return out;
    }

    /**
     * Draws s left to right from (x, y), enlarging each lit font pixel to a scale-by-scale block.
     * Characters missing from FONT leave a blank cell but still advance x by 6 * scale (five
     * columns plus a gap).
     */
    private static void text(class_1011 img, int w, int h, String s, int x, int y, int scale, int abgr) {
        for (int i = 0; i < s.length(); i++) {
            Long g = FONT.get(s.charAt(i));
            if (g != null) for (int r = 0; r < 7; r++) for (int col = 0; col < 5; col++)
                if (((g >> (r * 5 + col)) & 1) != 0) for (int dy = 0; dy < scale; dy++) for (int dx = 0; dx < scale; dx++)
                    set(img, w, h, x + col * scale + dx, y + r * scale + dy, abgr);
            x += 6 * scale;
        }
    }

    // Darkens every other row to four fifths of its colour, keeping alpha, for a CRT look.
    private static void scanlines(class_1011 img, int w, int h) {
        // Odd rows only. For example, a channel of 255 becomes 204. Because it darkens whatever is
        // already drawn, it must run after the glyphs.
        for (int y = 1; y < h; y += 2) {
            for (int x = 0; x < w; x++) {
                int p = img.method_4315(x, y), a = p & 0xFF000000, b = (p >> 16) & 255, g = (p >> 8) & 255, r = p & 255;
                img.method_4305(x, y, a | (b * 4 / 5 << 16) | (g * 4 / 5 << 8) | (r * 4 / 5));
            }
        }
    }

    /**
     * Out-of-range pixels are skipped silently, so glyphs past an edge are cut off instead of
     * failing.
     */
    private static void set(class_1011 img, int w, int h, int x, int y, int abgr) { if (x >= 0 && y >= 0 && x < w && y < h) img.method_4305(x, y, abgr); }
    private static void fill(class_1011 img, int w, int h, int abgr) { for (int y = 0; y < h; y++) for (int x = 0; x < w; x++) img.method_4305(x, y, abgr); }
}
