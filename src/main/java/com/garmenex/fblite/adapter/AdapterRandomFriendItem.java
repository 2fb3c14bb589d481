/*
 * Binds User objects to cards showing cover, avatar, name and country. A tap on a card opens that
 * user's Facebook profile through AppUtil. All data comes from the User passed in, so binding is
 * synchronous. The constructor reorders the list once at random, and positions refer to that
 * shuffled order from then on.
 */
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

import com.garmenex.fblite.R;
import com.garmenex.fblite.model.User;
import com.garmenex.fblite.util.AppUtil;
import com.garmenex.fblite.util.StringUtil;

import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * This adapter handle to show random friend list
 */

public class AdapterRandomFriendItem extends RecyclerView.Adapter<AdapterRandomFriendItem.RandomFriendViewHolder> {

    private Context mContext;
    private List<User> mUserList;

    public AdapterRandomFriendItem(Context context, List<User> userList) {
        mContext = context;
        mUserList = userList;
        // We shuffle user list.
        // The list is shuffled in place, and the caller's list changes too. The nanoTime seed
        // gives a different order on each construction.
        Collections.shuffle(mUserList, new Random(System.nanoTime()));
    }

    @Override
    public RandomFriendViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.card_random_friend_item, parent, false);
        return new RandomFriendViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RandomFriendViewHolder holder, int position) {
        final User user = mUserList.get(position);

        // set Cover Image
        AppUtil.loadCoverImage(mContext, holder.mImvCover, user);
        // set Avatar
        AppUtil.loadAvatar(mContext, holder.mImvAvatar, user);
        // set Name
        if (StringUtil.isNullOrEmpty(user.getName())) {
            // A null or empty name shows the loading text instead of leaving the field blank.
            holder.mTvUserName.setText(mContext.getString(R.string.text_loading));
        } else {
            holder.mTvUserName.setText(user.getName());
        }

        // set Location
        if (user.getLocation() != null && !StringUtil.isNullOrEmpty(user.getLocation().getCountry())) {
            holder.mLayoutLocationCountry.setVisibility(View.VISIBLE);
            holder.mTvLocationCountry.setText(user.getLocation().getCountry());
        } else {
            holder.mLayoutLocationCountry.setVisibility(View.GONE);
        }

        // When click on item view, open their facebook page
        holder.mCardRandomFriendItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtil.viewFacebookProfile(mContext, user.getFbId());
            }
        });
    }

    @Override
    public int getItemCount() {
        // Reads the shared list directly; the caller's list is the same object, so changes made to
        // it elsewhere change what this count returns.
        return mUserList.size();
    }

    /**
     * Looks up every child view once per inflated card, so binds only set values and do not search
     * the layout again.
     */
    class RandomFriendViewHolder extends RecyclerView.ViewHolder {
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

        RandomFriendViewHolder(View itemView) {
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
