/*
 * Shows the detail page of a CMS content passed in the intent under "INFO". The toolbar, header
 * image and base text are filled at once from that object, and then a fuller copy is requested
 * from the API with related data included. When that download arrives, onContentDownloaded adds
 * related sections for administrations, offices and employees. The date label shows the content's
 * creation date, or is hidden when there is none.
 */
package it.fendanex.mycity.controllers.activities.cms;

import android.os.Bundle;
import android.view.View;

import com.google.android.gms.maps.OnMapReadyCallback;

import it.fendanex.mycity.controllers.activities.misc.DetailActivity;
import it.fendanex.mycity.model.Info;

public class ContentDetailActivity extends DetailActivity implements OnMapReadyCallback {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("INFO")) {
            Info content = (Info) getIntent().getExtras().getSerializable("INFO");
            // Kept in the inherited info field, so the superclass holds the content being shown.
            info = content;
            super.initBackToolbar(customToolbar, content.title);
            super.initImage(content.image_url);
            super.initBaseContents(content.title, content.abstract_text, content.body);
            setupSpecificLabel(content);
            // The include list always asks for gallery, POIs, attachments and related items, and
            // adds the two organisational types the content is not itself; for an "offices"
            // content it becomes "gallery,pois,attachments,related,employees,administrations".
            String params = "gallery,pois,attachments,related";
            if (content.type.equals("employees")) {
                params += ",administrations,offices";
            } else if (content.type.equals("offices")) {
                params += ",employees,administrations";
            } else if (content.type.equals("administrations")) {
                params += ",employees,offices";
            }
            // The answer goes to contentCallback, inherited from DetailActivity; with no "INFO"
            // extra nothing is filled or requested.
            myCityApplication.api.content(myCityApplication.city.id, content.type, content.id, params).enqueue(contentCallback);
        }
    }

    @Override
    public void onContentDownloaded(Info content) {
        // Sections are added in the order administrations, offices, employees, and null or empty
        // lists are skipped.
        if (content.administrations != null && content.administrations.size() > 0) {
            buildRelatedItem(content.administrations, "Organi");
        }
        if (content.offices != null && content.offices.size() > 0) {
            buildRelatedItem(content.offices, "Uffici");
        }
        if (content.employees != null && content.employees.size() > 0) {
            buildRelatedItem(content.employees, "Personale");
        }
    }

    @Override
    public void setupSpecificLabel(Info content) {
        String displayDate = content.getCreatedAtDateDisplay();
        if (displayDate != null && !displayDate.isEmpty()) {
            date.setVisibility(View.VISIBLE);
            date.setTextColor(myCityApplication.PRIMARY_COLOR);
            date.setText(displayDate);
        } else { // If the page does not have a createdAt date just hide the label
            date.setVisibility(View.GONE);
        }
    }

}
