/*
 * Shows the list of layout definitions as square thumbnails and reports the tapped definition
 * through ICallBack. Each bind draws the thumbnail, tints the row at selectedPosition with the
 * accent colour, and stores the row's position and definition as tags on its frame. A tap reads
 * those tags back, calls the callback, moves the selection and rebinds all rows so that only one
 * row stays tinted.
 */
package com.Sylaza.SweetSelfieCandy.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.Sylaza.SweetSelfieCandy.R;
import com.Sylaza.SweetSelfieCandy.model.LayoutDefinition;
import com.Sylaza.SweetSelfieCandy.utility.AppUtilityMethods;

import java.util.ArrayList;

import com.Sylaza.SweetSelfieCandy.utility.ICallBack;

public class LayoutDefAdapter extends RecyclerView.Adapter<LayoutDefAdapter.ViewHolder> {
    private ICallBack iCallBack;
    public ArrayList<LayoutDefinition> layoutDefinitions;
    private Context context;
    /**
     * selectedPosition starts at 0, so the first definition appears selected before any tap.
     */
    public int selectedPosition;
    private int size;


    public LayoutDefAdapter(Context context, ArrayList<LayoutDefinition> layoutDefinitions, ICallBack iCallBack) {
        this.context = context;
        this.layoutDefinitions = layoutDefinitions;
        this.iCallBack = iCallBack;
        // size is computed once as the pixel value of 50 dip; each holder uses it to size its
        // thumbnail.
        size = AppUtilityMethods.getInstance().dipToPixels(context, 50f);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_layout_def, parent, false);

        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        LayoutDefinition layoutDefinition = layoutDefinitions.get(position);
        layoutDefinition.setImage(holder.imageView, context, size);

        if (position == selectedPosition) {
            holder.imageView.setColorFilter(ContextCompat.getColor(context, R.color.colorAccent));
        } else {
            holder.imageView.clearColorFilter();
            // Non-selected rows lose both the tint and any background, because recycled holders
            // may still carry the styling of a row that was selected.
            holder.imageView.setBackgroundResource(0);
        }

        // Only the third row (position 2) shows the separator, and every other row hides it
        // because holders are reused.
        if (position == 2) {
            holder.tvSaperator.setVisibility(View.VISIBLE);
        } else {
            holder.tvSaperator.setVisibility(View.GONE);
        }

        // The position is stored under a keyed tag and the definition under the plain tag, so
        // onClick can recover both from the tapped frame.
        holder.frame.setTag(R.string.app_name, position);
        holder.frame.setTag(layoutDefinition);

    }

    @Override
    public int getItemCount() {
        return layoutDefinitions.size();
    }

    protected class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.image_view_image_select)
        ImageView imageView;

        @BindView(R.id.frame)
        FrameLayout frame;

        @BindView(R.id.tvSaperator)
        View tvSaperator;

        public ViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
            frame.setPadding(0, 0, 0, 0);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setPadding(5, 5, 5, 5);
            // The image is 10 px smaller than size on each axis to match its 5 px padding on every
            // side; for example, with size 100 the image view is 90 by 90.
            imageView.getLayoutParams().width = size - 10;
            imageView.getLayoutParams().height = size - 10;
        }

        @OnClick(R.id.frame)
        protected void onClick(View view) {
            // The callback gets the definition before the selection moves, and the full notify
            // then redraws both the old and the new tinted rows.
            iCallBack.onComplete(view.getTag());
            selectedPosition = (int) view.getTag(R.string.app_name);
            notifyDataSetChanged();
        }

    }

}
