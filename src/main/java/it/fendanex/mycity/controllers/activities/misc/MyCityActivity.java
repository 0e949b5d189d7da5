/*
 * Base activity for the app's screens: it colors the system bars with the application's primary
 * color, routes view inflation through ViewPump, and builds two toolbar styles. One style has a
 * menu icon that toggles a slide menu, and the other has a back icon that finishes the screen. The
 * toolbar helpers walk the toolbar's children after setSupportActionBar has created the logo image
 * and title text views, and restyle them in place. slideMenu, set only by initHamburgerToolbar, is
 * what refreshUserData rebuilds after sign-in. onActivityResult reports share results through
 * lastInfoShared and onShareCallbackListener.
 */
package it.fendanex.mycity.controllers.activities.misc;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import it.fendanex.mycity.MyCityApplication;
import it.fendanex.mycity.R;
import it.fendanex.mycity.api.APIResponse;
import it.fendanex.mycity.model.Info;
import it.fendanex.mycity.model.Media;
import it.fendanex.mycity.util.Env;
import it.fendanex.mycity.util.SharableManager;
import it.fendanex.mycity.util.Utils;
import it.fendanex.mycity.view.slidemenu.SlideMenu;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class MyCityActivity extends AppCompatActivity {
  private SlideMenu slideMenu;

  public MyCityApplication myCityApplication;

  public Info lastInfoShared;
  public SharableManager.OnShareCallbackListener onShareCallbackListener;

  protected boolean isActivityReady = false;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // The cast requires the application class to be MyCityApplication; the helpers here read its
    // color, API client and city, so it must be set before any of them runs.
    this.myCityApplication = (MyCityApplication) getApplication();

    getWindow().setNavigationBarColor(this.myCityApplication.PRIMARY_COLOR);
    getWindow().setStatusBarColor(this.myCityApplication.PRIMARY_COLOR);
  }

  public void refreshUserData() {
    // slideMenu is null unless initHamburgerToolbar has run, so screens with a back toolbar go
    // straight to the hook.
    if (slideMenu != null)
      slideMenu.rebuildMenu(this);

    refreshAfterAuth();
  }

  /**
   * Empty hook that subclasses can override to reload their own content after sign-in; it runs
   * after the slide menu is rebuilt.
   */
  public void refreshAfterAuth() {

  }

  public void startFullScreenImageMedia(List<Media> medias, int position) {
    // Copies into an ArrayList because the intent stores it through the Serializable overload,
    // which the List interface does not satisfy; the caller's list is left unchanged.
    ArrayList<Media> mediaList = new ArrayList<>();
    mediaList.addAll(medias);

    Intent intent = new Intent(MyCityActivity.this, ImageFullScreenActivity.class);
    intent.putExtra("MEDIAS", mediaList);
    intent.putExtra("INDEX", position);
    startActivity(intent);
  }

  public void startFullScreenImageMedia(List<Media> medias, int position, ImageView imageView) {
    ArrayList<Media> mediaList = new ArrayList<>();
    mediaList.addAll(medias);

    Intent intent = new Intent(MyCityActivity.this, ImageFullScreenActivity.class);
    intent.putExtra("MEDIAS", mediaList);
    intent.putExtra("INDEX", position);
    // Animates imageView into the started screen as a shared element under the named transition,
    // so that screen's image must carry the same transition name.
    startActivity(intent, ActivityOptionsCompat.makeSceneTransitionAnimation(this, imageView, getString(R.string.sh_trans_list_to_detail_image)).toBundle());
  }

  @Override
  protected void attachBaseContext(Context newBase) {
    // Wrapping the base context lets ViewPump intercept every view this activity inflates.
    super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
  }

  public boolean checkPermission(String permission) {
    int check = ContextCompat.checkSelfPermission(this, permission);
    // Only PERMISSION_GRANTED counts; any other result returns false.
    return (check == PackageManager.PERMISSION_GRANTED);
  }

  public void initHamburgerToolbar(Toolbar toolbar, String title) {
    // Setting a logo and title makes the toolbar add an image view for the logo and a text view
    // for the title, which the loop below restyles; myCityApplication must already be set by
    // onCreate.
    setSupportActionBar(toolbar);

    getSupportActionBar().setLogo(R.drawable.ic_navbar_menu);
    getSupportActionBar().setTitle(title);

    this.slideMenu = new SlideMenu(this);
    this.slideMenu.setBackground(R.drawable.slide_blur, this.myCityApplication.PRIMARY_COLOR);
    this.slideMenu.attachToActivity(this);
    this.slideMenu.initItems(this);

    for (int i = 0; i < toolbar.getChildCount(); i++) {
      View child = toolbar.getChildAt(i);

      if (child instanceof AppCompatTextView) {
        child.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;

        TypedValue tv = new TypedValue();
        if (getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
          int padding = Utils.dpToPx(this, 16);
          // The right padding is the action bar height plus 16dp; if actionBarSize resolves to
          // 56dp, the title gets 72dp of right padding.
          child.setPadding(0, 0, TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics()) + padding, 0);
        }

        ((AppCompatTextView) child).setTextSize(TypedValue.COMPLEX_UNIT_SP, 22f);
        ((AppCompatTextView) child).setTextAppearance(this, R.style.WhiteBoldTextView);
        ((AppCompatTextView) child).setGravity(Gravity.CENTER_VERTICAL);
        ((AppCompatTextView) child).setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Titillium-Bold.otf"));
        child.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        child.requestLayout();
      } else if (child instanceof AppCompatImageView) {
        ((AppCompatImageView) child).setImageResource(R.drawable.ic_navbar_menu);

        TypedValue tv = new TypedValue();
        if (getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
          // The icon is made a square as tall as the action bar; if the attribute does not
          // resolve, its layout size stays as the toolbar set it.
          child.getLayoutParams().height = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
          child.getLayoutParams().width = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
        }

        int padding = Utils.dpToPx(this, 20);
        child.setPadding(0, padding, padding, padding);
        ((ViewGroup.MarginLayoutParams) child.getLayoutParams()).leftMargin = 0;
        ((ViewGroup.MarginLayoutParams) child.getLayoutParams()).setMarginStart(0);

        // Tapping the icon toggles the slide menu, calling openMenu with 0 when it is closed.
        child.setOnClickListener( view -> {
          if (this.slideMenu.isOpened())
            this.slideMenu.closeMenu();
          else
            this.slideMenu.openMenu(0);
        });

        child.requestLayout();
      }
    }
  }

  public void setBackButtonListener(Toolbar toolbar, View.OnClickListener onClickListener) {
    for (int i = 0; i < toolbar.getChildCount(); i++) {
      View child = toolbar.getChildAt(i);

      if (child instanceof AppCompatImageView) {
        // Replaces the click listener on every image child, including one set by the toolbar init
        // methods, so it must be called after them to take effect.
        child.setOnClickListener( onClickListener );
      }
    }
  }

  public void initMenuItems(Toolbar toolbar) {
    for (int i = 0; i < toolbar.getChildCount(); i++) {
      View child = toolbar.getChildAt(i);

      if (child instanceof ActionMenuView) {
        Utils.dpToPx(this, 20);
        child.requestLayout();
      } else if (child instanceof AppCompatTextView) {
        // Clears the title text view's padding, undoing what the toolbar init methods applied.
        child.setPadding(0, 0, 0, 0);
      }
    }
  }

  public void hide(Toolbar toolbar) {
    for (int i = 0; i < toolbar.getChildCount(); i++) {
      View child = toolbar.getChildAt(i);

      if (child instanceof AppCompatTextView) {
        // animate() starts on its own on the next frame, so the fade runs with the default
        // duration; hideImmediately below skips the animation.
        child.animate().alpha(0f);
      }
    }
  }

  public void hideImmediately(Toolbar toolbar) {
    for (int i = 0; i < toolbar.getChildCount(); i++) {
      View child = toolbar.getChildAt(i);

      if (child instanceof AppCompatTextView) {
        child.setAlpha(0f);
      }
    }
  }

  public void hideWithCircularRevealTitle(Toolbar toolbar) {
    for (int i = 0; i < toolbar.getChildCount(); i++) {
      View child = toolbar.getChildAt(i);

      if (child instanceof AppCompatTextView) {
        // Only the title fades, over 300 ms; showWithCircularRevealTitle brings it back over 500
        // ms.
        child.animate().alpha(0.0f).setDuration(300).start();
      }
    }
  }

  public void showWithCircularRevealTitle(Toolbar toolbar) {
    for (int i = 0; i < toolbar.getChildCount(); i++) {
      View child = toolbar.getChildAt(i);

      if (child instanceof AppCompatTextView) {
        child.animate().alpha(1.0f).setDuration(500).start();
      }
    }
  }

  public void initBackToolbar(Toolbar toolbar, String title) {
    setSupportActionBar(toolbar);

    getSupportActionBar().setLogo(R.drawable.ic_navbar_back);
    // The title is upper-cased with the default locale before it is shown.
    getSupportActionBar().setTitle(title.toUpperCase());

    for (int i = 0; i < toolbar.getChildCount(); i++) {
      View child = toolbar.getChildAt(i);

      if (child instanceof AppCompatTextView) {
        child.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        child.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;

        TypedValue tv = new TypedValue();
        if (getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
          int padding = Utils.dpToPx(this, 20);

          child.getLayoutParams().height = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
          // Right padding equals the action bar height and bottom padding is half the 20dp value,
          // so with a 56dp bar the text sits 10dp above the bottom edge.
          child.setPadding(0, 0, TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics()), padding / 2);
        }

        ((AppCompatTextView) child).setTextSize(TypedValue.COMPLEX_UNIT_SP, 22f);
        ((AppCompatTextView) child).setTextAppearance(this, R.style.WhiteBoldTextView);
        ((AppCompatTextView) child).setGravity(Gravity.CENTER);
        ((AppCompatTextView) child).setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Titillium-Bold.otf"));
        child.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        child.requestLayout();
      } else if (child instanceof AppCompatImageView) {
        ((AppCompatImageView) child).setImageResource(R.drawable.ic_navbar_back);

        TypedValue tv = new TypedValue();
        if (getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
          child.getLayoutParams().height = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
          child.getLayoutParams().width = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
        }

        int padding = Utils.dpToPx(this, 20);
        // Right padding is twice the 20dp inset, so in a 56dp square the drawable gets a 16dp-wide
        // area at the left edge.
        child.setPadding(0, padding, padding * 2, padding);
        ((ViewGroup.MarginLayoutParams) child.getLayoutParams()).leftMargin = 0;
        ((ViewGroup.MarginLayoutParams) child.getLayoutParams()).setMarginStart(0);
        ((Toolbar.LayoutParams) child.getLayoutParams()).gravity = Gravity.BOTTOM;

        child.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            // supportFinishAfterTransition plays any shared-element return transition before
            // finishing, and falls back to a plain finish.
            supportFinishAfterTransition();
          }
        });

        child.requestLayout();
      }
    }
  }

  public interface OnToolbarIconListener {
    void onIconClicked();
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    // A sign-in started here (the slide-menu header, the settings' login) refreshes this screen.
    if (requestCode == Env.REQUEST_CODE_AUTH && resultCode == RESULT_OK)
      refreshUserData();

    // The share intent's result
    if (requestCode == Env.REQUEST_CODE_SHARE) {
      // Both fields are set by the share flow before it launches with REQUEST_CODE_SHARE. The
      // listener fires at once, before the server is told.
      if (lastInfoShared != null && onShareCallbackListener != null) {
        // The caller's listener is notified first, whatever the server call below later returns.
        onShareCallbackListener.onShareCallbackListener(lastInfoShared);

        myCityApplication.api.share_callback(myCityApplication.city.id, lastInfoShared.type, lastInfoShared.id).enqueue(new Callback<APIResponse<Info>>() {
          @Override
          public void onResponse(Call<APIResponse<Info>> call, Response<APIResponse<Info>> response) {
            // Both fields are cleared in either outcome, so a later REQUEST_CODE_SHARE result
            // without a new share flow neither notifies again nor repeats the call.
            onShareCallbackListener = null;
            lastInfoShared = null;
          }

          @Override
          public void onFailure(Call<APIResponse<Info>> call, Throwable t) {
            onShareCallbackListener = null;
            lastInfoShared = null;
          }
        });

      }
    }
  }
}
