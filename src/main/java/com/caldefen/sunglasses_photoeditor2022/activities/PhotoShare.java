/*
 * Shows the saved image whose path is stored in the default shared preferences. The user can view
 * it full size, share it to a specific app or to any app, or return to MainActivity. onCreate
 * turns the path into imageFile and into imageUri: a FileProvider content URI on newer systems, or
 * a file URI on older ones. Every share branch in onClick grants that URI to receiving apps before
 * launching. Back and the back button clear the stack back to MainActivity; the home button does
 * the same but may first hand that step to an interstitial ad callback behind a loading dialog.
 */
package com.caldefen.sunglasses_photoeditor2022.activities;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.caldefen.sunglasses_photoeditor2022.MainActivity;
import com.caldefen.sunglasses_photoeditor2022.R;
import com.caldefen.sunglasses_photoeditor2022.views.TouchOrZoomImageView;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import java.io.File;
import java.io.IOException;

import ads.AdFailureListener;
import ads.NativeAdCallback;
import ads.InterstitialLoadCallback;
import hud.LoadingDialog;
import listener.Action;
import utils.AdHelper;

public class PhotoShare extends Activity implements View.OnClickListener {
    /**
     * The saved file, built from the stored path; its name titles the full-view dialog.
     */
    public File imageFile;
    /**
     * URI passed to sharing apps and used to decode the full-size image. Its scheme depends on the
     * OS version, as set in onCreate.
     */
    public Uri imageUri;
    public ImageView moreButton,whatsappButton,facebookButton,instaButton,
    backButton,homeButton;
    public DisplayMetrics displayMetrics;
    public ImageView previewImage;

    /**
     * Asks the package manager for the given package. A NameNotFoundException means the package is
     * absent and gives false; any package found gives true.
     */
    public final boolean isAppInstalled(String packageName) {
        try {
            getPackageManager().getPackageInfo(packageName, PackageManager.GET_META_DATA);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }



    @Override
    public void onBackPressed() {
            // Back does not return to the previous screen. It starts MainActivity with
            // FLAG_ACTIVITY_CLEAR_TOP, which closes any activities above an existing MainActivity
            // in the task, then finishes this one.
            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
           intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
          startActivity(intent);
          finish();

    }

    @Override
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)

    public void onCreate(Bundle bundle) {

        super.onCreate(bundle);
        setContentView(R.layout.photo_share);

        this.displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(this.displayMetrics);

        this.facebookButton = findViewById(R.id.facebook);
        this.whatsappButton = findViewById(R.id.whatsapp);
        this.instaButton = findViewById(R.id.insta);
        this.moreButton = findViewById(R.id.more_icon);
        this.homeButton = findViewById(R.id.home);
        this.backButton = findViewById(R.id.back);
        this.previewImage = findViewById(R.id.saved_image);

        // The preview box is a fixed fraction of screen width: on a 1080 px wide screen it becomes
        // 432 px wide (1080 / 2.5) and 540 px tall (1080 / 2.0).
        this.previewImage.getLayoutParams().width = (int) (this.displayMetrics.widthPixels / 2.5f);
        this.previewImage.getLayoutParams().height = (int) (this.displayMetrics.widthPixels / 2.0f);

        // The image's absolute path must already be stored under the gtgt key. With no value the
        // lookup returns null, and new File(null) below throws NullPointerException.
        String absolutePath = PreferenceManager.getDefaultSharedPreferences(this).getString("gtgt", null);

        this.imageFile = new File(absolutePath);
        // Above API 22, a content URI comes from FileProvider with the package name plus
        // .fileprovider as authority; getUriForFile throws IllegalArgumentException for a file
        // outside the provider's configured paths. API 22 and below use a plain file URI.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            this.imageUri =   FileProvider.getUriForFile(getApplicationContext(), getPackageName() + ".fileprovider", this.imageFile);
        } else {
            this.imageUri = Uri.fromFile(this.imageFile);
        }

