package com.Sylaza.SweetSelfieCandy.ui;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import com.Sylaza.SweetSelfieCandy.R;
import com.Sylaza.SweetSelfieCandy.baseclass.BaseActivity;

/**
 * Shows the fragment whose class name is the intent's action, with the intent's extras as its
 * arguments (see BaseActivity.launchSubActivity).
 */
public class SubActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // A recreated activity gets its fragment back from the fragment manager.
        if (savedInstanceState == null) {
            // The action must be a fragment class name. The extras may be null when the intent
            // carries none.
            replaceFragment(getIntent().getAction(), null, getIntent().getExtras());
        }
    }

    @Override
    public void onBackPressed() {
        CameraFragment cameraFragment = (CameraFragment) getSupportFragmentManager().findFragmentByTag(CameraFragment.class.getName());
        // A visible CameraFragment closes its open panels first, as in MainActivity.
        if (cameraFragment != null && cameraFragment.isVisible() && cameraFragment.onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }
}
