package com.selvorix.babychickhdf;

import android.content.DialogInterface;

/**
 * Cancel-button listener for a FormSetup dialog; does nothing.
 */
class SetupCancelListener implements DialogInterface.OnClickListener {
    /** FormSetup class */
    final FormSetup setup;

    /**
     * Constructor.
     *
     * @param setup
     *            FormSetup that owns the dialog
     */
    SetupCancelListener(FormSetup setup) {
        this.setup = setup;
    }

    /**
     * The empty body means a cancel click leaves all scores unchanged.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
