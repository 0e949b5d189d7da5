/*
 * Hosts a single RecyclerView whose layout manager, adapter and optional decoration may arrive
 * either before or after the view is inflated. If they arrive early, initRecyclerview keeps them
 * in fields and onCreateView applies them. If the view already exists, they go straight to it.
 */
package it.fendanex.mycity.controllers.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import it.fendanex.mycity.R;

public class ListFragment extends Fragment {

    /**
     * Pending values that onCreateView reads. They are not refreshed once the view exists, because
     * initRecyclerview then returns before storing.
     */
    RecyclerView.LayoutManager layoutManager;

    RecyclerView.Adapter adapter;

    RecyclerView recyclerView;

    RecyclerView.ItemDecoration itemDecoration;

    public static ListFragment newInstance() {
        return new ListFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_list, container, false);
        recyclerView = view.findViewById(R.id.fragment_list_recyclerview);
        // Both manager and adapter are needed. A stored decoration on its own is never applied.
        if (layoutManager != null && adapter != null) {
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(adapter);
            if (itemDecoration != null) {
                recyclerView.addItemDecoration(itemDecoration);
            }
        }

        return view;
    }

    /**
     * Either applies the values at once or stores them for onCreateView, never both. After
     * inflation the fields therefore keep whatever was stored earlier.
     */
    public void initRecyclerview(RecyclerView.LayoutManager layoutManager, RecyclerView.Adapter adapter) {
        if (recyclerView != null) {
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(adapter);
            return;
        }
        this.layoutManager = layoutManager;
        this.adapter = adapter;
    }

    public void initRecyclerview(RecyclerView.LayoutManager layoutManager, RecyclerView.Adapter adapter, RecyclerView.ItemDecoration itemDecoration) {
        if (recyclerView != null) {
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(adapter);
            recyclerView.addItemDecoration(itemDecoration);
            return;
        }
        this.layoutManager = layoutManager;
        this.adapter = adapter;
        this.itemDecoration = itemDecoration;
    }

    public RecyclerView getRecyclerView() {
        return this.recyclerView;
    }

    /**
     * Works on the live list with no stored fallback, so it holds only after onCreateView has run.
     */
    public void addDecoration(RecyclerView.ItemDecoration decoration) {
        recyclerView.addItemDecoration(decoration);
    }
}
