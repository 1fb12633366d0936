/*
 * Dialog button handler whose click runs saveAndPreview on the owning FillFields screen, without
 * cancelling the dialog itself.
 */
package com.velmeria.postcard;

import android.content.DialogInterface;

class DialogActionListener implements DialogInterface.OnClickListener {
	
	final FillFields fields;
	
	DialogActionListener(FillFields fields) {
		this.fields = fields;
	}

	@Override
	public void onClick(final DialogInterface dialog, int id) {
		fields.saveAndPreview();
	}
	
}
