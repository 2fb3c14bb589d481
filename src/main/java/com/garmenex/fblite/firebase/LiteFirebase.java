/*
 * Wraps Firebase Auth, Realtime Database, GeoFire, Analytics and the Facebook SDK behind one
 * shared instance. It covers login, user records, random and nearby matching, and ads settings.
 * Login exchanges the Facebook access token for a Firebase credential, then reads users/<uid> and
 * caches the record in mCurrentUser, which updateUserLocation and findRandomFriends later read.
 * Many methods key their reads and writes on the signed-in Firebase uid, so they expect a
 * signed-in user. Results arrive asynchronously through listener callbacks, and failed sign-in or
 * user creation calls logOut.
 */
package com.garmenex.fblite.firebase;

import android.location.Location;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.Profile;
import com.facebook.login.LoginManager;
import com.firebase.geofire.GeoFire;
import com.firebase.geofire.GeoLocation;
import com.firebase.geofire.GeoQuery;
import com.firebase.geofire.GeoQueryEventListener;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FacebookAuthProvider;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Logger;
import com.google.firebase.database.Query;
import com.google.firebase.database.ServerValue;
import com.google.firebase.database.ValueEventListener;
import com.garmenex.fblite.LiteApplication;
import com.garmenex.fblite.LiteLog;
import com.garmenex.fblite.listener.CheckUserListener;
import com.garmenex.fblite.listener.CreateUserListener;
import com.garmenex.fblite.listener.FetchFacebookProfileListener;
import com.garmenex.fblite.listener.FindNearbyFriendsListener;
import com.garmenex.fblite.listener.FindRandomFriendsListener;
import com.garmenex.fblite.listener.GetAdsInfoListener;
import com.garmenex.fblite.listener.GetLoggedUserInfoListener;
import com.garmenex.fblite.listener.GetUserInfoListener;
import com.garmenex.fblite.listener.LoginListener;
import com.garmenex.fblite.model.LiteAds;
import com.garmenex.fblite.model.NearbyUser;
import com.garmenex.fblite.model.User;
import com.garmenex.fblite.util.AdsUtil;
import com.garmenex.fblite.util.AppUtil;
import com.garmenex.fblite.util.Constants;
import com.garmenex.fblite.util.LocationUtil;
import com.garmenex.fblite.util.PreferencesUtil;
import com.garmenex.fblite.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Instances are normally obtained through getInstance, so the cached user and ads info are shared
 * by every caller of that method.
 */
public class LiteFirebase {

    /**
     * Set by getLoggedUserInfo (the database record) and by fetchFacebookProfile (a user built
     * from Graph data); null until one of them completes.
     */
    private User mCurrentUser;
    /**
     * Null until getAdsInfoFromServer reads a non-empty ads_info node.
     */
    private LiteAds mAdsInfo;
    private FirebaseAuth mAuth;
    private DatabaseReference mDatabase;
    private FirebaseAnalytics mFirebaseAnalytics;

    private static LiteFirebase mInstance;

    private static final String NODE_USER = "users";
    /**
     * Child under each user record holding either a server timestamp or the string "z";
     * findRandomFriends orders users by it.
     */
    private static final String NODE_RANDOM_KEY = "randomKey";
    private static final String NODE_LOCATION = "location";
    private static final String NODE_ADS_INFO = "ads_info";
    /**
     * Root node of the GeoFire index, keyed by Firebase uid.
     */
    private static final String NODE_NEARBY_FRIENDS = "friends_nearby";


    /**
     * Created lazily on the first call; the constructor is public too, so calling it directly
     * yields an instance that does not share this cached state.
     */
    public static LiteFirebase getInstance() {
        if (mInstance == null)
            mInstance = new LiteFirebase();
        return mInstance;
    }

    /**
     * Constructor
     */
    public LiteFirebase() {
        // The persistence setting must come before any other use of this database instance, which
        // is why it runs before getReference.
        FirebaseDatabase.getInstance().setLogLevel(Logger.Level.DEBUG);
        FirebaseDatabase.getInstance().setPersistenceEnabled(false);

        mAuth = FirebaseAuth.getInstance();
        mDatabase = FirebaseDatabase.getInstance().getReference();
        // Applied to the root reference, so the client keeps the whole database tree synced.
        mDatabase.keepSynced(true);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(LiteApplication.getContext());
    }

