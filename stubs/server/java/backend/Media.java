// Part of the backend stand-in (stubs/server): the media files the payloads name, as plain
// placeholders: a solid-colour PNG for each image (colour by the name's first word, from the
// seed's mediaColours), and for each clip a one-frame MP4 holding such a picture as JPEG.
package backend;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import javax.imageio.ImageIO;

final class Media {
    private static final String PREFIX = "/media/";
    private final Store store;

    Media(Store store) {
        this.store = store;
    }

    /** GET /media/<name>[?w=&h=] for the names the store knows; false for other paths. */
    boolean handle(Call call) throws IOException {
        if (!call.method.equals("GET") || !call.path.startsWith(PREFIX)) return false;
        String name = call.path.substring(PREFIX.length());
        if (!store.media.contains(name)) {
            call.send(404, "text/plain", "no such file".getBytes(StandardCharsets.UTF_8));
            return true;
        }
        int width = Math.min(2048, Math.max(1, call.intParam("w", 96)));
        int height = Math.min(2048, Math.max(1, call.intParam("h", 96)));
        if (name.endsWith(".mp4")) call.send(200, "video/mp4", clip(colour(name), 160, 120));
        else call.send(200, "image/png", image(colour(name), width, height, "png"));
        return true;
    }

    private Color colour(String name) {
        String word = name.split("[-.]")[0];
        if (store.mediaColours.has(word)) return Color.decode(store.mediaColours.get(word).getAsString());
        return new Color(name.hashCode() & 0x7f7f7f);
    }

    private static byte[] image(Color colour, int width, int height, String format) {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(colour);
        g.fillRect(0, 0, width, height);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, format, out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }

    /** A one-second MP4 (ISO base media file) with one Motion-JPEG frame: ftyp, mdat, moov. */
    static byte[] clip(Color colour, int width, int height) {
        byte[] frame = image(colour, width, height, "jpg");
        byte[] ftyp = box("ftyp", bytes("isom"), ints(0x200), bytes("isomiso2mp41"));
        byte[] mdat = box("mdat", frame);
        int[] matrix = {0x10000, 0, 0, 0, 0x10000, 0, 0, 0, 0x40000000};
        byte[] mvhd = box("mvhd", ints(0, 0, 0, 1000, 1000, 0x10000), shorts(0x100, 0), ints(0, 0),
                ints(matrix), ints(0, 0, 0, 0, 0, 0, 2));
        byte[] tkhd = box("tkhd", ints(3, 0, 0, 1, 0, 1000, 0, 0), shorts(0, 0, 0, 0), ints(matrix),
                ints(width << 16, height << 16));
        byte[] mdhd = box("mdhd", ints(0, 0, 0, 1000, 1000), shorts(0x55c4, 0));
        byte[] hdlr = box("hdlr", ints(0, 0), bytes("vide"), ints(0, 0, 0), bytes("Video\0"));
        byte[] sampleEntry = box("jpeg", ints(0), shorts(0, 1, 0, 0), ints(0, 0, 0), shorts(width, height),
                ints(0x480000, 0x480000, 0), shorts(1), new byte[32], shorts(24, 0xffff));
        byte[] stbl = box("stbl",
                box("stsd", ints(0, 1), sampleEntry),
                box("stts", ints(0, 1, 1, 1000)),
                box("stsc", ints(0, 1, 1, 1, 1)),
                box("stsz", ints(0, 0, 1, frame.length)),
                box("stco", ints(0, 1, ftyp.length + 8)));
        byte[] minf = box("minf", box("vmhd", ints(1), shorts(0, 0, 0, 0)),
                box("dinf", box("dref", ints(0, 1), box("url ", ints(1)))), stbl);
        byte[] moov = box("moov", mvhd, box("trak", tkhd, box("mdia", mdhd, hdlr, minf)));
        return concat(ftyp, mdat, moov);
    }

    private static byte[] box(String type, byte[]... parts) {
        byte[] content = concat(parts);
        return concat(ints(8 + content.length), bytes(type), content);
    }

    private static byte[] bytes(String text) {
        return text.getBytes(StandardCharsets.ISO_8859_1);
    }

    private static byte[] ints(int... values) {
        byte[] out = new byte[values.length * 4];
        for (int i = 0; i < values.length; i++)
            for (int b = 0; b < 4; b++) out[i * 4 + b] = (byte) (values[i] >>> (24 - 8 * b));
        return out;
    }

    private static byte[] shorts(int... values) {
        byte[] out = new byte[values.length * 2];
        for (int i = 0; i < values.length; i++) {
            out[i * 2] = (byte) (values[i] >>> 8);
            out[i * 2 + 1] = (byte) values[i];
        }
        return out;
    }

    private static byte[] concat(byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] part : parts) out.writeBytes(part);
        return out.toByteArray();
    }
}
