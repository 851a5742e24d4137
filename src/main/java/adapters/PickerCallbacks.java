/*
 * Shows a list of effect thumbnails as swatches and forwards taps to an optional listener. The
 * adapter keeps the very list object it was given, so bitmaps appended to it elsewhere show up
 * once notifyDataSetChanged runs. The listener is a mutable field set after construction.
 */
package adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * The strip of effect thumbnails; a tap reports the thumbnail's position, which is its effect.
 */
public class PickerCallbacks extends RecyclerView.Adapter<SwatchHolder> {
    public final Context context;
    public final ArrayList<Bitmap> thumbnails;
    /**
     * May stay null, in which case taps on thumbnails are ignored.
     */
    public PickerListener listener;

    public interface PickerListener {
        void onItemClick(View view, int position, int id);
    }

    public PickerCallbacks(Context context, ArrayList<Bitmap> thumbnails) {
        this.context = context;
        this.thumbnails = thumbnails;
    }

    @Override
    public SwatchHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SwatchHolder(parent);
    }

    @Override
    public void onBindViewHolder(final SwatchHolder holder, int position) {
        holder.swatch.setImageBitmap(thumbnails.get(position));
        holder.swatch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    // getAdapterPosition is read at click time, so the reported index is the
                    // holder's current slot rather than the position at bind; the third argument
                    // is the clicked view's id.
                    listener.onItemClick(view, holder.getAdapterPosition(), view.getId());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return thumbnails.size();
    }
}
