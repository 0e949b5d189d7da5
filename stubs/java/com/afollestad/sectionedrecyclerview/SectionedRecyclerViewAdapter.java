// A stand-in for sectioned-recyclerview (com.afollestad.sectionedrecyclerview) on AndroidX, written for this project, not the library.
package com.afollestad.sectionedrecyclerview;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A list of sections, each a header row followed by its item rows. Sections are always
 * expanded. No footers are shown, so onBindFooterViewHolder is never called.
 */
public abstract class SectionedRecyclerViewAdapter<VH extends SectionedViewHolder> extends RecyclerView.Adapter<VH> {

    protected static final int VIEW_TYPE_HEADER = -2;
    protected static final int VIEW_TYPE_ITEM = -1;

    public abstract int getSectionCount();

    public abstract int getItemCount(int section);

    public abstract void onBindHeaderViewHolder(VH holder, int section, boolean expanded);

    public abstract void onBindFooterViewHolder(VH holder, int section);

    public abstract void onBindViewHolder(VH holder, int section, int relativePosition, int absolutePosition);

    @Override
    public int getItemCount() {
        int count = 0;
        for (int section = 0; section < getSectionCount(); section++) {
            // Every section counts a header row even when it has no items; the library hides the
            // headers of empty sections unless shouldShowHeadersForEmptySections(true) is set.
            count += 1 + getItemCount(section);
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        return locate(position)[1] < 0 ? VIEW_TYPE_HEADER : VIEW_TYPE_ITEM;
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        int[] at = locate(position);
        if (at[1] < 0) {
            onBindHeaderViewHolder(holder, at[0], true);
        } else {
            onBindViewHolder(holder, at[0], at[1], position);
        }
    }

    /** The section of a list position and the item's place in it, -1 for the section's header. */
    private int[] locate(int position) {
        for (int section = 0; ; section++) {
            int count = getItemCount(section);
            if (position <= count) {
                return new int[]{section, position - 1};
            }
            position -= count + 1;
        }
    }
}
