// Stand-in for MultiImageSelector's image grid fragment (me.nereo.multi_image_selector), a library that can't be had.
package me.nereo.multi_image_selector;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import me.nereo.multi_image_selector.bean.Image;

/**
 * A grid of the images in the device's pictures (MediaStore, newest first; the public Pictures and DCIM folders
 * when there is no media provider), with a camera cell first when "show_camera".
 * A tap picks an image ("single_select": {@link Callback#onSingleImageSelected(String)}; otherwise it toggles the selection:
 * {@link Callback#onSelectImage(Image)} / {@link Callback#onSelectionCleared()}, or {@link Callback#onImageSelected(String)} / {@link Callback#onImageUnselected(String)} in multi mode);
 * a long press previews it ({@link PreviewCallback#onPreview(int, String, List)}). The host activity implements the callbacks.
 * Arguments: "max_select_count", "select_count_mode" (0 single, 1 multi), "show_camera", "single_select",
 * "CAMERA_BACKGROUND" (a drawable for the camera cell, 0 for none).
 */
public class MultiImageSelectorFragment extends Fragment {

    public static final int MODE_SINGLE = 0;
    public static final int MODE_MULTI = 1;
    private static final int REQUEST_CAMERA = 100;

    /** what is picked */
    public interface Callback {
        /** single_select: the image tapped */
        void onSingleImageSelected(String path);

        /** an image selected */
        void onSelectImage(Image image);

        /** multi mode: an image added to the selection */
        void onImageSelected(String path);

        /** multi mode: an image taken off the selection */
        void onImageUnselected(String path);

        /** a photo taken with the camera */
        void onCameraShot(File imageFile);

        /** nothing selected any more */
        void onSelectionCleared();
    }

    /** preview of an image among all the grid's images */
    public interface PreviewCallback {
        void onPreview(int position, String path, List<Image> images);
    }

    private final List<Image> images = new ArrayList<>();
    private final ArrayList<String> selected = new ArrayList<>();
    private GridView grid;
    private ImageAdapter adapter;
    private File cameraFile;
    private int maxCount;
    private int mode;
    private boolean showCamera;
    private boolean singleSelect;
    private int cameraBackground;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        maxCount = args.getInt("max_select_count", 9);
        mode = args.getInt("select_count_mode", MODE_MULTI);
        showCamera = args.getBoolean("show_camera", true);
        singleSelect = args.getBoolean("single_select", false);
        cameraBackground = args.getInt("CAMERA_BACKGROUND", 0);

