package com.alreza.stub.backend;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import javax.imageio.ImageIO;

/**
 * Media work of the backend stand-in: the properties of uploaded files (size, duration) and the
 * bytes of seeded resources (solid-colour PNG placeholders, silent WAV), plus captcha pictures.
 */
final class Media {
    private Media() {
    }

    /** Upload scene ("HomeworkChannelVideo", "TopicImg", "UserAvatar", "DevTest"...) or file name -> kind. */
    static String kindOf(String scene, String name) {
        String s = scene == null ? "" : scene;
        String n = name == null ? "" : name.toLowerCase();
        if (s.contains("Video") || n.matches(".*\\.(mp4|3gp|mov|m4v)$")) return "video";
        if (s.contains("Voice") || n.matches(".*\\.(mp3|wav|aac|amr|m4a)$")) return "voice";
        return "image";
    }

    /** Fills in what the upload did not say: picture size, video size and length, voice length. */
    static void probe(Store.Res r) {
        byte[] b = r.data;
        if (r.kind.equals("image") && (r.w <= 0 || r.h <= 0)) {
            try {
                BufferedImage img = ImageIO.read(new ByteArrayInputStream(b));
                if (img != null) {
                    r.w = img.getWidth();
                    r.h = img.getHeight();
                }
            } catch (IOException ignored) {
            }
        } else if (r.kind.equals("video")) {
            int p = find(b, "mvhd");
            if (p > 0 && p + 36 <= b.length) {
                ByteBuffer bb = ByteBuffer.wrap(b);
                boolean v1 = b[p + 4] == 1;
                long scale = bb.getInt(p + (v1 ? 24 : 16)) & 0xffffffffL;
                long dur = v1 ? bb.getLong(p + 28) : bb.getInt(p + 20) & 0xffffffffL;
                if (scale > 0) r.lenInSec = (int) Math.round(dur / (double) scale);
            }
            for (int t = find(b, "tkhd"); t > 0 && (r.w <= 0 || r.h <= 0); t = find(b, "tkhd", t + 4)) {
                int end = t - 4 + ByteBuffer.wrap(b).getInt(t - 4);
                if (end <= b.length && end > t) {
                    r.w = ByteBuffer.wrap(b).getInt(end - 8) >>> 16;
                    r.h = ByteBuffer.wrap(b).getInt(end - 4) >>> 16;
                }
            }
            // container not readable: the size a phone camera records by default
            if (r.w <= 0 || r.h <= 0) {
                r.w = 640;
                r.h = 360;
            }
            if (r.lenInSec <= 0) r.lenInSec = estimate(b.length, 1_000_000);
        } else if (r.kind.equals("voice")) {
            if (b.length > 44 && new String(b, 8, 4, StandardCharsets.US_ASCII).equals("WAVE")) {
                int rate = ByteBuffer.wrap(b).order(ByteOrder.LITTLE_ENDIAN).getInt(28);
                if (rate > 0) r.lenInSec = Math.max(1, (b.length - 44) / rate);
            }
            // MP3 and others: length from the size at 128 kbit/s
            if (r.lenInSec <= 0) r.lenInSec = estimate(b.length, 128_000);
        }
    }

    private static int estimate(int bytes, int bitsPerSec) {
        return Math.max(1, (int) Math.round(bytes * 8.0 / bitsPerSec));
    }

    private static int find(byte[] b, String type) {
        return find(b, type, 4);
    }

    private static int find(byte[] b, String type, int from) {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        outer:
        for (int i = Math.max(4, from); i + 4 <= b.length; i++) {
            for (int j = 0; j < 4; j++) if (b[i + j] != t[j]) continue outer;
            return i;
        }
        return -1;
    }

    static byte[] png(int w, int h, String color) {
        BufferedImage img = new BufferedImage(Math.max(1, Math.min(w, 1024)), Math.max(1, Math.min(h, 1024)), BufferedImage.TYPE_INT_RGB);
        int rgb = Color.decode(color == null ? "#9e9e9e" : color).getRGB();
        for (int y = 0; y < img.getHeight(); y++) for (int x = 0; x < img.getWidth(); x++) img.setRGB(x, y, rgb);
        return encode(img);
    }

    /** Silence, 8 kHz 8-bit mono. */
    static byte[] wav(int sec) {
        int n = 8000 * Math.max(1, sec);
        ByteBuffer bb = ByteBuffer.allocate(44 + n).order(ByteOrder.LITTLE_ENDIAN);
        bb.put("RIFF".getBytes()).putInt(36 + n).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(8000).putInt(8000).putShort((short) 1).putShort((short) 8).put("data".getBytes()).putInt(n);
        while (bb.hasRemaining()) bb.put((byte) 128);
        return bb.array();
    }

    private static final String[] DIGITS = {"111101101101111", "010110010010111", "111001111100111", "111001111001111",
            "101101111001001", "111100111001111", "111100111101111", "111001001001001", "111101111101111", "111101111001111"};

    /** The captcha's digits drawn as 3x5 blocks, readable on the screen. */
    static byte[] captcha(String code) {
        int cell = 6;
        BufferedImage img = new BufferedImage(code.length() * 4 * cell + cell, 7 * cell, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < img.getHeight(); y++) for (int x = 0; x < img.getWidth(); x++) img.setRGB(x, y, 0xeeeeee);
        for (int d = 0; d < code.length(); d++) {
            String bits = DIGITS[code.charAt(d) - '0'];
            for (int k = 0; k < 15; k++) {
                if (bits.charAt(k) != '1') continue;
                int x0 = cell + (d * 4 + k % 3) * cell, y0 = cell + (k / 3) * cell;
                for (int y = y0; y < y0 + cell; y++) for (int x = x0; x < x0 + cell; x++) img.setRGB(x, y, 0x1565c0);
            }
        }
        return encode(img);
    }

    private static byte[] encode(BufferedImage img) {
        try {
            ByteArrayOutputStream o = new ByteArrayOutputStream();
            ImageIO.write(img, "png", o);
            return o.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
