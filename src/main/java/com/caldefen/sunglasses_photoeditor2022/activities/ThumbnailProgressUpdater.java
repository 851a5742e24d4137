package com.caldefen.sunglasses_photoeditor2022.activities;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Refreshes the effect strip after each thumbnail is made.
 */
public class ThumbnailProgressUpdater implements Runnable {
    public final RecyclerView.Adapter adapter;

    public ThumbnailProgressUpdater(RecyclerView.Adapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void run() {
        adapter.notifyDataSetChanged();
    }
}
