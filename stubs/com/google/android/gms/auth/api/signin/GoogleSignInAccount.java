// Stand-in for Google Play services' signed-in account.
package com.google.android.gms.auth.api.signin;

import android.net.Uri;

import java.io.Serializable;

/**
 * This stub is Serializable and built directly from plain strings, whereas the Play services
 * account is Parcelable.
 */
public class GoogleSignInAccount implements Serializable {

    private final String id;
    private final String idToken;
    private final String displayName;
    private final String photoUrl;
    private final String email;

    public GoogleSignInAccount(String id, String idToken, String displayName, String photoUrl, String email) {
        this.id = id;
        this.idToken = idToken;
        this.displayName = displayName;
        this.photoUrl = photoUrl;
        this.email = email;
    }

    public String getId() {
        return id;
    }

    public String getIdToken() {
        return idToken;
    }

    public String getDisplayName() {
        return displayName;
    }

    public Uri getPhotoUrl() {
        return photoUrl == null ? null : Uri.parse(photoUrl);
    }

    public String getEmail() {
        return email;
    }
}
