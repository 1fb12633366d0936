/*
 * Dialog button handler for the FillFields screen whose click only cancels the dialog, with no
 * further action.
 */
package com.velmeria.postcard;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnClickListener {
	
	final FillFields fields;
	
	DialogCancelListener (FillFields fields) {
		this.fields = fields;
	}

	@Override
	public void onClick(final DialogInterface dialog, int id) {	
		dialog.cancel();	
	}

}
