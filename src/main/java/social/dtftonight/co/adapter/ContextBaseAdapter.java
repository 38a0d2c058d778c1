/*
 * Declares a list adapter for a caller-supplied Context; all behaviour comes from
 * BodyShowListAdapter.
 */
package social.dtftonight.co.adapter;

import android.content.Context;

import social.dtftonight.cecommon.adapter.BodyShowListAdapter;

public class ContextBaseAdapter extends BodyShowListAdapter {

    public ContextBaseAdapter(Context context) {
        super(context);
    }
}
