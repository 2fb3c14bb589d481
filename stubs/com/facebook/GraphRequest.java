// Stand-in for the Facebook SDK's GraphRequest (the Graph API can't be reached from here). It
// answers "me" with the id and name of the account on the device that the token belongs to, and
// an error when there is none. The answer reaches the main thread after executeAsync returns.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.facebook.login.LoginManager;

import org.json.JSONObject;

public class GraphRequest {

    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    private final AccessToken accessToken;
    private final String graphPath;
    private final Callback callback;

    /**
     * Parameters and HTTP method are ignored here; the SDK sends both.
     */
    public GraphRequest(AccessToken accessToken, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback) {
        this.accessToken = accessToken;
        this.graphPath = graphPath;
        this.callback = callback;
    }

    /**
     * Answers synchronously and posts only the callback, where the SDK does the request on a
     * background thread.
     */
    public void executeAsync() {
        final GraphResponse response = execute();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onCompleted(response);
            }
        });
    }

    private GraphResponse execute() {
        String[] account = LoginManager.getAccountOnDevice();
        if (accessToken == null || account == null || !account[0].equals(accessToken.getUserId()))
            return new GraphResponse("Invalid OAuth access token.", null);
        if (!graphPath.equals("me") && !graphPath.startsWith("me?"))
            return new GraphResponse("Unknown path: " + graphPath, null);
        try {
            return new GraphResponse(null, new JSONObject().put("id", account[0]).put("name", account[1]));
        } catch (Exception e) {
            return new GraphResponse(e.getMessage(), null);
        }
    }
}
