/*
 * Records the display size in static fields and starts a gallery pick from a button. The picked
 * photo is decoded into a static holder, and the crop screen is opened to read it from there.
 * Decoding happens before the launch, so the crop screen starts only once a non-null bitmap is
 * stored.
 */
package com.caldefen.sunglasses_photoeditor2022;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.caldefen.sunglasses_photoeditor2022.activities.CropActivity;

import java.io.InputStream;

import helper.ImageHolder;
import utils.AssetUtils;

/**
 * The home screen: picks a photo from the gallery and hands it to the crop screen.
 */
public class MainActivity extends AppCompatActivity {
    public static final int PICK_PHOTO = 1;
    /**
     * Set in onCreate and zero until then.
     */
    public static int screenWidth;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        // The height is kept on AssetUtils, not alongside the width here.
        AssetUtils.screenHeight = metrics.heightPixels;
        findViewById(R.id.pick_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                intent.setType("image/*");
                startActivityForResult(intent, PICK_PHOTO);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick leaves the user here.
        if (requestCode != PICK_PHOTO || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        try (InputStream stream = getContentResolver().openInputStream(data.getData())) {
            // decodeStream returns null for data it cannot decode, which the check below uses to
            // stay on this screen.
            ImageHolder.bitmap = BitmapFactory.decodeStream(stream);
        } catch (Exception e) {
            Log.e("MainActivity", "cannot read the picked photo", e);
            // Failures to open or read the photo are logged and leave the user on the home screen.
            return;
        }
        if (ImageHolder.bitmap != null) {
            startActivity(new Intent(this, CropActivity.class));
        }
    }
}
