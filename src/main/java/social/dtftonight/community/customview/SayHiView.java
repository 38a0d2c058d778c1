/*
 * Sends a one-time greeting to the user given to setUserId when the layout's bottom area is
 * tapped. A tap runs sendSayHi, which skips users already held in ProfileStore. Once UserApi.sayHi
 * succeeds, it adds the user there, shows a toast and swaps the bottom background. setUserId
 * applies the same finished look at once when the user is already recorded or the id is 0.
 */
package social.dtftonight.community.customview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.VideoView;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import social.dtftonight.cecommon.message.ProfileStore;
import social.dtftonight.cecommon.server.ApiClient;
import social.dtftonight.cecommon.server.Callback;
import social.dtftonight.cecommon.server.UserApi;
import social.dtftonight.cecommon.utils.UiUtils;
import social.dtftonight.cecommon.utils.billing.BillingReceiver;
import social.dtftonight.co.R;

public class SayHiView extends RelativeLayout implements View.OnClickListener{

    private VideoView videoView;
    public ScrollView scrollView;
    private Button sayHiButton;
    private ImageButton imageButton;
    private Context context;
    private long userId = 0;

    public SayHiView(Context context) {
        super(context);
        initViews(context);
    }

    public SayHiView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public SayHiView(Context context, AttributeSet attrs , int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    private RelativeLayout bottomLayout;
    private void initViews(Context context){
        inflate(context, R.layout.ajljrwoeuxdn, this);

        videoView = (VideoView) findViewById(getResources().getIdentifier("jxwiuopksjpf", null, getContext().getPackageName()));
        scrollView = (ScrollView) findViewById(getResources().getIdentifier("kbkpcfqzfxtb", null, getContext().getPackageName()));
        sayHiButton = (Button) findViewById(getResources().getIdentifier("ofrwxkrbnlib", null, getContext().getPackageName()));
        imageButton = (ImageButton) findViewById(getResources().getIdentifier("pnvppyzoanfn", null, getContext().getPackageName()));

        this.context = context;
        bottomLayout = (RelativeLayout) findViewById(R.id.c_bottom_say_hi_button_layout);
        bottomLayout.setOnClickListener(this);
    }

    private void sendSayHi() {
        // 0 means no user has been set.
        if (userId == 0) {
            return;
        }

        // A user recorded by an earlier success is not greeted again, so later taps send nothing.
        if(ProfileStore.getInstance().containsSessionId(userId))
        {
            return;
        }
        // Failures are ignored and the view is left as it was, so a later tap tries again.
        UserApi.sayHi(userId, new Callback<ApiClient.Placeholder>() {
            @Override
            public void onSuccess(ApiClient.Placeholder result) {
                // The containsSessionId checks in sendSayHi and setUserId rely on this record.
                ProfileStore.getInstance().addSessionId(userId);

                setClickable(false);

                UiUtils.showToastRes(getContext(), R.string.vdjbwachmgoz);
                // When the current thread has no looper, the background change is posted to the
                // main looper; otherwise it is applied here.
                if(Looper.myLooper() == null)
                {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            bottomLayout.setBackgroundResource(R.drawable.sffcfkxquihg);
                        }
                    });
                }else {
                    bottomLayout.setBackgroundResource(R.drawable.sffcfkxquihg);
                }

            }

            @Override
            public void onFailure(Request request, Response response, Exception error) {
            }
        }, null);
    }

    public void requestVideoFocus() {
        if(imageButton != null)
            videoView.requestFocus();
    }
    @Override
    public void onClick(View v) {
        sendSayHi();
        requestVideoFocus();
    }



    public void setUserId(long userId) {
        this.userId = userId;
        requestVideoFocus();
        BillingReceiver.refresh();
        // A new id not yet in ProfileStore returns here and leaves the view active. Id 0 or an
        // already greeted id falls through to the finished look.
        if (userId != 0 && (!ProfileStore.getInstance().containsSessionId(userId))){
            return;
        }

        bottomLayout.setBackgroundResource(R.drawable.sffcfkxquihg);
        setClickable(false);
    }
}
