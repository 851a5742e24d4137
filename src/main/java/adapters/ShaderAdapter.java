/*
 * Builds the texture strip from a list of asset paths. Each cell gets the same padding on all
 * sides, then either a plain theme-colour drawable for slot 0 or a bitmap decoded from the asset
 * at that index. Taps report the bound index to the listener.
 */
package adapters;

import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.caldefen.sunglasses_photoeditor2022.R;

import java.io.InputStream;
import java.util.ArrayList;

/**
 * The texture strip of the text screen. Item 0 is the reset swatch in the theme colour; item n
 * shows texture n, which onShaderSelected(n) applies.
 */
public class ShaderAdapter extends RecyclerView.Adapter<SwatchHolder> {
    public final ShaderListener listener;
    public final ArrayList<String> textures;
    public final int padding;

    public interface ShaderListener {
        void onShaderSelected(int position);
    }

    public ShaderAdapter(ShaderListener listener, ArrayList<String> textures, int padding) {
        this.listener = listener;
        this.textures = textures;
        this.padding = padding;
    }

    @Override
    public SwatchHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SwatchHolder(parent);
    }

    @Override
    public void onBindViewHolder(SwatchHolder holder, final int position) {
        holder.swatch.setPadding(padding, padding, padding, padding);
        // Slot 0 never reads textures.get(0), yet the count is textures.size(), so the list's
        // first entry only reserves the reset slot; e.g. three paths show the reset swatch plus
        // the textures at indexes 1 and 2.
        if (position == 0) {
            holder.swatch.setImageDrawable(new ColorDrawable(holder.swatch.getResources().getColor(R.color.app_theme_color)));
        } else {
            // try-with-resources closes the asset stream after decoding; an unreadable path is
            // only logged and the cell's image is left unchanged.
            try (InputStream stream = holder.swatch.getContext().getAssets().open(textures.get(position))) {
                holder.swatch.setImageBitmap(BitmapFactory.decodeStream(stream));
            } catch (Exception e) {
                Log.e("ShaderAdapter", "cannot open " + textures.get(position), e);
            }
        }
        holder.swatch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // position is the index captured when the cell was bound.
                listener.onShaderSelected(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return textures.size();
    }
}
