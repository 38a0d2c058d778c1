/*
 * Shows public photos followed by private photos in one grid and handles taps on that grid. The
 * constructor registers the adapter as the item-click listener of the LabelListView it is given.
 * Positions below photos.size() map to public photos, and the rest map to private photos shifted
 * by that size. The add methods append to the lists and then post notifyDataSetChanged to the UI
 * thread. A tap either opens the VIP purchase screen or opens the photo detail screen, depending
 * on the section and the user's VIP level.
 */
package social.dtftonight.co.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import social.dtftonight.cecommon.ImageOptions;
import social.dtftonight.cecommon.customview.LabelListView;
import social.dtftonight.cecommon.data.BodyShowMedia;
import social.dtftonight.cecommon.data.CoreEnums;
import social.dtftonight.cecommon.ui.activity.photo.PhotoDetailActivity;
import social.dtftonight.cecommon.utils.TimeComparator;
import social.dtftonight.cecommon.utils.UserHelper;
import social.dtftonight.cecommon.utils.VipUtils;
import social.dtftonight.co.R;
import social.dtftonight.co.activity.VipPurchaseActivity;

public class PhotoGridAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {

    private static final String TAG = PhotoGridAdapter.class.getSimpleName();
    private ArrayList<BodyShowMedia> photos = new ArrayList<>();
    private ArrayList<String> privatePhotos = new ArrayList<>();
    public ScrollView headerScroll;
    private LabelListView photoGrid;
    public CheckBox ownerCheck;
    public GridView gridItems;
    private GridView gridDetail;
    public ScrollView footerScroll;
    private EditText editField;
    private CheckBox checkField;
    private ListView listField;
    private Context context;
    private int gender;
    private Activity activity;

    public PhotoGridAdapter(Activity context, LabelListView photoGrid, int gender) {
        this.activity = context;
        this.context = context;
        this.photoGrid = photoGrid;
        // Registering here means clicks on the grid reach onItemClick without the caller wiring a
        // listener.
        this.photoGrid.setOnItemClickListener(this);
        this.gender = gender;
    }

    public void refresh() {
        if (footerScroll != null) {

        }
    }

    public void addPhotos(final List<? extends BodyShowMedia> photos) {
        // The incoming items are appended rather than replacing earlier ones, and duplicates are
        // kept. The list is changed on the calling thread, while the notification is posted to the
        // UI thread through runOnUiThread.
        this.photos.addAll(photos);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                notifyDataSetChanged();
            }
        });
    }

    public void addPrivatePhotos(final List<String> photos) {
        this.privatePhotos.addAll(photos);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getCount() {
        // With 4 public and 2 private photos the count is 6: positions 0 to 3 are public and
        // positions 4 and 5 are private.
        return photos.size() + privatePhotos.size();
    }

    @Override
    public Object getItem(int position) {
        // getItem returns null for every position; getView and onItemClick index the two lists
        // directly instead.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is not reused. Each call inflates the layout for the position's section, so
        // a recycled row of the other kind never keeps the wrong layout.
        if (position < photos.size()) {
            convertView = View.inflate(context, R.layout.koblbaytdjsf, null);
gridDetail=(GridView)convertView.findViewById(convertView.getResources().getIdentifier("collteguqtwz", null, convertView.getContext().getPackageName())); editField=(EditText)convertView.findViewById(convertView.getResources().getIdentifier("ibmqmloonyzt", null, convertView.getContext().getPackageName())); checkField=(CheckBox)convertView.findViewById(convertView.getResources().getIdentifier("iwaxubekbaxe", null, convertView.getContext().getPackageName())); listField=(ListView)convertView.findViewById(convertView.getResources().getIdentifier("ftmjaheurfsv", null, convertView.getContext().getPackageName())); headerScroll=(ScrollView)convertView.findViewById(convertView.getResources().getIdentifier("fwclaezywfxg", null, convertView.getContext().getPackageName())); ownerCheck=(CheckBox)convertView.findViewById(convertView.getResources().getIdentifier("lfsegntfckpl", null, convertView.getContext().getPackageName())); gridItems=(GridView)convertView.findViewById(convertView.getResources().getIdentifier("nowfcqokpjtp", null, convertView.getContext().getPackageName())); footerScroll=(ScrollView)convertView.findViewById(convertView.getResources().getIdentifier("bfhuqfnxylas", null, convertView.getContext().getPackageName())); ImageView photoView = (ImageView) convertView.findViewById(R.id.f_inflater_my_body_show_photo);
            // When gender equals the female value the female display options are used; any other
            // value gets the male options.
            ImageLoader.getInstance().displayImage(photos.get(position).PhotoUrlIcon, photoView, gender == CoreEnums.Gender.Female.val() ? ImageOptions.FEMALE_OPTIONS : ImageOptions.MALE_OPTIONS);
        } else {
            convertView = View.inflate(context, R.layout.fwuobjjatncl, null);
            ImageView photoView = (ImageView) convertView.findViewById(R.id.f_inflater_private_photo_glass);
            ImageView lockView = (ImageView) convertView.findViewById(R.id.f_inflater_private_photo_lock);
            // The index is shifted by the public count, so with 4 public photos position 5 reads
            // privatePhotos index 1.
            ImageLoader.getInstance().displayImage(privatePhotos.get(position - photos.size()),
                    photoView, gender == CoreEnums.Gender.Female.val() ? ImageOptions.FEMALE_OPTIONS : ImageOptions.MALE_OPTIONS);
            // For users who are not diamond VIPs the image is still loaded but kept INVISIBLE
            // under the lock icon. INVISIBLE rather than GONE keeps the cell's size unchanged.
            if (UserHelper.isDiamondVip()) {
                lockView.setVisibility(View.GONE);
                photoView.setVisibility(View.VISIBLE);
            } else {
                lockView.setVisibility(View.VISIBLE);
                photoView.setVisibility(View.INVISIBLE);
            }
        }
        return convertView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Any VIP level whose value is at least the diamond value counts as diamond here.
        boolean isDiamond = UserHelper.getVipLevel().val() >= CoreEnums.VipLevel.DiamondVip.val();
        refresh();
        TimeComparator.shuffleNoise();

        // With 4 public photos, a non-diamond user tapping position 4 goes to the purchase screen,
        // which is offered the diamond levels; tapping position 2 opens the detail screen.
        if (position >= photos.size() && !isDiamond) {
            Intent intent = new Intent(activity, VipPurchaseActivity.class);
            intent.putExtra(VipPurchaseActivity.EXTRA_VIP_LEVELS, VipUtils.getDiamondVipLevels());
            activity.startActivity(intent);
        } else {
            // For non-diamond users the private list is passed as null, so the detail screen
            // receives only the public photos. In that case the position is always below
            // photos.size().
            ArrayList<String> privatePhotos = isDiamond ? this.privatePhotos : null;
            Intent intent = PhotoDetailActivity.createIntent(context, photos, null, privatePhotos, position);
            context.startActivity(intent);
        }

    }
}
