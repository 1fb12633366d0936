/*
 * Forwards every click it receives to the activity's validateAndContinue and keeps no state beyond
 * the activity reference.
 */
package com.velmeria.postcard;

import android.view.View;

/**
 * Validácia a pokračovanie po kliknutí na tlačidlo.
 */
class CreateClickListener implements View.OnClickListener {

	final CreatePostcard activity;
	
	CreateClickListener(CreatePostcard act) {
		this.activity = act;
	}

	@Override
	public void onClick(View v) {
		// All validation and navigation decisions are made by the activity.
		activity.validateAndContinue();
	}
}
