// Stands in for Google Play services Location's FusedLocationProviderClient (not on Maven Central).
package com.google.android.gms.location;

public class FusedLocationProviderClient {
}
