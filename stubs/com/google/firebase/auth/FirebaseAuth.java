// Stand-in for Firebase Authentication (Firebase's sign-in service can't be reached from here).
// A Facebook credential is accepted when its token is the Facebook token of this device, and the
// user id is derived from that Facebook account, so the same account always gets the same uid.
package com.google.firebase.auth;

import com.facebook.AccessToken;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class FirebaseAuth {

    private static FirebaseAuth instance;

    private FirebaseUser currentUser;

    public static FirebaseAuth getInstance() {
        if (instance == null)
            instance = new FirebaseAuth();
        return instance;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    /**
     * Firebase verifies the credential on its servers and finishes the task later; here the token
     * is only compared with this device's Facebook token, and the task comes back already
     * finished.
     */
    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        AccessToken facebookToken = AccessToken.getCurrentAccessToken();
        if (credential.token == null || credential.token.isEmpty())
            return Tasks.forException(new IllegalArgumentException("The credential has no token."));
        if (facebookToken == null || !credential.token.equals(facebookToken.getToken()))
            return Tasks.forException(new IllegalArgumentException("The Facebook token is not valid."));

        String uid = UUID.nameUUIDFromBytes(("facebook:" + facebookToken.getUserId()).getBytes(StandardCharsets.UTF_8))
                .toString().replace("-", "").substring(0, 28);
        currentUser = new FirebaseUser(uid);
        return Tasks.forResult((AuthResult) new AuthResult() {
        });
    }

    public void signOut() {
        currentUser = null;
    }
}
