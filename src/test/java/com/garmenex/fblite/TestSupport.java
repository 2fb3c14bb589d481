/*
 * Shared helpers that every test calls. reset clears static singletons through reflection.
 * facebookSession sets up a Facebook token and a Firebase user, and signedInUser adds a stored,
 * logged-in user on top. read and nextStarted inspect the results. Facebook and database answers
 * are posted to the main looper, so each helper that waits on one calls idle before it looks at
 * the result; tests call reset before anything touches the singletons.
 */
package com.garmenex.fblite;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.login.LoginManager;
import com.garmenex.fblite.firebase.LiteFirebase;
import com.garmenex.fblite.listener.LoginListener;
import com.garmenex.fblite.model.User;
import com.garmenex.fblite.util.BusUtil;
import com.garmenex.fblite.util.LocationUtil;
import com.google.firebase.auth.FacebookAuthProvider;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;

/**
 * Shared steps of the tests: a clean process state, a signed-in user, database reads.
 */
final class TestSupport {

    private TestSupport() {
    }

    /** Static state outlives a test in Robolectric's sandbox: start each test from nothing. */
    static void reset() throws Exception {
        clear(LiteFirebase.class, "mInstance");
        clear(FirebaseDatabase.class, "instance");
        clear(FirebaseAuth.class, "instance");
        clear(LoginManager.class, "accountOnDevice");
        clear(BusUtil.class, "mBus");
        AccessToken.setCurrentAccessToken(null);
        LocationUtil.setCurrentLocation(null);
    }

    /**
     * Nulls a static field by name; a name that is not declared throws NoSuchFieldException, which
     * fails the test in setUp. Passing null as the object works only for static fields.
     */
    private static void clear(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    static void idle() {
        // Runs every task posted to the main looper, including tasks posted while it runs, without
        // moving the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void idleFor(long millis) {
        // Moves the looper's clock forward by millis and runs whatever falls due, so delayed posts
        // fire.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static DatabaseReference db() {
        return FirebaseDatabase.getInstance().getReference();
    }

    /** Puts a Facebook account on the device with a session token and returns its Firebase uid. */
    static String facebookSession(String fbId, String name) {
        LoginManager.putAccountOnDevice(fbId, name);
        // The token's user id is fbId, because the Graph "me" request compares it with the device
        // account.
        AccessToken.setCurrentAccessToken(new AccessToken("token-" + fbId, fbId));
        FirebaseAuth.getInstance().signInWithCredential(FacebookAuthProvider.getCredential("token-" + fbId));
        return FirebaseAuth.getInstance().getCurrentUser().getUid();
    }

    /** A stored user, signed in through LiteFirebase as the splash screen does. Returns its uid. */
    static String signedInUser(String fbId, String name) {
        String uid = facebookSession(fbId, name);
        db().child("users").child(uid).setValue(user(fbId, name));
        // A one-element array lets the anonymous listener set a flag that the method reads after
        // idle.
        final boolean[] done = new boolean[1];
        LiteFirebase.getInstance().loginWithFacebook(new LoginListener() {
            @Override
            public void OnCompleted(boolean success) {
                done[0] = success;
            }
        });
        // Runs the posted answers so that OnCompleted has been called before the check.
        idle();
        // Fails with no uid when the listener reported false or was never called, or when no
        // logged user was set.
        if (!done[0] || LiteFirebase.getInstance().getCurrentLoggedUser() == null)
            throw new AssertionError("sign-in failed");
        return uid;
    }

    static User user(String fbId, String name) {
        User user = new User();
        user.setFbId(fbId);
        user.setName(name);
        return user;
    }

    /** The value stored at path, read through the database's own listener. */
    static Object read(String path) {
        // Stays null if the listener never fires or onCancelled is called, so a missing path and a
        // failed read look the same.
        final Object[] value = new Object[1];
        db().child(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                value[0] = dataSnapshot.getValue();
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
        idle();
        return value[0];
    }

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static <T extends Activity> T start(Class<T> type) {
        return start(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    /** The class name of the next activity that the app asked to start, or null. */
    static String nextStarted(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // An implicit intent, such as the profile link RandomFriendsTest opens, has no component
        // and gives null.
        return intent == null || intent.getComponent() == null ? null : intent.getComponent().getClassName();
    }
}
