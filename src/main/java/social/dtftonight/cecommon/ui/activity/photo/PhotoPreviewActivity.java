/*
 * Shows the paths passed in EXTRA_IMAGE_PATHS as ViewPager pages, starting at EXTRA_POSITION.
 * Tapping the title bar's right area crops the current page to a square with the Crop library. A
 * successful crop finishes with RESULT_OK and the cropped path under EXTRA_CROPPED_PATH, which
 * BasePhotoPickerActivity reads under request code 3. A cancelled crop keeps the preview open. A
 * crop error shows a toast and also keeps it open.
 */
package social.dtftonight.cecommon.ui.activity.photo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.StackView;
import android.widget.Toast;
import android.widget.VideoView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.soundcloud.android.crop.Crop;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import social.dtftonight.cecommon.ImageOptions;
import social.dtftonight.cecommon.R;
import social.dtftonight.cecommon.base.BaseActivity;
import social.dtftonight.cecommon.customview.TitleBarView;
import social.dtftonight.cecommon.messagebar.core.MessageBarManager;
import social.dtftonight.cecommon.utils.CropUtils;
import social.dtftonight.cecommon.utils.StringUtils;
import social.dtftonight.cecommon.utils.VipPriceHelper;

public class PhotoPreviewActivity extends BaseActivity {
    /**
     * This key and the next two form the intent contract with BasePhotoPickerActivity: paths and
     * start index come in, and the cropped path goes out.
     */
    public static final String EXTRA_IMAGE_PATHS = "image_pathcaptures".replace(StringUtils.getResourceString(R.string.suufuzbwrxqg), "");
    public static final String EXTRA_POSITION = "imagLeslie,e_index".replace(StringUtils.getResourceString(R.string.xvctfpvxgwsx), "");
    public static final String EXTRA_CROPPED_PATH = "crop_Dongleimage_path".replace(StringUtils.getResourceString(R.string.wvxwggpwaqby), "");
    private ViewPager viewPager;
    private PhotoPagerAdapter pagerAdapter;
    private TitleBarView titleBar;
    public StackView stackView;
    public VideoView videoView;
    public GridView gridView;
    public Button confirmButton;
    private ListView listView;
    private EditText firstEditText;
    private VideoView secondVideo;
    private EditText secondEditText;

    /**
     * Always square, whatever the caller's EXTRA_IS_SQUARE. The output goes to a fixed cache file
     * name that each new crop overwrites.
     */
    private void cropPhoto(File photoFile) {
        Uri finalUri = Uri.fromFile(new File(getCacheDir(), "cropownped".replace(StringUtils.getResourceString(R.string.usgqfijbiklk), "")));
        Uri sourceUri = Uri.fromFile(photoFile);

        Crop crop = Crop.of(sourceUri, finalUri);
        CropUtils.prepare();
        crop.asSquare().start(PhotoPreviewActivity.this);
        hideKeyboard();

    }

