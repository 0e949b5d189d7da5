/*
 * Shows the detail page of one company passed under "INFO". The toolbar, image and base text are
 * filled right away, and then the full company is requested with gallery, POIs, attachments, job
 * ads, category, news and events included. Once it is downloaded, non-empty job ads, news and
 * events become related sections in that order. The date label is reused to show the company's
 * category title.
 */
package it.fendanex.mycity.controllers.activities.companies;

import android.os.Bundle;
import android.view.View;

import it.fendanex.mycity.controllers.activities.misc.DetailActivity;
import it.fendanex.mycity.model.Info;

public class CompanyDetailActivity extends DetailActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("INFO")) {
            Info content = (Info) getIntent().getExtras().getSerializable("INFO");
            info = content;
            initBackToolbar(customToolbar, content.title);
            super.initImage(content.image_url);
            super.initBaseContents(content.title, content.abstract_text, content.body);
            String params = "gallery,pois,attachments,job_ads,category,news,events";
            myCityApplication.api.company(myCityApplication.city.id, content.id, params).enqueue(contentCallback);
        }
    }

    @Override
    public void onContentDownloaded(Info content) {
        if (content.job_ads != null && content.job_ads.size() > 0) {
            buildRelatedItem(content.job_ads, "Annunci");
        }
        if (content.news != null && content.news.size() > 0) {
            buildRelatedItem(content.news, "Notizie");
        }
        if (content.events != null && content.events.size() > 0) {
            buildRelatedItem(content.events, "Eventi");
        }
    }

    @Override
    public void setupSpecificLabel(Info company) {
        date.setVisibility(View.VISIBLE);
        date.setTextColor(myCityApplication.PRIMARY_COLOR);
        // The category title takes the place of a date on company pages; the "category" include in
        // the request supplies it.
        date.setText(company.category.title);
    }

}
