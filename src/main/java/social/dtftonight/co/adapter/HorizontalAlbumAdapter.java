/*
 * Supplies rows for a set of image URLs, showing no more than three of them. setUrls swaps in the
 * backing list, getCount caps its size at three, and getView loads the URL for a position into the
 * row's image through the shared ImageLoader with rounded options. A row is inflated only when no
 * recycled view is offered, and at that point the public and private view fields are reassigned.
 * Those fields therefore always refer to the most recently inflated row.
 */
package social.dtftonight.co.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.VideoView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import social.dtftonight.cecommon.ImageOptions;
import social.dtftonight.co.R;

/**
 * Adapter for album images, showing at most three of them.
 */


public class HorizontalAlbumAdapter extends BaseAdapter {

    private Context context;
    private List<String> urls = new ArrayList<>();
    public CheckBox selectBox;
    private CheckBox checkBox;
    public GridView albumGrid;
    public ListView tagList;
    private GridView gridPhotos;
    private ListView listNotes;
    private ListView listComments;
    public VideoView videoView;

    public HorizontalAlbumAdapter(Activity activity) {
        // Only the application context is kept, so the adapter holds no reference to the activity
        // that created it.
        this.context = activity.getApplicationContext();
    }

    public String getPhotoUrl(int position) {
        return urls.get(position);
    }

    public void setUrls(List<String> urls) {
        // The caller's list is stored by reference rather than copied, and nothing here notifies
        // the view, so the caller has to call notifyDataSetChanged after changing it.
        this.urls = urls;
    }

    @Override
    public int getCount() {
        // Five URLs give 3, two give 2 and an empty list gives 0, so getView is never asked for an
        // index above 2.
        return Math.min(urls.size(), 3);
    }

    @Override
    public Object getItem(int position) {
        return getPhotoUrl(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A recycled row skips this block, so the view fields keep pointing at whichever row
            // was inflated last.
            convertView = View.inflate(context, R.layout.bbcfckqikagn, null);
albumGrid=(GridView)convertView.findViewById(convertView.getResources().getIdentifier("qzkdueeorcgs", null, convertView.getContext().getPackageName())); checkBox=(CheckBox)convertView.findViewById(convertView.getResources().getIdentifier("agislqmdtjxk", null, convertView.getContext().getPackageName())); gridPhotos=(GridView)convertView.findViewById(convertView.getResources().getIdentifier("wgkgnbucmyba", null, convertView.getContext().getPackageName())); tagList=(ListView)convertView.findViewById(convertView.getResources().getIdentifier("mvlbxhrdhgla", null, convertView.getContext().getPackageName())); listNotes=(ListView)convertView.findViewById(convertView.getResources().getIdentifier("swcqopkggnia", null, convertView.getContext().getPackageName())); listComments=(ListView)convertView.findViewById(convertView.getResources().getIdentifier("ctzmarsrdtzq", null, convertView.getContext().getPackageName())); videoView=(VideoView)convertView.findViewById(convertView.getResources().getIdentifier("irwtynqiszxk", null, convertView.getContext().getPackageName())); selectBox=(CheckBox)convertView.findViewById(convertView.getResources().getIdentifier("rnghxpcbkdwy", null, convertView.getContext().getPackageName())); }

        ImageView photoView = (ImageView) convertView.findViewById(R.id.adapter_horizontal_image_album_image);
        // This runs for recycled rows too, so a reused view always shows the image for its new
        // position.
        ImageLoader.getInstance().displayImage(getPhotoUrl(position), photoView, ImageOptions.ROUND_OPTIONS);
        return convertView;
    }

}
