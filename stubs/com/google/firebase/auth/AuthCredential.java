// Stand-in for Firebase Authentication's AuthCredential: the provider token to sign in with.
package com.google.firebase.auth;

public class AuthCredential {

    final String token;

    AuthCredential(String token) {
        this.token = token;
    }
}
