/*
 * Shows a swipeable full-screen pager whose pages come from three sources in this order: body show
 * items, then photos, then extra image URLs. Callers hand the lists over through createIntent's
 * static fields, and loadData moves them into instance lists and builds the one imageUrls list
 * that the pager adapter reads. Each page selection runs updateItem, which shows the post date,
 * text and love count on body show pages, and the owner's delete control on later pages. Love
 * toggles go to ProfileStore and the server, and report or blacklist choices arrive through the
 * dialog click and dismiss callbacks. Leaving sets result code 18 with the current page index.
 */
package social.dtftonight.cecommon.ui.activity.photo;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.orhanobut.dialogplus.OnClickListener;
import com.orhanobut.dialogplus.OnDismissListener;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.util.ArrayList;
import java.util.List;

import social.dtftonight.cecommon.CeApplication;
import social.dtftonight.cecommon.ImageOptions;
import social.dtftonight.cecommon.R;
import social.dtftonight.cecommon.base.BaseActivity;
import social.dtftonight.community.customview.AudioPlayerView;
import social.dtftonight.cecommon.customview.TitleBarView;
import social.dtftonight.cecommon.data.BodyShowMedia;
import social.dtftonight.cecommon.data.BodyShowPost;
import social.dtftonight.cecommon.data.CoreEnums;
import social.dtftonight.cecommon.data.Photo;
import social.dtftonight.cecommon.message.MessageManager;
import social.dtftonight.cecommon.message.ProfileStore;
import social.dtftonight.cecommon.server.ApiClient;
import social.dtftonight.cecommon.server.BodyShowApi;
import social.dtftonight.cecommon.server.Callback;
import social.dtftonight.cecommon.server.UserApi;
import social.dtftonight.cecommon.utils.DateUtils;
import social.dtftonight.cecommon.utils.LoadHooks;
import social.dtftonight.cecommon.utils.Pair;
import social.dtftonight.cecommon.utils.ReportDialogs;
import social.dtftonight.cecommon.utils.StringUtils;
import social.dtftonight.cecommon.utils.UserHelper;

/**
 * Full-screen pager over body show items, photos and extra image URLs.
 */
public class PhotoDetailActivity extends BaseActivity implements ViewPager.OnPageChangeListener, OnClickListener, OnDismissListener {
    /**
     * Key for the page index put in the result by returnResult and by the blacklist choice in
     * onClick.
     */
    public static final String EXTRA_RESULT_INDEX = "resul139.JumptIndex".replace(StringUtils.getResourceString(R.string.ohjpijsafkkz), "");
    /**
     * Put in the result, set to true, only when the user picks blacklist in the report dialog.
     */
    public static final String EXTRA_BLACKLIST = "bplayer,lacklist".replace(StringUtils.getResourceString(R.string.vrahczptyfod), "");
    /**
     * Read in onCreate with a default of -1; comparing it to the logged-in user's id decides
     * isOwnPhoto, and onDismiss passes it to the blacklist dialog.
     */
    public static final String EXTRA_USER_ID = "userIdanalyzes".replace(StringUtils.getResourceString(R.string.ydpcxvrilhpt), "");
    // Handed over by createIntent and moved into the lists in loadData.
    public static List<? extends BodyShowMedia> pendingItems;
    public static List<Photo> pendingPhotos;
    public static List<String> pendingPhotoUrls;
    /**
     * Reset to 0 after each loadData, so a later loadData without a new createIntent call starts
     * at the first page.
     */
    public static int pendingStartIndex = 0;
    public CheckBox checkBox;
    public ListView listView;
    public VideoView videoView;
    private ImageButton backButton;
    private GridView gridView;
    private VideoView hiddenVideoView;
    private ViewPager viewPager;
    private PhotoPagerAdapter pagerAdapter;
    private Animation fadeAnimation;
    private TitleBarView titleBar;
    private ImageView loveIcon;
    private TextView loveCountText;
    private TextView contentText;
    private ImageView sayHiIcon;
    private TextView sayHiText;
    /**
     * True when the viewed user id equals the logged-in user's id; it turns the say-hi control
     * into a delete control and leaves the love icon without a click listener.
     */
    private boolean isOwnPhoto;
    private List<BodyShowMedia> items = new ArrayList<>();
    private List<Photo> photos = new ArrayList<>();
    private List<String> photoUrlsExtra = new ArrayList<>();
    /**
     * The pager's data: URLs of items, then photos, then photoUrlsExtra. A position below
     * items.size() maps to items, and position - items.size() indexes photos.
     */
    private List<String> imageUrls = new ArrayList<>();
    private int startIndex;
    private long userId = 0;
    /**
     * Default love icon pair; setIcons can replace it through applyVersionTheme.
     */
    private int loveOffIconRes = R.drawable.nhbzkjjgcrly;
    private int loveOnIconRes = R.drawable.wlvtedsrvwsh;
    /**
     * The say-hi icon switches to sayHiOnIconRes when tapped and again when its animation ends.
     */
    private int sayHiOffIconRes = R.drawable.unjkdnufyutw;
    private int sayHiOnIconRes = R.drawable.xtovvryipuez;
    /**
     * Set when Report is picked, so onDismiss opens the blacklist dialog after the report dialog
     * closes. Cleared on blacklist, on cancel and after that dialog is shown.
     */
    private boolean reportPending = false;


