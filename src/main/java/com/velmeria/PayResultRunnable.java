/*
 * Runnable that turns a payment result string into an alert on the PayActivity reached through the
 * web interface. The message depends on the result and on the activity's shift. The alert cannot
 * be cancelled, and its OK button is handled by PayAlertDialogListener, which receives this
 * runnable.
 */
package com.velmeria;

import android.app.AlertDialog;

class PayResultRunnable implements Runnable {

    final PayWebAppInterface webAppInterface;
    private final String result;

    PayResultRunnable(final PayWebAppInterface webAppInterface,String result) {
        this.webAppInterface = webAppInterface;
        this.result = result;
    }

    @Override
    public void run() {
        final String message;
        // Only the exact string "001" counts as success; then shift "showPostcard" selects the
        // postcard message and any other shift, including the empty default, the photo message.
        // Every other result shows the error message.
        if(result.equals("001")){
            if(webAppInterface.activity.shift.equals("showPostcard")){
                message = webAppInterface.activity.getString(R.string.message_finish_successfully_postcard);
            }
            else {
                message = webAppInterface.activity.getString(R.string.message_finish_successfully_photo);
            }
        }
        else {
            message = webAppInterface.activity.getString(R.string.message_finish_error);
        }

        final AlertDialog.Builder builder = new AlertDialog.Builder(webAppInterface.activity);
        builder.setMessage(message)
                .setCancelable(false)
                .setPositiveButton("OK",  new PayAlertDialogListener(this));
        final AlertDialog alert = builder.create();
        alert.show();

    }


}
