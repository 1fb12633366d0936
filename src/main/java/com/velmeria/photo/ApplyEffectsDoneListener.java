/*
 * Handles the confirm button after effects are saved: points the selected photo at the saved file,
 * stores it and refreshes the views, then closes the dialog.
 */
package com.velmeria.photo;

import android.content.DialogInterface;
import android.net.Uri;

import com.velmeria.model.PhotoItem;
import com.velmeria.utils.DatabaseManager;

class ApplyEffectsDoneListener implements DialogInterface.OnClickListener {
    ApplyEffectsDoneListener(ApplyEffectsTask task) {
        this.task = task;
    }

    final ApplyEffectsTask task;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // nastav novu fotku
        String sourcePath = task.sourcePath;

        if (!sourcePath.startsWith("file:")) {
            sourcePath = "file://" + task.sourcePath;
        }

        task.photos.sourceUri = Uri.parse(sourcePath);

        ((PhotoItem) task.photos.photos.get(task.photos.selectedIndex)).setImageUri(task.photos.sourceUri.toString());
        ((PhotoItem) task.photos.photos.get(task.photos.selectedIndex)).setFileName(task.photos.getFileName(task.photos.sourceUri.toString()));
        DatabaseManager.getInstance().updatePhoto((PhotoItem) task.photos.photos.get(task.photos.selectedIndex));
        task.photos.photoFiles.reload();
        task.photos.photoFiles.refresh();
        task.photos.adapter.notifyDataSetChanged();

        // Cancels rather than dismisses, so any cancel listener on the dialog also runs.
        dialog.cancel();
    }
}