    /**
     * Stores the lists in static fields rather than in the Intent, so only the next loadData picks
     * them up. A second call before the activity loads overwrites the first set. A null list adds
     * no pages.
     */
    public static Intent createIntent(Context ctx, List<? extends BodyShowMedia> items, List<Photo> photos, List<String> imageUrls, int startIndex) {
        pendingItems = items;
        pendingPhotos = photos;
        pendingPhotoUrls = imageUrls;
        pendingStartIndex = startIndex;
        return new Intent(ctx, PhotoDetailActivity.class);
    }

    private static final String logTag = PhotoDetailActivity.class.getSimpleName();

    /**
     * INVISIBLE rather than GONE keeps the controls' layout space, so the overlay does not shift
     * between pages.
     */
    private void setSayHiVisible(boolean state) {
        if (state) {
            sayHiIcon.setVisibility(View.VISIBLE);
            sayHiText.setVisibility(View.VISIBLE);
        } else {
            sayHiIcon.setVisibility(View.INVISIBLE);
            sayHiText.setVisibility(View.INVISIBLE);
        }
    }

    private void setContentVisible(boolean state) {
        if (state) {
            contentText.setVisibility(View.VISIBLE);
            loveIcon.setVisibility(View.VISIBLE);
            loveCountText.setVisibility(View.VISIBLE);
        } else {
            contentText.setVisibility(View.INVISIBLE);
            loveIcon.setVisibility(View.INVISIBLE);
            loveCountText.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Positions at or beyond items.size() are photo or extra-URL pages with no post data, so text
     * and love are hidden. The owner gets the delete control, tagged with its drawable, and others
     * get the say-hi control hidden with the off icon. On body show positions, only a BodyShowPost
     * fills date, count and text; other media hide count and text but still show the loved state
     * from ProfileStore.
     */
    private void updateItem(int position) {
        if (position >= items.size()) {
            setContentVisible(false);

            if (isOwnPhoto) {
                setSayHiVisible(true);
                sayHiIcon.setImageResource(R.drawable.bgifchuybvjg);
                sayHiText.setText(R.string.bgifchuybvjg);
                sayHiIcon.setTag(R.drawable.bgifchuybvjg);

            } else {
                setSayHiVisible(false);
                sayHiIcon.setImageResource(sayHiOffIconRes);
                sayHiText.setText(R.string.dydsvhewdjwb);
                sayHiIcon.setTag(sayHiOffIconRes);
            }
            titleBar.setCenterTitleText(getString(R.string.xhgpcgpcinaj));
            titleBar.setShowRightIcon(false);
        } else {
            BodyShowMedia item = items.get(position);
            contentText.setVisibility(View.VISIBLE);

            if (item instanceof BodyShowPost) {
                final BodyShowPost post = (BodyShowPost) item;
                setContentVisible(true);
                // On a post the owner sees the say-hi control hidden; for another user's post the
                // report icon is shown instead.
                if (isOwnPhoto) {
                    setSayHiVisible(false);
                } else {
                    titleBar.setShowRightIcon(true);
                }

                titleBar.setCenterTitleText(DateUtils.formatDateString(post.PublishTime));
                int loveCount = post.LoveCount;
                loveCountText.setText(String.valueOf(loveCount));
                contentText.setText(post.Content);
            } else {
                loveCountText.setVisibility(View.INVISIBLE);
                contentText.setVisibility(View.INVISIBLE);
            }
            if (ProfileStore.getInstance().isLoved(item.BodyShowId)) {
                loveIcon.setImageResource(loveOnIconRes);
            } else {
                loveIcon.setImageResource(loveOffIconRes);
            }
        }
    }


    /**
     * One Animation is loaded on first use and reused. Its listener is replaced on every call, so
     * the icon swapped when it ends belongs to the latest call. iconType 1 targets love and 2
     * targets say-hi; any other value starts nothing.
     */
    private void animateIcon(final int iconType) {
        if (fadeAnimation == null) {
            fadeAnimation = AnimationUtils.loadAnimation(this, R.anim.qyauwaugpnzb);
        }

        fadeAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                switch (iconType) {
                    case iconLove:
                        loveIcon.setImageResource(loveOnIconRes);
                        break;
                    case iconSayHi:
                        sayHiIcon.setImageResource(sayHiOnIconRes);
                        break;
                }
            }
        });

