// Stand-in for library internals (media3's MIME type helpers); no logic.
package v0;

public class s0_2 {
    public static int i(String mimeType) {
        return 0;
    }

    public static String j(String codecs) {
        return null;
    }

    public static String b(String codecs) {
        return null;
    }
}
