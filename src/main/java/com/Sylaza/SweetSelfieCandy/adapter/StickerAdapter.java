package com.Sylaza.SweetSelfieCandy.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.Sylaza.SweetSelfieCandy.R;
import com.Sylaza.SweetSelfieCandy.utility.ICallBack;

/**
 * The sticker grid of one page; a tap reports the sticker's drawable resource id (an Integer).
 */
public class StickerAdapter extends RecyclerView.Adapter<StickerAdapter.ViewHolder> {
    private int[] stickers;
    private ICallBack iCallBack;

    public StickerAdapter(Context context, int[] stickers, ICallBack iCallBack) {
        this.stickers = stickers;
        this.iCallBack = iCallBack;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_sticker, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // res is final so the click listener keeps the id bound to this row. A recycled holder
        // gets a new listener on every bind, so a tap never reports the sticker of an earlier row.
        final int res = stickers[position];
        holder.imageView.setImageResource(res);
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                iCallBack.onComplete(res);
            }
        });
    }

    @Override
    public int getItemCount() {
        return stickers.length;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        ViewHolder(View itemView) {
            super(itemView);
            // The root of row_sticker must itself be an ImageView, otherwise this cast throws.
            imageView = (ImageView) itemView;
        }
    }
}
