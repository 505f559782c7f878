package com.selvorix.babychickhdf;

import android.content.DialogInterface;

/**
 * Confirm-button listener for a FormSetup dialog.
 */
class SetupConfirmListener implements DialogInterface.OnClickListener {
    final FormSetup setup;

    /**
     * Constructor.
     *
     * @param s
     *            FormSetup that owns the dialog
     */
    SetupConfirmListener(FormSetup s) {
        setup = s;
    }

    /**
     * The which argument is ignored, so any click routed here resets all scores.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Reset all scores
        setup.resetScores();
    }
}
