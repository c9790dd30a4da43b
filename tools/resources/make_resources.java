/*
 * Generates the placeholder art and sounds by drawing into one shared current image at a time.
 * Each atlas is built by calling atlas() to start a fresh image, Graphics2D and descriptor, then
 * frag() or draw() for its regions, then save() to write the PNG and its descriptor; because img,
 * g and desc are shared statics, these calls must stay in that order. The font sheet is built
 * first, saved by itself and also pasted into the game elements atlas. Finally the ids in R.java
 * are copied into public.xml, and each raw sound_ or music_ id gets a silent WAV.
 */
import java.awt.*;
import java.awt.font.FontRenderContext;
import java.awt.image.BufferedImage;
import java.io.*;
import java.nio.file.*;
import java.util.regex.*;
import javax.imageio.ImageIO;
import javax.sound.sampled.*;

/**
 * Writes the placeholder resources into src/main/res: atlas images (drawable-nodpi/atlas_*.png) with their
 * descriptors (raw/atlas_*, one "name x y w h" a line, pixels, origin top-left), the font sheet and its
 * BMFont-style mapping (raw/font_chubby), small drawables, silent .wav sounds and values/public.xml (ids from R.java).
 * Run from the project root: java tools/resources/make_resources.java
 */
public class make_resources {
    /**
     * Relative path, so it resolves against the working directory.
     */
    static final Path RES = Paths.get("src/main/res");
    /**
     * Shape codes for draw(); any value other than RECT, OVAL or ARROW takes the rounded frame
     * branch.
     */
    static final int RECT = 0, OVAL = 1, FRAME = 2, ARROW = 3;
    /**
     * State of the atlas being built; each atlas() call replaces all three, and save() writes
     * whatever is current.
     */
    static BufferedImage img;
    static Graphics2D g;
    static StringBuilder desc;

