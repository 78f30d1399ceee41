package com.belrozo.videobox;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.belrozo.videobox.fragment.ContactsSettingFragment;
import com.belrozo.videobox.ptapp.PTApp;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.videomeetings.R;

/**
 * The messenger's main screen: shows whether the phone number is registered and opens the contacts
 * settings as a dialog over itself, so their address-book result refreshes this screen.
 */
public class IMActivity extends ZMActivity implements View.OnClickListener {
    private TextView phoneNumberRegisteredText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zm_im_activity);
        phoneNumberRegisteredText = findViewById(R.id.txtPhoneNumberRegistered);
        findViewById(R.id.optionContactsSetting).setOnClickListener(this);
        updatePhoneNumberRegistered(PTApp.getInstance().isPhoneNumberRegistered());
    }

    public void updatePhoneNumberRegistered(boolean registered) {
        phoneNumberRegisteredText.setText(registered ? R.string.zm_settings_phone_registered : R.string.zm_settings_phone_not_registered);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.optionContactsSetting) {
            new ContactsSettingFragment().show(getSupportFragmentManager(), ContactsSettingFragment.class.getName());
        }
    }
}
