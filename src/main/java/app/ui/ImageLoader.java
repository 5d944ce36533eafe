/*
 * Shows channel images in an ImageView: a placeholder at once, then a cached bitmap or an HTTPS
 * download run on a shared four-thread pool.
 */
package app.ui;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.zentavo.virgotv.R;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class ImageLoader {
    public static final ExecutorService executor;
    public static final BitmapCache bitmapCache;
    public static final Handler mainHandler;

    static {
        executor = Executors.newFixedThreadPool(4);
        mainHandler = new Handler(Looper.getMainLooper());
        bitmapCache = new BitmapCache(0x800000);
    }

    public static void loadImage(ImageView imageView, String url) {
        // The placeholder is set before any check, so every early return below leaves it showing.
        imageView.setTag(url);
        imageView.setImageResource(R.drawable.ic_channel);
        if (url == null || url.isEmpty() || url.equals("null")) return;
        Bitmap bitmap = bitmapCache.get(url);
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
            return;
        }
        // Only HTTPS URLs are fetched; any other non-empty URL missing from the cache keeps the
        // placeholder.
        if (!url.startsWith("https://")) return;
        executor.execute(new ImageDownloadTask(url, 0, imageView));
    }
}
