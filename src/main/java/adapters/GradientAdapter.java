/*
 * Fills a horizontal strip of swatches from a fixed table of two-colour gradients and reports taps
 * by index. Each bound cell gets a new top-to-bottom GradientDrawable built from its table row,
 * and its click handler passes that row index to the listener, so the index is the only link
 * between the strip and whatever applies the gradient.
 */
package adapters;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The 17 gradient swatches of the text screen; swatch n shows the gradient that
 * onGradientSelected(n) applies.
 */
public class GradientAdapter extends RecyclerView.Adapter<SwatchHolder> {
    /**
     * Each row is a start and end colour as hex strings, parsed by Color.parseColor only when a
     * cell is bound; row order is the index sent to the listener.
     */
    public static final String[][] GRADIENTS = {
            {"#444444", "#00FFFF"}, {"#DD5E89", "#031cbc"}, {"#4CB8C4", "#3CD3AD"}, {"#FFFF00", "#FF4500"},
            {"#FF512F", "#F09819"}, {"#FF00FF", "#DC143C"}, {"#191970", "#BA55D3"}, {"#000080", "#006400"},
            {"#0b89d3", "#24e0f9"}, {"#ffff00", "#ff7900"}, {"#FF4081", "#000000"}, {"#7518a2", "#ffba4d"},
            {"#b721ff", "#21d4fd"}, {"#73ff4d", "#1488a1"}, {"#1D2B64", "#75102e"}, {"#55a0ff", "#c160ff"},
            {"#ff6094", "#9c32e5"}};
    public final GradientListener listener;

    public interface GradientListener {
        void onGradientSelected(int position);
    }

    public GradientAdapter(GradientListener listener) {
        this.listener = listener;
    }

    @Override
    public SwatchHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SwatchHolder(parent);
    }

    @Override
    public void onBindViewHolder(SwatchHolder holder, final int position) {
        // The first string of a row becomes the top colour and the second the bottom, following
        // the TOP_BOTTOM orientation.
        holder.swatch.setImageDrawable(new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{
                Color.parseColor(GRADIENTS[position][0]), Color.parseColor(GRADIENTS[position][1])}));
        holder.swatch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onGradientSelected(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The item count equals the number of table rows, so positions 0..16 cover every row.
        return GRADIENTS.length;
    }
}
