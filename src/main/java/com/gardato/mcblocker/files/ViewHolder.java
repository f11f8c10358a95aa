/*
 * Holds one list row's icon and name views, set by FileAdapter.getView and stored as the row's tag
 * so a recycled row skips findViewById.
 */
package com.gardato.mcblocker.files;

import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder {
    //~ Instance fields ****************************************************************************

    final FileAdapter adapter;

    ImageView icon;
    TextView name;

    //~ Constructors *******************************************************************************

    ViewHolder(FileAdapter adapter) {
        this.adapter = adapter;
    }
}
