/*
 * Routes a deep-link URI to a screen and then closes itself. The path needs at least three
 * segments, with numeric first and third ones, and the middle one picks the detail screen. If this
 * activity is alone in its task, the link goes to SplashActivity instead. A NOTIFICATION_CALLBACK
 * extra triggers an API call whose result is ignored, and the target screen receives the full URI
 * in the DEEPLINK extra.
 */
package it.fendanex.mycity.controllers.activities.misc;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import it.fendanex.mycity.api.APIResponse;
import it.fendanex.mycity.util.ModulesManager;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DeeplinkActivity extends MyCityActivity {

	@Override
	public void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );

		Intent dataIntent = this.getIntent();
		if ( dataIntent == null || dataIntent.getData() == null ) return;

		Uri data = dataIntent.getData();
		List< String > params = data.getPathSegments();

		// Three path segments are read below
		if ( params.size() < 3 )
			return;

		// A non-numeric first or third segment is not a link of the app: it returns as above.
		Integer idScenario;
		Integer idInfo;
		try {
			idScenario = Integer.parseInt( params.get( 0 ) );
			idInfo = Integer.parseInt( params.get( 2 ) );
		} catch ( NumberFormatException e ) {
			return;
		}
		// ModulesManager turns this segment into the detail screen's Intent.
		String prefix = params.get( 1 );

		Intent intent;
		// A lone activity in the task means the app was not already open, so startup runs first
		// and the DEEPLINK extra goes with it.
		if ( isFirstActivity() ) {
			intent = new Intent( getApplicationContext(), SplashActivity.class );
		} else {
			intent = ModulesManager.getIntentDetailFromInfoType( this, prefix );
		}

		if ( dataIntent.getExtras() != null && dataIntent.getExtras().containsKey( "NOTIFICATION_CALLBACK" ) ) {
			String callbackToken = dataIntent.getExtras().getString( "NOTIFICATION_CALLBACK" );

			myCityApplication.api.notificationCallback( callbackToken ).enqueue( new Callback< APIResponse< Void > >() {
				@Override
				public void onResponse( Call< APIResponse< Void > > call, Response< APIResponse< Void > > response ) {
				}

				@Override
				public void onFailure( Call< APIResponse< Void > > call, Throwable t ) {
				}
			} );
		}

		// The receiving screen gets the whole URI string, not the parsed numbers.
		intent.putExtra( "DEEPLINK", data.toString() );
		this.startActivity( intent );
		this.finish();
	}

	/**
	 * Index 0 of the task list is the current task; it counts as first only with exactly one
	 * activity, and that activity is this class.
	 */
	private boolean isFirstActivity() {
		ActivityManager manager = ( ActivityManager ) getSystemService( Context.ACTIVITY_SERVICE );
		List< ActivityManager.RunningTaskInfo > tasklist = manager.getRunningTasks( 10 );

		return tasklist.get( 0 ).numActivities == 1 &&
				tasklist.get( 0 ).topActivity.getClassName().equals( this.getClass().getName() );
	}
}
