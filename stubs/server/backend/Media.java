// Test/start-only replacement for the provider's backend; not shipped in the app.
package backend;

import java.io.*;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.zip.*;

/** Generated media: solid-colour PNG logos and a live HLS packed-audio (ID3 + ADTS AAC-LC) stream. */
final class Media {
  static final int SEGMENT_MS = 2000, WINDOW = 5, RATE = 44100, FRAME = 1024;
  /** A silent AAC-LC mono raw_data_block. */
  private static final byte[] SILENT = {0x00, (byte) 0xc8, 0x00, (byte) 0x80, 0x23, (byte) 0x80};
  private static final Map<String, Integer> COLOURS = Map.of("red", 0xD32F2F, "green", 0x388E3C,
      "blue", 0x1976D2, "orange", 0xF57C00, "purple", 0x7B1FA2, "teal", 0x00796B, "grey", 0x616161,
      "yellow", 0xFBC02D);

  private Media() {}

  static int colour(String logo) {
    if (logo.startsWith("#")) return Integer.parseInt(logo.substring(1), 16);
    return COLOURS.getOrDefault(logo.toLowerCase(), logo.hashCode() & 0xFFFFFF);
  }

  static byte[] png(int rgb, int w, int h) throws IOException {
    byte[] raw = new byte[h * (1 + 3 * w)];
    for (int p = 0; p < raw.length; p++) {
      int x = p % (1 + 3 * w);
      raw[p] = x == 0 ? 0 : (byte) (rgb >> (8 * (2 - (x - 1) % 3)));
    }
    ByteArrayOutputStream z = new ByteArrayOutputStream();
    try (DeflaterOutputStream d = new DeflaterOutputStream(z)) { d.write(raw); }
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    DataOutputStream o = new DataOutputStream(out);
    o.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
    ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
    DataOutputStream ih = new DataOutputStream(ihdr);
    ih.writeInt(w);
    ih.writeInt(h);
    ih.write(new byte[] {8, 2, 0, 0, 0}); // 8-bit RGB
    chunk(o, "IHDR", ihdr.toByteArray());
    chunk(o, "IDAT", z.toByteArray());
    chunk(o, "IEND", new byte[0]);
    return out.toByteArray();
  }

  private static void chunk(DataOutputStream o, String type, byte[] data) throws IOException {
    byte[] t = type.getBytes(StandardCharsets.US_ASCII);
    CRC32 crc = new CRC32();
    crc.update(t);
    crc.update(data);
    o.writeInt(data.length);
    o.write(t);
    o.write(data);
    o.writeInt((int) crc.getValue());
  }

  static String master() {
    return "#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-STREAM-INF:BANDWIDTH=64000,CODECS=\"mp4a.40.2\"\nmedia.m3u8\n";
  }

  /** Live window of the last WINDOW complete segments; sequence number = floor(now / 2 s). */
  static String media(long nowMs) {
    long last = nowMs / SEGMENT_MS - 1, first = last - WINDOW + 1;
    StringBuilder b = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:2\n")
        .append("#EXT-X-MEDIA-SEQUENCE:").append(first).append('\n');
    for (long s = first; s <= last; s++) b.append("#EXTINF:2.000,\nseg").append(s).append(".aac\n");
    return b.toString();
  }

  /** Segment seq: ID3v2.4 tag with the PRIV MPEG-TS timestamp, then contiguous silent ADTS frames. */
  static byte[] segment(long seq) {
    long perSeg = (long) RATE * SEGMENT_MS / 1000;
    long f0 = (seq * perSeg + FRAME - 1) / FRAME, f1 = ((seq + 1) * perSeg + FRAME - 1) / FRAME;
    long pts = (f0 * FRAME * 90000L / RATE) & 0x1FFFFFFFFL; // 33-bit, 90 kHz
    byte[] owner = "com.apple.streaming.transportStreamTimestamp".getBytes(StandardCharsets.ISO_8859_1);
    int frameSize = owner.length + 1 + 8;
    ByteArrayOutputStream o = new ByteArrayOutputStream();
    o.writeBytes(new byte[] {'I', 'D', '3', 4, 0, 0});
    o.writeBytes(syncsafe(10 + frameSize));
    o.writeBytes(new byte[] {'P', 'R', 'I', 'V'});
    o.writeBytes(syncsafe(frameSize));
    o.writeBytes(new byte[] {0, 0});
    o.writeBytes(owner);
    o.write(0);
    for (int k = 7; k >= 0; k--) o.write((int) (pts >> (8 * k)));
    int len = 7 + SILENT.length;
    byte[] adts = {(byte) 0xFF, (byte) 0xF1, // sync, MPEG-4, layer 0, no CRC
        (byte) (1 << 6 | 4 << 2), // AAC LC, 44100 Hz, channel config high bit 0
        (byte) (1 << 6 | (len >> 11) & 3), // channel config 1 (mono)
        (byte) (len >> 3), (byte) ((len & 7) << 5 | 0x1F), (byte) 0xFC};
    for (long f = f0; f < f1; f++) { o.writeBytes(adts); o.writeBytes(SILENT); }
    return o.toByteArray();
  }

  private static byte[] syncsafe(int n) {
    return new byte[] {(byte) (n >> 21 & 0x7F), (byte) (n >> 14 & 0x7F), (byte) (n >> 7 & 0x7F), (byte) (n & 0x7F)};
  }
}
