/*
 * Downloads and decodes one image off the main thread. first holds the url and second the target
 * ImageView, and any kind other than 0 returns at once. A decoded bitmap is put in
 * ImageLoader.bitmapCache before a kind 1 BackgroundTask is posted to the main handler; a failed
 * download still posts, with a null bitmap.
 */
package app.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Kind 0 downloads a logo over https, caches it and hands it to its view on the main thread. */
public final class ImageDownloadTask implements Runnable {
    public final Object first;
    public final int kind;
    public final Object second;

    public ImageDownloadTask(Object first, int kind, Object second) {
        this.first = first;
        this.kind = kind;
        this.second = second;
    }

    @Override
    public void run() {
        if (kind != 0) return;
        String url = (String) first;
        Bitmap bitmap = null;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(12000);
            connection.setReadTimeout(20000);
            try (InputStream in = connection.getInputStream()) {
                bitmap = BitmapFactory.decodeStream(in);
            }
            if (bitmap != null) ImageLoader.bitmapCache.put(url, bitmap);
        } catch (Exception ignored) {}
        ImageLoader.mainHandler.post(new BackgroundTask(bitmap, url, (ImageView) second, 1));
    }
}
