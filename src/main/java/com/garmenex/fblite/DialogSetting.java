/*
 * Wraps a title-less Dialog with two checkboxes that turn nearby finding and random finding on or
 * off. A checkbox change runs a side effect and then stores the new value under its setting key in
 * SettingUtil. For nearby, the side effect is a location fetch or a location delete. For random,
 * it sets AppUtil.isAllowRandom and updates or deletes the random key. show displays the dialog
 * and only then loads the stored values into the checkboxes.
 */
package com.garmenex.fblite;

import android.app.Activity;
import android.app.Dialog;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.garmenex.fblite.firebase.LiteFirebase;
import com.garmenex.fblite.util.AppUtil;
import com.garmenex.fblite.util.LocationUtil;
import com.garmenex.fblite.util.SettingUtil;

/**
 * Settings dialog to allow or disallow nearby and random finding.
 */

public class DialogSetting {

    Activity context;
    Dialog dialog;

    CheckBox cbAllowNearby;
    CheckBox cbAllowRandom;

    private static DialogSetting mInstance;

    /**
     * Builds a new dialog on every call; the static mInstance is not consulted.
     */
    public static DialogSetting getDialog(Activity context) {
        return new DialogSetting(context);
    }

    public DialogSetting(Activity context) {
        this.context = context;
        initDialog();
    }

    private void initDialog() {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_setting);

        cbAllowNearby = dialog.findViewById(R.id.cbAllowNearby);
        cbAllowRandom = dialog.findViewById(R.id.cbAllowRandom);

        // Listeners are attached before initData runs. A stored value that differs from a
        // checkbox's current state therefore fires the listener, which repeats the side effect and
        // writes the same value back.
        cbAllowNearby.setOnCheckedChangeListener(onCheckedChangeListener);
        cbAllowRandom.setOnCheckedChangeListener(onCheckedChangeListener);
    }

    CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            // Stays null for any other view id, so such a change is not saved.
            String settingKey = null;
            switch (compoundButton.getId()) {
                case R.id.cbAllowNearby:
                    settingKey = "setting_allow_nearby";
                    if (isChecked) {
                        LocationUtil.startFetchCurrentLocation(context);
                    } else {
                        LiteFirebase.getInstance().deleteLocation();
                    }
                    break;
                case R.id.cbAllowRandom:
                    settingKey = "setting_allow_random";
                    AppUtil.isAllowRandom = isChecked;
                    if (isChecked) {
                        LiteFirebase.getInstance().updateRandomKey();
                    } else {
                        LiteFirebase.getInstance().deleteRandomKey();
                    }
                    break;
            }
            if (settingKey != null) {
                SettingUtil.setValue(settingKey, isChecked);
            }
        }
    };

    private void initData() {
        if (dialog == null) {
            return;
        }
        cbAllowNearby.setChecked(SettingUtil.getValue("setting_allow_nearby"));
        cbAllowRandom.setChecked(SettingUtil.getValue("setting_allow_random"));
    }

    public void show() {
        if (dialog == null) {
            return;
        }
        dialog.show();
        // Runs after show, so the checkboxes reflect SettingUtil each time the dialog is opened,
        // not only when it is built.
        initData();
    }


}
