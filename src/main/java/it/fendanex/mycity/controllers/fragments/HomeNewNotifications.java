/*
 * Fetches the current city's notifications and lists them vertically once a usable response
 * arrives. onViewCreated sends the request using the activity cached in onCreateView, and the
 * callback stores the list before building the RecyclerView. Until then the RecyclerView has no
 * adapter or layout manager. Tapping a notification opens the detail activity that ModulesManager
 * picks for its shareable type, with the notification itself under "INFO".
 */
package it.fendanex.mycity.controllers.fragments;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import it.fendanex.mycity.R;
import it.fendanex.mycity.api.APIResponse;
import it.fendanex.mycity.api.APIUtils;
import it.fendanex.mycity.controllers.activities.misc.MyCityActivity;
import it.fendanex.mycity.model.Notification;
import it.fendanex.mycity.util.ModulesManager;
import it.fendanex.mycity.view.adapters.NotificationAdapter;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomeNewNotifications extends Fragment
{
	@BindView(R.id.fragment_home_new_notifications_recyclerview)
	RecyclerView recyclerView;

	private MyCityActivity myCityActivity;

	/**
	 * Set only by the callback, immediately before buildNotificationsLayout reads it.
	 */
	List<Notification> notifications;

	private Callback<APIResponse<List<Notification>>> notificationCallback = new Callback<APIResponse<List<Notification>>>() {
		@Override
		public void onResponse(Call<APIResponse<List<Notification>>> call, Response<APIResponse<List<Notification>>> response) {
			// checkAPIResponseNoDialog decides whether the body is usable, and a false result
			// leaves the list unbuilt.
			if( APIUtils.checkAPIResponseNoDialog(myCityActivity, call, this, response) )
			{
				notifications = response.body().getData();
				buildNotificationsLayout();
			}
		}

		@Override
		public void onFailure(Call<APIResponse<List<Notification>>> call, Throwable t) {
			// Failures are only logged, so the list stays without an adapter.
			t.printStackTrace();
		}
	};

	public HomeNewNotifications() {}

	public static HomeNewNotifications newInstance() {
		HomeNewNotifications frag = new HomeNewNotifications();
		Bundle args = new Bundle();
		frag.setArguments(args);
		return frag;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View v = inflater.inflate(R.layout.fragment_home_new_notifications, container, false);
		ButterKnife.bind(this, v);

		myCityActivity = (MyCityActivity)getActivity();

		return v;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// The city id comes from the application's current city at the moment the view is created.
		myCityActivity.myCityApplication.api.notifications( myCityActivity.myCityApplication.city.id ).enqueue( notificationCallback );
	}

	/**
	 * Runs on every accepted response and replaces both the layout manager and the adapter, rather
	 * than updating an existing adapter.
	 */
	private void buildNotificationsLayout() {
		// Use a linear layout manager
		recyclerView.setLayoutManager(new LinearLayoutManager(myCityActivity));

		NotificationAdapter notificationAdapter = new NotificationAdapter(notifications, myCityActivity, n -> {
			// The shareable part's type selects the detail activity, and the whole notification is
			// then passed under "INFO" for that screen.
			Intent intent = ModulesManager.getIntentDetailFromInfoType(myCityActivity, n.shareable.type);
			intent.putExtra("INFO", n);
			startActivity(intent);
		});
		recyclerView.setAdapter(notificationAdapter);
	}
}