       // The preview loads from the raw path parsed as a URI, not from imageUri.
       this.previewImage.setImageURI(Uri.parse(absolutePath));



        findViewById(R.id.view_button).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Full-size viewer: the back key dismisses it because it is cancelable, but
                // touches outside it do not.
                final Dialog dialog = new Dialog(PhotoShare.this, R.style.AppTheme);
                dialog.setContentView(R.layout.dialog_view);
                dialog.setCancelable(true);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
                final TextView textView = dialog.findViewById(R.id.mFileTitle);
                try {
                    // Any failure while setting the title is only logged, so the dialog still
                    // opens.
                    textView.setText(PhotoShare.this.imageFile.getName());
                }catch (Exception e) {
                    e.printStackTrace();
                }
                ImageView imageView = dialog.findViewById(R.id.mIvBack);
                imageView.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }
                });
                TouchOrZoomImageView touchOrZoomImageView = dialog.findViewById(R.id.mIvFullImg);
                try {
                    // Decodes the whole file into a bitmap from imageUri each time the viewer
                    // opens. If reading fails, the user sees a toast and the dialog closes.
                    touchOrZoomImageView.setImageBitmap(MediaStore.Images.Media.getBitmap(PhotoShare.this.getContentResolver(), PhotoShare.this.imageUri));
                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), "Image could not be opened", Toast.LENGTH_LONG).show();
                    dialog.dismiss();
                }
            }

        });

        this.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                        // Same path as onBackPressed: clear back to MainActivity and finish.
                        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                    }


        });
        homeButton.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event){
                    int action = event.getAction();
                    switch (action) {
                        case MotionEvent.ACTION_DOWN:
                            break;

                        case MotionEvent.ACTION_MOVE:
                            break;

                        case MotionEvent.ACTION_UP:
                            PhotoShare share = PhotoShare.this;
                            // Navigation is wrapped in an Action so it can either run at once or
                            // be handed to InterstitialLoadCallback.
                            Action goHome = new Action() {
                                @Override
                                public void run() {
                                    Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(intent);
                                    finish();
                                }
                            };
                            // Show a loading dialog while an interstitial ad loads; otherwise go home right away
                            if (AdHelper.isNetworkAvailable(share)) {
                                // The dialog is shown here and passed to the callback; nothing in
                                // this class dismisses it.
                                LoadingDialog loadingDialog = new LoadingDialog(share);
                                loadingDialog.setStyle(1);
                                loadingDialog.setLabel("Loading");
                                loadingDialog.setDimAmount(0.5F);
                                loadingDialog.setCancellable(false);
                                loadingDialog.animateSpeed = 1;
                                loadingDialog.show();
                                InterstitialAd.load(share, "", new AdRequest.Builder().build(),
                                        new InterstitialLoadCallback(share, loadingDialog, share, goHome));
                            } else {
                                // Offline, the ad step is skipped and navigation runs during the
                                // touch event itself.
                                goHome.run();
                            }
                            break;

                        case MotionEvent.ACTION_CANCEL:
                            break;

                        default:
                            break;
                    }
                    // Returning true for every event, ACTION_DOWN included, keeps the rest of the
                    // gesture coming to this listener; otherwise ACTION_UP would never arrive.
                    // Because the view owns the gesture, lifting the finger anywhere, even outside
                    // the button, still triggers the home path.
                    return true;
                }
            });

        this.facebookButton.setOnClickListener(this);
        this.whatsappButton.setOnClickListener(this);
        this.instaButton.setOnClickListener(this);
        this.moreButton.setOnClickListener(this);
        // Requests a native ad for the google_native frame. NativeAdCallback receives this
        // activity twice plus the frame, and AdFailureListener is attached as the loader's ad
        // listener.
        FrameLayout frameLayout = findViewById(R.id.google_native);
        AdLoader.Builder builder = new AdLoader.Builder(PhotoShare.this, "");
        builder.forNativeAd(new NativeAdCallback(this, this, frameLayout));
        builder.withAdListener(new AdFailureListener(PhotoShare.this)).build().loadAd(new AdRequest.Builder().build());
    }

    @Override
    public void onClick(View view) {

        // Each share branch builds an ACTION_SEND intent and grants read and write access on
        // imageUri to each activity the package manager resolves for it. It then attaches imageUri
        // as EXTRA_STREAM and launches. Branches aimed at one app check isAppInstalled first and
        // show a toast instead when the app is missing.
        switch (view.getId()) {
            case R.id.facebook:
                if (isAppInstalled("com.facebook.katana")) {
                    Intent intent = new Intent(Intent.ACTION_SEND);
                // The activity query runs before the type and package are set, so the grant list
                // comes from a bare ACTION_SEND intent rather than from the final one.
                for (ResolveInfo resolveInfo : this.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)) {
                    this.grantUriPermission(resolveInfo.activityInfo.packageName, this.imageUri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                }
                intent.putExtra(Intent.EXTRA_STREAM, this.imageUri);
                intent.setType("image/jpeg");
                // setPackage limits the chooser to that one app.
                intent.setPackage("com.facebook.katana");
                startActivity(Intent.createChooser(intent, "Share Image"));
            } else {
                    Toast.makeText(getApplicationContext(),"Facebook is not currently installed on your phone",Toast.LENGTH_LONG).show();
                    System.out.println ( "App is not installed om your phone" );
                    return;
               }
                break;

            case R.id.insta:
                if(isAppInstalled("com.instagram.android")) {
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    for (ResolveInfo resolveInfo : this.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)) {
                        this.grantUriPermission(resolveInfo.activityInfo.packageName, this.imageUri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    }
                    intent.putExtra(Intent.EXTRA_STREAM, this.imageUri);
                    intent.setType("image/jpeg");
                    intent.setPackage("com.instagram.android");
                    startActivity(Intent.createChooser(intent, "Share Image"));
                } else{
                    Toast.makeText(getApplicationContext(),"Instagram is not currently installed on your phone",Toast.LENGTH_LONG).show();
                    System.out.println ( "Instagram is not installed om your phone" );
                    return;
                }
                break;

            case R.id.more_icon:

                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("image/*");
                for (ResolveInfo resolveInfo : this.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)) {
                    this.grantUriPermission(resolveInfo.activityInfo.packageName, this.imageUri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                }
                intent.putExtra(Intent.EXTRA_STREAM, this.imageUri);
                // Receiving apps get the fixed text @My Art alongside the image.
                intent.putExtra(Intent.EXTRA_TEXT, "@My Art");
                startActivity(Intent.createChooser(intent, "Share to"));
                break;

            case R.id.whatsapp:
                if(isAppInstalled("com.whatsapp")) {
                    Intent shareIntent = new Intent();
                    shareIntent.setAction(Intent.ACTION_SEND);
                    // As in the other targeted branches, grants come from the bare intent before
                    // setPackage.
                    for (ResolveInfo resolveInfo: this.getPackageManager().queryIntentActivities(shareIntent, PackageManager.MATCH_DEFAULT_ONLY))
                    {  this.grantUriPermission(resolveInfo.activityInfo.packageName, this.imageUri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION); }
                    shareIntent.setPackage("com.whatsapp");
                    shareIntent.putExtra(Intent.EXTRA_STREAM, this.imageUri);
                    shareIntent.setType("image/jpeg");
                    // This branch skips the chooser and starts the app directly. The read-grant
                    // flag lets the receiver open the content URI, in addition to the explicit
                    // grants above.
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION );
                    startActivity(shareIntent);
                }else{
                    Toast.makeText(getApplicationContext(),"whatsapp is not currently installed on your phone",Toast.LENGTH_LONG).show();
                    System.out.println ( "App is not installed om your phone" );
                    return;
                }
                break;

        }

    }
}
