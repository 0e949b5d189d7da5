/*
 * Shows the current city's modules in a three-column grid and passes a tapped module, with the
 * host activity, to ModulesManager.startIntentFromModules. onCreateView caches the host as a
 * MyCityActivity, and onViewCreated then uses it for the layout manager, the adapter's data and
 * the click handler. The module list is read once from the application's city each time the view
 * is created, with no network request here.
 */
package it.fendanex.mycity.controllers.fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import it.fendanex.mycity.R;
import it.fendanex.mycity.controllers.activities.misc.MyCityActivity;
import it.fendanex.mycity.model.Info;
import it.fendanex.mycity.util.ModulesManager;
import it.fendanex.mycity.view.adapters.ModulesAdapter;

public class HomeNewModules extends Fragment
{
	@BindView(R.id.fragment_home_new_modules_recyclerview)
	RecyclerView recyclerView;

	/**
	 * Set in onCreateView and needed by everything onViewCreated builds, so it must be assigned
	 * before the view is created.
	 */
	private MyCityActivity myCityActivity;

	public HomeNewModules() {}

	public static HomeNewModules newInstance() {
		HomeNewModules frag = new HomeNewModules();
		Bundle args = new Bundle();
		frag.setArguments(args);
		return frag;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View v = inflater.inflate(R.layout.fragment_home_new_modules, container, false);
		ButterKnife.bind(this, v);

		myCityActivity = (MyCityActivity)getActivity();

		return v;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// The span count of 3 fixes the columns, so 7 modules fill rows of 3, 3 and 1.
		GridLayoutManager gridLayoutManager = new GridLayoutManager(myCityActivity, 3);
		recyclerView.setLayoutManager(gridLayoutManager);

		// The adapter gets the city's module list directly from the application, together with the
		// activity and a listener that forwards each selected module.
		ModulesAdapter adapter = new ModulesAdapter(myCityActivity.myCityApplication.city.modules, myCityActivity, new ModulesAdapter.OnModuleSelectedListener() {
			@Override
			public void onModuleSelected(Info module) {
				ModulesManager.startIntentFromModules(myCityActivity, module);
			}
		});

		recyclerView.setAdapter(adapter);
	}
}
