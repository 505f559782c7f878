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
     * @param setup
     *            FormSetup that owns the dialog
     */
    SetupConfirmListener(FormSetup setup) {
        this.setup = setup;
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
