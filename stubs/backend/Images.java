// Stand-in for the app's backend, for runs and tests: image work with the JDK (solid-colour PNGs,
// rotation of uploaded images, a picture of an outfit, the main colour of an upload).
package backend;

import java.awt.*;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.*;
import java.util.List;
import javax.imageio.ImageIO;

final class Images {
    /** Named colours the app's colour editor knows (EditColor's colorMap keys), for the main colour of an upload. */
    private static final Object[][] PALETTE = {
            {"black", 0x000000}, {"white", 0xFFFFFF}, {"gray", 0x808080}, {"silver", 0xC0C0C0}, {"navy", 0x000080},
            {"blue", 0x0000FF}, {"steel blue", 0x4682B4}, {"skyblue", 0x87CEEB}, {"red", 0xFF0000}, {"fire brick", 0xB22222}, {"dark red", 0x8B0000},
            {"pink", 0xFFC0CB}, {"purple", 0x800080}, {"green", 0x008000}, {"dark green", 0x006400}, {"olive", 0x808000},
            {"yellow", 0xFFFF00}, {"orange", 0xFFA500}, {"brown", 0xA52A2A}, {"saddle brown", 0x8B4513}, {"tan", 0xD2B48C},
            {"beige", 0xF5F5DC}, {"khaki", 0xF0E68C}, {"maroon", 0x800000}, {"teal", 0x008080}};

    static byte[] solidPng(Color c, int w, int h) {
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(c);
        g.fillRect(0, 0, w, h);
        g.dispose();
        return png(img);
    }

    static Color parse(String hex) {
        return new Color(Integer.parseInt(hex.replace("#", ""), 16));
    }

    static String contentType(byte[] b) {
        if (b.length > 3 && (b[0] & 0xFF) == 0xFF && (b[1] & 0xFF) == 0xD8) return "image/jpeg";
        if (b.length > 3 && b[0] == 'G' && b[1] == 'I' && b[2] == 'F') return "image/gif";
        return "image/png";
    }

    /** The decoded image, or null when the bytes are not an image the JDK can read. */
    static BufferedImage read(byte[] bytes) {
        try {
            return bytes.length == 0 ? null : ImageIO.read(new ByteArrayInputStream(bytes));
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    static byte[] png(BufferedImage img) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Rotates clockwise by a multiple of 90 degrees. */
    static byte[] rotate(BufferedImage src, int degrees) {
        int turns = ((degrees / 90) % 4 + 4) % 4;
        int w = src.getWidth(), h = src.getHeight();
        boolean swap = turns % 2 == 1;
        BufferedImage dst = new BufferedImage(swap ? h : w, swap ? w : h, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = dst.createGraphics();
        AffineTransform t = new AffineTransform();
        t.translate(dst.getWidth() / 2.0, dst.getHeight() / 2.0);
        t.quadrantRotate(turns);
        t.translate(-w / 2.0, -h / 2.0);
        g.drawImage(src, t, null);
        g.dispose();
        return png(dst);
    }

    /** The outfit's items side by side, two per row, on a white card. */
    static byte[] compose(List<byte[]> pictures) {
        int cell = 300, cols = 2, rows = Math.max(1, (pictures.size() + 1) / 2);
        BufferedImage out = new BufferedImage(cols * cell, rows * cell, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = out.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, out.getWidth(), out.getHeight());
        for (int k = 0; k < pictures.size(); k++) {
            BufferedImage img = read(pictures.get(k));
            if (img == null) continue;
            double scale = Math.min((cell - 20.0) / img.getWidth(), (cell - 20.0) / img.getHeight());
            int w = (int) (img.getWidth() * scale), h = (int) (img.getHeight() * scale);
            int x = (k % cols) * cell + (cell - w) / 2, y = (k / cols) * cell + (cell - h) / 2;
            g.drawImage(img, x, y, w, h, null);
        }
        g.dispose();
        return png(out);
    }

    /** The palette name nearest to the average colour, leaving out a near-white background when there is one. */
    static String mainColour(BufferedImage img) {
        long[] all = new long[4], fg = new long[4];
        int step = Math.max(1, Math.max(img.getWidth(), img.getHeight()) / 100);
        for (int y = 0; y < img.getHeight(); y += step)
            for (int x = 0; x < img.getWidth(); x += step) {
                int p = img.getRGB(x, y), r = (p >> 16) & 255, gr = (p >> 8) & 255, b = p & 255;
                add(all, r, gr, b);
                if (r + gr + b < 720) add(fg, r, gr, b);
            }
        long[] use = fg[3] * 10 >= all[3] ? fg : all;
        int r = (int) (use[0] / use[3]), gr = (int) (use[1] / use[3]), b = (int) (use[2] / use[3]);
        String best = "black";
        long bestDist = Long.MAX_VALUE;
        for (Object[] e : PALETTE) {
            int c = (Integer) e[1];
            long dr = r - ((c >> 16) & 255), dg = gr - ((c >> 8) & 255), db = b - (c & 255);
            long d = dr * dr + dg * dg + db * db;
            if (d < bestDist) { bestDist = d; best = (String) e[0]; }
        }
        return best;
    }

    private static void add(long[] acc, int r, int g, int b) {
        acc[0] += r; acc[1] += g; acc[2] += b; acc[3]++;
    }

    /** An occasion card (portrait, as Home shows it): a preset's card carries its name, as the app's
     *  preset cards do (Home shows no name for them); a "generic_N" card of the user's own has none. */
    static byte[] card(String design) {
        BufferedImage img = new BufferedImage(280, 340, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(cardColour(design));
        g.fillRect(0, 0, 280, 340);
        if (!design.startsWith("generic")) {
            String name = design.replace("_cover", "").replace('_', ' ');
            g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
            g.setColor(new Color(0x31373F));
            g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 30));
            FontMetrics m = g.getFontMetrics();
            g.drawString(name, (280 - m.stringWidth(name)) / 2, 300);
        }
        g.dispose();
        return png(img);
    }

    /** A fixed colour per occasion card design. */
    static Color cardColour(String design) {
        int[] colours = {0xE8A598, 0x9BB7D4, 0xB5C99A, 0xF2C57C, 0xC3A6D8, 0x8FC1B5, 0xE6B8C8};
        return new Color(colours[Math.abs(design.hashCode()) % colours.length]);
    }
}
