package com.velmeria.postcard;

import android.content.DialogInterface;

import com.velmeria.utils.DatabaseManager;

/**
 * Confirms exit from the field-filling screen by deleting stored photos and postcards and
 * finishing the activity.
 */
class FillFieldsExitDialogListener implements DialogInterface.OnClickListener {
	final FillFields fields;

	FillFieldsExitDialogListener(FillFields fields) {
		this.fields = fields;
	}

	public void onClick(DialogInterface dialog, int id) {
		DatabaseManager.getInstance().deletePhotos();
		DatabaseManager.getInstance().deletePostcards();
		fields.finish();
		// Ends the whole process, not just this activity.
		System.exit(0);
	}
}
