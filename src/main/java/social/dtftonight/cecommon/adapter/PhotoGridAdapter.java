/*
 * Grid adapter over Photo items, built on GenericListAdapter, which provides the items list, the
 * inflater and the base count. Each cell loads its photo by URL through Universal Image Loader,
 * with options chosen for the current user's gender. A tap opens the detail activity for the whole
 * list at that position. A long press asks for confirmation before deletePhoto sends a delete
 * request, and on success the photo is removed from items on the UI thread and the grid is
 * refreshed. The context must be a PrivatePhotoActivity, because the constructor casts it and
 * later calls go through it.
 */
package social.dtftonight.cecommon.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import social.dtftonight.cecommon.CeApplication;
import social.dtftonight.cecommon.ImageOptions;
import social.dtftonight.cecommon.R;
import social.dtftonight.cecommon.data.CoreEnums;
import social.dtftonight.cecommon.data.Photo;
import social.dtftonight.cecommon.server.Callback;
import social.dtftonight.cecommon.server.UserApi;
import social.dtftonight.cecommon.server.ApiClient.Placeholder;
import social.dtftonight.cecommon.ui.activity.photo.PhotoDetailActivity;
import social.dtftonight.cecommon.ui.activity.profile.PrivatePhotoActivity;
import social.dtftonight.cecommon.utils.Counters;
import social.dtftonight.cecommon.utils.UserHelper;

public class PhotoGridAdapter extends GenericListAdapter<Photo> {

    public GridView gridView;
    public ImageButton actionButton;
    private CheckBox selectBox;
    private ScrollView scrollContainer;
    /**
     * Read once when the adapter is created, so later gender changes do not alter the image
     * options.
     */
    private CoreEnums.Gender gender = UserHelper.getGender();
    private Context context;
    private PrivatePhotoActivity host;

    public PhotoGridAdapter(Context context) {
        super(context);
        this.context = context;
        // The cast makes construction fail with ClassCastException for any other kind of context.
        host = (PrivatePhotoActivity) context;
    }

    public void refreshSelection() {
        // Acts only after getView has inflated a cell and assigned selectBox; gridView is assigned
        // in the same step.
        if (selectBox != null) {
            // The synthetic click and long click run whatever listeners the checkbox has, and the
            // click also toggles its checked state.
            selectBox.performClick();
            selectBox.performLongClick();

            selectBox.setVisibility(View.VISIBLE);
            gridView.invalidate();
        }
    }

    public void deletePhoto(final Photo photo){
        // The request is asynchronous: failures are ignored, and only onSuccess changes the list.
        UserApi.deletePrivatePhoto(photo.PhotoId, new Callback<Placeholder>() {
            @Override
            public void onFailure(Request request, Response response, Exception e) {}

            @Override
            public void onSuccess(Placeholder placeholder) {
                // Posting to the host's UI thread keeps the removal and notifyDataSetChanged on
                // the thread that owns the grid.
                host.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        CeApplication.getInstance().setMessagePollingEnabled(true);
                        // List.remove matches by equals against the Photo that was passed to
                        // deletePhoto.
                        PhotoGridAdapter.this.items.remove(photo);
                        PhotoGridAdapter.this.notifyDataSetChanged();
                    }
                });
            }
        },context);
        // These run right after the request is issued, before its result is known, and not from
        // the callback.
        refreshSelection();
        Counters.adjustCounters();
    }

    @Override
    public int getCount() {
        return super.getCount();
    }

    @Override
    public View getView(final int position, View view, final ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            // Widget fields are overwritten by each new inflation and point into the latest cell;
            // only the photo view is kept per cell, in the ViewHolder tag.
            view = inflater.inflate(R.layout.hddkbddraxrh, null);
            gridView= (GridView)view.findViewById(view.getResources().getIdentifier("jonuruawissw", null,
                    view.getContext().getPackageName()));
            selectBox= (CheckBox) view.findViewById(view.getResources().getIdentifier("wtmcjuencinr", null,
                    view.getContext().getPackageName()));
            actionButton=(ImageButton)view.findViewById(view.getResources().getIdentifier("ivmsioachexj", null,
                    view.getContext().getPackageName()));
            scrollContainer=(ScrollView)view.findViewById(view.getResources().getIdentifier("nxifzgwgjgkp", null,
                    view.getContext().getPackageName()));
            holder = new ViewHolder();
            holder.photoView = (ImageView) view.findViewById(R.id.f_inflater_my_body_show_photo);
            view.setTag(holder);
        } else {
            // Recycled cells reuse the ViewHolder stored in their tag, which avoids another
            // findViewById.
            holder = (ViewHolder) view.getTag();
        }

        String url = getItem(position).PhotoUrl;
        ImageLoader.getInstance().displayImage(url, holder.photoView, ImageOptions.getOptionsForGender(gender));

        // Listeners are replaced on every bind, so a recycled cell acts on the position it
        // currently shows.
        holder.photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The whole items list is passed along with the tapped position; the result comes
                // back to the host under request code 2.
                Intent intent = PhotoDetailActivity.createIntent(context, null, items, null, position);
                intent.putExtra(PhotoDetailActivity.EXTRA_USER_ID, UserHelper.getUserId());
                host.startActivityForResult(intent, 2);
            }
        });

        holder.photoView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                AlertDialog.Builder dialog = new AlertDialog.Builder(context);
                dialog.setMessage(R.string.mdlooogxhtsm);
                dialog.setPositiveButton(R.string.gaoamfirpkyn, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // The item is looked up by position when the button is pressed, so the
                        // photo deleted is whatever sits at that position at that moment.
                        deletePhoto(getItem(position));
                    }
                });

                dialog.setNegativeButton(R.string.vyyphbygbsxg, null);
                dialog.show();

                // Returning true consumes the long press, so no click follows it.
                return true;
            }
        });

        return view;
    }

    /**
     * Holds the per-cell photo view so that binding a reused cell skips the lookup.
     */
    private class ViewHolder {
        ImageView photoView;
    }
}
