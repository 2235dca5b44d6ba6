/*
 * Backs a horizontal-style list of image filters, where each item shows a preview thumbnail, the
 * filter name on a colored label, and an overlay when selected. The constructor fixes one label
 * color per item up front. Binding loads the first item's preview from a bundled drawable and
 * every other item's preview from a file named after its position. A tap records the new
 * selection, rebinds all items and passes the tapped filter to the listener.
 */
package ly.img.android.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.Random;

import ly.img.android.R;
import ly.img.android.sdk.configuration.AbstractConfig;
import com.Sylaza.SweetSelfieCandy.utility.ImageUtility;

public class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.ViewHolder> {

    /**
     * Positions index this list, mColorSeeds and the thumbnail file names alike.
     */
    private ArrayList<AbstractConfig.ImageFilterInterface> data;

    private DataSourceListAdapter.OnItemClickListener<AbstractConfig.ImageFilterInterface> itemClick;

    /**
     * Starts at 0, so the first item is highlighted before any tap.
     */
    private int selectedFilter = 0;

    private Context context;

    private ImageUtility imageUtility;

    private String rootPath;

    /**
     * Sized to data at construction time, so each item's label color stays the same across
     * rebinds.
     */
    private int[] mColorSeeds;

    public FilterAdapter(Context context, ArrayList<AbstractConfig.ImageFilterInterface> data,
            DataSourceListAdapter.OnItemClickListener<AbstractConfig.ImageFilterInterface>
                    itemClick) {
        this.data = data;
        this.itemClick = itemClick;
        this.context = context;
        imageUtility = ImageUtility.getInstance();
        rootPath = imageUtility.getDataPathForAppMemory(context);

        String[] colorCodes = {
                "#96F44336", // red
                "#969C27B0", // purple
                "#963F51B5", // indigo
                "#9603A9F4", // light blue
                "#96009688", // teal
                "#968BC34A", // light green
                "#96FFEB3B", // yellow
                "#96FF9800", // orange
                "#96795548", // brown
                "#96607D8B"  // blue grey
        };

        int[] colors = new int[colorCodes.length];
        for (int i = 0; i < colorCodes.length; i++) {
            colors[i] = Color.parseColor(colorCodes[i]);
        }

        // Colors cycle through the palette: with ten colors, item 12 gets colors[2], the same as
        // item 2.
        mColorSeeds = new int[data.size()];

        for (int i = 0; i < data.size(); i++) {
            mColorSeeds[i] = colors[i % colors.length];
        }
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.imgly_list_item_filter, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        // Because of the else branch, a recycled holder that was once selected loses its overlay.
        if (selectedFilter == position) {
            holder.overlay.setVisibility(View.VISIBLE);
        } else {
            holder.overlay.setVisibility(View.GONE);
        }

        // Position 0 uses the bundled preview image. Position 3, for example, loads rootPath +
        // File.separator + "3", showing the placeholder color until Glide finishes.
        if (position == 0) {
            holder.imageView.setImageResource(R.drawable.imgly_filter_preview_photo);
        } else {
            Glide.with(context)
                    .load(rootPath + File.separator
                            + String.valueOf(position))
                    .placeholder(R.color.button_background_pressed)
                    .into(holder.imageView);
        }

        final AbstractConfig.ImageFilterInterface filter = data.get(position);

        holder.label.setText(filter.getName());

        holder.label.setBackgroundColor(mColorSeeds[position]);

        // A new listener is attached on each bind so it captures this binding's position and
        // filter.
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored while the activity's support loader manager reports running
                // loaders. Contexts that are not an AppCompatActivity always accept taps.
                if (!(context instanceof AppCompatActivity)
                        || (!((AppCompatActivity) context).getSupportLoaderManager()
                        .hasRunningLoaders())) {

                    // The selection is stored before the listener runs, so a callback that reads
                    // getSelectedPos sees the tapped position.
                    setSelectedPos(position);

                    itemClick.onItemClick(filter);
                }
            }
        });
    }

    public void setSelectedPos(int position) {
        this.selectedFilter = position;
        // A full refresh rebinds every item, which hides the overlay on the previously selected
        // one.
        notifyDataSetChanged();
    }

    public int getSelectedPos() {
        return this.selectedFilter;
    }

    /**
     * On an empty list this throws, since index 0 does not exist.
     */
    public AbstractConfig.ImageFilterInterface getSelectedFilter() {
        return data.get(selectedFilter);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    protected class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView imageView;
        private TextView label;
        private View overlay;
        private LinearLayout contentHolder;

        public ViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.image);
            label = itemView.findViewById(R.id.label);
            contentHolder = itemView.findViewById(R.id.contentHolder);
            overlay = itemView.findViewById(R.id.overlayView);
        }
    }

    public int randInt(int min, int max) {

        // For example, randInt(1, 3) calls nextInt(3), which yields 0 to 2, and then shifts the
        // result to 1 to 3.
        Random rand = new Random();

        // nextInt excludes the top value so we have to add 1 so that the range
        // is inclusive
        return rand.nextInt((max - min) + 1) + min;
    }
}
