// Stand-in for the Facebook SDK's CallbackManager. The stand-in login opens no other screen, so
// no activity result ever reaches it; LoginManager answers its callback itself.
package com.facebook;

import android.content.Intent;

public class CallbackManager {

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // Ignores every result; the SDK dispatches them.
        return false;
    }
}
