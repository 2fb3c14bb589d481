// Stand-in for Firebase Authentication's AuthResult; the signed-in user is FirebaseAuth.getCurrentUser().
package com.google.firebase.auth;

/**
 * This has no methods, unlike Firebase's AuthResult, which offers getUser() and
 * getAdditionalUserInfo().
 */
public interface AuthResult {
}
