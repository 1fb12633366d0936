/*
 * Dialog button handler that cancels the dialog, then triggers FillFields back-press handling, so
 * the dialog closes before navigation.
 */
package com.velmeria.postcard;

import android.content.DialogInterface;

/**
 * Zatvorenie dialógu a návrat späť.
 */
class BackDialogListener implements DialogInterface.OnClickListener {

	final FillFields fields;
	
	BackDialogListener(FillFields fields) {
		this.fields = fields;
	}

	@Override
	public void onClick(final DialogInterface dialog, int id) {
		dialog.cancel();
		fields.onBackPressed();
	}

}
