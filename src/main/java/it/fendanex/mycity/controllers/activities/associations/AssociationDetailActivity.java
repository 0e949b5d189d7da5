/*
 * Detail screen for one association. It draws the item from the INFO extra at once, then requests
 * the full record along with its related lists. After that it adds related sections for the job
 * ads, news and events that are not empty.
 */
package it.fendanex.mycity.controllers.activities.associations;

import android.os.Bundle;
import android.view.View;

import it.fendanex.mycity.controllers.activities.misc.DetailActivity;
import it.fendanex.mycity.model.Info;

public class AssociationDetailActivity extends DetailActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("INFO")) {
            this.info = (Info) getIntent().getExtras().getSerializable("INFO");
            initBackToolbar(customToolbar, this.info.title);
            super.initImage(this.info.image_url);

            super.initBaseContents(info.title, info.abstract_text, info.body);

            // The base contents are drawn before this request, so the screen is filled while the
            // response is pending.
            myCityApplication.api.association(myCityApplication.city.id, info.id, "gallery,pois,attachments,job_ads,category,news,events").enqueue(contentCallback);

        }
    }

    @Override
    public void onContentDownloaded(Info info) {
        // A section is added only for a non-null, non-empty list. A missing or empty list adds
        // nothing.
        if(info.job_ads != null && info.job_ads.size()>0)
            buildRelatedItem(info.job_ads, "Annunci");
        if(info.news != null && info.news.size()>0)
            buildRelatedItem(info.news, "Notizie");
        if(info.events != null && info.events.size()>0)
            buildRelatedItem(info.events, "Eventi");
    }

    @Override
    public void setupSpecificLabel(Info info) {
        // The date label is reused here to show the association's category title in the primary
        // colour.
        date.setVisibility(View.VISIBLE);
        date.setTextColor(myCityApplication.PRIMARY_COLOR);
        date.setText(info.category.title);
    }
}
