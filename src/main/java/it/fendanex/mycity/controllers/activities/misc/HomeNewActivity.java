/*
 * Shows the home screen: a full-screen background (an image or a video, chosen by the city's
 * app_background setting), the city logo, a four-tab bottom bar and a floating button, with the
 * chosen screen in one fragment container. A tab click stores a new indexSelected, recolors the
 * bar through updateBottomNavigationView and swaps in the matching fragment from the fixed array.
 * The floating button instead sets an index that no tab matches, so all four tabs turn grey, and
 * it shows the modules fragment. Every swap is a fade-animated replace that also pushes the shown
 * fragment onto stack, which onCreate must create before the first swap.
 */
package it.fendanex.mycity.controllers.activities.misc;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.squareup.picasso.Picasso;

import it.fendanex.mycity.R;
import it.fendanex.mycity.controllers.fragments.HomeNewExplore;
import it.fendanex.mycity.controllers.fragments.HomeNewHighlights;
import it.fendanex.mycity.controllers.fragments.HomeNewModules;
import it.fendanex.mycity.controllers.fragments.HomeNewNotifications;
import it.fendanex.mycity.controllers.fragments.HomeNewSettings;
import it.fendanex.mycity.util.ModulesManager;
import it.fendanex.mycity.util.Utils;
import it.fendanex.mycity.view.viewpagers.TextureVideoView2;

import java.util.List;
import java.util.Stack;

public class HomeNewActivity extends MyCityActivity {

    /**
     * Both lists hold the tabs in bar order, so position i in icons and in labels is the tab for
     * indexSelected value i.
     */
    @BindViews({R.id.activity_home_new_tab1_icon,
            R.id.activity_home_new_tab2_icon,
            R.id.activity_home_new_tab3_icon,
            R.id.activity_home_new_tab4_icon})
    List<ImageView> icons;
    @BindViews({R.id.activity_home_new_tab1_text,
            R.id.activity_home_new_tab2_text,
            R.id.activity_home_new_tab3_text,
            R.id.activity_home_new_tab4_text})
    List<TextView> labels;
    @BindView(R.id.activity_home_new_fragment_container)
    FrameLayout fragmentContainer;
    @BindView(R.id.activity_home_new_videoview)
    TextureVideoView2 videoView;
    @BindView(R.id.activity_home_new_imageview)
    ImageView imageView;
    @BindView(R.id.activity_home_new_fab)
    FloatingActionButton floatingActionButton;
    @BindView(R.id.activity_home_new_city_logo)
    ImageView cityLogo;

    /**
     * A value from 0 to 3 picks a tab and its entry in fragments; 5 is set by the floating button
     * and matches no tab.
     */
    private int indexSelected = 0;
    /**
     * Created once with the activity and reused, so each tab click shows the same instance again
     * rather than a new one.
     */
    private Fragment[] fragments = {HomeNewHighlights.newInstance(), HomeNewExplore.newInstance(), HomeNewNotifications.newInstance(), HomeNewSettings.newInstance()};
    private Fragment moduleFragmnet = HomeNewModules.newInstance();
    /**
     * Gains one entry for each fragment shown, repeats included; it is null until onCreate creates
     * it.
     */
    private Stack<Fragment> stack;

    @OnClick({R.id.activity_home_new_tab1_layout,
            R.id.activity_home_new_tab2_layout,
            R.id.activity_home_new_tab3_layout,
            R.id.activity_home_new_tab4_layout})
    public void bottomBarListener(View bottomBarItem) {
        // An id outside the four cases leaves indexSelected as it was, so the bar and the fragment
        // are redrawn unchanged.
        switch (bottomBarItem.getId()){
            case R.id.activity_home_new_tab1_layout:
                indexSelected = 0;
                break;
            case R.id.activity_home_new_tab2_layout:
                indexSelected = 1;
                break;
            case R.id.activity_home_new_tab3_layout:
                indexSelected = 2;
                break;
            case R.id.activity_home_new_tab4_layout:
                indexSelected = 3;
                break;
        }

        // onIndexChanged reads indexSelected to pick fragments[indexSelected], so the new index
        // must be stored before it runs.
        updateBottomNavigationView();
        onIndexChanged();
    }

