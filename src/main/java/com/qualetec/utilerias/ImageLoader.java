package com.qualetec.utilerias;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Lazy image loader for list rows. An image comes from the memory cache when it is there, else
 * from its file in the cache directory, else it is downloaded into that file; the last two run on
 * background threads while the row shows the default image. A row reused for another URL before
 * its image arrives does not get the old image.
 */
public class ImageLoader {

    /**
     * Images are scaled down by powers of two until the next halving would drop a side below
     * this many pixels.
     */
    private static final int REQUIRED_SIZE = 200;
    private static final int TIMEOUT_MS = 30000;

    private final LruCache<String, Bitmap> memoryCache;
    private final File cacheDir;
    /**
     * The URL each view is waiting for. Weak keys, so views of closed screens are not kept.
     */
    private final Map<ImageView, String> imageViews = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
    private final ExecutorService executorService = Executors.newFixedThreadPool(5);
    private final Handler handler = new Handler(Looper.getMainLooper());

    private int defaultImageId;

    public ImageLoader(Context context) {
        // An eighth of the heap for decoded images, counted in kilobytes.
        int cacheSizeKb = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
        memoryCache = new LruCache<String, Bitmap>(cacheSizeKb) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                return bitmap.getByteCount() / 1024;
            }
        };
        cacheDir = new File(context.getCacheDir(), "lazy_images");
        cacheDir.mkdirs();
    }

    /**
     * The image shown while a request loads and when it fails. Each DisplayImage call keeps the
     * one set at the time of the call.
     */
    public void SetDefaultImage(int resId) {
        defaultImageId = resId;
    }

    public void DisplayImage(String url, ImageView imageView) {
        int defaultId = defaultImageId;
        if (url == null || url.isEmpty()) {
            imageViews.remove(imageView);
            imageView.setImageResource(defaultId);
            return;
        }
        imageViews.put(imageView, url);
        Bitmap bitmap = memoryCache.get(url);
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        } else {
            imageView.setImageResource(defaultId);
            executorService.submit(new PhotosLoader(new PhotoToLoad(url, imageView, defaultId)));
        }
    }

    private Bitmap getBitmap(String url) {
        File file = new File(cacheDir, fileName(url));

        Bitmap bitmap = decodeFile(file);
        if (bitmap != null) return bitmap;

        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setInstanceFollowRedirects(true);
            InputStream is = connection.getInputStream();
            OutputStream os = new FileOutputStream(file);
            Utils.CopyStream(is, os);
            os.close();
            is.close();
            return decodeFile(file);
        } catch (IOException e) {
            file.delete();
            return null;
        } catch (OutOfMemoryError e) {
            memoryCache.evictAll();
            return null;
        } finally {
            if (connection != null) connection.disconnect();
        }
    }

    /**
     * Decodes the file scaled down to about REQUIRED_SIZE, or gives null when the file is missing
     * or is not an image.
     */
    private Bitmap decodeFile(File file) {
        if (!file.exists()) return null;
        try {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            FileInputStream in = new FileInputStream(file);
            BitmapFactory.decodeStream(in, null, bounds);
            in.close();

            int width = bounds.outWidth, height = bounds.outHeight;
            int scale = 1;
            while (width / 2 >= REQUIRED_SIZE && height / 2 >= REQUIRED_SIZE) {
                width /= 2;
                height /= 2;
                scale *= 2;
            }

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = scale;
            in = new FileInputStream(file);
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            in.close();
            return bitmap;
        } catch (IOException e) {
            return null;
        }
    }

    private static String fileName(String url) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(url.getBytes("UTF-8"));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException | IOException e) {
            return String.valueOf(url.hashCode());
        }
    }

    /**
     * True when the view has since been given another URL, or none.
     */
    private boolean imageViewReused(PhotoToLoad photoToLoad) {
        String url = imageViews.get(photoToLoad.imageView);
        return url == null || !url.equals(photoToLoad.url);
    }

    private static class PhotoToLoad {
        final String url;
        final ImageView imageView;
        final int defaultId;

        PhotoToLoad(String url, ImageView imageView, int defaultId) {
            this.url = url;
            this.imageView = imageView;
            this.defaultId = defaultId;
        }
    }

    private class PhotosLoader implements Runnable {
        private final PhotoToLoad photoToLoad;

        PhotosLoader(PhotoToLoad photoToLoad) {
            this.photoToLoad = photoToLoad;
        }

        @Override
        public void run() {
            if (imageViewReused(photoToLoad)) return;
            final Bitmap bitmap = getBitmap(photoToLoad.url);
            if (bitmap != null) memoryCache.put(photoToLoad.url, bitmap);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (imageViewReused(photoToLoad)) return;
                    if (bitmap != null) {
                        photoToLoad.imageView.setImageBitmap(bitmap);
                    } else {
                        photoToLoad.imageView.setImageResource(photoToLoad.defaultId);
                    }
                }
            });
        }
    }
}
