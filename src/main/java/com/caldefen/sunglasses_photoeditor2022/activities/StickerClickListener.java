package com.caldefen.sunglasses_photoeditor2022.activities;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/**
 * A tap on a sticker returns its index in the shown list and its category to the editor.
 */
public class StickerClickListener implements View.OnClickListener {
    public final Sticker_Selection.StickerAdapter adapter;
    public final int position;

    public StickerClickListener(Sticker_Selection.StickerAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // The cell was inflated with the RecyclerView's context, which is the picker itself.
        Sticker_Selection activity = (Sticker_Selection) view.getContext();
        Intent intent = new Intent();
        intent.putExtra("pos", position);
        intent.putExtra("type", activity.selectedCategory);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }
}
