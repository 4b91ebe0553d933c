// Stands in for Google Play services Maps' UiSettings (not on Maven Central).
package com.google.android.gms.maps;

public final class UiSettings {
    boolean myLocationButtonEnabled;

    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButtonEnabled = enabled;
    }
}
