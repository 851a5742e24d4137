package adapters;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.caldefen.sunglasses_photoeditor2022.R;

/**
 * One square cell of a horizontal strip: a colour, a gradient, a texture or a thumbnail.
 */
public class SwatchHolder extends RecyclerView.ViewHolder {
    public final ImageView swatch;

    public SwatchHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_swatch, parent, false));
        swatch = itemView.findViewById(R.id.swatch);
    }
}
