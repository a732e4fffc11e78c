/*
 * with() binds a loader to the application context. circleCrop, placeholder and applyDefaults set
 * fields on the loader itself, and every Request from that loader reads them, because Request is
 * an inner class. observeBitmap reads the whole image into memory, picks a power-of-two sample
 * size from its bounds, decodes it and crops it if asked. into sets the placeholder at once, then
 * decodes on an io thread and sets the bitmap on the main thread.
 */
package flipboard.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.net.Uri;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import core.util.rx.ObserverAdapter;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.OkHttpClient;

/**
 * Loads images from the web, from files and from content providers.
 */
public class ImageLoader {

    /**
     * One static client serves every loader and request.
     */
    private static final OkHttpClient httpClient = new OkHttpClient();

    private final Context context;
    private boolean circleCrop;
    private int placeholderRes;
    private boolean centerCrop;

    private ImageLoader(Context context) {
        this.context = context.getApplicationContext();
    }

    public static ImageLoader with(Context context) {
        return new ImageLoader(context);
    }

    /** Shows images cut to a circle. */
    public ImageLoader circleCrop() {
        circleCrop = true;
        return this;
    }

    /** Shows this drawable until the image is there, and when there is none. */
    public ImageLoader placeholder(int drawableRes) {
        placeholderRes = drawableRes;
        return this;
    }

    public Request load(String url) {
        return new Request(url);
    }

    /** One image to load. */
    public class Request {
        private final String url;

        Request(String url) {
            this.url = url;
        }

        /** The image, scaled down by halves while it is larger than the given size. */
        public Observable<Bitmap> observeBitmap(int maxWidth, int maxHeight) {
            return Observable.fromCallable(() -> {
                byte[] bytes = read();
                BitmapFactory.Options options = new BitmapFactory.Options();
                // The first decode reads only the width and height into options; no pixels are
                // allocated.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
                int sampleSize = 1;
                // Both halved sides must still reach the limits, so the result is never smaller
                // than asked in either dimension. For a 4000x4000 image at 1000x1000: size 2 gives
                // 2000 and 2000, so it doubles; size 4 gives 1000 and 1000, so it doubles again;
                // size 8 gives 500, so it stops at 4, giving 1000x1000.
                while (options.outWidth / (sampleSize * 2) >= maxWidth && options.outHeight / (sampleSize * 2) >= maxHeight) {
                    sampleSize *= 2;
                }
                // New options make inJustDecodeBounds false again, so this decode returns pixels.
                options = new BitmapFactory.Options();
                options.inSampleSize = sampleSize;
                Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
                // decodeByteArray returns null for bytes it can't decode; the thrown IOException
                // reaches subscribers as an error.
                if (bitmap == null) {
                    throw new IOException("not an image: " + url);
                }
                return circleCrop ? cropToCircle(bitmap) : bitmap;
            });
        }

        /** The app's usual way to show an image: filling the view, cut to its shape. */
        public Request applyDefaults() {
            // This sets the loader's field, so later requests from the same loader also
            // center-crop.
            centerCrop = true;
            return this;
        }

        /** Shows this drawable until the image is there, and when there is none. */
        public Request placeholder(int drawableRes) {
            ImageLoader.this.placeholder(drawableRes);
            return this;
        }

        /** Shows the image in the view once loaded. */
        public void into(ImageView imageView) {
            if (centerCrop) {
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
            // The placeholder is shown before loading starts. When url is null it is the only
            // image the view gets.
            if (placeholderRes != 0) {
                imageView.setImageResource(placeholderRes);
            }
            if (url != null) {
                // The limits are the screen's full size in pixels, not the view's.
                observeBitmap(imageView.getResources().getDisplayMetrics().widthPixels, imageView.getResources().getDisplayMetrics().heightPixels)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ObserverAdapter<Bitmap>() {
                            @Override
                            public void onNext(Bitmap bitmap) {
                                imageView.setImageBitmap(bitmap);
                            }
                        });
            }
        }

        private byte[] read() throws IOException {
            Uri uri = Uri.parse(url);
            String scheme = uri.getScheme();
            // An http or https url is fetched with a blocking OkHttp call, a file url is opened by
            // its path, and any other scheme, none included, goes to the content resolver. The try
            // block closes whichever stream was opened.
            try (InputStream in = "http".equals(scheme) || "https".equals(scheme)
                    ? httpClient.newCall(new okhttp3.Request.Builder().url(url).build()).execute().body().byteStream()
                    : "file".equals(scheme) ? new FileInputStream(uri.getPath()) : context.getContentResolver().openInputStream(uri)) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                return out.toByteArray();
            }
        }
    }

    private static Bitmap cropToCircle(Bitmap source) {
        // The square's side is the shorter edge. The shader has no matrix, so a 300x200 source
        // gives a 200x200 bitmap holding a radius-100 circle of the source's left 200x200 part.
        int size = Math.min(source.getWidth(), source.getHeight());
        Bitmap circle = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        new Canvas(circle).drawCircle(size / 2f, size / 2f, size / 2f, paint);
        return circle;
    }
}
