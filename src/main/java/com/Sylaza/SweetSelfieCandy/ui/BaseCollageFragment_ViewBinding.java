package com.Sylaza.SweetSelfieCandy.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.Sylaza.SweetSelfieCandy.R;

/**
 * Binds the collage containers of BaseCollageFragment and its subclasses, and clears them again in
 * unbind().
 */
public class BaseCollageFragment_ViewBinding implements Unbinder {
    private BaseCollageFragment target;

    @UiThread
    public BaseCollageFragment_ViewBinding(BaseCollageFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when the layout lacks the id or the view has another type.
        // The string names the field in that error.
        target.frameLayoutCollage = Utils.findRequiredViewAsType(source, R.id.frame, "field 'frameLayoutCollage'", FrameLayout.class);
        target.frameLayout = Utils.findRequiredViewAsType(source, R.id.frameLayout, "field 'frameLayout'", FrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BaseCollageFragment target = this.target;
        // A second unbind throws instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The fields are cleared so the fragment does not hold views of a destroyed layout.
        target.frameLayoutCollage = null;
        target.frameLayout = null;
    }
}