    public static void main(String[] args) throws Exception {
        Files.createDirectories(RES.resolve("raw"));
        Files.createDirectories(RES.resolve("drawable-nodpi"));
        // font() calls atlas() itself, so it runs before the first atlas here, and its image is
        // kept because img is replaced right after.
        BufferedImage font = font();

        atlas(512, 512);
        frag("screen_title", 0, 0, 512, 288, new Color(20, 30, 80), RECT, "COSMOS BRICKS");
        save("atlas_title");
        atlas(512, 512);
        frag("screen_loading", 0, 0, 512, 288, new Color(10, 10, 40), RECT, "Loading...");
        save("atlas_loading");
        atlas(512, 256);
        frag("background", 0, 0, 512, 256, new Color(30, 40, 90), RECT, "");
        save("atlas_menu_background");
        atlas(512, 512);
        frag("about_background", 0, 0, 512, 256, new Color(40, 30, 70), RECT, "");
        frag("blick", 0, 256, 32, 32, Color.WHITE, OVAL, "");
        save("atlas_about");

        atlas(512, 256);
        for (int i = 0; i < 12; i++) {
            // Eight tiles a row: i=9 gives x=64, y=64 and the name lvl_i10; the twelve icons end
            // at x=256 in row 1, where the fixed tiles start.
            frag(String.format("lvl_i%02d", i + 1), i % 8 * 64, i / 8 * 64, 64, 64, Color.getHSBColor(i / 12f, .6f, .9f), OVAL, "" + (i + 1));
        }
        frag("lvl_back_active", 256, 64, 64, 64, new Color(80, 160, 255), RECT, "");
        frag("lvl_back_comp", 320, 64, 64, 64, new Color(80, 200, 80), RECT, "");
        frag("lvl_back_incomp", 384, 64, 64, 64, new Color(120, 120, 120), RECT, "");
        frag("lvl_select3", 448, 64, 64, 64, new Color(255, 220, 0), FRAME, "");
        frag("frame", 0, 128, 64, 64, new Color(40, 60, 120), FRAME, "");
        frag("s1", 64, 128, 64, 64, new Color(255, 200, 0), RECT, "*");
        frag("s2", 128, 128, 64, 64, new Color(255, 200, 0), RECT, "**");
        frag("s3", 192, 128, 64, 64, new Color(255, 200, 0), RECT, "***");
        frag("star_full", 256, 128, 32, 32, new Color(255, 210, 0), OVAL, "");
        frag("star_empty", 288, 128, 32, 32, new Color(90, 90, 90), OVAL, "");
        // Names only need to be unique within one atlas, since each atlas has its own descriptor
        // file.
        frag("blick", 320, 128, 32, 32, Color.WHITE, OVAL, "");
        frag("arrow", 352, 128, 32, 32, new Color(255, 160, 0), ARROW, "");
        frag("buy_full_version", 0, 192, 128, 64, new Color(200, 60, 60), RECT, "BUY");
        save("atlas_menu_elements");

        atlas(512, 512);
        frag("back", 0, 0, 512, 256, new Color(25, 35, 85), RECT, "");
        frag("cloud_1", 0, 256, 128, 64, new Color(220, 220, 235), OVAL, "");
        frag("cloud_2", 128, 256, 128, 64, new Color(190, 190, 215), OVAL, "");
        frag("wind_1", 256, 256, 128, 32, new Color(200, 230, 255, 160), OVAL, "");
        frag("wind_2", 256, 288, 128, 32, new Color(170, 210, 255, 160), OVAL, "");
        // Fully transparent fill, so only the label shows, drawn white because the alpha is below
        // 128.
        frag("text_3", 384, 256, 64, 64, new Color(0, 0, 0, 0), RECT, "3");
        frag("text_2", 448, 256, 64, 64, new Color(0, 0, 0, 0), RECT, "2");
        frag("text_1", 0, 320, 64, 64, new Color(0, 0, 0, 0), RECT, "1");
        frag("text_go", 64, 320, 128, 64, new Color(0, 0, 0, 0), RECT, "GO!");
        frag("text_solved", 192, 320, 256, 64, new Color(0, 0, 0, 0), RECT, "SOLVED");
        frag("blick", 448, 320, 32, 32, Color.WHITE, OVAL, "");
        frag("text_failed", 0, 384, 256, 64, new Color(0, 0, 0, 0), RECT, "FAILED");
        save("atlas_game_background");

        // player: 6 columns x 5 rows of frames; the row below (frame 30) stays transparent
        atlas(512, 512);
        // One region covers all frames, so the frames are drawn with draw() and get no names; each
        // sits inset 8,4 in its 64 px cell.
        desc.append("player 0 0 384 320\n");
        for (int i = 0; i < 30; i++) {
            draw(i % 6 * 64 + 8, i / 6 * 64 + 4, 48, 56, Color.getHSBColor(i / 30f, .5f, 1f), OVAL, "" + i);
        }
        save("atlas_game_character");

        atlas(512, 512);
        String[] names = {"red", "green", "blue", "yellow", "start", "finish", "finish2", "fill_right", "fill_left",
                "fill_leftright", "fill_up", "fill_down", "fill_updown", "chameleon", "guest", "home", "teleport", "grid",
                "broken", "brick_selected", "brick_selected_active", "frame_text", "frame_gradient"};
        String[] labels = {"", "", "", "", "S", "F", "F!", ">", "<", "<>", "^", "v", "^v", "C", "G", "H", "T", "", "X", "", "", "", ""};
        Color[] colors = {Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW, new Color(150, 150, 150), new Color(60, 60, 60),
                new Color(255, 255, 255), new Color(255, 140, 0), new Color(255, 140, 0), new Color(255, 140, 0),
                new Color(255, 140, 0), new Color(255, 140, 0), new Color(255, 140, 0), new Color(0, 200, 180),
                new Color(200, 0, 200), new Color(140, 90, 40), new Color(0, 220, 255), new Color(255, 255, 255, 60),
                new Color(90, 60, 40), new Color(255, 255, 255, 120), new Color(255, 255, 0, 160), new Color(20, 20, 60, 220),
                new Color(40, 50, 110, 230)};
        for (int i = 0; i < names.length; i++) {
            // Index 17 (grid) and 19 onward are frames; the 23 tiles fill rows 0 to 2, the last at
            // x=384, y=128.
            frag(names[i], i % 8 * 64, i / 8 * 64, 64, 64, colors[i], i == 17 || i >= 19 ? FRAME : RECT, labels[i]);
        }
        frag("rinky", 0, 192, 58, 64, new Color(200, 120, 60), OVAL, "R");
        // One named region holding four shrinking, fading circles; i=3 gives x=108, y=236, an 8 px
        // circle with alpha 105.
        desc.append("star_explode 64 192 64 64\n");
        for (int i = 0; i < 4; i++) {
            draw(64 + i % 2 * 32 + 4 * i, 192 + i / 2 * 32 + 4 * i, 32 - 8 * i, 32 - 8 * i, new Color(255, 220, 0, 255 - 50 * i), OVAL, "");
        }
        frag("star_full", 128, 192, 32, 32, new Color(255, 210, 0), OVAL, "");
        frag("star_empty", 160, 192, 32, 32, new Color(90, 90, 90), OVAL, "");
        frag("joystick_back", 192, 192, 64, 64, new Color(255, 255, 255, 90), OVAL, "");
        frag("joystick_knob", 256, 192, 32, 32, new Color(255, 255, 255, 200), OVAL, "");
        frag("button", 288, 192, 32, 32, new Color(255, 80, 80, 200), OVAL, "J");
        // The 512x256 font sheet fills the lower half of this atlas, and the font_chubby region
        // marks where it lies.
        g.drawImage(font, 0, 256, null);
        desc.append("font_chubby 0 256 512 256\n");
        save("atlas_game_elements");

        atlas(256, 256);
        frag("star_f", 0, 0, 64, 64, new Color(255, 210, 0), OVAL, "");
        frag("star_e", 64, 0, 64, 64, new Color(90, 90, 90), OVAL, "");
        frag("stamp_ac", 0, 64, 128, 64, new Color(200, 40, 40), FRAME, "ALL CLEAR");
        frag("stamp_as", 128, 64, 128, 64, new Color(200, 40, 40), FRAME, "ALL STARS");
        frag("stamp_bt", 0, 128, 128, 64, new Color(200, 40, 40), FRAME, "BEST TIME");
        save("atlas_statistics_elements");

        atlas(256, 128);
        // The logo and icons are written directly rather than through save(), so they get no
        // descriptor.
        draw(0, 0, 256, 128, new Color(20, 20, 20), RECT, "g2d");
        ImageIO.write(img, "png", RES.resolve("drawable-nodpi/openg_logo.png").toFile());
        for (String icon : new String[] {"icon", "icon1", "icon5", "icon_n", "icon_n_lite"}) {
            atlas(48, 48);
            draw(2, 2, 44, 44, new Color(40, 80, 200), FRAME, "C");
            ImageIO.write(img, "png", RES.resolve("drawable-nodpi/" + icon + ".png").toFile());
        }

        // silent sounds (0.1 s, 8 kHz, mono, 16 bit) and the public ids, both taken from R.java
        String r = Files.readString(Paths.get("src/main/java/eu/talrirex/android/steam/R.java"));
        // Signed little-endian; 800 frames of 2 bytes is the 1600 zero bytes below, which at 8000
        // Hz lasts 0.1 s.
        AudioFormat format = new AudioFormat(8000, 16, 1, true, false);
        StringBuilder pub = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
        String type = "";
        // Group 1 matches a nested class header and sets the resource type for the fields after
        // it; groups 2 and 3 match an int field and keep its hex id as text.
        for (Matcher m = Pattern.compile("class (\\w+) \\{|int (\\w+)=(0x\\w+);").matcher(r); m.find(); ) {
            if (m.group(1) != null) {
                type = m.group(1);
                continue;
            }
            pub.append(String.format("    <public type=\"%s\" name=\"%s\" id=\"%s\"/>\n", type, m.group(2), m.group(3)));
            // Only raw ids starting with sound_ or music_ get a WAV, named after the id.
            if (type.equals("raw") && m.group(2).matches("(sound|music)_.*")) {
                AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(new byte[1600]), format, 800),
                        AudioFileFormat.Type.WAVE, RES.resolve("raw/" + m.group(2) + ".wav").toFile());
            }
        }
        Files.writeString(RES.resolve("values/public.xml"), pub.append("</resources>\n"));
    }

    /**
     * Antialiasing is on for both shapes and text.
     */
    static void atlas(int w, int h) {
        img = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        g = img.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        desc = new StringBuilder();
    }

    /**
     * The descriptor shares the image's base name but has no extension.
     */
    static void save(String name) throws IOException {
        ImageIO.write(img, "png", RES.resolve("drawable-nodpi/" + name + ".png").toFile());
        Files.writeString(RES.resolve("raw/" + name), desc);
    }

    /**
     * Records the region line first, then draws it.
     */
    static void frag(String name, int x, int y, int w, int h, Color c, int shape, String label) {
        desc.append(name).append(' ').append(x).append(' ').append(y).append(' ').append(w).append(' ').append(h).append('\n');
        draw(x, y, w, h, c, shape, label);
    }

    /** One plain shape in the box, with an optional centred label in black or white, whichever reads better. */
    static void draw(int x, int y, int w, int h, Color c, int shape, String label) {
        g.setColor(c);
        if (shape == RECT) {
            g.fillRect(x, y, w, h);
        } else if (shape == OVAL) {
            // Inset by 1 px on each side so the antialiased edge stays inside the box.
            g.fillOval(x + 1, y + 1, w - 2, h - 2);
        } else if (shape == ARROW) {
            // A triangle pointing right, 4 px in from the box edges.
            g.fillPolygon(new int[] {x + 4, x + w - 4, x + 4}, new int[] {y + 4, y + h / 2, y + h - 4}, 3);
        } else {
            // Frame: a rounded fill with a brighter outline; a 64x64 box gives arc 21 and a 4 px
            // stroke, never below 2 px.
            int arc = Math.min(w, h) / 3;
            g.fillRoundRect(x, y, w, h, arc, arc);
            g.setColor(c.brighter());
            g.setStroke(new BasicStroke(Math.max(2, Math.min(w, h) / 16)));
            g.drawRoundRect(x + 2, y + 2, w - 5, h - 5, arc, arc);
        }
        if (!label.isEmpty()) {
            // Weighted brightness 3:6:1 against 1300; yellow (255,220,0) gives 2085 and takes
            // black, blue (0,0,255) gives 255 and takes white.
            boolean light = c.getAlpha() < 128 || c.getRed() * 3 + c.getGreen() * 6 + c.getBlue() < 1300;
            g.setColor(light ? Color.WHITE : Color.BLACK);
            // The size fits both height and label length: ALL CLEAR in 128x64 gives min(38,
            // 179/9=19) = 19.
            g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, Math.min(h * 6 / 10, w * 14 / 10 / label.length())));
            FontMetrics fm = g.getFontMetrics();
            // Centres the text box and moves to the baseline by adding the ascent.
            g.drawString(label, x + (w - fm.stringWidth(label)) / 2, y + (h - fm.getHeight()) / 2 + fm.getAscent());
        }
    }

    /** Glyph sheet of ASCII 32..126 (512x256, white on transparent) and its mapping in raw/font_chubby. */
    static BufferedImage font() throws Exception {
        // Loaded from a fixed system font path; a missing file throws and stops main before
        // anything is written.
        Font f = Font.createFont(Font.TRUETYPE_FONT, new File("/usr/share/fonts/truetype/dejavu/DejaVuSans-Bold.ttf")).deriveFont(40f);
        atlas(512, 256);
        g.setFont(f);
        g.setColor(Color.WHITE);
        FontMetrics fm = g.getFontMetrics();
        FontRenderContext frc = g.getFontRenderContext();
        // Header line giving line height and baseline from the font metrics.
        desc.append(String.format("common lineHeight=%d base=%d scaleW=512 scaleH=256\n", fm.getHeight(), fm.getAscent()));
        int x = 1, y = 1, rowHeight = 0;
        for (char ch = 32; ch < 127; ch++) {
            // Pixel bounds are relative to the baseline origin, so b.y is negative for ink above
            // the baseline.
            Rectangle b = f.createGlyphVector(frc, "" + ch).getPixelBounds(frc, 0, 0);
            if (!b.isEmpty()) {
                // One pixel of padding on each side keeps neighbouring glyphs from bleeding when
                // sampled.
                b.grow(1, 1);
            } else {
                // Glyphs with no ink, such as space, get an empty box whose top is the ascent
                // line, so their yoffset works out to 0.
                b.setBounds(0, -fm.getAscent(), 0, 0);
            }
            // Wraps before column 511, keeping a 1 px margin; the next row starts 2 px below the
            // tallest glyph of this row.
            if (x + b.width > 511) {
                x = 1;
                y += rowHeight + 2;
                rowHeight = 0;
            }
            // Shifting by the bounds puts the glyph box's top-left exactly at x, y.
            g.drawString("" + ch, x - b.x, y - b.y);
            // xoffset and yoffset place the box relative to the pen position and line top;
            // xadvance comes from the metrics, not the box width.
            desc.append(String.format("char id=%d x=%d y=%d width=%d height=%d xoffset=%d yoffset=%d xadvance=%d\n",
                    (int) ch, x, y, b.width, b.height, b.x, fm.getAscent() + b.y, fm.charWidth(ch)));
            x += b.width + 2;
            rowHeight = Math.max(rowHeight, b.height);
        }
        // The overflow check runs only after all glyphs are drawn, so no file is written when the
        // sheet is too small.
        if (y + rowHeight > 256) {
            throw new IllegalStateException("font sheet too small");
        }
        Files.writeString(RES.resolve("raw/font_chubby"), desc);
        ImageIO.write(img, "png", RES.resolve("drawable-nodpi/font_chubby.png").toFile());
        return img;
    }
}
