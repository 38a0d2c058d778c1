/*
 * Hosts a MultiImageSelectorFragment grid and turns a picked, shot or previewed image into a final
 * file path that it passes to onImageReady, which subclasses override. Tapping a thumbnail stores
 * its path as the tag of the title bar's right area and makes that area clickable. Tapping the
 * area then runs cropImage, which starts the Crop library. A preview tap opens
 * PhotoPreviewActivity under request code 3. onActivityResult sends both the crop result and the
 * preview result to onImageReady, then makes the right area unclickable again. Subclasses shape
 * the grid through protected getters, which onCreate reads once.
 */
package social.dtftonight.cecommon.ui.activity.photo;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.soundcloud.android.crop.Crop;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelectorFragment;
import me.nereo.multi_image_selector.bean.Image;
import permissions.dispatcher.PermissionRequest;
import social.dtftonight.cecommon.R;
import social.dtftonight.cecommon.base.BaseActivity;
import social.dtftonight.cecommon.customview.TitleBarView;
import social.dtftonight.cecommon.permission.PermissionHelper;
import social.dtftonight.cecommon.server.ApiClient;
import social.dtftonight.cecommon.utils.StringUtils;

public class BasePhotoPickerActivity extends BaseActivity implements MultiImageSelectorFragment.Callback, MultiImageSelectorFragment.PreviewCallback {
    public static final String EXTRA_SELECTED_PATH = "imaranges).ge path".replace(StringUtils.getResourceString(R.string.tjwyuemktnzl), "");
    /**
     * Read by shouldCrop. When the starting intent lacks this extra, the default is true, so the
     * crop is square.
     */
    public static final String EXTRA_IS_SQUARE = "IsSqamuare".replace(StringUtils.getResourceString(R.string.ewehlkqredaa), "");
    private static final String TAG7 = BasePhotoPickerActivity.class.getSimpleName();
    private MultiImageSelectorFragment imageGridFragment;
    public ImageButton backButton;
    private TitleBarView titleBar;
    private ImageButton moreButton;
    public Button doneButton;
    private Button actionButton;
    private VideoView previewVideo;
    public TextView hintText;
    private ScrollView scrollView;
    private View rightArea;
    private boolean cropPending = false;

    /**
     * Each crop writes to the same fixed file name in the cache dir, so a new crop overwrites the
     * previous output. Because the crop is started with this activity, its result arrives in
     * onActivityResult under Crop.REQUEST_CROP.
     */
    private void cropImage(File srcFile) {
        Uri finalUri = Uri.fromFile(new File(getCacheDir(), "croppedviews".replace(StringUtils.getResourceString(R.string.iepebgfanqxr), "")));

        hideMenu();
        Uri sourceUri = Uri.fromFile(srcFile);

        ApiClient.bumpCounter();

        Crop crop = Crop.of(sourceUri, finalUri);
        hideMenu();

        ((shouldCrop()) ? crop.asSquare() : crop).start(this);

        refreshHint();
    }

    @Override
    public void onPreview(int position, String path, List<Image> selectedImages) {
        ArrayList<String> pathList = new ArrayList<String>();

        refreshHint();

        for (Image image : selectedImages) {
            pathList.add(image.path);
        }

        Intent intent = new Intent(BasePhotoPickerActivity.this, PhotoPreviewActivity.class);

        highlightView();
        intent.putExtra(PhotoPreviewActivity.EXTRA_POSITION, position);
        intent.putStringArrayListExtra(PhotoPreviewActivity.EXTRA_IMAGE_PATHS, pathList);

        showControls();

        // This request code must match the check for 3 in onActivityResult. Otherwise the
        // preview's path is never delivered.
        startActivityForResult(intent, 3);


    }

    /**
     * Proceeds straight away, without showing the user any rationale first.
     */
    public void showPermissionRationale(PermissionRequest request) {
        request.proceed();

        refreshHint();
    }

    @Override
    public void onCameraShot(File file) {
        cropImage(file);
        showControls();
    }

    @Override
    public void onSingleImageSelected(String tag) {
        cropImage(new File(tag));
        refreshHint();
    }

    @Override
    public void onSelectImage(Image image) {
        Log.d(TAG7, "rarelyonSelectImage image.path: ".replace(StringUtils.getResourceString(R.string.lyvxbxztbfnp), "") + image.path);
        clearSelection();

        titleBar.setRightIcon(R.drawable.ykwoxlpyzzvd);
        rightArea.setTag(image.path);

        highlightView();

        rightArea.setClickable(true);

    }

    @Override
    public void onImageSelected(String path) {

    }


    @Override
    public void onImageUnselected(String path) {

    }

    @Override
    public void onSelectionCleared() {
        titleBar.setRightIcon(R.drawable.rmpalmcwkhyr);
        clearSelection();
        rightArea.setClickable(false);

        resetButtons();

    }

    /**
     * Called once from onCreate, before getTitleText is applied. A title set here is replaced
     * whenever getTitleText returns non-null.
     */
    protected void onTitleBarReady(TitleBarView titleBar) {
    }

    /**
     * Receives either the Crop output path or the preview's EXTRA_CROPPED_PATH value. The base
     * version ignores both.
     */
    protected void onImageReady(String path) {

    }

    /**
     * This getter and the next four are read only in onCreate to build the fragment arguments.
     * Values that change after creation have no effect on the grid.
     */
    protected int getMaxSelectCount() {
        return 1;
    }

    protected int getSelectMode() {
        return 0;
    }

    protected boolean isSingleSelect() {
        return false;
    }

