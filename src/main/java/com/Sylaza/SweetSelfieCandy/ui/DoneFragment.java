/*
 * Shows a saved image whose file path arrives in the arguments, briefly shows the tvSaved label,
 * and offers share, back and done buttons. getBundle builds the arguments and onCreate reads the
 * path back under the same key. That path is then used to load the preview with Glide, for every
 * share action and for delete. The done button returns to MainActivity, clearing the activities
 * above it.
 */
package com.Sylaza.SweetSelfieCandy.ui;

import android.animation.Animator;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.Sylaza.SweetSelfieCandy.R;
import com.Sylaza.SweetSelfieCandy.baseclass.BaseActivity;
import com.Sylaza.SweetSelfieCandy.utility.AppUtilityMethods;
import com.Sylaza.SweetSelfieCandy.utility.ImageUtility;
import com.bumptech.glide.Glide;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

/**
 * Shows the saved image with sharing options
 */

public class DoneFragment extends Fragment {
    @BindView(R.id.imageView)
    ImageView imageView;
    @BindView(R.id.tvSaved)
    TextView tvSaved;

    private String url;
    private AppUtilityMethods appUtilityMethods;
    @BindView(R.id.hsv)
    HorizontalScrollView hsv;

    /**
     * The key "frameLayoutCollage" holds the saved file path, and onCreate reads that same key, so
     * the two must change together.
     */
    public static Bundle getBundle(String filePath) {
        Bundle bundle = new Bundle();
        bundle.putString("frameLayoutCollage", filePath);
        return bundle;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Expects arguments built by getBundle; if there are no arguments, getArguments() is null
        // and this line throws.
        url = getArguments().getString("frameLayoutCollage");
        appUtilityMethods = AppUtilityMethods.getInstance();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ((BaseActivity)getActivity()).getSupportActionBar().hide();
        View view = inflater.inflate(R.layout.frag_done, container, false);
        ButterKnife.bind(this, view);
        return view;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The placeholder colour shows until Glide has loaded the file at url.
        Glide.with(getActivity()).load(url).placeholder(R.color.alpha_black).into(imageView);
        OverScrollDecoratorHelper.setUpOverScroll(hsv);
        // Posted so the animation starts after the view is attached. The label is shown, waits
        // 1000 ms, fades to alpha 0 over 500 ms, and is then set to GONE so it no longer takes
        // space.
        tvSaved.post(new Runnable() {
            @Override
            public void run() {
                tvSaved.setVisibility(View.VISIBLE);
                tvSaved.animate().setDuration(500).setStartDelay(1000).alpha(0).setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        tvSaved.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {

                    }
                }).start();
            }
        });
    }


    /**
     * One handler covers the share buttons, back and done. Each share call gets the activity, the
     * saved path and the preview view, except plain share, which passes null for the view.
     */
    @OnClick({R.id.share, R.id.shareFacebook, R.id.sharewhatsapp, R.id.shareInsta, R.id.ivBackShare, R.id.fabDone})
    protected void onClick(View view) {
        switch (view.getId()) {

            case R.id.ivBackShare:
                getActivity().onBackPressed();
                break;

            case R.id.shareInsta:
                appUtilityMethods.shareImageOnInstagram(getActivity(), url, imageView);
                break;

            case R.id.sharewhatsapp:
                appUtilityMethods.shareImageOnWhatsApp(getActivity(), url, imageView);
                break;

            case R.id.shareFacebook:
                appUtilityMethods.shareImageOnFacebook(getActivity(), url, imageView);
                break;

            case R.id.share:
                appUtilityMethods.shareImage(getActivity(), url, null);
                break;

            case R.id.fabDone:
                Intent intent = new Intent(getActivity(), MainActivity.class);
                // FLAG_ACTIVITY_CLEAR_TOP closes the activities above an existing MainActivity in
                // the task, taking the user back to the main screen.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                getActivity().startActivity(intent);

                break;
        }
    }

    /**
     * Deletes the saved file at url, then leaves the screen through the activity's back handling.
     */
    public void delete() {
        ImageUtility.getInstance().deleteFile(url);
        getActivity().onBackPressed();
    }

    /**
     * Each message scrolls hsv one pixel right and queues another message after 10 ms, so a single
     * delivered message keeps it scrolling at about 100 px per second indefinitely. Returning
     * false lets the Handler's own handleMessage run as well.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            hsv.smoothScrollBy(1, 0);
            mHandler.sendMessageDelayed(new Message(), 10);
            return false;
        }
    });
}
