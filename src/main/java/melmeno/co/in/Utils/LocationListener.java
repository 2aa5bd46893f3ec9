/*
 * Declares the app's own location callback interface with the same four methods as the platform
 * listener, covering position updates, provider status changes and providers being turned on or
 * off.
 */
package melmeno.co.in.Utils;

import android.location.Location;
import android.os.Bundle;

public interface LocationListener {
    public void onLocationChanged(Location location);
    public void onStatusChanged(String provider, int status, Bundle extras);
    public void onProviderEnabled(String provider);
    public void onProviderDisabled(String provider);
}
