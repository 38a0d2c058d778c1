// Stand-in for the blur helper Blurry (jp.wasabeef.blurry), a library that can't be had at a version that fits this
// build. It does the work simply: a box blur of a scaled-down copy, done on the calling thread
// (an async request hands the result to its listener as the library does, only without the background thread).
package jp.wasabeef.blurry;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

public final class Blurry {

    /** starts a blur request */
    public static Composer with(Context context) {
        return new Composer(context);
    }

    /** the blur settings */
    public static class Composer {
        private final Context context;
        private int radius = 25;
        private int sampling = 1;
        private boolean async;
        private ImageComposer.ImageComposerListener listener;

        private Composer(Context context) {
            this.context = context;
        }

        public Composer radius(int radius) {
            this.radius = radius;
            return this;
        }

        /** the bitmap is scaled down by this factor before blurring */
        public Composer sampling(int sampling) {
            this.sampling = sampling;
            return this;
        }

        public Composer async() {
            this.async = true;
            return this;
        }

        /** the blurred drawable goes to the listener instead of the target view */
        public Composer async(ImageComposer.ImageComposerListener listener) {
            this.async = true;
            this.listener = listener;
            return this;
        }

        public BitmapComposer from(Bitmap bitmap) {
            return new BitmapComposer(this, bitmap);
        }
    }

    /** blurs one bitmap into an ImageView */
    public static class BitmapComposer {
        private final Composer composer;
        private final Bitmap bitmap;

        private BitmapComposer(Composer composer, Bitmap bitmap) {
            this.composer = composer;
            this.bitmap = bitmap;
        }

        public void into(ImageView target) {
            Bitmap blurred = blur(bitmap, composer.radius, composer.sampling);
            BitmapDrawable drawable = new BitmapDrawable(composer.context.getResources(), blurred);
            if (composer.async && composer.listener != null) {
                composer.listener.onImageReady(drawable);
            } else {
                target.setImageDrawable(drawable);
            }
        }
    }

    /** holds its listener's type */
    public static class ImageComposer {
        public interface ImageComposerListener {
            void onImageReady(BitmapDrawable drawable);
        }
    }

    static Bitmap blur(Bitmap source, int radius, int sampling) {
        int sample = Math.max(1, sampling);
        int w = Math.max(1, source.getWidth() / sample);
        int h = Math.max(1, source.getHeight() / sample);
        Bitmap scaled = Bitmap.createScaledBitmap(source, w, h, true);
        int[] pixels = new int[w * h];
        scaled.getPixels(pixels, 0, w, 0, 0, w, h);
        int r = Math.max(0, radius);
        if (r > 0) {
            int[] tmp = new int[w * h];
            boxBlur(pixels, tmp, w, h, r, 1, w);   // rows
            boxBlur(tmp, pixels, h, w, r, w, 1);   // columns
        }
        return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
    }

    // one pass of a box blur: `lines` lines of `len` pixels, a pixel's step along a line is `step`, lines are `lineStep` apart
    private static void boxBlur(int[] in, int[] out, int len, int lines, int r, int step, int lineStep) {
        for (int line = 0; line < lines; line++) {
            int base = line * lineStep;
            for (int i = 0; i < len; i++) {
                int a = 0, red = 0, g = 0, b = 0, n = 0;
                for (int k = Math.max(0, i - r); k <= Math.min(len - 1, i + r); k++) {
                    int p = in[base + k * step];
                    a += p >>> 24;
                    red += (p >> 16) & 0xff;
                    g += (p >> 8) & 0xff;
                    b += p & 0xff;
                    n++;
                }
                out[base + i * step] = ((a / n) << 24) | ((red / n) << 16) | ((g / n) << 8) | (b / n);
            }
        }
    }
}
