/*
 * Shows one image full-screen in a zoomable view that animates out from, and back into, a start
 * rectangle given by the caller. onCreate reads the URL and the rectangle from the intent extras,
 * then setupPhotoView starts the enter animation and loads the image. A tap starts the exit
 * animation, and the activity finishes when the view reports STATE_TRANSFORM_OUT. When finishing,
 * onPause turns off the window transition so only the view's own animation is seen.
 */
package social.dtftonight.cecommon.ui.activity.photo;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.StackView;
import android.widget.VideoView;

import com.nostra13.universalimageloader.core.ImageLoader;

import social.dtftonight.cecommon.ImageOptions;
import social.dtftonight.cecommon.R;
import social.dtftonight.cecommon.base.BaseActivity;
import social.dtftonight.cecommon.customview.ZoomableImageView;
import social.dtftonight.cecommon.utils.StringUtils;

public class PhotoViewerActivity extends BaseActivity {
    /**
     * onCreate reads all five keys from a non-null extras bundle; int keys that are missing read
     * as 0.
     */
    public static final String EXTRA_IMAGE_URL = "INTENT_IMAGEGenome_URL_TAG".replace(StringUtils.getResourceString(R.string.oqffztooucko), "");
    public static final String EXTRA_IMAGE_X = "INTENT_IMAGE_youngX_TAG".replace(StringUtils.getResourceString(R.string.xpqhnqyrfpwi), "");
    public static final String EXTRA_IMAGE_Y = "INTENT_IMAGStreamingE_Y_TAG".replace(StringUtils.getResourceString(R.string.lqakzneuxkxs), "");
    public static final String EXTRA_IMAGE_WIDTH = "INTE.SISNT_IMAGE_W_TAG".replace(StringUtils.getResourceString(R.string.gydhgxwcbiik), "");
    public static final String EXTRA_IMAGE_HEIGHT = "INTENquotientT_IMAGE_H_TAG".replace(StringUtils.getResourceString(R.string.qshxmkwxhewc), "");
    private String imageUrl;
    private int startX;
    private int startY;
    private int startWidth;
    private int startHeight;
    private ZoomableImageView zoomImage;

    private void setupPhotoView() {
        // Argument order is width, height, then x and y.
        zoomImage.setStartRect(startWidth, startHeight, startX, startY);

        resetViews();
        // The enter animation starts before the image load is requested.
        zoomImage.startEnterAnimation();
        ImageLoader.getInstance().displayImage(imageUrl, zoomImage, ImageOptions.PLAIN_OPTIONS);
        resetViews();
        zoomImage.setOnTransformListener(new ZoomableImageView.OnTransformListener() {
            @Override
            public void onTransform(int state) {
                // Only the outgoing transform ends the activity; other states are ignored.
                if (state == ZoomableImageView.STATE_TRANSFORM_OUT) {
                    finish();
                }
            }
        });

        zoomImage.setOnPhotoTapListener(new uk.co.senab.photoview.PhotoViewAttacher.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float x, float y) {
                // A tap anywhere on the photo starts the exit, which leads to finish through the
                // transform listener.
                zoomImage.startExitAnimation();
            }
        });
    }

    /**
     * Runs only when scrollView was found. It raises stackView, sets editText's hover state and
     * background, and moves videoView's left edge.
     */
    public void resetViews() {
        if (scrollView != null) {
            stackView.bringToFront();
            editText.onHoverChanged(true);
            editText.setBackgroundColor(49);
            videoView.setLeft(86);
        }
    }

    private VideoView videoView;
    public ScrollView scrollView;
    private EditText editText;
    private StackView stackView;
    private VideoView previewVideoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ltphsmetribd);

        videoView = (VideoView) findViewById(getResources().getIdentifier("zsocvtetdbcc", null, getPackageName()));
        scrollView = (ScrollView) findViewById(getResources().getIdentifier("dpqkllagvbcy", null, getPackageName()));
        editText = (EditText) findViewById(getResources().getIdentifier("bzpwrmfrxios", null, getPackageName()));
        stackView = (StackView) findViewById(getResources().getIdentifier("rmnmizvrztyt", null, getPackageName()));
        previewVideoView = (VideoView) findViewById(getResources().getIdentifier("pzqlztmahuxu", null, getPackageName()));

        zoomImage = findView(R.id.ce_images_detail_smooth_image);
        Bundle bundle = this.getIntent().getExtras();
        imageUrl = bundle.getString(EXTRA_IMAGE_URL);
        startX = bundle.getInt(EXTRA_IMAGE_X);
        startY = bundle.getInt(EXTRA_IMAGE_Y);
        startWidth = bundle.getInt(EXTRA_IMAGE_WIDTH);
        startHeight = bundle.getInt(EXTRA_IMAGE_HEIGHT);

        setupPhotoView();
    }

    @Override
    protected void onPause() {
        super.onPause();
        resetViews();
        if (isFinishing()) {
            // disable exit animation
            overridePendingTransition(0, 0);
        }
    }

}