    /**
     * Keep the Firebase Database reference synced
     */
    public void sync(){
        // Re-applies keepSynced on the root; the read methods call it before each query.
        mDatabase.keepSynced(true);
    }

    /**
     * Get current Firebase user has been logged
     * @return user
     */
    public FirebaseUser getCurrentFirebaseUser(){
        // Goes to the FirebaseAuth singleton directly; returns null when nobody is signed in.
        return FirebaseAuth.getInstance().getCurrentUser();
    }

    public User getCurrentLoggedUser(){
        return mCurrentUser;
    }

    /**
     * Sign in Firebase using Facebook accessToken
     * @param listener result listener
     */
    public void loginWithFacebook(final LoginListener listener){
        // Token held by the Facebook SDK; null when the user has not logged in to Facebook, in
        // which case Firebase is never contacted.
        AccessToken accessToken = AccessToken.getCurrentAccessToken();

        if(accessToken == null){
            listener.OnCompleted(false);

        }else {
            AuthCredential credential = FacebookAuthProvider.getCredential(accessToken.getToken());
            mAuth.signInWithCredential(credential)
                    .addOnCompleteListener(new OnCompleteListener<AuthResult>() {
                        @Override
                        public void onComplete(@NonNull Task<AuthResult> task) {
                            if (task.isSuccessful()) {
                                // The database record is read only after Firebase sign-in
                                // succeeds. The listener gets true even when no record exists yet
                                // (user is null); checkUserExist is how callers tell those cases
                                // apart.
                                getLoggedUserInfo(new GetLoggedUserInfoListener() {
                                    @Override
                                    public void onCompleted(User user) {
                                        mCurrentUser = user;

                                        if(mCurrentUser != null) {
                                            // Gender and last known coordinates are stored through
                                            // AdsUtil so they are available to ads code when the
                                            // record exists.
                                            AdsUtil.saveLastGender(user.getGender());
                                            if(user.getLocation() != null) {
                                                // The provider name is empty because this Location
                                                // only carries the stored latitude and longitude.
                                                Location location = new Location("");
                                                location.setLatitude(user.getLocation().getLat());
                                                location.setLongitude(user.getLocation().getLng());
                                                AdsUtil.saveLastLocation(location);
                                            }
                                        }
                                        listener.OnCompleted(true);
                                    }
                                });

                            } else {
                                listener.OnCompleted(false);
                                // A failed credential exchange also signs out of Facebook and
                                // wipes stored preferences, so the next attempt starts clean.
                                logOut();
                            }
                        }
                    });
        }
    }

    /**
     * Logout from Facebook and Firebase
     */
    public void logOut(){
        LoginManager.getInstance().logOut();
        mAuth.signOut();

        // Every stored preference is cleared, including the gender, location and ads flags saved
        // through AdsUtil.
        PreferencesUtil.clearAllPreference();
    }


