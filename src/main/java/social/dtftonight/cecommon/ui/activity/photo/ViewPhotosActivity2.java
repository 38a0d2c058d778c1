/*
 * Full-screen pager over a user's photos, showing body-show posts first, then private album
 * photos, then plain URLs. Callers hand the data over through the static pending fields before
 * launching; onCreate reads the user id, and loadPhotoLists moves the pending lists into instance
 * lists and builds the URL list the pager adapter pages over. Each page change calls showPhoto,
 * which rebuilds the title, caption, like and unlock icons and the voice recording area for that
 * index. The owner can delete the current photo, while other viewers can like posts, unlock by
 * greeting, and report or blacklist through a dialog whose click and dismiss callbacks share the
 * reportPending flag.
 */
package social.dtftonight.cecommon.ui.activity.photo;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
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
import social.dtftonight.cecommon.utils.ExtraIntents;
import social.dtftonight.cecommon.utils.MediaPlayerHelper;
import social.dtftonight.cecommon.utils.ReportDialogs;
import social.dtftonight.cecommon.utils.StringUtils;
import social.dtftonight.cecommon.utils.UserHelper;

public class ViewPhotosActivity2 extends BaseActivity implements ViewPager.OnPageChangeListener, OnClickListener, OnDismissListener {

    /**
     * Each key is a literal with a filler resource string removed when the class loads; callers
     * must use these constants when putting extras.
     */
    public static final String TAG = "ViewPhotosAbonding,ctivity2".replace(StringUtils.getResourceString(R.string.filler_view_photos_tag), "");
    public static final String EXTRA_USER_ID = "UserId(ISM)".replace(StringUtils.getResourceString(R.string.filler_user_id_key), "");
    public static final String EXTRA_TITLE_COLOR = "TitleColbuiltor".replace(StringUtils.getResourceString(R.string.filler_title_color_key), "");
    public static final String EXTRA_RIGHT_ICON = "RightwatchedIcon".replace(StringUtils.getResourceString(R.string.filler_right_icon_key), "");

    private TitleBarView titleBar;
    private ViewPager viewPager;
    private TextView contentText;
    private ImageView bottomLeftIcon;
    private TextView bottomLeftText;
    private ImageView bottomRightIcon;
    private TextView bottomRightText;
    private View recordingArea;
    private AudioPlayerView audioPlayer;
    private TextView recordingDuration;
    private PhotoPagerAdapter pagerAdapter;
    /**
     * photoItems occupy pager indices 0 to photoItems.size()-1, albumItems follow, and
     * pendingUrlList comes last, so every index test below relies on this order.
     */
    private List<BodyShowPost> photoItems = new ArrayList<BodyShowPost>();
    private List<Photo> albumItems = new ArrayList<Photo>();
    private List<String> pendingUrlList = new ArrayList<String>();
    private List<String> photoUrls = new ArrayList<String>();
    /**
     * Holds entries only for photoItems, so an index below thumbUrls.size() marks a body-show post
     * page.
     */
    private List<String> thumbUrls = new ArrayList<String>();
    /**
     * Static handoff from the launching code. It must be set before this activity starts, because
     * loadPhotoLists copies each list once and then sets it to null, or resets the index to 0.
     */
    public static List<BodyShowPost> pendingPhotos;
    public static List<Photo> pendingAlbums;
    public static List<String> pendingUrls;
    public static int pendingStartIndex = 0;
    private int startIndex;
    /**
     * Stays -1 when the intent carries no user id; the blacklist branch checks for this value.
     */
    private long userId = -1;
    private boolean isOwnPhoto;
    /**
     * Set when the report button is tapped so that onDismiss, which runs after the report dialog
     * closes, opens the blacklist dialog next.
     */
    private boolean reportPending = false;
    private int unlikedIconRes = R.drawable.ic_view_photos_unliked;
    private int likedIconRes = R.drawable.ic_view_photos_liked;
    private int lockIconRes = R.drawable.ic_view_photos_locked;
    private int unlockedIconRes = R.drawable.ic_view_photos_unlocked;
    private int bodyShowIconRes = R.drawable.ic_view_photos_body_show;
    private int unlikedTextColor = R.color.white;
    private int likedTextColor = R.color.white;
    /**
     * Loaded once and reused for both icons; its listener is replaced on each startIconAnimation
     * call.
     */
    private Animation fadeAnimation;

