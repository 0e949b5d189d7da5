/*
 * Shared base of the region, province and city spinners: subclasses supply the list and titleOf,
 * and this class maps spinner positions to rows with a prompt row in front. The closed spinner
 * always shows promptTitle whatever is selected, so callers change it through setPromptTitle after
 * a pick, while dropdown rows show their own titles. Every setter calls notifyDataSetChanged so
 * the spinner redraws.
 */
package it.fendanex.mycity.view.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import it.fendanex.mycity.R;

import java.util.List;

/**
 * Spinner adapter with a prompt row, shaped like ReportCategoryAdapter. Position 0 is the default
 * title and item i sits at position i + 1; a row's id is its position, so only the prompt has id 0.
 * The closed view shows promptTitle, with a progress bar while loading. Dropdown rows show each title.
 */
abstract class PromptSpinnerAdapter<T> extends BaseAdapter {

    private final Context context;
    private final int textViewResId;
    private final String defaultTitle;
    private String promptTitle;
    private List<T> items;
    private boolean isLoading;

    PromptSpinnerAdapter(Context context, int textViewResId, List<T> items, int defaultTitleRes) {
        this.context = context;
        this.textViewResId = textViewResId;
        this.items = items;
        // The default title is read from resources once, at construction, and the prompt starts
        // equal to it.
        defaultTitle = context.getString(defaultTitleRes);
        promptTitle = defaultTitle;
    }

    /** The text a row shows for an item. */
    abstract String titleOf(T item);

    @Override
    public int getCount() {
        // For example, three items give a count of 4, covering positions 0 to 3.
        return items.size() + 1; //Header
    }

    @Override
    public String getItem(int position) {
        // Returns the row's text, not the item. Position 2 gives titleOf(items.get(1)), and
        // position 0 never touches the list, so it works while the list is empty.
        return position == 0 ? defaultTitle : titleOf(items.get(position - 1));
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The closed view ignores position and shows promptTitle for every selection.
        View view = row(convertView, parent, promptTitle);
        // row always inflates item_city_selection, which holds this progress bar, whatever
        // textViewResId names.
        view.findViewById(R.id.item_city_selection_progressbar).setVisibility(isLoading ? View.VISIBLE : View.GONE);
        return view;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        View view = row(convertView, parent, getItem(position));
        // Dropdown rows never show the progress bar, even while loading.
        view.findViewById(R.id.item_city_selection_progressbar).setVisibility(View.GONE);
        return view;
    }

    private View row(View convertView, ViewGroup parent, String text) {
        // A recycled view is reused and only its text is reset, so any other change made to a row
        // stays on it.
        if (convertView == null)
            convertView = LayoutInflater.from(context).inflate(R.layout.item_city_selection, parent, false);
        ((TextView) convertView.findViewById(textViewResId)).setText(text);
        return convertView;
    }

    public String getDefaultTitle() {
        return defaultTitle;
    }

    /** The text the closed spinner shows. */
    public void setPromptTitle(String promptTitle) {
        this.promptTitle = promptTitle;
        notifyDataSetChanged();
    }

    public void setLoading(boolean loading) {
        isLoading = loading;
        notifyDataSetChanged();
    }

    /** Sets the loading flag and the list together; the list is kept by reference. */
    public void setLoading(boolean loading, List<T> items) {
        isLoading = loading;
        this.items = items;
        notifyDataSetChanged();
    }
}
