/*
 * Forwards a send button click to the activity's sendPostcard, which queues this postcard and
 * opens the send screen.
 */
package com.velmeria.postcard;

import android.view.View;

class SendPostcardClickListener implements View.OnClickListener {
	final ShowPostcard postcard;

	SendPostcardClickListener(ShowPostcard postcard) {
		this.postcard = postcard;
	}

	public void onClick(View v) {
		postcard.sendPostcard();
	}
}
