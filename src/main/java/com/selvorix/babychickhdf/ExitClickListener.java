/*
 * Handles the confirm button of the exit dialog; a click finishes the BabyChickMain activity
 * passed to the constructor.
 */
package com.selvorix.babychickhdf;

import android.content.DialogInterface;

class ExitClickListener implements DialogInterface.OnClickListener {

	final BabyChickMain activity;
	
	ExitClickListener(BabyChickMain activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}
}
