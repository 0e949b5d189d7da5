/*
 * Base screen for a single list: it inflates a layout holding a toolbar, an app bar and a
 * RecyclerView, paints the app bar with the app's gradient, and leaves the list contents to
 * subclasses.
 */
package it.fendanex.mycity.controllers.activities.misc;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.appbar.AppBarLayout;

import it.fendanex.mycity.R;

public class ListActivity extends MyCityActivity {

    @BindView(R.id.toolbar_simple)
    protected Toolbar toolbar;
    @BindView(R.id.activity_list_appbar)
    AppBarLayout appBarLayout;
    @BindView(R.id.activity_list_recyclerview)
    RecyclerView recyclerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        ButterKnife.bind(this);

        appBarLayout.setBackground(myCityApplication.createGradientDrawable());
    }

    /**
     * Call only after onCreate, because recyclerView is bound there and is null before.
     */
    protected void initList(RecyclerView.LayoutManager layoutManager, RecyclerView.Adapter adapter){
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

}
