package com.gardato.mcblocker.ui;

import android.widget.TextView;

/**
 * Holds the views of one list row so they are looked up only once and
 * reused through the row's tag.
 */
class ViewHolder {
    final NotReplyAdapter adapter;
    TextView numberView;

    ViewHolder(NotReplyAdapter adapter) {
        this.adapter = adapter;
    }
}
