/*
 * Handles the back key for the add-text dialog. Both the press and the release are consumed, so
 * the dialog's own back handling never runs.
 */
package listeners;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.caldefen.sunglasses_photoeditor2022.activities.TextActivity;

/**
 * The back key closes the add-text dialog, which is not cancellable otherwise.
 */
public class DialogKeyListener implements DialogInterface.OnKeyListener {
    public final TextActivity activity;

    public DialogKeyListener(TextActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Other keys keep their default handling.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return false;
        }
        // Acting on release only closes the dialog once per press.
        if (event.getAction() == KeyEvent.ACTION_UP) {
            DialogCloseListener.close(activity, dialog);
        }
        return true;
    }
}
