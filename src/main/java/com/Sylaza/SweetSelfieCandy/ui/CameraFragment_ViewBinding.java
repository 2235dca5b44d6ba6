/*
 * Connects CameraFragment's view fields and click handling to an inflated view tree in one
 * constructor call, and undoes it in unbind. The constructor looks up each view by id in source
 * and casts it where the field needs a specific type. Seven views get a debounced listener that
 * calls the fragment's onClick, and those seven are also kept here so unbind can detach their
 * listeners. It implements ButterKnife's Unbinder contract: unbind may run only once, and
 * afterwards the fragment's bound fields are null.
 */
package com.Sylaza.SweetSelfieCandy.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.Sylaza.SweetSelfieCandy.R;
import com.Sylaza.SweetSelfieCandy.component.FocusView;
import com.Sylaza.SweetSelfieCandy.component.SlowViewPager;
import com.fennelix.stickerview.sticker.StickerHolderView;

public class CameraFragment_ViewBinding implements Unbinder {
    /**
     * This is the fragment being bound; unbind sets it to null, and that is how a second unbind is
     * detected.
     */
    private CameraFragment target;

    /**
     * These are the views that received click listeners, held so unbind can remove each listener
     * even where the fragment has no field for the view.
     */
    private View viewIvTimer;
    private View viewIvSticker;
    private View viewShowHideGrid;
    private View viewIvBack;
    private View viewIvCloseFilter;
    private View viewIvCloseSticker;
    private View viewIvRandom;

    @UiThread
    public CameraFragment_ViewBinding(final CameraFragment target, View source) {
        this.target = target;


        View view;
        // findRequiredView throws if the id is absent from source, so the layout must contain
        // every view listed here; the string only names the field in that error.
        target.contFilter = Utils.findRequiredView(source, R.id.contFilter, "field 'contFilter'");
        target.contTimer = Utils.findRequiredView(source, R.id.contTimer, "field 'contTimer'");
        target.contSticker = Utils.findRequiredView(source, R.id.contSticker, "field 'contSticker'");
        target.vpSticker = Utils.findRequiredViewAsType(source, R.id.vpSticker, "field 'vpSticker'", ViewPager.class);
        target.tlStickerCat = Utils.findRequiredViewAsType(source, R.id.tlStickerCat, "field 'tlStickerCat'", TabLayout.class);
        target.stickerHolderView = Utils.findRequiredViewAsType(source, R.id.stickerHolderView, "field 'stickerHolderView'", StickerHolderView.class);
        // ivSticker is both a field and a click source: the same view is cast to ImageView for the
        // field and also remembered in viewIvSticker.
        view = Utils.findRequiredView(source, R.id.ivSticker, "field 'ivSticker' and method 'onClick'");
        target.ivSticker = Utils.castView(view, R.id.ivSticker, "field 'ivSticker'", ImageView.class);
        viewIvSticker = view;
        // DebouncingOnClickListener ignores further clicks until the main thread has handled the
        // current one, then forwards the view to the fragment's single onClick, which must tell
        // the views apart by id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.rvFrames = Utils.findRequiredViewAsType(source, R.id.rvFrames, "field 'rvFrames'", RecyclerView.class);
        target.progressBarForTimer = Utils.findRequiredViewAsType(source, R.id.progressBarForTimer, "field 'progressBarForTimer'", ProgressBar.class);
        view = Utils.findRequiredView(source, R.id.ivTimer, "field 'ivTimer' and method 'onClick'");
        target.ivTimer = Utils.castView(view, R.id.ivTimer, "field 'ivTimer'", ImageView.class);
        viewIvTimer = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.ivFrameNumber = Utils.findRequiredViewAsType(source, R.id.ivFrameNumber, "field 'ivFrameNumber'", ImageView.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", SlowViewPager.class);
        target.focusViewFrame = Utils.findRequiredViewAsType(source, R.id.focusViewFrame, "field 'focusViewFrame'", FocusView.class);
        target.ivGrid = Utils.findRequiredViewAsType(source, R.id.ivGrid, "field 'ivGrid'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.showHideGrid, "field 'showHideGrid' and method 'onClick'");
        target.showHideGrid = Utils.castView(view, R.id.showHideGrid, "field 'showHideGrid'", ImageView.class);
        viewShowHideGrid = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // ivBack, ivCloseFilter, ivCloseSticker and ivRandom get click handling only; the fragment
        // has no field for them.
        view = Utils.findRequiredView(source, R.id.ivBack, "method 'onClick'");
        viewIvBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ivCloseFilter, "method 'onClick'");
        viewIvCloseFilter = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ivCloseSticker, "method 'onClick'");
        viewIvCloseSticker = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ivRandom, "method 'onClick'");
        viewIvRandom = view;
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
        CameraFragment target = this.target;
        // target is nulled before anything else, so any later call fails here instead of touching
        // stale views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        
        // Clearing these fields drops the fragment's references to the old view tree, so that tree
        // can be collected once the view is destroyed.
        target.contFilter = null;
        target.contTimer = null;
        target.contSticker = null;
        target.vpSticker = null;
        target.tlStickerCat = null;
        target.stickerHolderView = null;
        target.ivSticker = null;
        target.rvFrames = null;
        target.progressBarForTimer = null;
        target.ivTimer = null;
        target.ivFrameNumber = null;
        target.viewPager = null;
        target.focusViewFrame = null;
        target.ivGrid = null;
        target.showHideGrid = null;

        // Listeners are removed through the saved views because each anonymous listener captures
        // the fragment, and some of these views have no field on it.
        viewIvSticker.setOnClickListener(null);
        viewIvSticker = null;
        viewIvTimer.setOnClickListener(null);
        viewIvTimer = null;
        viewShowHideGrid.setOnClickListener(null);
        viewShowHideGrid = null;
        viewIvBack.setOnClickListener(null);
        viewIvBack = null;
        viewIvCloseFilter.setOnClickListener(null);
        viewIvCloseFilter = null;
        viewIvCloseSticker.setOnClickListener(null);
        viewIvCloseSticker = null;
        viewIvRandom.setOnClickListener(null);
        viewIvRandom = null;
    }
}
