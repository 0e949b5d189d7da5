/*
 * City spinner on PromptSpinnerAdapter. It starts with an empty list and shows each city's name;
 * setCities swaps in a new list and hides the loading bar in one step.
 */
package it.fendanex.mycity.view.adapters;

import android.content.Context;

import it.fendanex.mycity.R;
import it.fendanex.mycity.model.City;

import java.util.ArrayList;
import java.util.List;

/**
 * City picker: a prompt row, then one row per city of the chosen province (or of the fixed
 * scenario list).
 */
public class CitiesAdapter extends PromptSpinnerAdapter<City> {

    public CitiesAdapter(Context context) {
        super(context, R.id.item_city_selection_text, new ArrayList<>(), R.string.prompt_cities);
    }

    @Override
    String titleOf(City city) {
        return city.name;
    }

    public void setCities(List<City> cities) {
        setLoading(false, cities);
    }
}
