/*
 * Positive-button handler for the delete dialog. It dismisses the dialog, removes the photo at
 * MainActivity's currentPosition from the adapter, and refreshes the empty tip, reaching both
 * through the activity's package-private members.
 */
package com.taldano.PhotoMojo.Activities;

import android.content.DialogInterface;

final class DeleteConfirmListener implements DialogInterface.OnClickListener {
	final MainActivity activity;

	DeleteConfirmListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int id) {
		dialog.dismiss();
		this.activity.photoAdapter.removeImage(this.activity.currentPosition);
		this.activity.updateEmptyTip();
	}
}
