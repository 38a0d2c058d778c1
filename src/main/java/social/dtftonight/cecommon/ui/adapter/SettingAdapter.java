/*
 * Fixed three-row settings menu. The constructor builds the rows as icon and title resource pairs,
 * and binding copies them into each row. A tap opens a screen chosen only by the row's position: 0
 * the blacklist, 1 password change, 2 terms.
 */
package social.dtftonight.cecommon.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import social.dtftonight.cecommon.R;
import social.dtftonight.cecommon.ui.activity.BlacklistActivity;
import social.dtftonight.cecommon.ui.activity.setting.ModifyPasswordActivity;
import social.dtftonight.cecommon.ui.activity.setting.TermsActivity;

public class SettingAdapter extends RecyclerView.Adapter<SettingAdapter.SettingHolder> {
    private Context context;

    private List<SettingItem> items;

    public SettingAdapter(Context context) {
        this.context = context;

        items = new ArrayList<>();
        // This row order must match the switch in SettingHolder.onClick, which maps positions 0, 1
        // and 2 to activities. Inserting or reordering a row without changing the switch opens the
        // wrong screen.
        items.add(new SettingItem(R.drawable.vfsfxjdfwquo, R.string.ewfocwzbggmz));
        items.add(new SettingItem(R.drawable.rlyrsinppjrb, R.string.ksshrknpgxrx));
        items.add(new SettingItem(R.drawable.zvyuvubdydaw, R.string.alvtallqmeoc));
    }

    @Override
    public SettingAdapter.SettingHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(SettingAdapter.SettingHolder holder, int position) {
        bindItem(holder, position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class SettingHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView icon;
        TextView title;

        public SettingHolder(View itemView) {
            super(itemView);

            icon = (ImageView) itemView.findViewById(R.id.adapter_setting_item_icon);
            title = (TextView) itemView.findViewById(R.id.adapter_setting_item_title);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition returns NO_POSITION (-1) while the list is being updated. That
            // value, and any position above 2, matches no case, leaves intent null and does
            // nothing.
            int position = getAdapterPosition();
            Intent intent = null;
            switch (position) {
                case 0:
                    intent = new Intent(context, BlacklistActivity.class);
                    break;
                case 1:
                    intent = new Intent(context, ModifyPasswordActivity.class);
                    break;
                case 2:
                    intent = new Intent(context, TermsActivity.class);
                    break;
            }
            if (intent != null) {
                context.startActivity(intent);
            }
        }
    }

    /**
     * A pair of resource ids that bindItem passes straight to setImageResource and setText, so
     * they must be a drawable id and a string id.
     */
    private class SettingItem {
        int iconRes;
        int titleRes;

        public SettingItem(int iconRes, int titleRes) {
            this.iconRes = iconRes;
            this.titleRes = titleRes;
        }
    }

    public SettingHolder createHolder(ViewGroup parent, int viewType) {
        return new SettingHolder(LayoutInflater.from(context).inflate(
            R.layout.mejdnteaaqob, parent, false));
    }

    /**
     * RecyclerView only binds positions below getItemCount, so items.get stays in range.
     */
    public void bindItem(SettingHolder holder, int position) {
        SettingItem item = items.get(position);
        holder.icon.setImageResource(item.iconRes);
        holder.title.setText(item.titleRes);
    }
}
