package social.dtftonight.cecommon.utils.billing;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the store's broadcast that the purchases changed (outside the app too) and tells its listener,
 * which then queries the inventory again.
 */
public class BillingReceiver extends BroadcastReceiver {
    /**
     * The broadcast action this receiver is meant to be registered for.
     */
    public static final String ACTION_BILLING = "com.android.vending.billing.PURCHASES_UPDATED";

    public interface Listener {
        void onBroadcastReceived();
    }

    private final Listener listener;

    public BillingReceiver(Listener listener) {
        this.listener = listener;
    }

    public static void refresh() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // With a null listener a broadcast does nothing.
        if (listener != null) {
            listener.onBroadcastReceived();
        }
    }
}
