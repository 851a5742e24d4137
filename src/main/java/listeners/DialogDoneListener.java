/*
 * Checks the add-text dialog's input. If it holds more than whitespace, the text goes onto the
 * shared draft sticker in ManStyles.textStickerDraft, which is laid out again, added to the text
 * screen's sticker view and followed by hiding the add-text prompt and closing the dialog.
 */
package listeners;

import android.app.Dialog;
import android.view.View;
import android.widget.Toast;

import com.caldefen.sunglasses_photoeditor2022.activities.ManStyles;
import com.caldefen.sunglasses_photoeditor2022.activities.TextActivity;

import sticker.TextSticker;

/**
 * Puts the typed text on the draft sticker and shows it on the text screen.
 */
public class DialogDoneListener implements View.OnClickListener {
    public final TextActivity activity;
    public final Dialog dialog;

    public DialogDoneListener(TextActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        String text = activity.textInput.getText().toString();
        // Whitespace-only text is refused with a toast, and the dialog stays open.
        if (text.trim().isEmpty()) {
            Toast.makeText(activity, "Add Some Text", Toast.LENGTH_SHORT).show();
            return;
        }
        TextSticker draft = ManStyles.textStickerDraft;
        // The untrimmed text is stored; only the emptiness check trims.
        draft.text = text;
        // A draft that was laid out before keeps its old layout until resizeText runs, so this
        // call must follow the text change for the sticker's size to match.
        draft.resizeText();
        activity.stickerView.addSticker(draft);
        activity.addTextView.setVisibility(View.GONE);
        DialogCloseListener.close(activity, dialog);
    }
}