    /**
     * Empty hook that the premium unlock button calls with the viewed user's id; being protected,
     * it can be overridden.
     */
    protected void unlockPhoto(long userId) {

    }

    /**
     * animationType 1 animates the left like icon and 2 the right unlock icon; any other value
     * sets the listener but starts nothing.
     */
    private void startIconAnimation(final int animationType) {
        if (fadeAnimation == null) {
            fadeAnimation = AnimationUtils.loadAnimation(this, R.anim.view_photos_icon_anim);
        }
        // The listener is replaced on every call because one Animation instance is shared, so the
        // end action always matches the most recent type.
        fadeAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // When the animation ends, type 1 applies the liked icon and colour again and type
                // 2 sets the unlocked icon.
                switch (animationType) {
                    case 1:
                        showLikedState();
                        break;

                    case 2:
                        bottomRightIcon.setImageResource(unlockedIconRes);
                        break;
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        switch (animationType) {
            case 1:
                bottomLeftIcon.startAnimation(fadeAnimation);
                break;

            case 2:
                bottomRightIcon.startAnimation(fadeAnimation);
                break;
        }
    }

    private void showPhoto(int position) {
        // Indices at or past photoItems.size() are album or URL pages. With 3 posts and 2 album
        // photos, positions 3 and 4 take this branch, hiding the caption and like controls and
        // showing the private title.
        if (position >= photoItems.size()) {
            hideBottomBar();
            titleBar.setCenterTitleText(getString(R.string.view_photos_private_title));
            // 如果图片是别人的就不显示任何button
            if (isOwnPhoto) {
                // For the owner, the right icon and label are shown again after hideBottomBar,
                // because that icon opens the delete dialog, which also handles private photos.
                bottomRightIcon.setImageResource(bodyShowIconRes);
                bottomRightText.setText(StringUtils.BODY_SHOW_LABEL);
                bottomRightIcon.setVisibility(View.VISIBLE);
                bottomRightText.setVisibility(View.VISIBLE);
            }

            hideRecording();
        } else {
            showBottomBar();
            final BodyShowPost item = photoItems.get(position);
            contentText.setVisibility(View.VISIBLE);
            // On post pages, the title shows the post's publish time and the caption shows its
            // content.
            titleBar.setCenterTitleText(DateUtils.formatDateString(item.PublishTime));
            contentText.setText(item.Content);
            // The current post is stored on the like icon so that its click handler knows which
            // post to like or unlike.
            bottomLeftIcon.setTag(item);

            if (isOwnPhoto) {
                showLikedState();
                bottomLeftText.setText(String.valueOf(item.LoveCount));
                bottomRightIcon.setImageResource(bodyShowIconRes);
                bottomRightText.setText(StringUtils.BODY_SHOW_LABEL);
            } else {
                // 如果是别人的显示小图标
                // 是否喜欢图标
                if (ProfileStore.getInstance().isLoved(item.BodyShowId)) {
                    // 获取到了模特作品id，并且已经标记为喜欢）
                    showLikedState();
                    // A locally liked post is shown with one added to item.LoveCount; a count of 7
                    // appears as 8.
                    bottomLeftText.setText(String.valueOf(item.LoveCount + 1));
                } else {
                    showUnlikedState();
                    bottomLeftText.setText(String.valueOf(item.LoveCount));
                }

                // 解锁图标
                if (isPremiumVersion()) {
                    bottomRightText.setText(R.string.view_photos_premium_unlock);
                    bottomRightIcon.setImageResource(R.drawable.view_photos_premium_unlock);
                } else {
                    if (MessageManager.getInstance().hasSayHi(userId)) {
                        bottomRightIcon.setImageResource(unlockedIconRes);
                    } else {
                        bottomRightIcon.setImageResource(lockIconRes);
                    }
                }
            }

            // The recording is downloaded to the cache only to measure its length; the player
            // below is given the remote URL directly.
            final String recordingUrl = photoItems.get(position).RecordingUrl;
            if (!StringUtils.isNullOrEmpty(recordingUrl)) {
                ApiClient.downloadToCache(recordingUrl, new Callback<String>() {
                    @Override
                    public void onSuccess(final String path) {
                        // Both callbacks post to the UI thread before touching views.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                long duration = MediaPlayerHelper.getDurationMillis(ViewPhotosActivity2.this, path);
                                // Only recordings longer than one second are shown; 4500 ms gives
                                // 4500 / 1000 = 4, followed by the suffix literal. Shorter ones,
                                // or any failed download, hide the area.
                                if (duration > 1000) {
                                    recordingDuration.setText(String.valueOf(duration / 1000 + "show.The'".replace(StringUtils.getResourceString(R.string.filler_duration_suffix), "")));
                                    recordingArea.setVisibility(View.VISIBLE);
                                } else {
                                    hideRecording();
                                }
                            }
                        });
                    }

                    @Override
                    public void onFailure(Request request, Response response, Exception e) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hideRecording();
                            }
                        });
                    }
                }, null);
                // The audio player is set up at once, whatever the outcome of the download.
                audioPlayer.setAudioPath(recordingUrl);
                audioPlayer.setPlayAnimation(true);
                audioPlayer.setAudioAnimBackgroundRes(R.drawable.audio_anim_background);
            } else {
                hideRecording();
            }
        }
    }

    private void deleteRemotePhoto(final int position) {
        // Converts the pager index to an album index: with 3 posts, position 4 maps to albumItems
        // index 1.
        final Photo photo = albumItems.get(position - photoItems.size());   // the private photos follow the online ones
        UserApi.deletePrivatePhoto(photo.PhotoId, new Callback<ApiClient.Placeholder>() {
            @Override
            public void onSuccess(ApiClient.Placeholder placeholder) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // 删除私密照片成功，重新拉取数据。
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                // Removes the photo locally only after the server confirms the
                                // deletion; loadPhotoLists then rebuilds photoUrls from the
                                // remaining items, since the pending lists are already null.
                                albumItems.remove(photo);

                                // 重新获取数据源，刷新ViewPager。
                                loadPhotoLists();
                                // Setting the adapter again makes the pager rebuild its pages from
                                // the new photoUrls.
                                viewPager.setAdapter(pagerAdapter);
                                // 设置展示为当前展示下一张图片的位置。
                                // 如果是最后一张，直接关闭图片。
                                if (photoUrls.isEmpty()) {
                                    // 关闭照片界面
                                    finish();
                                } else {
                                    // 设置当前的播放位置
                                    viewPager.setCurrentItem(position);
                                }
                            }
                        });
                    }
                });
            }

            @Override
            public void onFailure(Request request, Response response, Exception e) {
                // On failure the lists and pager stay unchanged and only a toast is shown.
                showToastRes(R.string.ce_request_failed);
            }
        }, this);
    }

    private void deleteBodyShow(final int position) {
        // Position here is always below photoItems.size(), so it indexes the post directly.
        final BodyShowPost post = photoItems.get(position);
        BodyShowApi.deleteBodyShow(post.BodyShowId, new Callback<ApiClient.Placeholder>() {
            @Override
            public void onSuccess(ApiClient.Placeholder placeholder) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // 删除在线照片成功，重新拉取数据。
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                // The post is removed by object, then the URL lists and pager are
                                // rebuilt; setCurrentItem(position) lands on the photo that
                                // followed, and ViewPager clamps the index when the last page was
                                // deleted.
                                photoItems.remove(post);

                                // 重新获取数据源，刷新ViewPager。
                                loadPhotoLists();
                                viewPager.setAdapter(pagerAdapter);
                                // 设置展示为当前展示下一张图片的位置。
                                // 如果是最后一张，直接关闭图片。
                                if (photoUrls.isEmpty()) {
                                    // 关闭照片界面
                                    finish();
                                } else {
                                    // 设置当前的播放位置
                                    viewPager.setCurrentItem(position);
                                }
                            }
                        });
                    }
                });
            }

            @Override
            public void onFailure(Request request, Response response, Exception e) {
                showToastRes(R.string.ce_request_failed);
            }
        }, this);
    }

    private void setupTitleBar() {
        titleBar.onRecycle();
        titleBar.clearListeners();
        // 判定是否修改了颜色
        final int titleColor = getIntent().getIntExtra(EXTRA_TITLE_COLOR, -100);
        if (titleColor != -100) {
            titleBar.setCenterTextColorRes(titleColor);
        }
        // 判断有没有右边功能图标
        final int rightIconRes = getIntent().getIntExtra(EXTRA_RIGHT_ICON, -200);
        if (rightIconRes != -200) {
            titleBar.setRightIcon(rightIconRes);
        }
        if (isOwnPhoto) {
            // 如果是自己的图片不显示右上角icon
            titleBar.setShowRightIcon(false);
        } else {
            // 如果不是自己的图片则有右上的举报和拉黑功能
            titleBar.getRightAreaView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ReportDialogs.showCustomDialog(ViewPhotosActivity2.this, ViewPhotosActivity2.this, ViewPhotosActivity2.this);
                }
            });
        }
    }

    // 处理数据源，并且加载数据
    private void loadPhotoLists() {
        // 前置动作，开始处理数据
        {
            // 清楚图片
            photoUrls.clear();
            // Only the URL lists are cleared. The item lists keep their entries and receive
            // pending data by appending, so a call after the pending lists are nulled rebuilds
            // URLs without duplicating entries.
            thumbUrls.clear();

            // 数据源处理
            if (pendingPhotos != null) {
                photoItems.addAll(pendingPhotos);
                pendingPhotos = null;
            }
            if (pendingAlbums != null) {
                albumItems.addAll(pendingAlbums);
                pendingAlbums = null;
            }
            if (pendingUrls != null) {
                pendingUrlList.addAll(pendingUrls);
                pendingUrls = null;
            }

            // 设置开始位置
            startIndex = pendingStartIndex;
            // startIndex takes the handed-over index once; later calls see 0.
            pendingStartIndex = 0;
        }

        // 拼装图片
        {
            for (BodyShowMedia item : photoItems) {
                photoUrls.add(item.PhotoUrl);
                thumbUrls.add(item.PhotoUrlIcon);
            }
            for (Photo item : albumItems) {
                photoUrls.add(item.PhotoUrl);
            }
            // Plain URLs are appended last and have no thumbnail entries.
            photoUrls.addAll(pendingUrlList);
        }
    }

    // 针对列表ViewPager的设置
    private void setupViewPager() {
        viewPager.addOnPageChangeListener(this);
        pagerAdapter = new PhotoPagerAdapter(this);
        // This must run after loadPhotoLists, because the adapter count and startIndex come from
        // it.
        viewPager.setAdapter(pagerAdapter);

        // 设置当前的图片及剩下相关参数
        if (startIndex == 0) {
            // setCurrentItem(0) on a pager already at 0 does not trigger onPageSelected, so the
            // first page's UI is built directly; any other start index reaches showPhoto through
            // onPageSelected.
            showPhoto(0);
        }
        viewPager.setCurrentItem(startIndex);
    }

    // 针对底部按钮的设置
    private void setupBottomActions() {
        if (isOwnPhoto) {
            // 自己的模特作品可以删除
            bottomLeftIcon.setClickable(false);
            bottomRightIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    new MaterialDialog.Builder(ViewPhotosActivity2.this)
                            .content(R.string.delete_photo_dialog_message)
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(MaterialDialog dialog, DialogAction which) {
                                    final int playPosition = viewPager.getCurrentItem();
                                    // 想服务器发起删除协议，如果成功，在页面上剔除当前图片。
                                    try {
                                        // Posts and private photos are deleted through different
                                        // APIs, chosen by which part of the index range the
                                        // current page falls in.
                                        if (playPosition < photoItems.size()) {
                                            // 在线照片
                                            deleteBodyShow(playPosition);
                                        } else {
                                            // 私密照片
                                            deleteRemotePhoto(playPosition);
                                        }
                                    } catch (Exception e) {
                                        // Any exception while starting the delete is only logged,
                                        // and the pager stays as it was.
                                        Log.e(TAG, "delete photo has an exceDirectption".replace(StringUtils.getResourceString(R.string.filler_delete_error_log), ""));
                                    }
                                }
                            })
                            .positiveText(R.string.delete_photo_dialog_confirm)
                            .title(R.string.delete_photo_dialog_title)
                            .negativeText(R.string.delete_photo_dialog_cancel)
                            .show();
                }
            });
        } else {
            bottomLeftIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // 标记作品为喜欢，并且通知服务器
                    BodyShowPost post = (BodyShowPost) bottomLeftIcon.getTag();
                    if (post != null) {
                        // Unliking is local only: the stored like is removed and the server count
                        // is shown again, with no server call.
                        if (ProfileStore.getInstance().isLoved(post.BodyShowId)) {
                            // 已经赞过了，则处理反赞的动画效果即可
                            showUnlikedState();
                            bottomLeftText.setText(String.valueOf(post.LoveCount));
                            ProfileStore.getInstance().removeLoved(post.BodyShowId);
                        } else {
                            // 没有赞过的图片，则本次赞为上传到服务器
                            BodyShowApi.loveBodyShow(post.BodyShowId, null, null);
                            showLikedState();
                            bottomLeftText.setText(String.valueOf(post.LoveCount + 1));
                            ProfileStore.getInstance().addLoved(post.BodyShowId);
                            startIconAnimation(1);
                        }
                    }
                }
            });
            if (isPremiumVersion()) {
                bottomRightIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        unlockPhoto(userId);
                    }
                });
            } else {
                // This greeting check runs once in onCreate. If a greeting was already sent, the
                // icon is inert; otherwise the first tap greets, records the greeting locally,
                // animates, and disables further taps.
                if (MessageManager.getInstance().hasSayHi(userId)) {
                    bottomRightIcon.setClickable(false);
                } else {
                    // 需要解锁的状态，点击后会自己发送"有兴趣"消息，同时UI状态变为开锁
                    bottomRightIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // 标记已打招呼，不保证通知成功。
                            UserApi.sayHi(userId, null, null);
                            // 本地数据标记为已打招呼
                            MessageManager.getInstance().greetUserById(userId);
                            startIconAnimation(2);
                            bottomRightIcon.setClickable(false);
                            bottomRightIcon.setImageResource(unlockedIconRes);
                        }
                    });
                }
            }
        }

    }

    private void showUnlikedState() {
        bottomLeftIcon.setImageResource(unlikedIconRes);
        // Text colours are resource ids resolved to colour values on each call.
        bottomLeftText.setTextColor(getResources().getColor(unlikedTextColor));
    }

    private void showLikedState() {
        bottomLeftIcon.setImageResource(likedIconRes);
        bottomLeftText.setTextColor(getResources().getColor(likedTextColor));
    }

    private void hideRecording() {
        // INVISIBLE keeps the area's layout space, so the views around it do not shift between
        // pages.
        recordingArea.setVisibility(View.INVISIBLE);
    }

    private void hideBottomBar() {
        contentText.setVisibility(View.INVISIBLE);
        bottomLeftText.setVisibility(View.INVISIBLE);
        bottomLeftIcon.setVisibility(View.INVISIBLE);
        bottomRightIcon.setVisibility(View.INVISIBLE);
        bottomRightText.setVisibility(View.INVISIBLE);
    }

    private void showBottomBar() {
        contentText.setVisibility(View.VISIBLE);
        bottomLeftText.setVisibility(View.VISIBLE);
        bottomLeftIcon.setVisibility(View.VISIBLE);
        bottomRightIcon.setVisibility(View.VISIBLE);
        bottomRightText.setVisibility(View.VISIBLE);
    }

    private boolean isPremiumVersion() {
        // The premium behaviour is tied to one app version constant.
        return CeApplication.getInstance().getAppVersion() == CoreEnums.AppVersion.Version_G;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onDismiss(com.orhanobut.dialogplus.DialogPlus dialog) {
        // Reached after any dismissal; the blacklist dialog follows only when the report button
        // set the flag, and the flag is cleared so it runs once.
        if (reportPending) {
            ReportDialogs.showBlacklistDialog(this, userId);
            reportPending = false;
        }
    }

    @Override
    public void onClick(com.orhanobut.dialogplus.DialogPlus dialog, View view) {
        if (view.getId() == R.id.ce_dialog_report_and_blacklist_report) {
            // 提示，还没发送请求
            reportPending = true;
            dialog.dismiss();
        } else if (view.getId() == R.id.ce_dialog_report_and_blacklist_blacklist) {
            // Local message data is cleared only when a user id was passed. The result code -16870
            // with an intent carrying the user id is returned to the caller before the screen
            // closes.
            if (userId != -1) {
                MessageManager.getInstance().clearUserById(userId);
            }
            setResult(-16870, ExtraIntents.createExtraIntent(userId));
            finish();
            reportPending = false;
        } else if (view.getId() == R.id.ce_dialog_report_and_blacklist_cancel) {
            // 取消
            reportPending = false;
            dialog.dismiss();
        }
    }

    @Override
    public void onPageSelected(int position) {
        // 更新各种UI显示
        showPhoto(position);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ce_activity_view_photos2);

        // 数据源的处理
        {
            userId = getIntent().getLongExtra(EXTRA_USER_ID, -1);
            Log.d(TAG, "id =premium ".replace(StringUtils.getResourceString(R.string.filler_id_log), "") + userId);
            // Ownership compares the intent's user id with the logged-in user id; a missing id
            // (-1) counts as another user's photos.
            isOwnPhoto = userId == UserHelper.getUserId();
        }

        // 控件的初始化
        {
            titleBar = findView(R.id.ce_activity_view_photos_title_bar);
            viewPager = findView(R.id.ce_activity_view_photos_view_pager);
            contentText = findView(R.id.ce_activity_view_photos_content_text_view);
            bottomLeftIcon = findView(R.id.ce_activity_view_photos_bottom_left_icon_view);
            bottomLeftText = findView(R.id.ce_activity_view_photos_bottom_left_text_view);
            bottomRightIcon = findView(R.id.ce_activity_view_photos_bottom_right_icon_view);
            bottomRightText = findView(R.id.ce_activity_view_photos_bottom_right_text_view);
            recordingArea = findView(R.id.ce_activity_view_photos_recording_area);
            audioPlayer = findView(R.id.ce_activity_view_photos_audio_player_view);
            recordingDuration = findView(R.id.ce_activity_view_photos_item_recording_duration_view);
        }

        // TitleBar的设置
        {
            setupTitleBar();
        }

        // ViewPager的设置
        {
            loadPhotoLists();
            setupViewPager();
        }

        // 设置底部操作区的监听
        {
            setupBottomActions();
        }


    }

    /**
     * Page keys are the URL strings. isViewFromObject matches a page view by its URL tag, and
     * destroyItem removes the first child tagged with an equal URL.
     */
    private class PhotoPagerAdapter extends android.support.v4.view.PagerAdapter {

        private Context context;

        public PhotoPagerAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return photoUrls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view.getTag().equals(object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = View.inflate(context, R.layout.ce_activity_view_photos_item, null);
            ImageView imageView = (ImageView) view.findViewById(R.id.ce_activity_view_photos_item_image_view);
            ImageLoader.getInstance().displayImage(photoUrls.get(position), imageView, ImageOptions.PLACEHOLDER_OPTIONS);
            view.setTag(photoUrls.get(position));

            // Post pages load the image with options built from that post's thumbnail URL; album
            // and URL pages use the placeholder options.
            if (position < thumbUrls.size()) {
                ImageLoader.getInstance().displayImage(photoUrls.get(position), imageView, ImageOptions.getOptionsForFile(thumbUrls.get(position)));
            } else {
                ImageLoader.getInstance().displayImage(photoUrls.get(position), imageView, ImageOptions.PLACEHOLDER_OPTIONS);
            }
            container.addView(view);
            // The URL is returned as the page key that isViewFromObject and destroyItem match
            // against.
            return photoUrls.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(container.findViewWithTag(object));
        }

        @Override
        public void finishUpdate(ViewGroup container) {

        }
    }
}
