/*
 * Handles the confirming answer of CreatePostcard's exit prompt: it empties the photo and postcard
 * records, finishes the activity and then ends the whole process.
 */
package com.velmeria.postcard;

import android.content.DialogInterface;

import com.velmeria.utils.DatabaseManager;

class CreatePostcardExitConfirmListener implements DialogInterface.OnClickListener {
	
	final CreatePostcard activity;
	
    CreatePostcardExitConfirmListener(CreatePostcard act) {
		activity = act;
	}

    /**
     * Skutocny koniec spustenia, po potvrdeni uzivatelom.
     * Premazavaju sa zaznamy v databaze foto a postcard.
     */
	@Override
	public void onClick(final DialogInterface dialog, int id) {
		// Clears photo and postcard records first. System.exit then ends the whole process, not
		// just this activity.
		DatabaseManager.getInstance().deletePhotos();
		DatabaseManager.getInstance().deletePostcards();
		// finish runs before System.exit, since nothing after the exit call executes.
		activity.finish();
		System.exit(0);
	}

}
