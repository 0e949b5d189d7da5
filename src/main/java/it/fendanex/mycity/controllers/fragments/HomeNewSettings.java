/*
 * Sets up a settings screen of six tappable rows, whose visibility depends on whether the user is
 * a guest and on the scenario_id string resource. Guests see login but not logout or the user
 * policy, and signed-in users see the reverse. The switch-city row is shown only when scenario_id
 * is empty. Each row's click goes to a ModulesManager helper that receives the host activity.
 */
package it.fendanex.mycity.controllers.fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import it.fendanex.mycity.R;
import it.fendanex.mycity.controllers.activities.misc.MyCityActivity;
import it.fendanex.mycity.util.ModulesManager;

public class HomeNewSettings extends Fragment
{
	@BindView(R.id.fragment_home_new_settings_feedback)
	LinearLayout feedback;
	@BindView(R.id.fragment_home_new_settings_login)
	LinearLayout login;
	@BindView(R.id.fragment_home_new_settings_switch_city)
	LinearLayout switchCity;
	@BindView(R.id.fragment_home_new_settings_logout)
	LinearLayout logout;
	@BindView(R.id.fragment_home_new_settings_user_policy)
	LinearLayout userPolicy;
	@BindView(R.id.fragment_home_new_settings_privacy)
	LinearLayout privacy;

	/**
	 * Cast in onCreateView and read in onViewCreated for the guest flag and for every click
	 * handler.
	 */
	private MyCityActivity myCityActivity;

	public HomeNewSettings() {}

	public static HomeNewSettings newInstance() {
		HomeNewSettings frag = new HomeNewSettings();
		Bundle args = new Bundle();
		frag.setArguments(args);
		return frag;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View v = inflater.inflate(R.layout.fragment_home_new_settings, container, false);
		ButterKnife.bind(this, v);

		myCityActivity = (MyCityActivity)getActivity();

		return v;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// Exactly one of login and logout is visible, and userPolicy always follows logout.
		if(myCityActivity.myCityApplication.isUserGuest) {
			logout.setVisibility( View.GONE );
			userPolicy.setVisibility( View.GONE );
			login.setVisibility( View.VISIBLE );
		} else {
			logout.setVisibility( View.VISIBLE );
			userPolicy.setVisibility( View.VISIBLE );
			login.setVisibility( View.GONE );
		}

		// Only an empty scenario_id string shows the switch-city row.
		if( getString(R.string.scenario_id).isEmpty() ) switchCity.setVisibility( View.VISIBLE );
		else switchCity.setVisibility( View.GONE );

		// feedback, privacy and userPolicy each pass the activity to their own ModulesManager
		// helper when clicked.
		feedback.setOnClickListener((v) -> { ModulesManager.doFeedback(myCityActivity); });

		privacy.setOnClickListener((v) -> {
			ModulesManager.doPrivacy(myCityActivity);
		});
		userPolicy.setOnClickListener((v) -> {
			ModulesManager.doUserPolicy(myCityActivity);
		});

		login.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

			}
		});

		logout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// doLogout gets the activity and handles the logout itself.
				ModulesManager.doLogout(myCityActivity);
			}
		});

		// switchCity uses a ready-made listener from getListenerForHeaderCity, which is assigned
		// even when the row is hidden.
		switchCity.setOnClickListener(ModulesManager.getListenerForHeaderCity(myCityActivity));

		// This is the last click listener set on login, so the one built by
		// getListenerForHeaderUser is the one in effect.
		login.setOnClickListener(ModulesManager.getListenerForHeaderUser(myCityActivity));
	}
}
