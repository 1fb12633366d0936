/*
 * Click handler that runs field validation on the owning FillFields screen each time the view is
 * clicked.
 */
package com.velmeria.postcard;

import android.view.View;

/**
 * Kliknutie na tlačidlo spustí kontrolu polí.
 */
class FillClickListener implements View.OnClickListener {

	final FillFields fields;
	
	FillClickListener(FillFields fields) {
		this.fields = fields;
	}

	@Override
	public void onClick(View v) {
    	fields.validateFields();
	}
}
