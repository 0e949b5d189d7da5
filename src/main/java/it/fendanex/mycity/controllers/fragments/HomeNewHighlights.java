/*
 * Builds a home screen tab that shows the city slogan straight away and then fills a vertical
 * container with widgets fetched from the server for the current city. onCreateView binds the
 * views and caches the hosting MyCityActivity and the City from the application object, and
 * onViewCreated needs both to send the homepage request, so that order matters. When a response
 * passes APIUtils.checkAPIResponse, widgetsCallback stores the widget list and buildHomePage turns
 * each recognised widget type into a view appended to widgetContainer, ending with a spacer. News
 * and events widgets share one card layout and differ in icon, date text and the tab passed to the
 * collection screen, while highlights use a horizontally paged ViewPager.
 */
package it.fendanex.mycity.controllers.fragments;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;

import it.fendanex.mycity.MyCityApplication;
import it.fendanex.mycity.R;
import it.fendanex.mycity.api.APIResponse;
import it.fendanex.mycity.api.APIUtils;
import it.fendanex.mycity.controllers.activities.misc.MyCityActivity;
import it.fendanex.mycity.controllers.activities.newsevents.NewsEventDetailActivity;
import it.fendanex.mycity.controllers.activities.newsevents.NewsEventsCollectionActivity;
import it.fendanex.mycity.model.City;
import it.fendanex.mycity.model.Info;
import it.fendanex.mycity.model.Widget;
import it.fendanex.mycity.util.Utils;
import it.fendanex.mycity.view.viewpagers.HightlightsNewViewPagerAdapter;

