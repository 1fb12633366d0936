/*
 * View click handler for a button inside a payment-screen dialog; it cancels that dialog.
 */
package com.velmeria;

import android.app.Dialog;
import android.view.View;

 class PayDismissDialogListener implements View.OnClickListener
{
	private final Dialog dialog;
	final PayActivity activity;

	public void onClick(View v)
	{
		this.dialog.cancel();
	}
	PayDismissDialogListener(PayActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}
}
