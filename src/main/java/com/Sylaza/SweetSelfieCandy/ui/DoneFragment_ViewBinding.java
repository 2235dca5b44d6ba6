package com.Sylaza.SweetSelfieCandy.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.Sylaza.SweetSelfieCandy.R;

/**
 * Binds DoneFragment's views and routes the share, back and done clicks to its onClick; unbind()
 * clears them again.
 */
public class DoneFragment_ViewBinding implements Unbinder {
    private DoneFragment target;

    /**
     * The click views are kept only so that unbind can remove their listeners.
     */
    private View viewShare;
    private View viewShareFacebook;
    private View viewSharewhatsapp;
    private View viewShareInsta;
    private View viewIvBackShare;
    private View viewFabDone;

    @UiThread
    public DoneFragment_ViewBinding(final DoneFragment target, View source) {
        this.target = target;

        View view;
        target.imageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", ImageView.class);
        target.tvSaved = Utils.findRequiredViewAsType(source, R.id.tvSaved, "field 'tvSaved'", TextView.class);
        target.hsv = Utils.findRequiredViewAsType(source, R.id.hsv, "field 'hsv'", HorizontalScrollView.class);
        // These views are bound only for their click handler; DoneFragment has no fields for them.
        view = Utils.findRequiredView(source, R.id.share, "method 'onClick'");
        viewShare = view;
        // DebouncingOnClickListener drops further clicks until the first one has been handled. A
        // double tap therefore does not share or finish twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // All six views call the same onClick with the tapped view, so onClick has to tell
                // them apart.
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.shareFacebook, "method 'onClick'");
        viewShareFacebook = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.sharewhatsapp, "method 'onClick'");
        viewSharewhatsapp = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.shareInsta, "method 'onClick'");
        viewShareInsta = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ivBackShare, "method 'onClick'");
        viewIvBackShare = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.fabDone, "method 'onClick'");
        viewFabDone = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        DoneFragment target = this.target;
        // A second unbind throws instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imageView = null;
        target.tvSaved = null;
        target.hsv = null;

        // The listeners capture target, so removing them stops the views from keeping the fragment
        // alive.
        viewShare.setOnClickListener(null);
        viewShare = null;
        viewShareFacebook.setOnClickListener(null);
        viewShareFacebook = null;
        viewSharewhatsapp.setOnClickListener(null);
        viewSharewhatsapp = null;
        viewShareInsta.setOnClickListener(null);
        viewShareInsta = null;
        viewIvBackShare.setOnClickListener(null);
        viewIvBackShare = null;
        viewFabDone.setOnClickListener(null);
        viewFabDone = null;
    }
}
