/*
 * Records each checkbox's state in the adapter's checkStates, keyed by the Integer tag on the
 * button; a tag of any other type makes the cast throw.
 */
package com.velmeria.photo;

import android.widget.CompoundButton;

class CheckedStateListener implements CompoundButton.OnCheckedChangeListener {
    CheckedStateListener(GridPhotoAdapter adapter) {
        this.adapter = adapter;
    }

    final GridPhotoAdapter adapter;

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        adapter.checkStates.put((Integer) buttonView.getTag(), isChecked);
    }
}
