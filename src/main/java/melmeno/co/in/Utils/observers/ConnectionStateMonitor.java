/*
 * LiveData that follows the default network through a ConnectivityManager callback, registered
 * only while the LiveData has active observers. On each activation it first posts a snapshot from
 * Constant.checkConn and then registers the callback, which posts true on onAvailable and false on
 * onLost.
 */
package melmeno.co.in.Utils.observers;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;

import androidx.lifecycle.LiveData;

import melmeno.co.in.Utils.Constant;

/**
 * Live network state: true when connected, false when not. The current state is posted when an
 * observer becomes active, then every change.
 */
public class ConnectionStateMonitor extends LiveData<Boolean> {

    private final Context context;
    private final ConnectivityManager connectivityManager;
    /**
     * postValue is used rather than setValue because network callbacks arrive off the main thread.
     */
    private final ConnectivityManager.NetworkCallback networkCallback = new ConnectivityManager.NetworkCallback() {
        @Override
        public void onAvailable(Network network) {
            postValue(true);
        }

        @Override
        public void onLost(Network network) {
            postValue(false);
        }
    };

    public ConnectionStateMonitor(Context context) {
        // The application context is kept instead of the caller's, so the LiveData never holds an
        // activity.
        this.context = context.getApplicationContext();
        connectivityManager = (ConnectivityManager) this.context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    @Override
    protected void onActive() {
        super.onActive();
        postValue(Constant.checkConn(context));
        connectivityManager.registerDefaultNetworkCallback(networkCallback);
    }

    @Override
    protected void onInactive() {
        super.onInactive();
        // Unregistering here balances the registration in onActive. Each new activation registers
        // the same callback object again.
        connectivityManager.unregisterNetworkCallback(networkCallback);
    }
}
