package com.garmenex.fblite.adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.garmenex.fblite.R;
import com.garmenex.fblite.firebase.LiteFirebase;
import com.garmenex.fblite.listener.GetUserInfoListener;
import com.garmenex.fblite.model.NearbyUser;
import com.garmenex.fblite.model.User;
import com.garmenex.fblite.util.AppUtil;
import com.garmenex.fblite.util.LocationUtil;
import com.garmenex.fblite.util.StringUtil;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * This adapter handle to show nearby friend list
 */

public class AdapterNearbyFriend extends RecyclerView.Adapter<AdapterNearbyFriend.NearbyFriendViewHolder> {


    private Context mContext;
    private List<NearbyUser> mUserList;

    public AdapterNearbyFriend(Context context, List<NearbyUser> userList) {
        mContext = context;
        mUserList = userList;
        // Collections.sort reorders the caller's list in place, because mUserList is that same
        // reference.
        sortByDistance();
    }

    /**
     * Sort Nearby users list by distance from the user's current location
     */
    private void sortByDistance() {
        // The same point as the distance text in onBindViewHolder, so the list is nearest first.
        final LatLng loc = LocationUtil.getCurrentLocation();
        Collections.sort(mUserList, new Comparator<NearbyUser>() {
            @Override
            public int compare(NearbyUser o1, NearbyUser o2) {
                // send o1 -> loc, and o2 -> loc then compare them two
                return (int) (LocationUtil.getDistanceInMeters(o1.getLocation(), loc) - LocationUtil.getDistanceInMeters(o2.getLocation(), loc));
            }
        });
    }

    @Override
    public AdapterNearbyFriend.NearbyFriendViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // This reuses the random-friend card layout, so the holder looks up the same view ids as
        // AdapterRandomFriendItem.
        View view = LayoutInflater.from(mContext).inflate(R.layout.card_random_friend_item, parent, false);
        return new AdapterNearbyFriend.NearbyFriendViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final NearbyFriendViewHolder holder, int position) {
        final NearbyUser nearbyUser = mUserList.get(position);

        // The location is read once at bind time, before the asynchronous user fetch, and that
        // value is used when the callback runs.
        final LatLng loc = LocationUtil.getCurrentLocation();

        // Every bind starts a fetch. If the result is null, the row keeps whatever it showed
        // before. A result that comes after the row was bound to another user is dropped.
        holder.itemView.setTag(nearbyUser);
        LiteFirebase.getInstance().getUserInfoById(nearbyUser.getUid(), new GetUserInfoListener() {
            @Override
            public void onCompleted(final User user) {
                if (user != null && holder.itemView.getTag() == nearbyUser) {
                    // set Cover Image
                    AppUtil.loadCoverImage(mContext, holder.mImvCover, user);
                    // set Avatar
                    AppUtil.loadAvatar(mContext, holder.mImvAvatar, user);
                    // set Name
                    if (StringUtil.isNullOrEmpty(user.getName())) {
                        holder.mTvUserName.setText(mContext.getString(R.string.text_loading));
                    } else {
                        holder.mTvUserName.setText(user.getName());
                    }

                    // set Location
                    holder.mTvLocationCountry.setText(LocationUtil.getDistanceInString(loc, nearbyUser.getLocation()));


                    // When click on item view, open their facebook page
                    holder.mCardRandomFriendItem.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            AppUtil.viewFacebookProfile(mContext, user.getFbId());
                        }
                    });
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mUserList.size();
    }

    class NearbyFriendViewHolder extends RecyclerView.ViewHolder {
        // CardView
        CardView mCardRandomFriendItem;
        // ImageView
        ImageView mImvCover;
        ImageView mImvAvatar;
        // TextView
        TextView mTvUserName;
        TextView mTvLocationCountry;
        // Layout
        LinearLayout mLayoutLocationCountry;

        NearbyFriendViewHolder(View itemView) {
            super(itemView);

            mCardRandomFriendItem = itemView.findViewById(R.id.card_random_friend_item);

            mImvCover = itemView.findViewById(R.id.imv_cover);
            mImvAvatar = itemView.findViewById(R.id.imv_avatar);

            mTvUserName = itemView.findViewById(R.id.tv_username);
            mTvLocationCountry = itemView.findViewById(R.id.tv_location_country);

            mLayoutLocationCountry = itemView.findViewById(R.id.layout_location_country);
        }
    }
}
