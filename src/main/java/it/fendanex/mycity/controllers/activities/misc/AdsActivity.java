/*
 * Shows one ad passed as a serialized Info under "INFO". The toolbar, header image and texts are
 * filled at once from that copy. The full ad, with its gallery, pois, attachments, association and
 * category, is then requested, and the result goes to the inherited contentCallback. A
 * call-to-action button opens AdsApplicationActivity with the same Info so the user can apply.
 * Without the INFO extra, none of this setup runs.
 */
package it.fendanex.mycity.controllers.activities.misc;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import it.fendanex.mycity.R;
import it.fendanex.mycity.model.Info;

public class AdsActivity extends DetailActivity {


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getIntent().getExtras()!=null) {
            if(getIntent().getExtras().containsKey("INFO")) {
                info = (Info) getIntent().getExtras().getSerializable("INFO");
                super.initBackToolbar(customToolbar, info.title);
                super.initImage(info.image_url);
                super.initBaseContents(info.title, info.abstract_text, info.body);
                setupSpecificLabel(info);
                myCityApplication.api.ads(
                        myCityApplication.city.id,
                        info.id,
                        "gallery,pois,attachments,association,category").enqueue(contentCallback);
                // Called after info is assigned, because the button's click listener reads the
                // inherited info field when tapped.
                buildDecorationLayout();
            }
        }
    }

    @Override
    public void onContentDownloaded(Info info) {

    }

    private void buildDecorationLayout() {
        ctaLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(AdsActivity.this, AdsApplicationActivity.class);
                intent.putExtra("INFO", info);
                startActivity(intent);
            }
        });
        ctaLabel.setText(R.string.message_ads);
        ctaLabel.setTextColor(myCityApplication.PRIMARY_COLOR);
        ctaLayout.setVisibility(View.VISIBLE);
        ctaLayout.getBackground().setTint(myCityApplication.PRIMARY_COLOR);
    }

    @Override
    public void setupSpecificLabel(Info info) {

    }
}
