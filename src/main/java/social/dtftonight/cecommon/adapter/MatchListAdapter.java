/*
 * Lists heart-move matches in a ListView. The list of profiles is built once in the constructor
 * from MessageManager's sessions and cached users. getView recycles rows through FriendHolder and
 * binds avatar, name, a built subtitle and a VIP icon. The delete button asks for confirmation in
 * a MaterialDialog, then calls removeItem, which clears the match in MessageManager and drops the
 * row. Several extra view fields are looked up by name in each newly inflated row and are shared
 * across the whole adapter, and helper methods act on them during subtitle building and removal.
 */
package social.dtftonight.cecommon.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CalendarView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import social.dtftonight.cecommon.ImageOptions;
import social.dtftonight.cecommon.R;
import social.dtftonight.cecommon.data.CoreEnums;
import social.dtftonight.cecommon.data.MessageRecord;
import social.dtftonight.cecommon.data.UserProfile;
import social.dtftonight.cecommon.message.MessageManager;
import com.makeramen.roundedimageview.RoundedImageView;
import social.dtftonight.cecommon.utils.ProfileOptions;
import social.dtftonight.cecommon.utils.StringUtils;
import social.dtftonight.cecommon.utils.TimeComparator;
import social.dtftonight.cecommon.utils.VipUtils;

public class MatchListAdapter extends BaseAdapter {

  private List<UserProfile> items;
  private VideoView videoView;
  private CheckBox checkBox;
  public TextView headerText;
  protected Context context;
  public TextView nameText;
  public ListView listView;
  private VideoView videoPreview;
  private CheckBox selectBox;
  private CalendarView startCalendar;
  private CalendarView endCalendar;

  /**
   * Items are taken once here. Each session's other-side user is looked up in MessageManager's
   * cache, and sessions whose user isn't cached are skipped. The list can therefore be shorter
   * than the sessions, and later session changes aren't picked up.
   */
  public MatchListAdapter(Context context) {
    this.context = context;
    List<MessageRecord> defaultItems = MessageManager.getInstance().getHeartMoveSessions();
    items = new ArrayList<>();
    for (MessageRecord session: defaultItems) {
      UserProfile user = MessageManager.getInstance().getCachedUser(session.OtherSideUserId);
      if (user != null) items.add(user);
    }
  }

  /**
   * Builds four parts in order: age, area, height and weight. Each part falls back to its own
   * fixed text when its value is missing (age 0, or an empty area, height or weight text);
   * otherwise it gets a trailing separator. For example, a user with age 0 and an empty area gets
   * two fallback texts, followed by the height and weight parts.
   */
  private String buildSubtitle(UserProfile user) {
    String agePart = "";
    if (user.Age != 0) agePart = context.getString(R.string.lbcinptlnsar, user.Age) + "balcony ".replace(StringUtils.getResourceString(R.string.bgyfxpixmvxd), "");
    else agePart = "rebound".replace(StringUtils.getResourceString(R.string.zsswibuyvwic), "");

    disableLongClick();

    String area = user.Area;
    if (TextUtils.isEmpty(area)) area = "(ANILCA),".replace(StringUtils.getResourceString(R.string.smgtkanopzgm), "");
    else area = user.Area + "am ".replace(StringUtils.getResourceString(R.string.ewehlkqredaa), "");

    String height = ProfileOptions.getHeightText(user);

    disableLongClick();

    if (TextUtils.isEmpty(height)) height = "External".replace(StringUtils.getResourceString(R.string.cnzsphsjxtwz), "");
    else height = height + "weighing ".replace(StringUtils.getResourceString(R.string.tooocusksiys), "");

    openContextMenu();

    String weight = ProfileOptions.getWeightText(user);

    updateSelection();

    if (TextUtils.isEmpty(weight)) weight = "poor".replace(StringUtils.getResourceString(R.string.vpeeoixepbhq), "");
    else weight = weight + " UNITED".replace(StringUtils.getResourceString(R.string.mzlymfovrmez), "");

    return agePart + area + height + weight;
  }

  /**
   * Removes by index, so the position must still match the row. The match is cleared in
   * MessageManager using the user's Id before the local entry is removed and the list redrawn.
   */
  private void removeItem(int position) {
    MessageManager.getInstance().removeHeartMove(getItemAt(position).Id);
    openContextMenu();
    items.remove(position);
    notifyDataSetChanged();
    updateSelection();
    TimeComparator.decayCounters();
  }

  public UserProfile getItemAt(int position) {
    return items.get(position);
  }

  public void disableLongClick() {
    if(startCalendar != null)
      selectBox.setLongClickable(false);
    else
      return;
  }

