/*
 * View click handler bound to one dialog at construction; any click on the view cancels that
 * dialog.
 */
package com.velmeria.postcard;

import android.app.Dialog;
import android.view.View;

/**
 * Zrušenie dialógu po kliknutí.
 */
class DismissListener implements View.OnClickListener {
	
	final FillFields fields;
	private final Dialog dialog;
	
	DismissListener(FillFields fields, Dialog d) {
		this.fields = fields;
		this.dialog = d;
	}
	
	@Override
	public void onClick(View v) {
		dialog.cancel();
	}
}