    private void updateBottomNavigationView() {
        // Loops over the four fixed tabs; with indexSelected at 5, as after the floating button,
        // no i matches and all four are greyed.
        for (int i = 0; i < 4; i++) {
            if (i == indexSelected){
                enableUI(icons.get(i), labels.get(i));
            }else{
                disableUI(icons.get(i), labels.get(i));
            }
        }
    }

    private void disableUI(ImageView icon, TextView tv) {
        // From API 23, getColor takes a theme (null here); older versions only have the
        // one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            tv.setTextColor(getResources().getColor(R.color.light_grey, null));
        } else {
            tv.setTextColor(getResources().getColor(R.color.light_grey));
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            icon.setColorFilter(getResources().getColor(R.color.light_grey, null));
        } else {
            icon.setColorFilter(getResources().getColor(R.color.light_grey));
        }
    }

    private void enableUI(ImageView icon, TextView tv) {
        // The selected tab takes the app's primary color for both its text and its icon tint.
        tv.setTextColor(myCityApplication.PRIMARY_COLOR);
        icon.setColorFilter(myCityApplication.PRIMARY_COLOR);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_new);
        ButterKnife.bind(this);

        // The match ignores case. "gallery" loads the city image at screen size, skipping a null
        // or empty URL; "video" plays app_video_url cropped to fill the view; any other value
        // leaves both views untouched.
        if (myCityApplication.city.app_background.equalsIgnoreCase("gallery")){
            // Picasso's resize takes width then height, so element 0 is used as the width and
            // element 1 as the height before the center crop.
            int[] screenSizePx = Utils.getScreenSizePx(this);
            if (myCityApplication.city.app_image_url != null && myCityApplication.city.app_image_url.length() > 0){
                Picasso.get().load(myCityApplication.city.app_image_url).resize(screenSizePx[0], screenSizePx[1]).centerCrop().into(imageView);
            }
        }else if (myCityApplication.city.app_background.equalsIgnoreCase("video")){
            videoView.setVideoURI(Uri.parse(myCityApplication.city.app_video_url));
            videoView.setScaleType(TextureVideoView2.ScaleType.CENTER_CROP);
            videoView.start();
        }

        // Colors the bar for the initial index 0 before any fragment is shown.
        updateBottomNavigationView();
        floatingActionButton.setOnClickListener((View view) -> {
            // Because 5 matches none of the tabs, the next call greys all four; a later tab click
            // restores an index from 0 to 3.
            indexSelected = 5;
            updateBottomNavigationView();
            onIndexChanged(moduleFragmnet);
        });

        if (myCityApplication.city.app_logo_url != null && !myCityApplication.city.app_logo_url.isEmpty()){
            Picasso.get().load(myCityApplication.city.app_logo_url).into(cityLogo);
        }

        // A DEEPLINK extra opens the activity resolved from it on top of this one, while the home
        // screen still finishes its own setup underneath.
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("DEEPLINK")) {
            Intent i = ModulesManager.resolveDeepLink(getIntent().getExtras().getString("DEEPLINK"), this);
            startActivity(i);
        }

        // The stack must exist before the first onIndexChanged call, which pushes onto it.
        stack = new Stack<>();
        // indexSelected is still 0 here, so a fresh start shows fragments[0], the first tab.
        onIndexChanged();
    }

    /**
     * fragments has four entries, so indexSelected must be 0 to 3 here; the floating button goes
     * through the overload instead.
     */
    private void onIndexChanged(){
        Fragment fragmentSelected = fragments[indexSelected];
        stack.push(fragmentSelected);
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        transaction.setCustomAnimations(android.R.animator.fade_in, android.R.animator.fade_out);
        // replace removes whatever is in the container and adds the new fragment; commit schedules
        // the change rather than running it at once.
        transaction.replace(R.id.activity_home_new_fragment_container, fragmentSelected).commit();
    }

    /**
     * Does the same swap for any given fragment, without reading indexSelected; it is used for the
     * modules fragment.
     */
    private void onIndexChanged(Fragment targetFragment){
        stack.push(targetFragment);
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        transaction.setCustomAnimations(android.R.animator.fade_in, android.R.animator.fade_out);
        transaction.replace(R.id.activity_home_new_fragment_container, targetFragment).commit();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