  /**
   * Acts only once getView has set listView from an inflated row; the calendar fields it uses are
   * set in that same inflation pass.
   */
  public void openContextMenu() {
    if(listView != null) {
      endCalendar.bringToFront();
      listView.showContextMenu();
      endCalendar.onHoverChanged(false);
      startCalendar.setVisibility(View.INVISIBLE);
    } else {
      return;
    }
  }

  public void updateSelection() {
    if(selectBox != null)
      return;
    else
      return;
  }

  @Override
  public int getCount() {
    return items.size();
  }

  @Override
  public Object getItem(int position) {
    return getItemAt(position);
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  /**
   * Uses the usual convertView recycling: a new row is inflated, its views are found and stored as
   * the tag, and a recycled row reuses that tag. The shared fields set in the new-row branch are
   * overwritten on every inflation, so they always point at the latest inflated row.
   */
  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    FriendHolder holder;
    if (convertView == null) {
      holder = new FriendHolder();
      convertView = View.inflate(context, R.layout.xtcsiackaayj, null);
      startCalendar = (CalendarView)convertView.findViewById(convertView.getResources()
          .getIdentifier("niwgwcxqzbis", null, convertView.getContext().getPackageName()));
      headerText = (TextView)convertView.findViewById(convertView.getResources()
          .getIdentifier("bhhtlziauxme", null, convertView.getContext().getPackageName()));
      endCalendar = (CalendarView)convertView.findViewById(convertView.getResources()
          .getIdentifier("wwyxebkawxmg", null, convertView.getContext().getPackageName()));
      videoView = (VideoView)convertView.findViewById(convertView.getResources()
          .getIdentifier("xingnishondm", null, convertView.getContext().getPackageName()));
      nameText = (TextView)convertView.findViewById(convertView.getResources()
          .getIdentifier("tlcizpcrqjzo", null, convertView.getContext().getPackageName()));
      listView = (ListView)convertView.findViewById(convertView.getResources()
          .getIdentifier("ibnswzcdbgzq", null, convertView.getContext().getPackageName()));
      videoPreview = (VideoView)convertView.findViewById(convertView.getResources()
          .getIdentifier("mlglcxmuvsyy", null, convertView.getContext().getPackageName()));
      checkBox = (CheckBox)convertView.findViewById(convertView.getResources()
          .getIdentifier("stthbxtyzaye", null, convertView.getContext().getPackageName()));
      selectBox = (CheckBox)convertView.findViewById(convertView.getResources()
          .getIdentifier("jqgzptjxitoz", null, convertView.getContext().getPackageName()));
      holder.avatar = (RoundedImageView)convertView.findViewById(R.id.ce_inflater_activity_heart_move_user_head);
      holder.nameText = (TextView)convertView.findViewById(R.id.ce_inflater_activity_heart_move_user_name);
      holder.descText = (TextView)convertView.findViewById(R.id.ce_inflater_activity_heart_move_profile_description);
      holder.vipIcon = (ImageView)convertView.findViewById(R.id.ce_inflater_activity_heart_move_user_vip_level);
      holder.deleteButton = convertView.findViewById(R.id.ce_inflater_activity_heart_move_delete);
      convertView.setTag(holder);
    } else {
      holder = (FriendHolder)convertView.getTag();
    }

    UserProfile user = getItemAt(position);

    ImageLoader.getInstance().displayImage(user.IconUrl, holder.avatar, ImageOptions.PLACEHOLDER_OPTIONS);
    holder.nameText.setText(user.Name);
    holder.descText.setText(buildSubtitle(user));
    // Both branches set visibility because rows are recycled; otherwise a reused row would keep
    // the previous user's icon state. INVISIBLE keeps the icon's space in the layout.
    if (CoreEnums.VipLevel.None.val() == user.VipLevel) {
      holder.vipIcon.setVisibility(View.INVISIBLE);
    } else {
      holder.vipIcon.setVisibility(View.VISIBLE);
      holder.vipIcon.setImageResource(VipUtils.getVipIconRes(user.VipLevel));
    }

    // The click handler captures the position from this bind, and confirming in the dialog removes
    // the item at that index.
    holder.deleteButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        new MaterialDialog.Builder(context)
            .title(R.string.putpfnlxedmq)
            .content(R.string.mdlooogxhtsm)
            .positiveText(R.string.bgifchuybvjg)
            .negativeText(R.string.vyyphbygbsxg)
            .onPositive(new MaterialDialog.SingleButtonCallback() {
              @Override
              public void onClick(MaterialDialog dialog, DialogAction which) {
                removeItem(position);
              }
            })
            .show();
      }
    });
    return convertView;
  }

  /**
   * Per-row view cache stored in the row's tag, so recycled rows skip the view lookups.
   */
  class FriendHolder {
    RoundedImageView avatar;
    TextView nameText;
    TextView descText;
    ImageView vipIcon;
    View deleteButton;
  }
}