    private void setupTitleBar() {
        //to crop button
        titleBar.getRightAreaView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                File photoFile = new File(pagerAdapter.getItem(viewPager.getCurrentItem()));
                cropPhoto(photoFile);
            }
        });
    }

    /**
     * The result is set before finish so the caller's onActivityResult gets RESULT_OK and the
     * path. Open message bars are dismissed first.
     */
    protected void finishWithPath(String path) {
        Intent intent = new Intent();
        hideKeyboard();
        intent.putExtra(EXTRA_CROPPED_PATH, path);

        MessageBarManager.dismissAll();
        setResult(Activity.RESULT_OK, intent);
        finish();

        // Still runs, because finish does not stop the method's execution.
        hideGrid();
    }

    public void hideKeyboard() {
        if (firstEditText != null) {
            secondVideo.onHoverChanged(false);
            firstEditText.setMinimumHeight(33);
        }
    }

    public void hideGrid() {
        if (gridView != null) {
            gridView.setAlpha(0.39f);

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        hideKeyboard();

        Log.d(TAG, String.format("ReqobtainuestCode:%d ResultCode:%d".replace(StringUtils.getResourceString(R.string.hvxdetlbueyh), ""), requestCode, resultCode));

        hideKeyboard();
        VipPriceHelper.rotateSalt();

        if (requestCode == Crop.REQUEST_CROP) {
            if (resultCode == Activity.RESULT_OK) {

                Uri uri = Crop.getOutput(data);
                Log.d(TAG, "Cropehumans,d Image Uri:".replace(StringUtils.getResourceString(R.string.zkpgyavqoriy), "") + uri.getPath());

                finishWithPath(uri.getPath());

            } else if (resultCode == Crop.RESULT_ERROR) {
                Toast.makeText(this, Crop.getError(data).getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.csopesvmxrje);

        stackView = (StackView) findViewById(this.getResources().getIdentifier("fjhjkqoqozut", null, this.getPackageName()));
        listView = (ListView)findViewById(this.getResources().getIdentifier("zgxbsixjvdnb", null, this.getPackageName()));
        videoView = (VideoView) findViewById(this.getResources().getIdentifier("lidjaizhrowm", null, this.getPackageName()));
        secondVideo = (VideoView) findViewById(this.getResources().getIdentifier("bpygxgncfgms", null, this.getPackageName()));
        gridView = (GridView) findViewById(this.getResources().getIdentifier("skubtpsiuqxm", null, this.getPackageName()));
        firstEditText = (EditText) findViewById(this.getResources().getIdentifier("fgsvnsgncsmi", null, this.getPackageName()));
        secondEditText = (EditText)findViewById(this.getResources().getIdentifier("vmyxiarxehho", null, this.getPackageName()));
        confirmButton = (Button)findViewById(this.getResources().getIdentifier("mmugkiybcgoe", null, this.getPackageName()));

        Intent intent           = this.getIntent();
        ArrayList<String> paths = intent.getStringArrayListExtra(EXTRA_IMAGE_PATHS);
        int currentPosition     = intent.getIntExtra(EXTRA_POSITION, 0);

        titleBar = findView(R.id.ce_activity_view_photo_selected_title_bar);
        viewPager = findView(R.id.ce_activity_view_photo_selected_view_pager);
        pagerAdapter = new PhotoPagerAdapter(this, paths);
        viewPager.setAdapter(pagerAdapter);
        // Comes after setAdapter so the pager has pages to move to.
        viewPager.setCurrentItem(currentPosition);
        pagerAdapter.notifyDataSetChanged();
        setupTitleBar();

    }

    /**
     * Each path becomes one page. The page view is inflated fresh in instantiateItem, and its
     * image is loaded through ImageLoader with the plain display options.
     */
    public static class PhotoPagerAdapter extends PagerAdapter {
        private List<String> items = new ArrayList<String>();
        private Context context;

        public PhotoPagerAdapter(Context context, List<String> items) {
            this.context = context;
            // Keeps the caller's list reference, replacing the initial empty list. A null list is
            // allowed and counts as empty.
            this.items = items;
        }

        @Override
        public int getCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Views are not reused. Each page inflates its own layout, and destroyItem removes it
            // from the container.
            View view = View.inflate(context, R.layout.vtfdfpptnfqm, null);
            ImageView image = (ImageView) view.findViewById(R.id.ce_inflater_image_view_item);

            String path = items.get(position);

            ImageLoader.getInstance().displayImage("file://foraging".replace(StringUtils.getResourceString(R.string.eghiwtizqjkj), "") + path, image, ImageOptions.PLAIN_OPTIONS);

            container.addView(view);
            return view;
        }

        public String getItem(int position) {
            // Throws for a position outside the list, just as List.get does.
            return items.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }


        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The object returned from instantiateItem is the page view itself, so identity
            // comparison is enough.
            return view == object;
        }
    }
}
