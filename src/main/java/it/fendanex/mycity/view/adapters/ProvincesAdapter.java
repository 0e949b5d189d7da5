/*
 * Province spinner on PromptSpinnerAdapter. It starts with an empty list and shows each province's
 * name; the list and loading bar change through the base class's setLoading.
 */
package it.fendanex.mycity.view.adapters;

import android.content.Context;

import it.fendanex.mycity.R;
import it.fendanex.mycity.model.Province;

import java.util.ArrayList;

/**
 * Province picker: a prompt row, then one row per province of the chosen region.
 */
public class ProvincesAdapter extends PromptSpinnerAdapter<Province> {

    public ProvincesAdapter(Context context) {
        super(context, R.id.item_city_selection_text, new ArrayList<>(), R.string.prompt_provinces);
    }

    @Override
    String titleOf(Province province) {
        return province.name;
    }
}
