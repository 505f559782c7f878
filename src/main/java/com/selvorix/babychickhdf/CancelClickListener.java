/*
 * Handles the cancel button of the exit dialog in BabyChickMain; onClick is empty, so the activity
 * keeps running.
 */
package com.selvorix.babychickhdf;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {

	final BabyChickMain activity;
	
	CancelClickListener(BabyChickMain activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
