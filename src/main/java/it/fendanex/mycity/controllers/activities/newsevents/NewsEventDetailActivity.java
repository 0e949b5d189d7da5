/*
 * Shows one news item or event passed in the "INFO" extra, then asks the API for its full content
 * with gallery, POIs and attachments. The type string sets both the toolbar title and which date
 * the label shows. When the downloaded content has an author, that author is listed under a
 * "Pubblicato da:" heading.
 */
package it.fendanex.mycity.controllers.activities.newsevents;

import android.os.Bundle;
import android.view.View;

import it.fendanex.mycity.R;
import it.fendanex.mycity.controllers.activities.misc.DetailActivity;
import it.fendanex.mycity.model.Info;

import java.util.ArrayList;
import java.util.List;

public class NewsEventDetailActivity extends DetailActivity {


    @Override
    public void onContentDownloaded(final Info content) {
        // The author goes into a one-element list because buildRelatedItem takes a list; with no
        // author, no section is added.
        if (content.author != null) {
            List<Info> authors = new ArrayList<>();
            authors.add(content.author);
            buildRelatedItem(authors, "Pubblicato da:");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("INFO")){

            info = (Info) getIntent().getExtras().getSerializable("INFO");
            initBackToolbar(customToolbar, getString(info.type.equalsIgnoreCase("NEWS") ? R.string.tab_news : R.string.tab_events));

            date.setText(info.getStartEndDateDisplay());

            super.initImage(info.image_url);

            super.initBaseContents(info.title, info.abstract_text, info.body);

            setupSpecificLabel(info);

            myCityApplication.api.content(myCityApplication.city.id, info.type, info.id, "gallery,pois,attachments").enqueue(contentCallback);
        }
    }

    @Override
    public void setupSpecificLabel(Info content) {
        // News shows its publish date, and any other type (compared case-insensitively) shows the
        // start–end range, so for news this replaces the text set in onCreate.
        String publishDate = content.type.equalsIgnoreCase("NEWS") ? content.getPublishDateDisplay() : content.getStartEndDateDisplay();
        date.setText(publishDate);
        date.setTextColor(myCityApplication.PRIMARY_COLOR);
        date.setVisibility(View.VISIBLE);
    }
}
