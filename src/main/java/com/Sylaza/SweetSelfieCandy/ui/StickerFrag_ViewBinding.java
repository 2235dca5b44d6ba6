package com.Sylaza.SweetSelfieCandy.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.Sylaza.SweetSelfieCandy.R;

/**
 * Binds StickerFrag's views from the inflated frag_sticker layout, and clears them in unbind().
 */
public class StickerFrag_ViewBinding implements Unbinder {
    private StickerFrag target;

    @UiThread
    public StickerFrag_ViewBinding(StickerFrag target, View source) {
        this.target = target;

        // All three views are required. A frag_sticker layout without any of these ids throws
        // while binding.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
        target.ivSample1 = Utils.findRequiredViewAsType(source, R.id.ivSample1, "field 'ivSample1'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        StickerFrag target = this.target;
        // A second unbind throws instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The fields are cleared so the fragment does not hold views of a destroyed layout.
        target.recyclerView = null;
        target.progressBar = null;
        target.ivSample1 = null;
    }
}
