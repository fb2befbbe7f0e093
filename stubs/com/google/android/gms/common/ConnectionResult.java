// Stand-in for Google Play services' failed connection; the stand-in client always connects.
package com.google.android.gms.common;

public class ConnectionResult {
}
