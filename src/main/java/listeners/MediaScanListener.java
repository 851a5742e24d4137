package listeners;

import android.app.Activity;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.util.Log;

/**
 * Told when the media store has scanned a saved picture.
 */
public class MediaScanListener implements MediaScannerConnection.OnScanCompletedListener {

    public MediaScanListener(Activity activity) {
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        Log.i("MediaScan", "Scanned " + path + ": " + uri);
    }
}
