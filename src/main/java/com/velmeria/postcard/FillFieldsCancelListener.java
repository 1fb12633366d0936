package com.velmeria.postcard;

import android.content.DialogInterface;

/**
 * Cancels the dialog whose button was pressed on the field-filling screen; no stored data is
 * touched.
 */
class FillFieldsCancelListener implements DialogInterface.OnClickListener {
	final FillFields fields;

	FillFieldsCancelListener(FillFields fields) {
		this.fields = fields;
	}

	public void onClick(DialogInterface dialog, int id) {
		dialog.cancel();
	}
}
