/*
 * Region spinner on PromptSpinnerAdapter. The caller supplies the region list and the text view
 * id, and each row shows the region's name.
 */
package it.fendanex.mycity.view.adapters;

import android.content.Context;

import it.fendanex.mycity.R;
import it.fendanex.mycity.model.Region;

import java.util.List;

/**
 * Region picker: a prompt row, then one row per region.
 */
public class RegionsAdapter extends PromptSpinnerAdapter<Region> {

    public RegionsAdapter(Context context, int textViewResId, List<Region> regions) {
        super(context, textViewResId, regions, R.string.prompt_regions);
    }

    @Override
    String titleOf(Region region) {
        return region.name;
    }
}
