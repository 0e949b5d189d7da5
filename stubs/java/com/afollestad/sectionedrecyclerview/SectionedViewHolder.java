// A stand-in for sectioned-recyclerview (com.afollestad.sectionedrecyclerview) on AndroidX, written for this project, not the library.
package com.afollestad.sectionedrecyclerview;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** The holder of a section header or an item row. */
public abstract class SectionedViewHolder extends RecyclerView.ViewHolder {
    public SectionedViewHolder(View itemView) {
        super(itemView);
    }
}