        switch (iconType) {
            case iconLove:
                loveIcon.startAnimation(fadeAnimation);
                break;
            case iconSayHi:
                sayHiIcon.startAnimation(fadeAnimation);
                break;
        }
    }

    /**
     * For the owner, sets the right title text, hides the report icon and makes love unclickable.
     * For others, the report icon shows only on body show pages, the right area opens the report
     * dialog with this activity as click and dismiss listener, and the love icon toggles love. It
     * runs once, from onCreate; updateItem handles the report icon's visibility on later page
     * changes.
     */
    private void setupListeners() {
        if (isOwnPhoto) {
            titleBar.setRightTitleText("(花熊 head,".replace(StringUtils.getResourceString(R.string.xcimfxdjgoam), ""));
            titleBar.setShowRightIcon(false);
            loveIcon.setClickable(false);
        } else {
            if (viewPager.getCurrentItem() >= items.size()) {
                titleBar.setShowRightIcon(false);
            } else {
                titleBar.setShowRightIcon(true);
            }
            titleBar.getRightAreaView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ReportDialogs.showCustomDialog(PhotoDetailActivity.this, PhotoDetailActivity.this, PhotoDetailActivity.this);
                }
            });

            loveIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleLove();
                }
            });
        }
        setupButtons();
        resetAnimations();
        Pair.tickCounters();
        applyVersionTheme();


        refreshHeader();
    }

    /**
     * The left title area stores the result and closes. The say-hi icon asks the owner to confirm
     * deleting the current photo. For others it sets the on icon, animates it and turns off
     * further clicks, so it acts once.
     */
    private void setupButtons() {
        titleBar.getLeftAreaView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                returnResult();
                finish();
            }
        });

        sayHiIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isOwnPhoto) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(PhotoDetailActivity.this);
                    builder.setMessage(R.string.mdlooogxhtsm);
                    builder.setPositiveButton(R.string.gaoamfirpkyn, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            deletePhoto();
                        }
                    });
                    builder.setNegativeButton(R.string.vyyphbygbsxg, null);
                    builder.show();
                } else {
                    sayHiIcon.setImageResource(sayHiOnIconRes);
                    animateIcon(iconSayHi);
                    sayHiIcon.setClickable(false);
                }
            }
        });
    }

    /**
     * Appends the pending lists to the instance lists and clears the static fields, so each set is
     * used once. imageUrls is then rebuilt from all three lists. imageUrls is not cleared here, so
     * a reload must clear it first, as deletePhoto does.
     */
    private void loadData() {
        if (pendingItems != null) {
            items.addAll(pendingItems);
            pendingItems = null;
        }

        if (pendingPhotos != null) {
            photos.addAll(pendingPhotos);
            pendingPhotos = null;
        }

        if (pendingPhotoUrls != null) {
            photoUrlsExtra.addAll(pendingPhotoUrls);
            pendingPhotoUrls = null;
        }

        startIndex = pendingStartIndex;
        updateStatusUi();
        pendingStartIndex = 0;

        showContextMenus();
        // Example: 2 items, 3 photos and 1 extra URL give 6 pages. Positions 0 and 1 are posts, 2
        // to 4 are photos and 5 is the extra URL.
        for (BodyShowMedia item : items) {
            imageUrls.add(item.PhotoUrl);
        }
        for (Photo photo : photos) {
            imageUrls.add(photo.PhotoUrl);
        }
        imageUrls.addAll(photoUrlsExtra);
        prepareNextPage();

        LoadHooks.onDataLoaded();
    }

    /**
     * Only BodyShowPost pages react. If the post is not loved, the icon and count go up by one
     * locally, the id is added to ProfileStore, a love request is sent with null callbacks, and
     * the icon is animated. If it is loved, it is removed from ProfileStore and the count goes
     * down by one; this branch changes only local state.
     */
    private void toggleLove() {
        int position = viewPager.getCurrentItem();
        resetAnimations();
        if (position < items.size()) {
            BodyShowMedia item = items.get(position);
            if (item instanceof BodyShowPost) {
                final BodyShowPost post = (BodyShowPost) item;
                if (!ProfileStore.getInstance().isLoved(item.BodyShowId)) {
                    // runOnUiThread runs the Runnable at once when already on the UI thread, as it
                    // is in this click handler.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            loveIcon.setImageResource(loveOnIconRes);
                            post.LoveCount = post.LoveCount + 1;
                            loveCountText.setText(String.valueOf(post.LoveCount));
                        }
                    });
                    ProfileStore.getInstance().addLoved(post.BodyShowId);
                    BodyShowApi.loveBodyShow(post.BodyShowId, null, null);
                    animateIcon(iconLove);
                } else {
                    ProfileStore.getInstance().removeLoved(post.BodyShowId);
                    post.LoveCount--;
                    loveCountText.setText(String.valueOf(post.LoveCount));
                    loveIcon.setImageResource(loveOffIconRes);
                }
            }
        }
    }

    /**
     * Expects the current page to be a photo page: position - items.size() picks the photo.
     * Example: with 2 items and the current page at 3, photos.get(1) is deleted.
     */
    private void deletePhoto() {
        final int position = viewPager.getCurrentItem();
        prepareNextPage();
        if (position >= items.size()) {
            // pages after the body show items start with the photos
            final Photo photo = photos.get(position - items.size());
            UserApi.deletePrivatePhoto(photo.PhotoId, new Callback<ApiClient.Placeholder>() {
                @Override
                public void onFailure(Request request, Response response,
                                      Exception exception) {
                    // On failure nothing is removed locally and a toast is shown.
                    showToastRes(R.string.ce_request_failed);
                }

                @Override
                public void onSuccess(ApiClient.Placeholder result) {
                    // After the server deletes the photo, message polling is switched on and the
                    // photo is dropped from photos. imageUrls is rebuilt through loadData, and the
                    // adapter is set again so the pager rebuilds its pages. The same position is
                    // then restored; when no images remain, the control is hidden instead.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            CeApplication.getInstance().setMessagePollingEnabled(true);
                            photos.remove(photo);
                            imageUrls.clear();
                            loadData();
                            viewPager.setAdapter(pagerAdapter);
                            if (imageUrls.isEmpty()) {
                                setSayHiVisible(false);

                            } else {
                                viewPager.setCurrentItem(position);
                            }
                        }
                    });
                }
            }, this);
        }
    }

    /**
     * On a post page, passes the post author's UserId to MessageManager.clearUserById; other pages
     * only get the refreshHeader call.
     */
    private void blacklistUser() {
        int position = viewPager.getCurrentItem();
        refreshHeader();
        if (position < items.size()) {
            BodyShowMedia item = items.get(position);
            if (item instanceof BodyShowPost) {
                BodyShowPost post = (BodyShowPost) item;
                MessageManager.getInstance().clearUserById(post.UserId);
            }
        }
    }

    /**
     * Result code 18 with the current page index. It is called before finishing, from the left
     * title area and from onBackPressed.
     */
    private void returnResult() {
        Intent result = new Intent();
        result.putExtra(EXTRA_RESULT_INDEX, viewPager.getCurrentItem());
        updateStatusUi();
        setResult(18, result);
    }

    /**
     * Pages are keyed by their image URL. instantiateItem tags the page with it and returns it,
     * isViewFromObject compares the tag with the key, and destroyItem finds the view by that tag.
     * findViewWithTag returns the first matching child when two pages share a URL.
     */
    private class PhotoPagerAdapter extends PagerAdapter {
        private Context context;
        private CoreEnums.Gender gender;

        public PhotoPagerAdapter(Context context, CoreEnums.Gender gender) {
            this.context = context;
            this.gender = gender;
        }

        @Override
        public int getCount() {
            return imageUrls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view.getTag().equals(object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View page = View.inflate(context, R.layout.weykqosftggo, null);
            ImageView image = (ImageView) page.findViewById(R.id.f_activity_view_photos_image_imageview);
            View recordingArea = page.findViewById(R.id.f_activity_view_photos_recording_area);
            TextView recordingTextView = (TextView) page.findViewById(R.id.f_activity_view_photos_image_recording_text_view);
            AudioPlayerView audioPlayer = (AudioPlayerView) page.findViewById(R.id.f_activity_view_photos_image_audio_player);

            ImageLoader.getInstance().displayImage(imageUrls.get(position), image, ImageOptions.PLACEHOLDER_OPTIONS);
            page.setTag(imageUrls.get(position));
            // The audio player is set up only on body show positions with a non-empty
            // RecordingUrl; every other page hides the recording area.
            if (position < items.size()) {
                if (StringUtils.isNullOrEmpty(items.get(position).RecordingUrl)) {
                    recordingArea.setVisibility(View.INVISIBLE);
                } else {
                    audioPlayer.setAudioPath(items.get(position).RecordingUrl);
                }
            } else {
                recordingArea.setVisibility(View.INVISIBLE);
            }
            container.addView(page);
            return imageUrls.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(container.findViewWithTag(object));
        }

        @Override
        public void finishUpdate(ViewGroup container) {
        }
    }

    /**
     * Handles page change events on the ViewPager.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Refreshes the overlay (title, love, text, say-hi) for the newly shown page.
        updateItem(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onBackPressed() {
        // The result must be set before super.onBackPressed finishes the activity, or the caller
        // would not receive it.
        returnResult();
        super.onBackPressed();
    }

    /**
     * Replaces the love icon pair. The new pair applies to later updateItem, toggleLove and
     * animation calls, not to the icon already shown.
     */
    public void setIcons(int loveOffRes, int loveOnRes) {
        this.loveOffIconRes = loveOffRes;
        this.loveOnIconRes = loveOnRes;
        updateStatusUi();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here. isOwnPhoto must be set before updateItem and setupListeners read it.
        // loadData must fill imageUrls before the adapter is attached. The page listener is added
        // before setCurrentItem, so a non-zero startIndex triggers onPageSelected.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fptovavywpzj);
        // These views are looked up by resource name at runtime; getIdentifier returns 0 when no
        // such resource exists. The helper methods below check one of them for null before using
        // them.
        checkBox = (CheckBox) findViewById(getResources().getIdentifier("pwlggaejolvy", null, getPackageName()));
        backButton = (ImageButton) findViewById(getResources().getIdentifier("hurournloyvi", null, getPackageName()));
        listView = (ListView) findViewById(getResources().getIdentifier("lfgqiuvctpkj", null, getPackageName()));
        gridView = (GridView) findViewById(getResources().getIdentifier("movccnejpkac", null, getPackageName()));
        hiddenVideoView = (VideoView) findViewById(getResources().getIdentifier("docoxpkefjdd", null, getPackageName()));
        videoView = (VideoView) findViewById(getResources().getIdentifier("izifslgiwvjk", null, getPackageName()));


        userId = getIntent().getLongExtra(EXTRA_USER_ID, -1);
        isOwnPhoto = userId == UserHelper.getUserId();

        titleBar = findView(R.id.f_activity_view_photo_title_bar_view);
        contentText = findView(R.id.f_activity_view_photos_bodyshow_text);
        viewPager = findView(R.id.f_activity_view_photos_view_pager);
        loveCountText = findView(R.id.f_activity_view_photos_love_count);
        loveIcon = findView(R.id.f_activity_view_photos_bodyshow_love_icon);
        sayHiIcon = findView(R.id.f_activity_view_photos_say_hi_icon);
        sayHiText = findView(R.id.f_activity_view_say_hi_text);

        pagerAdapter = new PhotoPagerAdapter(this, CoreEnums.Gender.Female);
        viewPager.addOnPageChangeListener(this);
        loadData();
        viewPager.setAdapter(pagerAdapter);

        // the first page gets no selection event, so it is shown here
        if (startIndex == 0) {
            updateItem(0);
        }
        viewPager.setCurrentItem(startIndex);

        setupListeners();
    }

    /**
     * Report only marks reportPending and dismisses; the blacklist dialog then opens from
     * onDismiss. Blacklist runs blacklistUser, returns the index and the blacklist flag with code
     * 18, and finishes. Cancel dismisses with nothing to follow.
     */
    @Override
    public void onClick(com.orhanobut.dialogplus.DialogPlus dialog, View view) {
        if (view.getId() == R.id.ce_dialog_report_and_blacklist_report) {
            reportPending = true;
            dialog.dismiss();

        } else if (view.getId() == R.id.ce_dialog_report_and_blacklist_blacklist) {
            blacklistUser();
            Intent result = new Intent();
            result.putExtra(EXTRA_RESULT_INDEX, viewPager.getCurrentItem());
            result.putExtra(EXTRA_BLACKLIST, true);
            setResult(18, result);
            finish();
            reportPending = false;

        } else if (view.getId() == R.id.ce_dialog_report_and_blacklist_cancel) {
            reportPending = false;
            dialog.dismiss();
        }
    }

    @Override
    public void onDismiss(com.orhanobut.dialogplus.DialogPlus dialog) {
        // Runs on every dismiss, so the flag keeps the blacklist dialog to the report path alone.
        if (reportPending) {
            ReportDialogs.showBlacklistDialog(this, userId);
            reportPending = false;
        }
    }

    /**
     * Runs only when listView was found. It then activates hiddenVideoView and gives focus to
     * checkBox.
     */
    public void refreshHeader() {
        if (listView != null) {
            hiddenVideoView.setActivated(true);
            checkBox.requestFocus();
        }
    }

    /**
     * Runs only when videoView was found. It clears backButton's hover state and opens the context
     * menus of listView and checkBox.
     */
    public void showContextMenus() {
        if (videoView != null) {
            backButton.onHoverChanged(false);
            listView.showContextMenu();
            checkBox.showContextMenu();
        }
    }

    /**
     * Runs only when checkBox was found. It touches backButton, checkBox and videoView hover and
     * activation state.
     */
    public void prepareNextPage() {
        if (checkBox != null) {
            backButton.animate();
            checkBox.onHoverChanged(true);
            videoView.setActivated(true);
            videoView.onHoverChanged(false);
        }
    }

    /**
     * Runs only when videoView was found. It turns off long clicks on videoView and listView,
     * brings listView to the front and sets checkBox's background colour.
     */
    public void updateStatusUi() {
        if (videoView != null) {
            videoView.setLongClickable(false);
            listView.setLongClickable(false);
            listView.bringToFront();
            checkBox.setBackgroundColor(77);
        }
    }

    /**
     * Runs only when checkBox was found. It starts gridView's animator and clears listView's hover
     * state.
     */
    public void resetAnimations() {
        if (checkBox != null) {
            gridView.animate();
            listView.onHoverChanged(false);
        }
    }

    /**
     * For Version_C, swaps in a different love icon pair; other versions keep the defaults. It
     * runs from setupListeners, after onCreate has shown the first page.
     */
    protected void applyVersionTheme() {
        switch (CeApplication.getInstance().getAppVersion()) {
            case Version_C:
                setIcons(R.drawable.lbewaccqvjaw, R.drawable.vacoggxaekbi);
                break;
            default:
        }
    }

    /**
     * iconType values for animateIcon.
     */
    private static final int iconLove = 1;
    private static final int iconSayHi = 2;
}
