/*
 * Handles the quantity dialog's confirm button. It parses the typed value, checks it against the
 * activity's count limit, and saves it to the photo row being edited.
 */
package com.velmeria;

import android.content.DialogInterface;
import android.widget.EditText;

import com.velmeria.model.PhotoItem;
import com.velmeria.utils.DatabaseManager;

 class SendQuantityDialogListener implements DialogInterface.OnClickListener
{
   private final EditText inputField;
    final SendActivity activity;
    public void onClick(DialogInterface dialog, int id) {
       // The raw text is stored on the activity before parsing, so it changes even when the value
       // is then rejected.
       this.activity.quantityText = inputField.getText().toString();
       int quantity;
       try {
          quantity = Integer.parseInt(this.activity.quantityText);
       } catch (NumberFormatException e) {
          // An empty or unreadable quantity saves nothing; the row keeps its old quantity.
          return;
       }
       // If getCountWithQuantity returns more than 100, only the limit message shows; 100 is still
       // accepted.
       if(this.activity.getCountWithQuantity(this.activity.editingIndex,quantity)>100) {
          this.activity.showMaxCountExceeded();
       }else {
          ((PhotoItem) this.activity.photos.get(this.activity.editingIndex)).setQuantity(this.activity.quantityText);
          // Saves the edited row, then refreshes the list and the other views so the new quantity
          // shows.
          DatabaseManager.getInstance().updatePhoto((PhotoItem) this.activity.photos.get(this.activity.editingIndex));
          this.activity.photosAdapter.notifyDataSetChanged();
          this.activity.refreshViews();
       }
       }
	   SendQuantityDialogListener(SendActivity activity, EditText inputField) {
           this.activity = activity;
           this.inputField = inputField;
       }
    }
