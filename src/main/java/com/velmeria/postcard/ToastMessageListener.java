/*
 * Click handler for the status icon that shows the activity's current status message as a long
 * toast, skipping an empty message.
 */
package com.velmeria.postcard;

import android.view.View;
import android.widget.Toast;

/**
 * Click listener statusovej ikony na zobrazenie správy.
 */
class ToastMessageListener implements View.OnClickListener {

	final CreatePostcard activity;
	
	ToastMessageListener(CreatePostcard act) {
		this.activity = act;
	}

	@Override
	public void onClick(View v) {
		if (activity.statusMessage.length() > 0) {
    		Toast message = Toast.makeText(activity, activity.statusMessage, Toast.LENGTH_LONG);
    		message.show();
    	}
	}
}
