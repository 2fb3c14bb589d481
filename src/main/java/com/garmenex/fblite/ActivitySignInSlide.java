/*
 * Signs a user in with Facebook and then Firebase, and creates the user record on the first
 * sign-in. The button starts a Facebook login that asks only for public_profile. Its result comes
 * back through onActivityResult into mCallbackManager, and on success the callback calls
 * loginWithFirebase. That step logs into Firebase and checks whether the user exists. It then
 * either opens the main screen or goes through createUser, which fetches the Facebook profile and
 * stores it first. A failure, cancel or null result at any step only shows a toast and stays on
 * this screen, so the user can tap the button again.
 */
package com.garmenex.fblite;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.garmenex.fblite.firebase.LiteFirebase;
import com.garmenex.fblite.listener.CheckUserListener;
import com.garmenex.fblite.listener.CreateUserListener;
import com.garmenex.fblite.listener.FetchFacebookProfileListener;
import com.garmenex.fblite.listener.LoginListener;
import com.garmenex.fblite.model.User;

import java.util.Arrays;

/**
 * Sign-in screen, opened when there is no Facebook session. A new user is created from the
 * Facebook profile before the main screen opens.
 */
public class ActivitySignInSlide extends AppCompatActivity {
    Button mBtnLoginFacebook;
    CallbackManager mCallbackManager;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_in_slide);
        LiteFirebase.getInstance().logViewScreen(getClass(), "sign in");

        // The callback is registered here, before any click can start a login, so a login result
        // always finds a listener.
        mCallbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(mCallbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                loginWithFirebase();
            }

            @Override
            public void onCancel() {
                showError();
            }

            @Override
            public void onError(FacebookException error) {
                showError();
            }
        });

        mBtnLoginFacebook = findViewById(R.id.btn_login_facebook);
        mBtnLoginFacebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginManager.getInstance().logInWithReadPermissions(ActivitySignInSlide.this, Arrays.asList("public_profile"));
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding the result is what makes the Facebook SDK call onSuccess, onCancel or
        // onError; without it the login result is dropped.
        mCallbackManager.onActivityResult(requestCode, resultCode, data);
    }

    private void loginWithFirebase() {
        LiteFirebase.getInstance().loginWithFacebook(new LoginListener() {
            @Override
            public void OnCompleted(boolean success) {
                if (!success) {
                    showError();
                    return;
                }
                // checkUserExist takes no user argument, so it runs only after the Firebase login
                // has succeeded.
                LiteFirebase.getInstance().checkUserExist(new CheckUserListener() {
                    @Override
                    public void OnCompleted(boolean isExist) {
                        if (isExist)
                            openMain();
                        else
                            createUser();
                    }
                });
            }
        });
    }

    /**
     * A new user is built from the Facebook profile and stored before the main screen opens.
     */
    private void createUser() {
        LiteFirebase.getInstance().fetchFacebookProfile(new FetchFacebookProfileListener() {
            @Override
            public void onFetching() {
            }

            @Override
            public void OnCompleted(User myUser) {
                // A null profile ends the chain with the error toast, and no record is written.
                if (myUser == null) {
                    showError();
                    return;
                }
                LiteFirebase.getInstance().createUser(myUser, new CreateUserListener() {
                    @Override
                    public void onCompleted() {
                        openMain();
                    }

                    @Override
                    public void onError() {
                        showError();
                    }
                });
            }
        });
    }

    private void openMain() {
        startActivity(new Intent(this, ActivityMain.class));
        // finish removes the sign-in screen from the back stack, so going back from the main
        // screen does not return here.
        finish();
    }

    private void showError() {
        Toast.makeText(this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
    }
}
