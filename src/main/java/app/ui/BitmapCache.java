package app.ui;

import android.graphics.Bitmap;
import android.util.LruCache;

/** Logo bitmaps by url, bounded by their size in bytes. */
public final class BitmapCache extends LruCache<String, Bitmap> {
    public BitmapCache(int maxBytes) {
        super(maxBytes);
    }

    @Override
    protected int sizeOf(String url, Bitmap bitmap) {
        return bitmap.getByteCount();
    }
}
