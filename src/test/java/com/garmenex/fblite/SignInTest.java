/*
 * Taps the Facebook sign-in button on the sign-in slides and checks the outcome for each state of
 * the device's Facebook account. A new account yields a users node built from the Facebook
 * profile, and ActivityMain opens. An account that is already stored keeps its data. No account
 * gives a toast and the screen stays open.
 */
package com.garmenex.fblite;

import static com.garmenex.fblite.TestSupport.*;
import static org.junit.Assert.*;

import com.facebook.login.LoginManager;
import com.garmenex.fblite.firebase.LiteFirebase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    @Before
    public void setUp() throws Exception {
        reset();
    }

    @Test
    public void newUserIsCreatedFromFacebookProfileAndMainOpens() {
        // There is no session yet, only the device account, so the button must log in and create
        // the user.
        LoginManager.putAccountOnDevice("1001", "Ana Example");
        ActivitySignInSlide signIn = start(ActivitySignInSlide.class);
        signIn.findViewById(R.id.btn_login_facebook).performClick();
        idle();
        assertEquals(ActivityMain.class.getName(), nextStarted(signIn));
        String uid = LiteFirebase.getInstance().getCurrentFirebaseUser().getUid();
        Map<?, ?> stored = (Map<?, ?>) read("users/" + uid);
        assertEquals("Ana Example", stored.get("name"));
        assertEquals("1001", stored.get("fbId"));
        // The avatar is the Graph picture URL built from the Facebook id 1001.
        assertEquals("https://graph.facebook.com/1001/picture?type=large", stored.get("avatar"));
    }

    @Test
    public void existingUserIsNotRewritten() {
        String uid = facebookSession("1001", "Ana Example");
        // The stored name differs from the Facebook name, so a rewrite would show.
        db().child("users").child(uid).setValue(user("1001", "Ana From Before"));
        ActivitySignInSlide signIn = start(ActivitySignInSlide.class);
        signIn.findViewById(R.id.btn_login_facebook).performClick();
        idle();
        assertEquals(ActivityMain.class.getName(), nextStarted(signIn));
        assertEquals("Ana From Before", ((Map<?, ?>) read("users/" + uid)).get("name"));
    }

    @Test
    public void cancelledLoginStaysWithMessage() {
        // No account was put on the device, so the login is cancelled.
        ActivitySignInSlide signIn = start(ActivitySignInSlide.class);
        signIn.findViewById(R.id.btn_login_facebook).performClick();
        idle();
        assertNull(nextStarted(signIn));
        assertFalse(signIn.isFinishing());
        assertEquals(signIn.getString(R.string.something_went_wrong), ShadowToast.getTextOfLatestToast());
    }
}
