package com.belrozo.videobox;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import us.zoom.androidlib.app.ZMActivity;

/**
 * Hosts one screen: the fragment named in the intent, with the intent's arguments, added under its
 * class name as tag.
 */
public class SimpleActivity extends ZMActivity {
    public static final String EXTRA_FRAGMENT_CLASS = "fragmentClass";
    public static final String EXTRA_ARGUMENTS = "arguments";

    /**
     * Opens fragmentClass from the given fragment, for a result with requestCode. The callers'
     * other values (the int after requestCode, the flag and the last int) are not read here.
     */
    public static void show(Fragment fragment, String fragmentClass, Bundle arguments, int requestCode, int i, boolean z, int i2) {
        Intent intent = new Intent(fragment.requireContext(), SimpleActivity.class);
        intent.putExtra(EXTRA_FRAGMENT_CLASS, fragmentClass);
        intent.putExtra(EXTRA_ARGUMENTS, arguments);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            return;
        }
        String fragmentClass = getIntent().getStringExtra(EXTRA_FRAGMENT_CLASS);
        if (fragmentClass == null) {
            finish();
            return;
        }
        Fragment fragment = getSupportFragmentManager().getFragmentFactory().instantiate(getClassLoader(), fragmentClass);
        fragment.setArguments(getIntent().getBundleExtra(EXTRA_ARGUMENTS));
        getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment, fragmentClass).commit();
    }
}
