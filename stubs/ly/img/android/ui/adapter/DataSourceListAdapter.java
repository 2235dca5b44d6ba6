package ly.img.android.ui.adapter;

/**
 * Holds the item click listener type used by the SDK's lists.
 */
public class DataSourceListAdapter {

    public interface OnItemClickListener<T> {
        void onItemClick(T entity);
    }
}
