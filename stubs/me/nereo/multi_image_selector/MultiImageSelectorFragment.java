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


/**
 * A grid of the images in the device's pictures (MediaStore, newest first; the public Pictures and DCIM folders
 * when there is no media provider), with a camera cell first when "show_camera".
 * A tap picks an image ("single_select": {@link a_3#a(String)}; otherwise it toggles the selection:
 * {@link a_3#a(me.nereo.multi_image_selector.b.b_2)} / {@link a_3#h_()}, or {@link a_3#b(String)} / {@link a_3#c(String)} in multi mode);
 * a long press previews it ({@link b_2#a(int, String, List)}). The host activity implements the callbacks.
 * Arguments: "max_select_count", "select_count_mode" (0 single, 1 multi), "show_camera", "single_select",
 * "CAMERA_BACKGROUND" (a drawable for the camera cell, 0 for none).
 */
public class MultiImageSelectorFragment extends Fragment {

    public static final int MODE_SINGLE = 0;
    public static final int MODE_MULTI = 1;
    private static final int REQUEST_CAMERA = 100;

    /** what is picked */
    public interface a_3 {
        /** single_select: the image tapped */
        void a(String path);

        /** an image selected */
        void a(me.nereo.multi_image_selector.b.b_2 image);

        /** multi mode: an image added to the selection */
        void b(String path);

        /** multi mode: an image taken off the selection */
        void c(String path);

        /** a photo taken with the camera */
        void a(File imageFile);

        /** nothing selected any more */
        void h_();
    }

    /** preview of an image among all the grid's images */
    public interface b_2 {
        void a(int position, String path, List<me.nereo.multi_image_selector.b.b_2> images);
    }

    private final List<me.nereo.multi_image_selector.b.b_2> images = new ArrayList<>();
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
                me.nereo.multi_image_selector.b.b_2 image = adapter.getItem(position);
                if (getActivity() instanceof b_2) {
                    ((b_2) getActivity()).a(images.indexOf(image), image.a, new ArrayList<>(images));
                }
                return true;
            }
        });
        return grid;
    }

    /** (re)reads the images: once the storage permission is granted */
    public void Z() {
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
            if (getActivity() instanceof a_3) {
                ((a_3) getActivity()).a(cameraFile);
            }
        } else if (cameraFile != null && cameraFile.exists() && cameraFile.length() == 0) {
            cameraFile.delete();
        }
    }

    private void pick(me.nereo.multi_image_selector.b.b_2 image) {
        a_3 callback = getActivity() instanceof a_3 ? (a_3) getActivity() : null;
        if (singleSelect) {
            if (callback != null) {
                callback.a(image.a);
            }
            return;
        }
        if (selected.contains(image.a)) {
            selected.remove(image.a);
            if (callback != null) {
                if (mode == MODE_MULTI) {
                    callback.c(image.a);
                }
                if (selected.isEmpty()) {
                    callback.h_();
                }
            }
        } else {
            if (mode == MODE_SINGLE) {
                selected.clear();
            } else if (selected.size() >= maxCount) {
                Toast.makeText(getActivity(), String.valueOf(maxCount), Toast.LENGTH_SHORT).show();
                return;
            }
            selected.add(image.a);
            if (callback != null) {
                if (mode == MODE_MULTI) {
                    callback.b(image.a);
                }
                callback.a(image);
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

    private static List<me.nereo.multi_image_selector.b.b_2> loadImages(Context context) {
        List<me.nereo.multi_image_selector.b.b_2> result = new ArrayList<>();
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
                        result.add(new me.nereo.multi_image_selector.b.b_2(path, cursor.getString(1), cursor.getLong(2) * 1000L));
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
        Collections.sort(result, new Comparator<me.nereo.multi_image_selector.b.b_2>() {
            @Override
            public int compare(me.nereo.multi_image_selector.b.b_2 x, me.nereo.multi_image_selector.b.b_2 y) {
                return x.c < y.c ? 1 : (x.c > y.c ? -1 : 0);
            }
        });
        return result;
    }

    private static void collect(File dir, List<me.nereo.multi_image_selector.b.b_2> out, int depth) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null || depth > 3) {
            return;
        }
        for (File f : files) {
            if (f.isDirectory()) {
                collect(f, out, depth + 1);
            } else if (f.getName().toLowerCase().matches(".*\\.(jpe?g|png|gif|webp|bmp)$") && f.length() > 0) {
                out.add(new me.nereo.multi_image_selector.b.b_2(f.getAbsolutePath(), f.getName(), f.lastModified()));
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
        public me.nereo.multi_image_selector.b.b_2 getItem(int position) {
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
            me.nereo.multi_image_selector.b.b_2 item = getItem(position);
            boolean isSelected = selected.contains(item.a);
            check.setVisibility(isSelected && !singleSelect ? View.VISIBLE : View.GONE);
            image.setAlpha(isSelected ? 0.6f : 1f);
            if (!item.a.equals(image.getTag())) {
                image.setTag(item.a);
                if (ImageLoader.getInstance().isInited()) {
                    ImageLoader.getInstance().displayImage(Uri.fromFile(new File(item.a)).toString(), image);
                } else {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(item.a, options);
                    int sample = 1;
                    while (options.outWidth / (sample * 2) >= size && options.outHeight / (sample * 2) >= size) {
                        sample *= 2;
                    }
                    options.inJustDecodeBounds = false;
                    options.inSampleSize = sample;
                    image.setImageBitmap(BitmapFactory.decodeFile(item.a, options));
                }
            }
            return cell;
        }
    }
}
