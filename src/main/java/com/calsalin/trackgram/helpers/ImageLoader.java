/*
 * Loads images into ImageViews asynchronously: display() records which URL each view wants, serves
 * a memory-cache hit at once, or else shows a placeholder and queues an ImageLoadTask on a
 * five-thread pool. That task calls loadBitmap, which tries the URL as a local file, then the
 * disk-cache file, then an HTTP download into that cache file. Each decode goes through
 * decodeFile, then pixelate and, for round images, toCircle. The result is cached and handed to
 * BitmapDisplayTask on mainHandler. viewRequests is the state every stage checks through isStale,
 * so a reused view never receives an older request's image.
 */
package com.calsalin.trackgram.helpers;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Build;
import android.os.Handler;
import android.widget.ImageView;

import com.calsalin.trackgram.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageLoader {
    /**
     * Used by display() on the caller's thread and by ImageLoadTask on pool threads; loadBitmap
     * and decodeFile clear it on OutOfMemoryError.
     */
    MemoryCache memoryCache = new MemoryCache();
    CacheDirectory diskCache;
    ExecutorService executor;
    /**
     * Latest URL per view. It is synchronized because pool threads read it through isStale while
     * display writes it, and weak keys let entries for views no longer referenced elsewhere be
     * dropped.
     */
    private final Map<ImageView, String> viewRequests = Collections
            .synchronizedMap(new WeakHashMap<ImageView, String>());
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the loader, so
     * display tasks run there; constructing on the main thread keeps view updates on it.
     */
    Handler mainHandler = new Handler();
    /**
     * Static and reset to 1 by each constructor; toCircle uses it as the ring width.
     */
    private static int strokeWidth = 1;
    Context context;
    ImageLoadListener listener;

    public void setListener(ImageLoadListener listener) {
        this.listener = listener;
    }

    public ImageLoader(Context context) {
        this.context = context;
        diskCache = new CacheDirectory(context,
                AppConstants.followerStatsDir
                        + File.separator
                        + AppConstants.cacheDir);
        executor = Executors.newFixedThreadPool(5);
        strokeWidth = 1;
    }

    /**
     * Notifies the listener on every memory-cache hit but queues loads with notify false, so with
     * this overload only cache hits notify.
     */
    public void display(String url, ImageView imageView, int size,
                        boolean is_round) {
        // Recorded before the lookup and the submission so that isStale on any earlier in-flight
        // request for this view already sees it as replaced.
        viewRequests.put(imageView, url);
        Bitmap bitmap = memoryCache.get(url);
        if (bitmap != null) {
            if (listener != null)
                listener.onImageReady();
            imageView.setImageBitmap(bitmap);
        } else {
            // The display task is posted to the handler, so when called on that handler's thread
            // it runs after this method returns, and its result replaces the placeholder set
            // below.
            submitLoad(url, size, is_round, false, false, imageView);
            imageView
                    .setImageResource(is_round ? R.drawable.image_loading_round_placeholder
                            : R.drawable.image_loading_rectangle_placeholder);
        }
    }

    /**
     * Same flow as the four-argument overload, but the listener is told only when notify is true,
     * both on a cache hit and later in BitmapDisplayTask.
     */
    public void display(String url, ImageView imageView, int size,
                        boolean is_round, boolean notify) {
        viewRequests.put(imageView, url);
        Bitmap bitmap = memoryCache.get(url);
        if (bitmap != null) {
            if (listener != null)
                if (notify)
                    listener.onImageReady();
            imageView.setImageBitmap(bitmap);
        } else {
            submitLoad(url, size, is_round, false, notify, imageView);
            imageView
                    .setImageResource(is_round ? R.drawable.image_loading_round_placeholder
                            : R.drawable.image_loading_rectangle_placeholder);
        }
    }

    /**
     * Both display overloads pass crop as false.
     */
    private void submitLoad(String url, int size, boolean is_round,
                            boolean crop, boolean notify, ImageView imageView) {
        final ImageRequest request = new ImageRequest(this, url, size, is_round,
                crop,
                notify,
                imageView);
        executor.submit(new ImageLoadTask(this, request));
    }

    /**
     * Runs on a pool thread and blocks on file and network IO. It returns a default picture when
     * the download throws an Exception, and null on an OutOfMemoryError or other Throwable.
     */
    public Bitmap loadBitmap(String url, int size, boolean is_round,
                             boolean crop) {
        Bitmap bitmap = null;
        Bitmap resized = null;
        // A network URL is not an existing path, so decodeFile fails and returns null, and the
        // disk-cache branch is tried next.
        File imageFile = new File(url);
        resized = decodeFile(imageFile, size, crop);
        if (resized != null) {
            if (resized != null && is_round) {
                resized = toCircle(pixelate(resized));
            } else {
                resized = pixelate(resized);
            }
            bitmap = resized;
        } else {
            // imageFile is reassigned to the cache file so that the download below writes into it
            // and a later call finds it in this branch.
            imageFile = diskCache.fileFor(url);
            resized = decodeFile(imageFile, size, crop);
            if (resized != null) {
                if (resized != null && is_round) {
                    resized = toCircle(pixelate(resized));
                } else {
                    resized = pixelate(resized);
                }
                bitmap = resized;
            } else {
                try {
                    URL imageUrl = new URL(url);
                    HttpURLConnection conn = (HttpURLConnection) imageUrl
                            .openConnection();
                    // Connecting and reading each time out after 10 seconds, throwing an exception
                    // that leads to the default picture.
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(10000);
                    conn.setInstanceFollowRedirects(true);
                    try {
                        InputStream is = conn.getInputStream();
                        try {
                            // The nested finally blocks close the output stream, then the input
                            // stream, then disconnect, even when copying fails.
                            OutputStream os = new FileOutputStream(imageFile);
                            try {
                                copyStream(is, os);
                            } finally {
                                os.close();
                            }
                        } finally {
                            is.close();
                        }
                    } finally {
                        conn.disconnect();
                    }
                    resized = decodeFile(imageFile, size, crop);
                    if (resized != null && is_round) {
                        resized = toCircle(pixelate(resized));
                    } else {
                        resized = pixelate(resized);
                    }
                    bitmap = resized;
                } catch (Exception e) {
                    // Removes a partly written cache file so the next call does not decode a
                    // truncated image in the cache branch.
                    imageFile.delete();
                    bitmap = BitmapFactory.decodeResource(
                            context.getResources(),
                            R.drawable.ic_no_user_picture);
                } catch (OutOfMemoryError e) {
                    memoryCache.clear();
                    System.gc();
                    bitmap = null;
                } catch (Throwable ex) {
                    ex.printStackTrace();
                    if (ex instanceof OutOfMemoryError)
                        memoryCache.clear();
                    bitmap = null;
                }
            }
        }
        return bitmap;
    }

    /**
     * Copies in 1 KB chunks until read returns -1. Errors are rethrown unchecked, and neither
     * stream is closed here.
     */
    public static void copyStream(InputStream is, OutputStream os) {
        final int buffer_size = 1024;
        try {
            byte[] bytes = new byte[buffer_size];
            for (;;) {
                // Only count bytes are written, since a read may fill the buffer partially.
                int count = is.read(bytes, 0, buffer_size);
                if (count == -1)
                    break;
                os.write(bytes, 0, count);
            }
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    /**
     * Returns null on any failure, including a missing file. With size > 0 a bounds-only pass
     * picks a power-of-two sample size; otherwise the full image is decoded and scaled to width
     * 2048.
     */
    private Bitmap decodeFile(File f, int size, boolean crop) {
        Bitmap b = null;
        int scale = 1;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            if (size > 0) {
                // Decode image size
                BitmapFactory.Options o = new BitmapFactory.Options();
                o.inJustDecodeBounds = true;
                FileInputStream fis = new FileInputStream(f);
                BitmapFactory.decodeStream(fis, null, o);
                fis.close();

                int width = o.outWidth;
                int height = o.outHeight;
                // Halves while both halves stay at least size: 1000x800 with size 200 goes to
                // 500x400, then 250x200, and stops at scale 4 because 125 < 200.
                while (true) {
                    if ((width / 2 < size) || (height / 2 < size))
                        break;
                    width /= 2;
                    height /= 2;
                    scale *= 2;
                }

                // A sample size of 4 decodes about a quarter of each dimension, keeping the bitmap
                // near size before the exact scaling below.
                options.inSampleSize = scale;
                fis = new FileInputStream(f);
                b = BitmapFactory.decodeStream(fis, null, options);
                fis.close();
            } else {
                b = BitmapFactory.decodeFile(f.getAbsolutePath());
                b = scale(b,
                        2048);
            }
            // Cropping keeps the aspect ratio by filling and trimming; otherwise a size > 0 result
            // is stretched to an exact size by size square, so 250x200 becomes 200x200.
            if (crop)
                b = centerCrop(b, size, size);
            else if (size > 0) {
                if (b.getWidth() != size || b.getHeight() != size) {
                    b = Bitmap.createScaledBitmap(b, size, size, true);
                }
            }
        } catch (Exception ex) {
            b = null;
        } catch (OutOfMemoryError e) {
            memoryCache.clear();
            System.gc();
            b = null;
        } catch (Throwable ex) {
            ex.printStackTrace();
            if (ex instanceof OutOfMemoryError)
                memoryCache.clear();
            b = null;
        }
        return b;
    }

    /**
     * True when the view now maps to a different URL or to none. Both tasks check it before costly
     * work and before touching the view.
     */
    boolean isStale(ImageRequest request) {
        String stored = viewRequests.get(request.view);
        return stored == null || !stored.equals(request.url);
    }

    /**
     * Paints the bitmap through a clamped shader into a circle centred on the bitmap with radius
     * half its width, then strokes a light grey ring of strokeWidth. With width 1, 1/2 in integer
     * arithmetic is 0, so the ring sits on the circle's edge.
     */
    public static Bitmap toCircle(Bitmap bitmap) {
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(),
                bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        BitmapShader bitmapShader = new BitmapShader(bitmap,
                Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setAntiAlias(true);
        paint.setShader(bitmapShader);
        Canvas canvas = new Canvas(output);
        canvas.drawCircle(bitmap.getWidth() / 2, bitmap.getHeight() / 2,
                bitmap.getWidth() / 2, paint);
        paint.setShader(null);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.parseColor("#E7E8E8"));
        paint.setStrokeWidth(strokeWidth);
        canvas.drawCircle(bitmap.getWidth() / 2, bitmap.getHeight() / 2,
                bitmap.getWidth() / 2 - strokeWidth / 2, paint);
        return output;
    }

    /**
     * Takes height before width. Scales by the larger ratio so the target is fully covered, then
     * centres: 400x200 into 100x100 uses 0.5, giving 200x100 drawn from left -50, so 50 pixels are
     * clipped on each side.
     */
    public static Bitmap centerCrop(Bitmap bitmap, int newHeight, int newWidth) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float scaleX = newWidth / (float) width;
        float scaleY = newHeight / (float) height;
        float scaleXY = Math.max(scaleX, scaleY);
        float scaledWidth = scaleXY * width;
        float scaledHeight = scaleXY * height;
        float left = (newWidth - scaledWidth) / 2;
        float top = (newHeight - scaledHeight) / 2;
        RectF targetRect = new RectF(left, top, left + scaledWidth, top
                + scaledHeight);
        Bitmap dest = Bitmap.createBitmap(newWidth, newHeight,
                bitmap.getConfig());
        Canvas canvas = new Canvas(dest);
        canvas.drawBitmap(bitmap, null, targetRect, null);
        return dest;
    }

    /**
     * Sets the width to size and the height in proportion, using integer division, and enlarges as
     * well as shrinks: 1000x500 with 2048 gives 2048x1024. Any exception yields null.
     */
    public Bitmap scale(Bitmap b, int size) {
        Bitmap result = null;
        try {
            int width = b.getWidth();
            int height = b.getHeight();
            result = Bitmap.createScaledBitmap(b, size, (height * size)
                    / width, true);
        } catch (Exception ex) {
        }
        return result;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public Bitmap pixelate(Bitmap bmp) {

        // When proUnlocked is set, shrinking to 3x3 and back to the original size leaves only nine
        // blended colour areas; otherwise the bitmap is returned unchanged.
        if (AppConstants.proUnlocked) {
            int width = bmp.getWidth();
            int height = bmp.getHeight();

            bmp = Bitmap.createScaledBitmap(bmp, 3, 3, true);
            bmp = Bitmap.createScaledBitmap(bmp, width, height, true);
        }
        return bmp;

    }

}