    /**
     * Get public profile of Current Logged In User (Facebook user)
     * @param listener listener
     */
    public void fetchFacebookProfile(final FetchFacebookProfileListener listener){
        if(AccessToken.getCurrentAccessToken() == null){
            listener.OnCompleted(null);
            return;
        }

        // Called only after the token check passes, before the asynchronous Graph request starts.
        listener.onFetching();

        new GraphRequest(
                AccessToken.getCurrentAccessToken(),
                "me?fields=id,name,cover,gender,birthday",
                null,
                HttpMethod.GET,
                new GraphRequest.Callback() {
                    public void onCompleted(GraphResponse response) {

                        if(response.getError() != null){
                            listener.OnCompleted(null);

                        }else{
                            // Get user's information
                            User user = new User();
                            JSONObject jUser = response.getJSONObject();
                            // Each field is read in its own try because JSONObject.getString
                            // throws when a key is missing; one absent field leaves only that
                            // setter uncalled.
                            try {
                                user.setName(jUser.getString("name"));
                            }catch (Exception e){}

                            try{
                                user.setFbId(jUser.getString("id"));
                            }catch (Exception e){}

                            try {
                                user.setBirthday(jUser.getString("birthday"));
                            }catch (Exception e){
                                LiteLog.printLogE("Facebook birthday error: " + e.getMessage());
                            }

                            try {
                                // Example: "female" gives 2, "male" gives 1, and any other string
                                // also gives 1; if the key is absent the gender is never set.
                                String gender = jUser.getString("gender");
                                if(StringUtil.isEquals("female", gender))
                                    user.setGender(2L);
                                else
                                    user.setGender(1L);

                            }catch (Exception e){}

                            // When no id came back, the avatar URL falls back to the id of the
                            // SDK's current Profile.
                            if(StringUtil.isNullOrEmpty(user.getFbId()))
                                user.setAvatar("https://graph.facebook.com/" + Profile.getCurrentProfile().getId() + "/picture?type=large");
                            else
                                user.setAvatar("https://graph.facebook.com/" + user.getFbId() + "/picture?type=large");

                            try {
                                // The cover arrives as a nested object, and only its "source" URL
                                // is kept.
                                JSONObject cover = jUser.getJSONObject("cover");
                                user.setCover(cover.getString("source"));

                            }catch (Exception e){}

                            // Replaces the cached user with this Graph-built user, which carries
                            // no database fields such as location.
                            mCurrentUser = user;
                            listener.OnCompleted(user);

                        }
                    }
                }).executeAsync();
    }


    /**
     * Check whether the logged user exists in Firebase database
     * @param listener result listener
     */
    public void checkUserExist(final CheckUserListener listener){
        getLoggedUserInfo(new GetLoggedUserInfoListener() {
            @Override
            public void onCompleted(User user) {
                // Existence is inferred from getLoggedUserInfo, which also yields null on a read
                // error, so an error reads as "does not exist".
                if (user == null)
                    listener.OnCompleted(false);
                else
                    listener.OnCompleted(true);
            }
        });
    }

