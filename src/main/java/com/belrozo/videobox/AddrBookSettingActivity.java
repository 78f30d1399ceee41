/*
 * Shows a form for the user's phone number and is started for a result from a fragment; Register
 * passes the trimmed number to PTApp and ends the screen with RESULT_OK.
 */
package com.belrozo.videobox;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.belrozo.videobox.ptapp.PTApp;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.videomeetings.R;

/**
 * Registers the phone number the user types, which the address book needs, and answers RESULT_OK.
 */
public class AddrBookSettingActivity extends ZMActivity implements View.OnClickListener {
    /**
     * The request code the calling fragment's onActivityResult must match to see this screen's
     * answer.
     */
    public static final int REQUEST_CODE = 100;

    private EditText phoneNumberInput;

    public static void show(Fragment fragment) {
        fragment.startActivityForResult(new Intent(fragment.requireContext(), AddrBookSettingActivity.class), REQUEST_CODE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zm_addrbook_setting);
        phoneNumberInput = findViewById(R.id.edtPhoneNumber);
        findViewById(R.id.btnRegister).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        String number = phoneNumberInput.getText().toString().trim();
        // Blank or whitespace-only input does nothing: the screen stays open and no result is set.
        if (TextUtils.isEmpty(number)) {
            return;
        }
        PTApp.getInstance().registerPhoneNumber(number);
        // The result is set before finish() so the caller receives RESULT_OK. Backing out instead
        // leaves Android's default RESULT_CANCELED.
        setResult(RESULT_OK);
        finish();
    }
}
