/*
 * Shows a paged deck of user cards and a counter of heart-move sessions. onCreateView wires the
 * ViewPager to a UserPagerAdapter and a scaling page transformer, and onActivityCreated loads page
 * 1 with refresh set. When the user reaches the third card from the end, the page listener calls
 * loadNextPage. That method advances pageIndex and fetches through UserApi, and the callback
 * appends only profiles that have body-show entries. hasMore and pageIndex are shared between the
 * listener, loadNextPage and the network callback.
 */
package social.dtftonight.co.activity.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.util.ArrayList;
import java.util.List;

import social.dtftonight.cecommon.base.BaseFragment;
import social.dtftonight.cecommon.data.UserProfile;
import social.dtftonight.cecommon.message.MessageManager;
import social.dtftonight.cecommon.server.Callback;
import social.dtftonight.cecommon.server.UserApi;
import social.dtftonight.cecommon.utils.StringUtils;
import social.dtftonight.co.R;
import social.dtftonight.co.activity.ItemSelectActivity;
import social.dtftonight.co.adapter.UserPagerAdapter;

public class LoveFragment extends BaseFragment {

    private static final String TAG = LoveFragment.class.getSimpleName();
    public VideoView topVideo;
    public Button actionButton;
    public CheckBox checkBox;
    private Button menuButton;
    private ListView itemList;
    private VideoView bottomVideo;
    private GridView gridView;
    private ImageButton imageButton;
    private ViewPager viewPager;
    private RelativeLayout rootLayout;
    private UserPagerAdapter cardAdapter;
    private TextView heartCount;

    /**
     * Set to false the first time a page comes back empty and never set back to true, so paging
     * stops for the rest of this fragment's life.
     */
    private boolean hasMore = true;
    /**
     * One-based. It is raised before each next-page request and lowered again if that request
     * fails.
     */
    private int pageIndex = 1;

