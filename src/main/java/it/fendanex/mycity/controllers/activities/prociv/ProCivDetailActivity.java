/*
 * Shows a civil-protection page read from the "INFO" extra, using its title for the toolbar, then
 * requests its full content with gallery, POIs and attachments. No extra section is added when the
 * content arrives, and the date label shows the publish date.
 */
package it.fendanex.mycity.controllers.activities.prociv;

import android.os.Bundle;
import android.view.View;

import it.fendanex.mycity.controllers.activities.misc.DetailActivity;
import it.fendanex.mycity.model.Info;

public class ProCivDetailActivity extends DetailActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("INFO")){

            info = (Info) getIntent().getExtras().getSerializable("INFO");

            Info content = info;

            super.initBackToolbar(customToolbar, content.title);

            initImage(content.image_url);

            initBaseContents(content.title, content.abstract_text, content.body);

            // Uses the type carried by the page itself, so the same content request serves
            // whatever type the collection screen passed in.
            myCityApplication.api.content(myCityApplication.city.id, content.type, content.id, "gallery,pois,attachments").enqueue(contentCallback);
        }
    }

    @Override
    public void onContentDownloaded(final Info content) {}

    @Override
    public void setupSpecificLabel(Info info) {
        date.setVisibility(View.VISIBLE);
        date.setTextColor(myCityApplication.PRIMARY_COLOR);
        date.setText(info.getPublishDateDisplay());
    }

}