import java.util.Calendar;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomeNewHighlights extends Fragment
{
	/**
	 * Widget views are appended here in the order the server listed them, followed by the trailing
	 * spacer.
	 */
	@BindView(R.id.fragment_home_new_highlights_widget_container)
	LinearLayout widgetContainer;

	@BindView(R.id.fragment_home_new_highlights_city_slogan)
	TextView citySlogan;
	@BindView(R.id.fragment_home_new_highlights_user_message)
	TextView userMessage;

	/**
	 * Read from the application in onCreateView; its id selects which homepage the request
	 * fetches.
	 */
	private City city;
	/**
	 * Cast once in onCreateView and then used as the Context for inflating views and building
	 * intents, and to reach the application's API client, primary colour and user state.
	 */
	private MyCityActivity myCityActivity;

	/**
	 * Holds the widgets from the last accepted homepage response, in the same order as they appear
	 * on screen.
	 */
	private List<Widget> widgets;

	private Callback<APIResponse<List<Widget>>> widgetsCallback = new Callback<APIResponse<List<Widget>>>() {
		@Override
		public void onResponse(Call<APIResponse<List<Widget>>> call, Response<APIResponse<List<Widget>>> response) {
			// checkAPIResponse receives the call and this callback along with the response and
			// decides whether the body is usable; when it returns false, nothing is built.
			if( APIUtils.checkAPIResponse(myCityActivity, call, this, response) )
			{
				widgets = response.body().getWidgets();
				buildHomePage();
			}
		}

		@Override
		public void onFailure(Call<APIResponse<List<Widget>>> call, Throwable t) {
			// A network or conversion failure is only logged, so widgetContainer stays empty.
			t.printStackTrace();
		}
	};

	/**
	 * The framework needs a public no-argument constructor to recreate the fragment, and
	 * newInstance relies on it.
	 */
	public HomeNewHighlights() {}

	/**
	 * Attaches an empty arguments Bundle, because the fragment takes all its data from the host
	 * activity and its application.
	 */
	public static HomeNewHighlights newInstance() {
		HomeNewHighlights frag = new HomeNewHighlights();
		Bundle args = new Bundle();
		frag.setArguments(args);
		return frag;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		View v = inflater.inflate(R.layout.fragment_home_new_highlights, container, false);
		ButterKnife.bind(this, v);

		// The cast assumes the host is a MyCityActivity, and any other activity makes it throw
		// ClassCastException.
		myCityActivity = (MyCityActivity)getActivity();
		// city has to be set before onViewCreated, which reads city.id for the request.
		city = ((MyCityApplication)myCityActivity.getApplication()).city;

		return v;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// enqueue returns at once, so buildCustomItems below runs first and the slogan appears
		// before any widget.
		myCityActivity.myCityApplication.api.homepage( city.id ).enqueue(widgetsCallback);

		buildCustomItems();
	}

	/**
	 * Each widget is dispatched by its type string, compared case-insensitively, and types other
	 * than the three handled ones get no view. For example, latest_news, weather and
	 * upcoming_events yield the news card, then the events card, then the spacer.
	 */
	private void buildHomePage()
	{
		for(Widget w : widgets)
		{
			if( w.type.equalsIgnoreCase("latest_news") ) buildNewsWidget(w);
			else if( w.type.equalsIgnoreCase("upcoming_events") ) buildEventsWidget(w);
			else if( w.type.equalsIgnoreCase("dynamic_highlights") ) buildHighlights(w);
		}

		// Add empty space in the bottom of the inner container
		addBottomEmptySpace();
	}

	/**
	 * The 96dp height goes through Utils.dpToPx, so on a screen with 3px per dp the spacer is
	 * 288px tall and spans the full width.
	 */
	private void addBottomEmptySpace() {
		View emptySpace = new View( myCityActivity );
		int emptySpaceSize = Utils.dpToPx( myCityActivity, 96 );
		emptySpace.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, emptySpaceSize));
		widgetContainer.addView(emptySpace);
	}

	/**
	 * Uses only data already on the application object, so it works before the homepage response
	 * arrives.
	 */
	private void buildCustomItems()
	{
		// Set city slogan
		citySlogan.setText( myCityActivity.myCityApplication.city.app_slogan );

		// Set user message
		userMessage.setText( getWelcomeMessage() );

		// Disabled by design
		userMessage.setVisibility(View.GONE);
	}

	/**
	 * The greeting comes from the device's current hour: 5 to 11 gives Buongiorno, 12 to 18 gives
	 * Buonpomeriggio, and 19 to 23 or 0 to 4 gives Buonasera. Guests get " visitatore" appended
	 * and other users a space plus user.name, so at 14:30 a guest gets "Buonpomeriggio
	 * visitatore".
	 */
	private String getWelcomeMessage() {
		Calendar c = Calendar.getInstance();
		int hours = c.get(Calendar.HOUR_OF_DAY);
		String message = "";

		if(hours >= 5 && hours <= 11) message = "Buongiorno";
		else if(hours >= 12 && hours <= 18) message = "Buonpomeriggio";
		else message = "Buonasera";

		return myCityActivity.myCityApplication.isUserGuest ? message+" visitatore" : message+" "+myCityActivity.myCityApplication.user.name;
	}

	/**
	 * Returns without adding anything when data is null or empty. Otherwise it fills one card with
	 * a numbered row per Info, showing the publish date, an optional thumbnail and a tap handler,
	 * and then appends the card to widgetContainer.
	 */
	private void buildNewsWidget(Widget widget)
	{
		if(widget.data == null || widget.data.isEmpty()) return;

		// Passing widgetContainer as parent with attachToRoot false gives v layout params suited
		// to that container, while the explicit addView at the end does the attaching.
		View v = LayoutInflater.from(myCityActivity).inflate(R.layout.widget_home, widgetContainer, false);
		TextView title = v.findViewById(R.id.item_home_widget_label);
		ImageView icon = v.findViewById(R.id.item_home_widget_icon);
		TextView seeAll = v.findViewById(R.id.item_home_widget_see_all);
		LinearLayout newsContainer = v.findViewById(R.id.item_home_widget_containter_items);
		// Dividers are drawn only between rows, not before the first row or after the last.
		newsContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);

		title.setText( widget.title );

		// Set the icon
		icon.setImageResource( R.drawable.ic_moduli_notizie );
		// The same PRIMARY_COLOR tints the icon, the see-all link and every row number.
		icon.setColorFilter( myCityActivity.myCityApplication.PRIMARY_COLOR );

		// Set the color of the link
		seeAll.setTextColor( myCityActivity.myCityApplication.PRIMARY_COLOR );

		// Set the listener for see all button
		seeAll.setOnClickListener(view -> {
			Intent intent = new Intent(myCityActivity, NewsEventsCollectionActivity.class);
			// The events card passes 1 here instead, which is the only difference in how the two
			// see-all links start NewsEventsCollectionActivity.
			intent.putExtra("tab", 0);
			startActivity(intent);
		});

		int imageSize = Utils.dpToPx(myCityActivity, 64);

		// Display the widget's news
		int index = 1;
		// index starts at 1 and is post-incremented for each row, so the third item shows "3.".
		for(Info info : widget.data)
		{
			View newsView = LayoutInflater.from(myCityActivity).inflate(R.layout.item_news_event_home, null);
			TextView newsTitle = newsView.findViewById(R.id.item_news_home_title);
			TextView newsPublishData = newsView.findViewById(R.id.item_news_home_publish_date);
			TextView newsNumber = newsView.findViewById(R.id.item_news_home_index);
			ImageView newsImage = newsView.findViewById(R.id.item_news_home_image);

			newsTitle.setText(info.title);
			newsPublishData.setText(info.getPublishDateDisplay());
			newsNumber.setText( index++ +".");
			newsNumber.setTextColor( myCityActivity.myCityApplication.PRIMARY_COLOR );

			newsContainer.addView(newsView);

			// Hide the image if no thumbnail is available
			if(info.image_thumb_url != null && !info.image_thumb_url.isEmpty()) {
				newsImage.setVisibility(View.VISIBLE);
				// Picasso shows the placeholder drawable in the row until the thumbnail has
				// loaded.
				Picasso.get().load(info.image_thumb_url).placeholder(R.drawable.placeholder).into(newsImage);
			} else {
				newsImage.setVisibility(View.GONE);
			}

			// Add the listener to open the news' detail
			newsView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent intent = new Intent(myCityActivity, NewsEventDetailActivity.class);
					// The whole Info object goes under the "INFO" key, which compiles only because
					// Info is Parcelable or Serializable for putExtra.
					intent.putExtra("INFO", info);
					startActivity(intent);
				}
			});
		}

		// Add the widget to the widget vertical container
		widgetContainer.addView(v);
	}

	/**
	 * Built the same way as buildNewsWidget, but with the events icon, the start and end date text
	 * and tab 1 for the see-all link. A null or empty data list adds nothing.
	 */
	private void buildEventsWidget(Widget widget)
	{
		if(widget.data == null || widget.data.isEmpty()) return;

		View v = LayoutInflater.from(myCityActivity).inflate(R.layout.widget_home, widgetContainer, false);
		TextView title = v.findViewById(R.id.item_home_widget_label);
		ImageView icon = v.findViewById(R.id.item_home_widget_icon);
		TextView seeAll = v.findViewById(R.id.item_home_widget_see_all);
		LinearLayout eventsContainer = v.findViewById(R.id.item_home_widget_containter_items);
		eventsContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);

		title.setText( widget.title );

		// Set the icon
		icon.setImageResource( R.drawable.ic_moduli_eventi );
		icon.setColorFilter( myCityActivity.myCityApplication.PRIMARY_COLOR );

		// Set the color of the link
		seeAll.setTextColor( myCityActivity.myCityApplication.PRIMARY_COLOR );

		// Set the listener for see all button
		seeAll.setOnClickListener(view -> {
			Intent intent = new Intent(myCityActivity, NewsEventsCollectionActivity.class);
			intent.putExtra("tab", 1);
			startActivity(intent);
		});

		int imageSize = Utils.dpToPx(myCityActivity, 64);

		// Display the widget's events
		int index = 1;
		for(Info info : widget.data)
		{
			View newsView = LayoutInflater.from(myCityActivity).inflate(R.layout.item_news_event_home, null);
			TextView newsTitle = newsView.findViewById(R.id.item_news_home_title);
			TextView newsPublishData = newsView.findViewById(R.id.item_news_home_publish_date);
			TextView newsNumber = newsView.findViewById(R.id.item_news_home_index);
			ImageView newsImage = newsView.findViewById(R.id.item_news_home_image);

			newsTitle.setText(info.title);
			// Events show a start and end range from getStartEndDateDisplay where news rows show a
			// publish date.
			newsPublishData.setText(info.getStartEndDateDisplay());
			newsNumber.setText( index++ +".");
			newsNumber.setTextColor( myCityActivity.myCityApplication.PRIMARY_COLOR );

			eventsContainer.addView(newsView);

			// Hide the image if no thumbnail is available
			if(info.image_thumb_url != null && !info.image_thumb_url.isEmpty()) {
				newsImage.setVisibility(View.VISIBLE);
				Picasso.get().load(info.image_thumb_url).placeholder(R.drawable.placeholder).into(newsImage);
			} else {
				newsImage.setVisibility(View.GONE);
			}

			// Add the listener to open the event's detail
			newsView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent intent = new Intent(myCityActivity, NewsEventDetailActivity.class);
					// The detail screen is the same one news rows open, and it gets the event
					// under the same "INFO" key.
					intent.putExtra("INFO", info);
					startActivity(intent);
				}
			});
		}

		// Add the widget to the widget vertical container
		widgetContainer.addView(v);
	}


	// Use the default ViewPager implementation
	private void buildHighlights(Widget widget)
	{
		// This guard also keeps setOffscreenPageLimit below from receiving size minus one when the
		// list has no items.
		if(widget.data == null || widget.data.isEmpty()) return;

		// Instantiate the widget's root container
		View v = LayoutInflater.from(myCityActivity).inflate(R.layout.widget_home_highlights, widgetContainer, false);

		// Find the layout's children elements
		TextView label = v.findViewById(R.id.item_home_widget_highlights_label);
		ImageView icon = v.findViewById(R.id.item_home_widget_highlights_icon);
		ViewPager viewPager = v.findViewById(R.id.item_home_widget_highlights_viewpager);

		// Create adapter
		viewPager.setAdapter( new HightlightsNewViewPagerAdapter( myCityActivity, widget.data ) );

		// Fix the viewpager height. The pager is not laid out yet: its pages will be as wide as the
		// screen less the 24dp side paddings set below.
		int measureSpec = View.MeasureSpec.makeMeasureSpec(Utils.getScreenSizePx(myCityActivity)[0] - 2 * Utils.dpToPx(myCityActivity, 24), View.MeasureSpec.EXACTLY);
		// The first page is created directly through the adapter and measured at exact page width
		// with unbounded height, and that height is used for every page. For example, a 1080px
		// screen at 3px per dp gives pages 1080 - 2*72 = 936px wide.
		View viewItem = (View) viewPager.getAdapter().instantiateItem(viewPager, 0);
		viewItem.measure(measureSpec, View.MeasureSpec.UNSPECIFIED);
		int height = viewItem.getMeasuredHeight();
		// The layout params already exist because v was inflated against widgetContainer, so
		// fixing the height here takes effect at the first layout pass.
		viewPager.getLayoutParams().height = height;
		// With clipping off and 24dp side padding, the neighbouring pages show in the padded
		// strips on either side of the current page.
		viewPager.setClipToPadding( false );
		int px24dp = Utils.dpToPx(myCityActivity, 24);
		viewPager.setPadding( px24dp, 0, px24dp, 0 );
		// A limit of size minus one on each side keeps every page instantiated, so with 5 items
		// all 5 stay alive while swiping.
		viewPager.setOffscreenPageLimit( widget.data.size() - 1 );

		// Set the widget label
		label.setText( widget.title );

		// Set the icon
		icon.setImageResource( R.drawable.ic_moduli_notizie );
		icon.setColorFilter( myCityActivity.myCityApplication.PRIMARY_COLOR );

		// Add the widget to the widget vertical container
		widgetContainer.addView(v);
	}
}