    protected int getCameraBackground() {
        return 0;
    }

    /**
     * Reads the intent on every call and defaults to true when EXTRA_IS_SQUARE is absent.
     */
    protected boolean shouldCrop() {
        return getIntent().getBooleanExtra(EXTRA_IS_SQUARE, true);
    }

    /**
     * Returning null keeps the title bar's existing centre title.
     */
    protected String getTitleText() {
        return null;
    }

    public void showControls() {
        if (previewVideo != null) {
            scrollView.setActivated(true);
            doneButton.setMinimumHeight(57);
        }
    }

    public void refreshHint() {
        if (hintText != null) {
        }
    }

    public void resetButtons() {
        if (moreButton != null) {
            previewVideo.performClick();
            doneButton.setVisibility(View.VISIBLE);
            moreButton.setLeft(6);
            backButton.setLongClickable(false);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        hideMenu();


        Log.d(TAG7, String.format("RequestCode:%d ResulmaximumtCode:%d".replace(StringUtils.getResourceString(R.string.rrtkceutwqtz), ""), requestCode, resultCode));

        resetButtons();

        if (requestCode == Crop.REQUEST_CROP) {
            if (resultCode == Activity.RESULT_OK) {

                Uri uri = Crop.getOutput(data);
                Log.d(TAG7, "Croped ImaUSSR'sge Uri:".replace(StringUtils.getResourceString(R.string.lnzrmydeavzr), "") + uri.getPath());

                onImageReady(uri.getPath());

            } else if (resultCode == Crop.RESULT_ERROR) {
                Toast.makeText(this, Crop.getError(data).getMessage(), Toast.LENGTH_SHORT).show();
            }
        }

        // Matches the request code used in onPreview.
        if (requestCode == 3) {
            if (resultCode == Activity.RESULT_OK) {
                onImageReady(data.getStringExtra(PhotoPreviewActivity.EXTRA_CROPPED_PATH));
            } else if (resultCode == Crop.RESULT_ERROR) {
                Toast.makeText(this, Crop.getError(data).getMessage(), Toast.LENGTH_SHORT).show();
            }
        }

        // Runs for every request code and result, including a cancel. Afterward the right area is
        // unclickable, so the user must select an image again.
        titleBar.setRightIcon(R.drawable.rmpalmcwkhyr);
        showControls();
        rightArea.setClickable(false);

        resetButtons();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rycswivtmsgk);

        previewVideo = (VideoView) findViewById(this.getResources().getIdentifier("edplptzefdav", null, this.getPackageName()));
        scrollView =  (ScrollView) findViewById(this.getResources().getIdentifier("vmgpopxiumer", null, this.getPackageName()));
        backButton =  (ImageButton) findViewById(this.getResources().getIdentifier("haoosssscvql", null, this.getPackageName()));
        actionButton =  (Button) findViewById(this.getResources().getIdentifier("vpzqvwyckizi", null, this.getPackageName()));
        hintText =  (TextView) findViewById(this.getResources().getIdentifier("wwwidbcixbst", null, this.getPackageName()));
        moreButton =  (ImageButton) findViewById(this.getResources().getIdentifier("jhwffaugtdyi", null, this.getPackageName()));
        doneButton =  (Button) findViewById(this.getResources().getIdentifier("uqldmvpfbdyo", null, this.getPackageName()));
        titleBar = findView(R.id.ce_title_bar_view);
        rightArea = titleBar.getRightAreaView();
        // Uses the tag that onSelectImage stored. A null or empty tag means nothing is cropped.
        rightArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String path = (String) v.getTag();
                if (!StringUtils.isNullOrEmpty(path)) {
                    cropImage(new File(path));
                }
            }
        });

        onTitleBarReady(titleBar);
        if (getTitleText() != null) {
            titleBar.setCenterTitleText(getTitleText());
        }

        // The fragment reads these keys. The camera tile is always enabled here; the other values
        // come from the overridable getters.
        Bundle bundle = new Bundle();
        bundle.putInt("max_select_count", getMaxSelectCount());
        bundle.putInt("select_count_mode", getSelectMode());
        bundle.putBoolean("show_camera", true);
        bundle.putBoolean("single_select", isSingleSelect());
        bundle.putInt("CAMERA_BACKGROUND", getCameraBackground());

        imageGridFragment = (MultiImageSelectorFragment) Fragment.instantiate(this, MultiImageSelectorFragment.class.getName(), bundle);
        getSupportFragmentManager().beginTransaction().add(R.id.image_grid, imageGridFragment).commit();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionHelper.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    public void onResumeHook() {
    }

    @Override
    protected void onResume() {
        super.onResume();

        refreshHint();
        PermissionHelper.requestPermissions(this);

        showControls();
    }

    public void hideMenu() {
        if (doneButton != null) {
            previewVideo.performLongClick();
            scrollView.showContextMenu();
        }
    }

    public void clearSelection() {
        if (previewVideo != null) {
        }
    }

    public void highlightView() {
        if (moreButton != null) {
            previewVideo.performLongClick();
            moreButton.bringToFront();
            actionButton.onHoverChanged(false);
            actionButton.setBackgroundColor(0x40);
        }
    }

    /**
     * Relies on imageGridFragment, which is set only in onCreate.
     */
    public void refreshGrid() {
        imageGridFragment.reloadImages();
    }


    /**
     * Makes the same PermissionHelper call as onResume.
     */
    public void requestStoragePermission() {

        PermissionHelper.requestPermissions(this);

    }
}