        Context context = inflater.getContext();
        int spacing = dp(context, 2);
        grid = new GridView(context);
        grid.setNumColumns(3);
        grid.setHorizontalSpacing(spacing);
        grid.setVerticalSpacing(spacing);
        grid.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        grid.setBackgroundColor(Color.BLACK);
        adapter = new ImageAdapter(context);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (showCamera && position == 0) {
                    openCamera();
                } else {
                    pick(adapter.getItem(position));
                }
            }
        });
        grid.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if (showCamera && position == 0) {
                    return false;
                }
                Image image = adapter.getItem(position);
                if (getActivity() instanceof PreviewCallback) {
                    ((PreviewCallback) getActivity()).onPreview(images.indexOf(image), image.path, new ArrayList<>(images));
                }
                return true;
            }
        });
        return grid;
    }

    /** (re)reads the images: once the storage permission is granted */
    public void reloadImages() {
        images.clear();
        Activity activity = getActivity();
        if (activity != null) {
            images.addAll(loadImages(activity));
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CAMERA) {
            return;
        }
        if (resultCode == Activity.RESULT_OK && cameraFile != null && cameraFile.exists()) {
            if (getActivity() instanceof Callback) {
                ((Callback) getActivity()).onCameraShot(cameraFile);
            }
        } else if (cameraFile != null && cameraFile.exists() && cameraFile.length() == 0) {
            // After a cancelled or failed shot, the library deletes its temporary file whenever it
            // exists; this stub deletes it only when the file is empty, so a non-empty file stays
            // in the cache folder.
            cameraFile.delete();
        }
    }

    private void pick(Image image) {
        // The library's fragment requires the host activity to implement Callback and throws when
        // it is attached to one that doesn't; this stub accepts any activity and skips every
        // callback when the activity lacks the interface.
        Callback callback = getActivity() instanceof Callback ? (Callback) getActivity() : null;
        // In the library, a tap in MODE_SINGLE goes straight to onSingleImageSelected. Here that
        // happens only with the stub's own "single_select" argument. MODE_SINGLE instead replaces
        // the one selected path and reports it through onSelectImage.
        if (singleSelect) {
            if (callback != null) {
                callback.onSingleImageSelected(image.path);
            }
            return;
        }
        if (selected.contains(image.path)) {
            selected.remove(image.path);
            if (callback != null) {
                if (mode == MODE_MULTI) {
                    callback.onImageUnselected(image.path);
                }
                if (selected.isEmpty()) {
                    callback.onSelectionCleared();
                }
            }
        } else {
            if (mode == MODE_SINGLE) {
                selected.clear();
            } else if (selected.size() >= maxCount) {
                // When the selection is full, this stub toasts only the bare number maxCount,
                // while the library shows its own amount-limit message string.
                Toast.makeText(getActivity(), String.valueOf(maxCount), Toast.LENGTH_SHORT).show();
                return;
            }
            selected.add(image.path);
            if (callback != null) {
                if (mode == MODE_MULTI) {
                    callback.onImageSelected(image.path);
                }
                callback.onSelectImage(image);
            }
        }
        adapter.notifyDataSetChanged();
    }

    private void openCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (intent.resolveActivity(getActivity().getPackageManager()) == null) {
            Toast.makeText(getActivity(), "No camera", Toast.LENGTH_SHORT).show();
            return;
        }
        File dir = getActivity().getExternalCacheDir() != null ? getActivity().getExternalCacheDir() : getActivity().getCacheDir();
        cameraFile = new File(dir, "multi_image_" + System.currentTimeMillis() + ".jpg");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    private static List<Image> loadImages(Context context) {
        List<Image> result = new ArrayList<>();
        String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME,
                MediaStore.Images.Media.DATE_ADDED};
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                    null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        } catch (RuntimeException ex) {
            cursor = null;
        }
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    String path = cursor.getString(0);
                    if (path != null && new File(path).exists()) {
                        result.add(new Image(path, cursor.getString(1), cursor.getLong(2) * 1000L));
                    }
                }
            } finally {
                cursor.close();
            }
            return result;
        }
        // no media provider: the pictures' folders themselves
        for (String dirName : new String[]{Environment.DIRECTORY_PICTURES, Environment.DIRECTORY_DCIM}) {
            collect(Environment.getExternalStoragePublicDirectory(dirName), result, 0);
        }
        Collections.sort(result, new Comparator<Image>() {
            @Override
            public int compare(Image x, Image y) {
                return x.time < y.time ? 1 : (x.time > y.time ? -1 : 0);
            }
        });
        return result;
    }

    private static void collect(File dir, List<Image> out, int depth) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null || depth > 3) {
            return;
        }
        for (File f : files) {
            if (f.isDirectory()) {
                collect(f, out, depth + 1);
            } else if (f.getName().toLowerCase().matches(".*\\.(jpe?g|png|gif|webp|bmp)$") && f.length() > 0) {
                out.add(new Image(f.getAbsolutePath(), f.getName(), f.lastModified()));
            }
        }
    }

    private static int dp(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    private class ImageAdapter extends BaseAdapter {
        private final Context context;

        ImageAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return images.size() + (showCamera ? 1 : 0);
        }

        @Override
        public Image getItem(int position) {
            return showCamera ? (position == 0 ? null : images.get(position - 1)) : images.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            return showCamera && position == 0 ? 0 : 1;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int size = grid.getColumnWidth() > 0 ? grid.getColumnWidth() : dp(context, 110);
            if (getItemViewType(position) == 0) {
                ImageView camera = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
                camera.setLayoutParams(new GridView.LayoutParams(GridView.LayoutParams.MATCH_PARENT, size));
                camera.setScaleType(ImageView.ScaleType.CENTER);
                camera.setImageResource(android.R.drawable.ic_menu_camera);
                if (cameraBackground != 0) {
                    camera.setBackgroundResource(cameraBackground);
                } else {
                    camera.setBackgroundColor(Color.DKGRAY);
                }
                return camera;
            }
            FrameLayout cell;
            ImageView image;
            ImageView check;
            if (convertView instanceof FrameLayout) {
                cell = (FrameLayout) convertView;
                image = (ImageView) cell.getChildAt(0);
                check = (ImageView) cell.getChildAt(1);
            } else {
                cell = new FrameLayout(context);
                image = new ImageView(context);
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                cell.addView(image, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                check = new ImageView(context);
                check.setImageResource(android.R.drawable.checkbox_on_background);
                cell.addView(check, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
            }
            cell.setLayoutParams(new GridView.LayoutParams(GridView.LayoutParams.MATCH_PARENT, size));
            Image item = getItem(position);
            boolean isSelected = selected.contains(item.path);
            check.setVisibility(isSelected && !singleSelect ? View.VISIBLE : View.GONE);
            image.setAlpha(isSelected ? 0.6f : 1f);
            if (!item.path.equals(image.getTag())) {
                image.setTag(item.path);
                if (ImageLoader.getInstance().isInited()) {
                    ImageLoader.getInstance().displayImage(Uri.fromFile(new File(item.path)).toString(), image);
                } else {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(item.path, options);
                    int sample = 1;
                    while (options.outWidth / (sample * 2) >= size && options.outHeight / (sample * 2) >= size) {
                        sample *= 2;
                    }
                    options.inJustDecodeBounds = false;
                    options.inSampleSize = sample;
                    image.setImageBitmap(BitmapFactory.decodeFile(item.path, options));
                }
            }
            return cell;
        }
    }
}
