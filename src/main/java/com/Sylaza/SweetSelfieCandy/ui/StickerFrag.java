/*
 * Shows sticker drawable resources from the arguments in a four-column grid, next to a sample
 * image. The resource id of a tapped sticker is passed to the parent fragment's addSticker when
 * that parent is a MainFrag or a CameraFragment. Arguments must be supplied, which getInstance
 * does, because onCreate reads them without a null check.
 */
package com.Sylaza.SweetSelfieCandy.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.Sylaza.SweetSelfieCandy.R;
import com.Sylaza.SweetSelfieCandy.adapter.StickerAdapter;
import com.Sylaza.SweetSelfieCandy.utility.AppUtilityMethods;
import com.Sylaza.SweetSelfieCandy.utility.ICallBack;

public class StickerFrag extends Fragment {
    @BindView(R.id.recyclerView)
    protected RecyclerView recyclerView;
    @BindView(R.id.progressBar)
    protected ProgressBar progressBar;
    @BindView(R.id.ivSample1)
    ImageView ivSample1;
    protected AppUtilityMethods appUtilityMethods;

    private StickerAdapter adapter;
    private int[] stickers;
    private int sample1;

    /**
     * Packs the resource array under "list" and the sample image id under "sample1", the same keys
     * that onCreate reads back.
     */
    public static Fragment getInstance(int[] stickers, int ivSampleId) {
        Bundle bundle = new Bundle();
        bundle.putIntArray("list", stickers);
        bundle.putInt("sample1", ivSampleId);
        StickerFrag stickerFrag = new StickerFrag();
        stickerFrag.setArguments(bundle);
        return stickerFrag;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appUtilityMethods = AppUtilityMethods.getInstance();
        stickers = getArguments().getIntArray("list");
        sample1 = getArguments().getInt("sample1");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_sticker, container, false);
        // Binding right after inflation fills the annotated views before onViewCreated uses them.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        setAdapter();
        ivSample1.setImageResource(sample1);
    }

    private void setAdapter() {
        // With no array, no adapter is set and the grid stays empty.
        if (stickers != null) {
            adapter = new StickerAdapter(getActivity(), stickers, new ICallBack() {
                @Override
                public void onComplete(Object object) {
                    // The callback object is the sticker resource id, unboxed here; a parent of
                    // any other type receives nothing.
                    int res = (int) object;
                    if (getParentFragment() instanceof MainFrag) {
                        ((MainFrag) getParentFragment()).addSticker(res);
                    } else if (getParentFragment() instanceof CameraFragment) {
                        ((CameraFragment) getParentFragment()).addSticker(res);
                    }
                }
            });
            recyclerView.setAdapter(adapter);
        }
    }
}
