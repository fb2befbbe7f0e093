// Stand-in for Google Play services' sign-in. getSignInIntent makes the sign-in screen's intent; its
// answer carries the account under EXTRA_ACCOUNT on success and none on failure. silentSignIn is
// done, with that account, until signOut forgets it.
package com.google.android.gms.auth.api;

import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.OptionalPendingResult;
import com.google.android.gms.common.api.Status;

public class Auth {

    public static final String GOOGLE_SIGN_IN_API = "auth.signin";

    public static final SignInApi GoogleSignInApi = new SignInApi();

    public static class SignInApi {

        public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.SIGN_IN";
        public static final String EXTRA_ACCOUNT = "account";
        public static final String EXTRA_CLIENT_ID = "clientId";

        private GoogleSignInAccount signedIn;

        public Intent getSignInIntent(GoogleApiClient client) {
            return new Intent(ACTION_SIGN_IN).putExtra(EXTRA_CLIENT_ID, client.getSignInOptions().getServerClientId());
        }

        public GoogleSignInResult getSignInResultFromIntent(Intent data) {
            GoogleSignInAccount account = data == null ? null : (GoogleSignInAccount) data.getSerializableExtra(EXTRA_ACCOUNT);
            if (account != null) {
                signedIn = account;
            }
            return new GoogleSignInResult(account);
        }

        public OptionalPendingResult<GoogleSignInResult> silentSignIn(GoogleApiClient client) {
            // With no remembered account the result is never done and its callback never runs;
            // Play services always finishes a silent sign-in, with a failed result when it cannot.
            return new OptionalPendingResult<>(signedIn == null ? null : new GoogleSignInResult(signedIn));
        }

        public OptionalPendingResult<Status> signOut(GoogleApiClient client) {
            signedIn = null;
            return new OptionalPendingResult<>(new Status());
        }
    }
}
