/*
 * Click handler for the close control of the add-text dialog. Its static close hides the soft
 * keyboard and dismisses the dialog. DialogDoneListener and DialogKeyListener reuse it, so the
 * done and back-key paths end with the same cleanup.
 */
package listeners;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.caldefen.sunglasses_photoeditor2022.activities.TextActivity;

/**
 * Closes the add-text dialog without adding anything.
 */
public class DialogCloseListener implements View.OnClickListener {
    public final TextActivity activity;
    public final Dialog dialog;

    public DialogCloseListener(TextActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        close(activity, dialog);
    }

    /**
     * Hides the keyboard that the dialog forced open, then dismisses the dialog.
     */
    public static void close(TextActivity activity, DialogInterface dialog) {
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The window token comes from the activity's text field, so textInput must exist when the
        // dialog closes.
        manager.hideSoftInputFromWindow(activity.textInput.getWindowToken(), 0);
        dialog.dismiss();
    }
}
