/*
 * Starts another postcard from the one on screen. It copies the image, preview, file name, price
 * and server id into a new record and stores it. It then opens the field-filling screen for that
 * copy and closes the current screen.
 */
package com.velmeria.postcard;

import android.content.DialogInterface;
import android.content.Intent;

import com.velmeria.model.Postcard;
import com.velmeria.utils.DatabaseManager;

import org.json.JSONException;

class ExistingPostcardDialogListener implements DialogInterface.OnClickListener {
	final ShowPostcard postcard;
	
	ExistingPostcardDialogListener(ShowPostcard postcard) {
		this.postcard = postcard;
	}
	
	public void onClick(DialogInterface dialog, int id) {
		dialog.cancel();
		
		// Only these five fields are copied; everything else stays as a fresh Postcard leaves it.
		Postcard newPostcard = new Postcard();
		newPostcard.setImageUri(postcard.postcard.getImageUri());
		newPostcard.setPreviewUri(postcard.postcard.getPreviewUri());
		newPostcard.setFileName(postcard.postcard.getFileName());
		newPostcard.setPrice(postcard.postcard.getPrice());
		newPostcard.setServerId(postcard.postcard.getServerId());
		
		try {
			Long postAdded = DatabaseManager.getInstance().insertPostcard(newPostcard);
		
			Intent i = new Intent(postcard, FillFields.class);
			// The new row's id is passed as a string under the postcardId key, the same key
			// ShowPostcard reads its own id from.
			i.putExtra("postcardId", postAdded.toString());
			postcard.startActivity(i);
			postcard.finish();
		} catch (Exception e) {
			e.printStackTrace();
		}	
	}
}
