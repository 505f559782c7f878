/*
 * Button listener for MessageDialog whose onClick does nothing, so a press only lets the
 * AlertDialog dismiss itself.
 */
package com.selvorix.babychickhdf;

import android.content.DialogInterface;

class DialogClickListener implements DialogInterface.OnClickListener {
    final MessageDialog owner;

    DialogClickListener(MessageDialog dialog) {
        this.owner = dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
