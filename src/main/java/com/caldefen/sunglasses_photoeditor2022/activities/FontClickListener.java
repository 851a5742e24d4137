package com.caldefen.sunglasses_photoeditor2022.activities;

import android.view.View;
import android.widget.TextView;

import com.caldefen.sunglasses_photoeditor2022.R;

import sticker.TextSticker;

/**
 * Marks the tapped font in the strip and sets it on the draft text.
 */
public class FontClickListener implements View.OnClickListener {
    public final TextActivity.FontAdapter adapter;
    public final int position;

    public FontClickListener(TextActivity.FontAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        adapter.selectedPosition = position;
        adapter.notifyDataSetChanged();
        // The label was bound with this font, so its typeface is the one to use.
        TextSticker draft = ManStyles.textStickerDraft;
        draft.setTypeface(((TextView) view).getTypeface());
        draft.resizeText();
        view.getRootView().findViewById(R.id.main_sticker_view).invalidate();
    }
}
