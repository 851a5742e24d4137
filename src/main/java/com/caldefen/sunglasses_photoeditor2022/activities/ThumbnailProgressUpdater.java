package com.caldefen.sunglasses_photoeditor2022.activities;

import android.graphics.Bitmap;

import adapters.PickerCallbacks;

/**
 * Adds a thumbnail to the effect strip's list on the UI thread, then refreshes the strip.
 */
public class ThumbnailProgressUpdater implements Runnable {
    public final PickerCallbacks adapter;
    public final Bitmap thumbnail;

    public ThumbnailProgressUpdater(PickerCallbacks adapter, Bitmap thumbnail) {
        this.adapter = adapter;
        this.thumbnail = thumbnail;
    }

    @Override
    public void run() {
        adapter.thumbnails.add(thumbnail);
        adapter.notifyDataSetChanged();
    }
}
