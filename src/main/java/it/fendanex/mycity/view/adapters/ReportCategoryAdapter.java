/*
 * Backs a drop-down selector of report categories whose first entry is a prompt title and whose
 * later entries come from a loaded list of Info. The closed view always shows promptTitle with
 * either a progress bar or an arrow, depending on the loading flag. The drop-down shows the
 * default title at position 0 and category titles after it. Callers set the list and loading state
 * with setLoading and record the chosen entry with setPromptTitle; each triggers a redraw.
 * Positions are offset by one against the list throughout.
 */
package it.fendanex.mycity.view.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import it.fendanex.mycity.R;
import it.fendanex.mycity.model.Info;

import java.util.ArrayList;
import java.util.List;

public class ReportCategoryAdapter extends BaseAdapter {

    private AppCompatActivity appCompatActivity;
    private String promptTitle;
    private String defaultTitle;

    private List<Info> reportCategoryList;
    private boolean isLoading;

    public ReportCategoryAdapter(AppCompatActivity appCompatActivity) {
        this.appCompatActivity = appCompatActivity;
        reportCategoryList = new ArrayList<>();
        setDefaultTitle(appCompatActivity.getString(R.string.prompt_category));
        promptTitle = getDefaultTitle();
    }

    @Override
    public int getCount() {
        return reportCategoryList.size() + 1; //Header
    }

    @Override
    public String getItem(int position) {
        // Position 0 returns the default title; position 3, for example, returns the title of list
        // element 2.
        return position == 0 ? getDefaultTitle() : reportCategoryList.get(position-1).title;
    }

    @Override
    public long getItemId(int position) {
        // The header reports id 0, and each category reports its own id field.
        return position == 0 ? 0 : reportCategoryList.get(position - 1).id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ReportCategoryVH vh;

        // A fresh row is inflated when there is nothing to reuse, and a reused row's holder comes
        // from its tag. The null check below also covers a reused view whose tag was never set.
        if(convertView == null) {
            convertView = LayoutInflater.from(appCompatActivity).inflate(R.layout.item_report_category_default, parent, false);
            vh = null;
        } else {
            vh = (ReportCategoryVH) convertView.getTag();
        }

        if(vh == null) {
            vh = new ReportCategoryVH();
            vh.textView = convertView.findViewById(R.id.item_report_category_default_text);
            vh.progressBar = convertView.findViewById(R.id.item_report_category_default_progressbar);
            vh.arrow = convertView.findViewById(R.id.item_report_category_default_arrow);
            convertView.setTag(vh);
        }

        // The progress bar and arrow are shown exclusively: while loading only the progress bar is
        // visible, otherwise only the arrow.
        vh.progressBar.setVisibility(isLoading ? View.VISIBLE : View.GONE);
        vh.arrow.setVisibility(isLoading ? View.GONE : View.VISIBLE);

        // The closed view ignores position and always shows the current prompt title, so it
        // reflects the last setPromptTitle call.
        vh.textView.setText(promptTitle);

        return convertView;
    }

    public String getPromptTitle() {
        return promptTitle;
    }

    /**
     * Uses the same offset as the list: 0 restores the default title, and any other n takes the
     * title of element n-1, which must exist.
     */
    public void setPromptTitle(int position) {
        if(position == 0)
            promptTitle = this.defaultTitle;
            else promptTitle = reportCategoryList.get(position-1).title;

        notifyDataSetChanged();
    }

    public String getDefaultTitle() {
        return defaultTitle;
    }

    public void setDefaultTitle(String defaultTitle) {
        this.defaultTitle = defaultTitle;
    }

    public boolean isLoading() {
        return isLoading;
    }

    public void setLoading(boolean loading) {
        isLoading = loading;
        notifyDataSetChanged();
    }

    /**
     * Replaces the list reference and the loading flag together, so the redraw that follows sees
     * both.
     */
    public void setLoading(boolean loading, List<Info> reportCategoryList) {
        this.isLoading = loading;
        this.reportCategoryList = reportCategoryList;
        notifyDataSetChanged();
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        ReportCategoryVH vh;

        if(convertView == null) {
            convertView = LayoutInflater.from(appCompatActivity).inflate(R.layout.item_report_category, parent, false);
            vh = null;
        } else {
            vh = (ReportCategoryVH) convertView.getTag();
        }

        if(vh == null) {
            vh = new ReportCategoryVH();
            vh.textView = convertView.findViewById(R.id.item_report_category_text);
            vh.view = convertView;
            convertView.setTag(vh);
        }

        // Drop-down rows show the default title for the header and the category title at position
        // - 1 otherwise, the same mapping getItem uses.
        if(position == 0)
            vh.textView.setText(getDefaultTitle());
        else vh.textView.setText(reportCategoryList.get(position - 1).title);

        return convertView;
    }

    private class ReportCategoryVH {
        public TextView textView;
        public ImageView arrow;
        public ProgressBar progressBar;
        public View view;
    }

    public interface onCategorySelectedListener {
        void onCategorySelected(String category);
    }
}