    /**
     * Get User info from Firebase database by user id
     * @param id String
     * @param listener result listener
     */
    public void getUserInfoById(String id, final GetUserInfoListener listener){
        sync();
        // Reads users/<id>, where id is used as a Firebase uid key, not a Facebook id.
        Query query = mDatabase.child(NODE_USER).child(id);
        query.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                // getValue() is null when nothing is stored at the path, so a missing user is
                // reported as null rather than as an error.
                if (dataSnapshot.getValue() == null) {
                    listener.onCompleted(null);
                    LiteLog.printLogD("getUserInfoById, user = null");

                } else {
                    User user = dataSnapshot.getValue(User.class);
                    listener.onCompleted(user);
                    LiteLog.printLogD("getUserInfoById, user = " + user.getName());
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                listener.onCompleted(null);
                LiteLog.printLogE("getUserInfoById, error: " + databaseError.getMessage());
            }
        });
    }

    /**
     * Get info of the logged user from Firebase database
     * @param listener result listener
     */
    private void getLoggedUserInfo(final GetLoggedUserInfoListener listener){
        sync();
        // Needs a signed-in Firebase user, because the uid of the current user selects the record.
        Query query = mDatabase.child(NODE_USER).child(getCurrentFirebaseUser().getUid());
        query.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                if (dataSnapshot.getValue() == null)
                    listener.onCompleted(null);

                else {
                    User user = dataSnapshot.getValue(User.class);
                    // Caches the record before notifying, so the listener can already use
                    // getCurrentLoggedUser.
                    mCurrentUser = user;
                    listener.onCompleted(user);
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                LiteLog.printLogD("get logged user error: " + databaseError.getMessage());
                listener.onCompleted(null);
            }
        });
    }

    /**
     * Create new user into Firebase Database
     * @param user User
     * @param listener result listener
     */
    public void createUser(User user, final CreateUserListener listener){
        // Without a signed-in uid there is no key to write under, so the session is cleared and
        // creation is reported as failed.
        if(getCurrentFirebaseUser() ==null || StringUtil.isNullOrEmpty(getCurrentFirebaseUser().getUid())){
            logOut();
            listener.onError();
            return;
        }

        DatabaseReference db = mDatabase.child(NODE_USER).child(getCurrentFirebaseUser().getUid());
        // setValue replaces the whole users/<uid> node with the serialized user, dropping any
        // children not present in the object.
        db.setValue(user, new DatabaseReference.CompletionListener() {
            @Override
            public void onComplete(DatabaseError databaseError, DatabaseReference databaseReference) {
                if (databaseError != null) {
                    LiteLog.printLogD("Create user error: " + databaseError.getMessage());
                    listener.onError();
                    logOut();

                } else
                    listener.onCompleted();
            }
        });
    }



    /**
     * Delete random key
     */
    public void deleteRandomKey() {
        // Firebase orders numbers before strings, so the string "z" sorts after every timestamp
        // and moves this user behind all numeric keys in findRandomFriends.
        mDatabase.child(NODE_USER).child(getCurrentFirebaseUser().getUid()).child(NODE_RANDOM_KEY).setValue("z");
    }

    /**
     * Update random key
     */
    public void updateRandomKey(){
        // Does nothing when random matching is off or no uid is available.
        if(!AppUtil.isAllowRandom || getCurrentFirebaseUser() == null || StringUtil.isNullOrEmpty(getCurrentFirebaseUser().getUid()))
            return;

        DatabaseReference db = mDatabase.child(NODE_USER).child(getCurrentFirebaseUser().getUid()).child(NODE_RANDOM_KEY);
        // The server replaces TIMESTAMP with its own milliseconds-since-epoch value, so keys from
        // different devices compare on one clock.
        db.setValue(ServerValue.TIMESTAMP);
    }


    /**
     * Find random friends
     * @param listener result listener
     */
    public void findRandomFriends(final FindRandomFriendsListener listener){
        sync();
        // Ascending order with a limit of ten. Users with no randomKey sort first, then the oldest
        // timestamps, then "z" entries. For example, keys 100, 200 and "z" come back in that
        // order.
        Query query = mDatabase.child(NODE_USER).orderByChild(NODE_RANDOM_KEY).limitToFirst(10);
        query.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                List<User> users = new ArrayList<>();
                for (DataSnapshot user : dataSnapshot.getChildren()) {
                    User person = user.getValue(User.class);
                    // The signed-in user is dropped by Facebook id, so the list can hold nine or
                    // ten users.
                    if (person != null && !StringUtil.isEquals(person.getFbId(), getCurrentLoggedUser().getFbId())) {
                        users.add(person);
                    }
                }
                listener.OnCompleted(users);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                LiteLog.printLogE("find random friends error: " + databaseError.getMessage());
                // A cancelled read reports an empty list rather than null.
                listener.OnCompleted(new ArrayList<User>());
            }
        });
    }


    /**
     * Set location pair (key, LatLng) into Geo-Location
     * @param location LatLng
     */
    public void setLocationForNearby(LatLng location) {
        // GeoFire writes a geohash and coordinates under friends_nearby/<uid>, which is what
        // queryAtLocation later searches.
        GeoFire geoFire = new GeoFire(mDatabase.child(NODE_NEARBY_FRIENDS));
        geoFire.setLocation(getCurrentFirebaseUser().getUid(), new GeoLocation(location.latitude, location.longitude));
    }


    /**
     * Delete current Location
     */
    public void deleteLocation() {
        GeoFire geoFire = new GeoFire(mDatabase.child(NODE_NEARBY_FRIENDS));
        // Removing the entry takes this user out of other users' nearby searches.
        geoFire.removeLocation(getCurrentFirebaseUser().getUid());
    }


    /**
     * Update current user location
     * @param location Location
     */
    public void updateUserLocation(com.garmenex.fblite.model.Location location) {
        DatabaseReference ref = mDatabase.child(NODE_USER).child(getCurrentFirebaseUser().getUid()).child(NODE_LOCATION);

        // A null location is ignored, so neither the cache, the record nor the geo index changes.
        if(location != null) {
            // Updates three places in turn: the cached user (which must already be loaded),
            // users/<uid>/location, and the GeoFire index.
            mCurrentUser.setLocation(location);
            ref.setValue(location);

            setLocationForNearby(new LatLng(location.getLat(), location.getLng()));
        }
    }

    /**
     * Find nearby friends
     * @param listener result listener
     */
    public void findNearByFriend(final FindNearbyFriendsListener listener){

        // Without a known device location there is no centre to search from, so an error is
        // reported at once.
        if(LocationUtil.getCurrentLocation() == null){
            listener.onError();
            return;
        }

        GeoFire geoFire = new GeoFire(mDatabase.child(NODE_NEARBY_FRIENDS));
        GeoLocation location = new GeoLocation(LocationUtil.getCurrentLocation().latitude, LocationUtil.getCurrentLocation().longitude);
        // GeoFire takes the radius in kilometres, centred on the device location from
        // LocationUtil.
        final GeoQuery geoQuery = geoFire.queryAtLocation(location, Constants.MAX_DISTANCE_NEARBY);
        // Taken now, so answers that come after a sign-out still skip only the searcher's own entry.
        final String myUid = getCurrentFirebaseUser().getUid();
        geoQuery.addGeoQueryEventListener(new GeoQueryEventListener() {
            @Override
            public void onKeyEntered(String uId, GeoLocation location) {
                // Every key inside the radius arrives here before onGeoQueryReady; each one except
                // the searcher's own uid is reported as a NearbyUser.
                if(!StringUtil.isEquals(uId, myUid)) {
                    LatLng latLng = new LatLng(location.latitude, location.longitude);
                    listener.onFoundNewFriend(new NearbyUser(uId, latLng));
                }
            }

            @Override
            public void onKeyExited(String key) {

            }

            @Override
            public void onKeyMoved(String key, GeoLocation location) {

            }

            // The search ends with its first answer or error: the query stops listening then.
            @Override
            public void onGeoQueryReady() {
                geoQuery.removeAllListeners();
                listener.onCompleted();
            }

            @Override
            public void onGeoQueryError(DatabaseError error) {
                geoQuery.removeAllListeners();
                LiteLog.printLogE("NEARBY - Error: " + error.getMessage());
                listener.onError();
            }
        });
    }

    /**
     * Get ads info from server
     * @param listener result listener
     */
    public void getAdsInfoFromServer(final GetAdsInfoListener listener){
        Query query = mDatabase.child(NODE_ADS_INFO);
        query.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // An empty ads_info node only logs; the listener is called only on a non-empty
                // read or a cancelled read.
                if(dataSnapshot.getValue() != null) {
                    LiteAds adsInfo = dataSnapshot.getValue(LiteAds.class);

                    mAdsInfo = adsInfo;
                    // The allow flag is saved through AdsUtil so later calls can read it.
                    if(adsInfo != null)
                        AdsUtil.saveLastAllow(adsInfo.isAllow_show_ads());

                    listener.OnCompleted(adsInfo);
                }

                else
                    LiteLog.printLogE("Get ads info return null");
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                LiteLog.printLogE("get ads info error: " + databaseError.getMessage());
                // A cancelled read reports null, and the cached mAdsInfo keeps its previous value.
                listener.OnCompleted(null);
            }
        });
    }


    /**
     * Get Ads Info
     * @return LiteAds model
     */
    public LiteAds getAdsInfo(){
        // Returns only what the last successful server read cached; null before that.
        return mAdsInfo;
    }


    ///// ANALYTICS
    public void logViewScreen(Class c, String msg){
        Bundle bundle = new Bundle();
        // The class's simple name fills both the item id and item name, and msg goes in a custom
        // "content" parameter.
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, c.getSimpleName());
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, c.getSimpleName());
        bundle.putString("content", msg);

        // Every screen view is sent as a SELECT_CONTENT event.
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
    }
}
