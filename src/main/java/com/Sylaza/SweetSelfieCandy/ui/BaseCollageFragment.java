/*
 * Serves as the shared base for collage screens. On creation it reads the selected image paths
 * from the arguments and fetches the utility singletons; once the view exists it sets up the host
 * action bar and caches the display metrics. setLayoutParams resizes frameLayout through a
 * LayoutDefinition using pointView. When the fragment is destroyed, the items of
 * oldSelectedLayoutDefinition are released.
 */
package com.Sylaza.SweetSelfieCandy.ui;

import android.graphics.Point;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.Sylaza.SweetSelfieCandy.R;
import com.Sylaza.SweetSelfieCandy.baseclass.BaseActivity;
import com.Sylaza.SweetSelfieCandy.model.LayoutDefinition;
import com.Sylaza.SweetSelfieCandy.utility.AppUtilityMethods;
import com.Sylaza.SweetSelfieCandy.utility.Constants;
import com.Sylaza.SweetSelfieCandy.utility.ImageUtility;
import com.fennelix.stickerview.sticker.StickerHolderView;

import java.util.ArrayList;

public class BaseCollageFragment extends Fragment {

    public LayoutDefinition selectedDefinitionInAdapter;
    @BindView(R.id.frame)
    protected FrameLayout frameLayoutCollage;
    @BindView(R.id.frameLayout)
    FrameLayout frameLayout;
    protected FrameLayout frameLayoutChild;
    protected StickerHolderView stickerHolderView;
    protected DisplayMetrics metrics;
    /**
     * This is the layout whose items destroyBitmaps releases; null means there is nothing to
     * release.
     */
    protected LayoutDefinition oldSelectedLayoutDefinition;

    protected Point pointView;
    protected ArrayList<String> imagesPaths;

    protected AppUtilityMethods appUtilityMethods;
    protected ImageUtility imageUtility;

    public static final String ACTION_EDIT="ACTION_EDIT";
    public static final String ACTION_FILTER="ACTION_FILTER";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both checks guard the read: with no arguments, or with no image key, imagesPaths stays
        // null and subclasses must cope with that.
        if (getArguments()!=null && getArguments().containsKey(Constants.SELECTED_IMAGES)) {
            imagesPaths = getArguments().getStringArrayList(Constants.SELECTED_IMAGES);
        }
        appUtilityMethods = AppUtilityMethods.getInstance();
        imageUtility = ImageUtility.getInstance();
    }

    /**
     * Hides the done menu item before the view goes away; the cast requires the host activity to
     * be a BaseActivity.
     */
    @Override
    public void onDestroyView() {
        ((BaseActivity)getActivity()).showMenuDone(false);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Bitmaps are released only when the fragment itself is destroyed, not its view, so they
        // survive a view being recreated.
        destroyBitmaps();
        super.onDestroy();
    }


    /**
     * Sets the title and up arrow on the host's support action bar (the host must be a
     * BaseActivity that has one), then caches the display metrics for subclasses.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        ((BaseActivity)getActivity()).getSupportActionBar().setTitle(R.string.app_name);
        ((BaseActivity)getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        super.onViewCreated(view, savedInstanceState);
        metrics = appUtilityMethods.getDisplayMatrics(getActivity());
    }

    /**
     * sets the layout definition
     *
     * @param layoutDefinition
     */
    protected void setLayoutDef(LayoutDefinition layoutDefinition, boolean action) {

    }




    /**
     * Destroys the bitmaps
     */
    protected void destroyBitmaps() {
        if (oldSelectedLayoutDefinition != null) {
            oldSelectedLayoutDefinition.destroyItems();
        }
    }

    /**
     * It sets the layout parameter with respect to current selected layout
     *
     * @param selectedLayoutDefinition currently selected layout
     */
    protected ViewGroup.LayoutParams setLayoutParams(LayoutDefinition selectedLayoutDefinition) {
        // setWidthHeight sizes frameLayout from pointView, so pointView must be set before this
        // call; the returned params are the frame's own params after that update.
        selectedLayoutDefinition.setWidthHeight(frameLayout, pointView);
        return frameLayout.getLayoutParams();
    }

}
