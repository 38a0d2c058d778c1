/*
 * Shows blocked user profiles in a RecyclerView. Each row has an avatar, a name, a one-line
 * profile summary and a button that unblocks the user. Callers fill the adapter through setItems
 * and must refresh it themselves. onCreateViewHolder and onBindViewHolder hand off to createHolder
 * and bindItem. A delete click both asks MessageManager to remove the block and drops the row from
 * the adapter's own list.
 */
package social.dtftonight.cecommon.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import social.dtftonight.cecommon.ImageOptions;
import social.dtftonight.cecommon.R;
import social.dtftonight.cecommon.data.UserProfile;
import social.dtftonight.cecommon.message.MessageManager;
import com.makeramen.roundedimageview.RoundedImageView;
import social.dtftonight.cecommon.utils.ProfileOptions;
import social.dtftonight.cecommon.utils.StringUtils;

public class BlacklistAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
  private Context context;
  /**
   * The adapter owns this list. setItems copies entries into it rather than keeping the caller's
   * list, so later edits to that list don't show here.
   */
  private List<UserProfile> items;

  public BlacklistAdapter(Context context) {
    this.context = context;
    items = new ArrayList<>();
  }

  @Override
  public int getItemCount() {
    return items.size();
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return createHolder(parent, viewType);
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    bindItem((BlacklistHolder)holder, position);
  }

  /**
   * Clearing happens before the empty check. So setItems(null, true) or an empty list with
   * needClear still empties the adapter, while needClear false with empty input changes nothing.
   * No notify call is made here, so the caller must refresh the view.
   */
  public void setItems(List<UserProfile> items, boolean needClear) {

    if(needClear) {
      this.items.clear();
    }

    if(items == null || items.size() == 0) {
      return;
    }

    this.items.addAll(items);
  }

  public void bindItem(BlacklistHolder holder, int position) {

    final UserProfile user = items.get(position);
    ImageLoader.getInstance().displayImage(user.IconUrl, holder.avatar, ImageOptions.PLACEHOLDER_OPTIONS);
    holder.nameText.setText(user.Name);

    // The summary is age, height, weight and area in that order, each followed by a separator made
    // by removing a resource string from a literal.
    StringBuilder builder = new StringBuilder();

    String agePrefix = context.getString(R.string.lbcinptlnsar, user.Age);
    builder.append(agePrefix).append(" wrist".replace(StringUtils.getResourceString(R.string.gvkukmvgobuu), ""));

    String height = ProfileOptions.getHeightText(user);
    builder.append(height).append("1931, ".replace(StringUtils.getResourceString(R.string.psahrsojdgzi), ""));

    String weight = ProfileOptions.getWeightText(user);
    builder.append(weight).append(" Unique".replace(StringUtils.getResourceString(R.string.gczcnntowhuz), ""));
    builder.append(user.Area);

    holder.profileText.setText(builder.toString());

    // The listener captures the user object, not the position, so a click after other rows were
    // removed still unblocks the right user. items.remove(user) drops the first equal entry, and
    // notifyDataSetChanged rebinds every row.
    holder.deleteButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        MessageManager.getInstance().removeBlock(user.Id);
        items.remove(user);
        notifyDataSetChanged();
      }
    });
  }

  public BlacklistHolder createHolder(ViewGroup parent, int viewType) {
    // View.inflate is given no parent here, so the row is built without the RecyclerView's layout
    // params.
    return new BlacklistHolder(View.inflate(context, R.layout.phhdohupjhxs, null));
  }

  /**
   * Looks up the four row views once at construction, so bindItem can reuse them on every rebind.
   */
  public class BlacklistHolder extends RecyclerView.ViewHolder {
    RoundedImageView avatar;
    TextView nameText;
    TextView profileText;
    ImageView deleteButton;

    public BlacklistHolder(View itemView) {
      super(itemView);
      avatar = (RoundedImageView)itemView.findViewById(R.id.c_inflater_blacklist_item_head_view);
      nameText = (TextView)itemView.findViewById(R.id.c_inflater_blacklist_item_nickname);
      profileText = (TextView)itemView.findViewById(R.id.c_inflater_blacklist_item_profile_view);
      deleteButton = (ImageView)itemView.findViewById(R.id.c_inflater_blacklist_item_delete_button);
    }
  }
}
