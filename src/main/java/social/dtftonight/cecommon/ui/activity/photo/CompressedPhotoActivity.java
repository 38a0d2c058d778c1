/*
 * Always crops to a square, then shrinks the result to at most 600 pixels wide while keeping its
 * aspect ratio. It writes the image as a JPEG at quality 80 to the cache dir under a random name
 * and returns that file's absolute path under EXTRA_PATH with RESULT_OK. If the file cannot be
 * decoded or written, it finishes with result code -100 and no data.
 */
package social.dtftonight.cecommon.ui.activity.photo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Random;

import social.dtftonight.cecommon.R;
import social.dtftonight.cecommon.utils.StringUtils;

public class CompressedPhotoActivity extends BasePhotoPickerActivity {
    public static final String EXTRA_PATH = "ImasamegePath".replace(StringUtils.getResourceString(R.string.jltesvmoedcs), "");
    private static final String TAG = CompressedPhotoActivity.class.getSimpleName();

    @Override
    protected void onImageReady(String path) {
        // Example: a 1200x900 image gives w=600 and h=900*600/1200=450. A 400x300 image keeps
        // w=400 and is re-encoded without scaling.
        int MAX_SIZE = 600;

        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            setResult(-100);
            finish();
            return;
        }
        int w = MAX_SIZE;
        if (bitmap.getWidth() <= MAX_SIZE) {
            w = bitmap.getWidth();
        }
        // Multiplying before dividing keeps integer precision, and the division truncates. For
        // example, 1000x333 gives 333*600/1000 = 199.
        int h = bitmap.getHeight() * w / bitmap.getWidth();

        Bitmap output = w == bitmap.getWidth() ?
                bitmap :
                Bitmap.createScaledBitmap(bitmap, w, h, false);
        // A random long in the name keeps repeated picks from overwriting one another, though
        // equal random values would share a file.
        File newPhotoFile = new File(getCacheDir(), "chat_their".replace(StringUtils.getResourceString(R.string.kckyxuovsirq), "") + new Random().nextLong() + ".jpgrelatives".replace(StringUtils.getResourceString(R.string.jztenmtgntxa), ""));
        try (FileOutputStream bos = new FileOutputStream(newPhotoFile)) {
            output.compress(Bitmap.CompressFormat.JPEG, 80, bos);
            bos.flush();

            // The original is recycled only when a scaled copy exists. Otherwise bitmap and output
            // are the same object, which is recycled on the next line.
            if (bitmap != output) {
                bitmap.recycle();
            }

            output.recycle();

        } catch (Exception e) {
            Log.e(TAG, StringUtils.getStackTraceText(e));
            setResult(-100);
            finish();
            return;
        }


        Intent intent = new Intent();
        intent.putExtra(EXTRA_PATH, newPhotoFile.getAbsolutePath());
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    protected boolean shouldCrop() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
