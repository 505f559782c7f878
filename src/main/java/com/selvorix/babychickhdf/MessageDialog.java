/*
 * Plain AlertDialog built with a title, a message and one button whose DialogClickListener does
 * nothing, so the button simply closes the dialog.
 */
package com.selvorix.babychickhdf;

import android.app.AlertDialog;
import android.content.Context;

public class MessageDialog extends AlertDialog {
    public MessageDialog(Context context, CharSequence title, CharSequence message) {
        super(context);
        this.setupDialog(title, message);
    }

    private void setupDialog(CharSequence title, CharSequence message) {
        this.setTitle(title);
        this.setMessage(message);
        this.setButton("\u786e\u5b9a", new DialogClickListener(this));
    }
}
