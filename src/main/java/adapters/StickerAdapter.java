/*
 * Loads a colour array resource once at construction into an int array and shows each entry as a
 * flat swatch. A tap sends the colour value itself, not its index, to a static listener shared by
 * every instance, so whichever code last assigned it receives the taps.
 */
package adapters;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.caldefen.sunglasses_photoeditor2022.R;

/**
 * The colour panel's swatches, from R.array.material_colors; a tap reports the colour.
 */
public class StickerAdapter extends RecyclerView.Adapter<SwatchHolder> {
    public static Listener listener;
    public final int[] colors;

    public interface Listener {
        void onColorSelected(int color);
    }

    public StickerAdapter(Context context) {
        // Entries with no value default to 0, which is fully transparent; the TypedArray is
        // recycled once its colours are copied.
        TypedArray array = context.getResources().obtainTypedArray(R.array.material_colors);
        colors = new int[array.length()];
        for (int i = 0; i < colors.length; i++) {
            colors[i] = array.getColor(i, 0);
        }
        array.recycle();
    }

    @Override
    public SwatchHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SwatchHolder(parent);
    }

    @Override
    public void onBindViewHolder(SwatchHolder holder, int position) {
        // Captured per bind so each cell's click sends that cell's own colour.
        final int color = colors[position];
        holder.swatch.setImageDrawable(new ColorDrawable(color));
        holder.swatch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onColorSelected(color);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return colors.length;
    }
}