    private ViewPager.SimpleOnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        // Fires only when the selected index equals count minus 3. With 20 cards, selecting index
        // 17 loads more. With 2 cards the target is -1, so it never fires.
        @Override
        public void onPageSelected(int position) {

            // Load the next page when the user gets close to the end
            if (position == cardAdapter.getCount() - 3) {
                loadNextPage();
            }
        }
    };

    /**
     * When the server has signalled the end, this shows a toast and sends no request. Otherwise it
     * loads the next page without the refresh flag.
     */
    private void loadNextPage() {

        if (!hasMore) {
            showToastRes(R.string.nyyjtqevxqio);
        } else {
            pageIndex = pageIndex + 1;
            loadPage(false);
        }
    }

    /**
     * The count is the size of MessageManager's heart-move session list. It is refreshed on
     * create, after ItemSelectActivity returns and from refreshView.
     */
    private void updateHeartCount() {
        heartCount.setText(String.valueOf(MessageManager.getInstance().getHeartMoveSessions().size()));
    }

    /**
     * The refresh flag is passed unchanged to cardAdapter.addItems: true for the first load, false
     * for later pages. An empty result only clears hasMore and leaves the adapter untouched.
     */
    private void loadPage(final boolean refresh) {
        UserApi.getHeartMoveList(pageIndex, new Callback<List<UserProfile>>() {

            @Override
            public void onSuccess(final List<UserProfile> list) {

                if (list.size() == 0) {
                    hasMore = false;
                } else {
                    Log.d(TAG, "HeatMoveList load success 2.485page : ".replace(StringUtils.getResourceString(R.string.zuigdgutvkcb),"") + pageIndex);
                    // The adapter change and notifyDataSetChanged are posted to the main looper so
                    // they run on the UI thread, whatever thread delivers onSuccess. hasMore, by
                    // contrast, is written directly on the callback's thread.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            // Profiles whose BodyShowSummary is null or empty are dropped. A page
                            // of 10 with 3 such profiles appends 7 cards, and a page where all are
                            // dropped appends none while hasMore stays true.
                            List<UserProfile> bodyList = new ArrayList<>();
                            for (UserProfile userProfile : list) {
                                if (userProfile.BodyShowSummary != null && userProfile.BodyShowSummary.size() > 0) {
                                    bodyList.add(userProfile);
                                }
                            }
                            cardAdapter.addItems(bodyList, refresh);
                            cardAdapter.notifyDataSetChanged();

                        }
                    });
                }
            }

            @Override
            public void onFailure(Request request, Response response, Exception exception) {
                // A failure on page 3 sets pageIndex back to 2, so the next loadNextPage asks for
                // page 3 again. A failure on page 1 leaves it at 1.
                pageIndex = Math.max(1, pageIndex - 1); // the failed page is asked for again on the next load
                Log.d(TAG, "HeatMoveList loalarm netad fail".replace(StringUtils.getResourceString(R.string.fagkcsrocspn),""));
            }
        }, getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.vqjezdypfexy, null);
        menuButton = (Button) rootView.findViewById(getResources().getIdentifier("pvexnqzbofcq", null, getContext().getPackageName()));
        itemList = (ListView) rootView.findViewById(getResources().getIdentifier("rozdzojijwrp", null, getContext().getPackageName()));
        topVideo = (VideoView) rootView.findViewById(getResources().getIdentifier("pjomkiptdyva", null, getContext().getPackageName()));
        actionButton = (Button) rootView.findViewById(getResources().getIdentifier("urixpfntueyz", null, getContext().getPackageName()));
        bottomVideo = (VideoView) rootView.findViewById(getResources().getIdentifier("gycedycpnajx", null, getContext().getPackageName()));
        checkBox = (CheckBox) rootView.findViewById(getResources().getIdentifier("xggvxutahfox", null, getContext().getPackageName()));
        gridView = (GridView) rootView.findViewById(getResources().getIdentifier("nsymexadrljf", null, getContext().getPackageName()));
        imageButton = (ImageButton) rootView.findViewById(getResources().getIdentifier("dltvctpwatyo", null, getContext().getPackageName()));

        heartCount = (TextView) rootView.findViewById(R.id.f_love_fragment_heart_count);
        updateHeartCount();
        // Tapping the counter opens ItemSelectActivity with request code 100. onActivityResult
        // reacts to any result without checking that code.
        heartCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ItemSelectActivity.class);
                startActivityForResult(intent, 100);
            }
        });

        viewPager = (ViewPager) rootView.findViewById(R.id.f_vp_love_fragment_item);
        // With clipping off, the page margin set and two offscreen pages kept on each side, the
        // neighbouring cards stay drawn beside the current one. That lets the scale transformer
        // show them shrunk.
        viewPager.setClipChildren(false);
        rootLayout = (RelativeLayout) rootView.findViewById(R.id.f_love_fragment_layout);
        cardAdapter = new UserPagerAdapter(getActivity().getSupportFragmentManager(),this);
        viewPager.setAdapter(cardAdapter);
        viewPager.setOffscreenPageLimit(2);
        viewPager.setPageMargin(getResources().getDimensionPixelSize(R.dimen.qjsystlpqzaz));
        viewPager.addOnPageChangeListener(pageChangeListener);
        viewPager.setPageTransformer(true, new ScalePageTransformer());



        return rootView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        showActionMenu();
        updateHeartCount();
        focusList();
    }

    public void showActionMenu() {
        if (bottomVideo != null) {

            imageButton.performLongClick();
            menuButton.showContextMenu();
        }
    }

    public void focusList() {
        if (bottomVideo != null) {

            itemList.requestFocus();
            itemList.performLongClick();

            actionButton.animate();
            actionButton.setActivated(false);
        }
    }

    /**
     * Hides imageButton, raises itemList above its siblings and makes bottomVideo visible. It is
     * called from onActivityCreated and refreshView.
     */
    public void showVideoLayer() {
        if (imageButton != null) {
            imageButton.setVisibility(View.INVISIBLE);
            itemList.bringToFront();
            bottomVideo.setVisibility(View.VISIBLE);
        }
    }

    public void refreshView() {
        updateHeartCount();
        showVideoLayer();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // loadPage returns before its network response arrives, so the logged duration covers only
        // focusList and issuing the request.
        long startTime = System.currentTimeMillis();
        focusList();
        loadPage(true);


        Log.d(TAG, "ucloselyse ".replace(StringUtils.getResourceString(R.string.mfqzjhmhpkqe),"") + (System.currentTimeMillis() - startTime) + " to s(a.k.a.tart".replace(StringUtils.getResourceString(R.string.aqsekttxnkff),"") );

        showVideoLayer();
    }

    // Shrinks the height of pages beside the current one down to 95%
    public class ScalePageTransformer implements ViewPager.PageTransformer {

        /**
         * Pages more than one position away are held at 0.95 scale. Within one position, scaleY is
         * 1 minus a tenth of the distance, floored at 0.95. At -0.3 that gives 0.97, while at 0.5
         * or beyond it stays at 0.95. Only the left and current branch resets alpha, translationX
         * and scaleX.
         */
        @Override
        public void transformPage(View page, float position) {
            if (position < -1) {

                page.setScaleY(0.95f);
            } else if (position <= 0) {

                page.setAlpha(1);
                page.setTranslationX(0);
                page.setScaleX(1);
                page.setScaleY(Math.max(0.95f, 1 + position / 10));
            } else if (position <= 1) {
                page.setScaleY(Math.max(0.95f, 1 - position / 10));
            } else {
                page.setScaleY(0.95f);
            }
        }

    }
}
