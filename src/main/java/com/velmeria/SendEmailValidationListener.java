/*
 * Checks the recipient dialog's email and name and gathers every problem into one toast. If there
 * are none, it stores both on the activity and in preferences, closes the dialog and starts
 * sending.
 */
package com.velmeria;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.velmeria.utils.PrefsLoader;

 class SendEmailValidationListener implements View.OnClickListener
{
    final SendActivity activity;
    private final EditText emailField;
    private final EditText nameField;
	private final AlertDialog dialog;

	public void onClick(View v)
	{
		String invalidEmail = "";
		try
		{
			if (!this.emailField.getText().toString().matches("[a-zA-Z0-9._-]+@[a-z]+\\.+[a-z]+"))
			{
				invalidEmail = activity.getString(R.string.fill_fields_email);
			}
			if (this.emailField.getText().toString().length() == 0)
			{
				invalidEmail = activity.getString(R.string.fill_fields_email);
			}
			if (this.nameField.getText().toString().length() < 3)
			{
				// Appended, so a bad email and a short name both show; a name needs at least 3
				// characters.
				invalidEmail += activity.getString(R.string.fill_fields_name);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			// Any exception while reading the fields adds a general invalid-input message, so
			// nothing is sent.
			invalidEmail += activity.getString(R.string.fill_fields_invalid);
		}
		if (invalidEmail.length() > 0)
		{
			Toast.makeText(activity, invalidEmail, Toast.LENGTH_LONG).show();
		}
		else
		{
			this.activity.email = this.emailField.getText().toString();
			this.activity.recipientName = this.nameField.getText().toString();
			try
			{
			// A failure to save preferences is only logged; sending still goes ahead.
			PrefsLoader.saveEmail(this.emailField.getText().toString());
			PrefsLoader.saveName(this.nameField.getText().toString());
			}
			catch (Exception e){e.printStackTrace();}
			this.dialog.dismiss();
			this.activity.startSending();
		}
	}
	SendEmailValidationListener(SendActivity activity, EditText emailField, EditText nameField, AlertDialog dialog){
        this.activity = activity;
        this.emailField = emailField;
        this.nameField = nameField;
        this.dialog = dialog;
    }
}
