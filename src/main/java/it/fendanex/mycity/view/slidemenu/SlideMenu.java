/*
 * Wraps an activity's content view in a container that can shrink and slide aside to show a side
 * menu behind it. attachToActivity takes the decor view's first child, moves it into a
 * TouchDisableView and puts this layout in its place. initItems or rebuildMenu then fill the
 * header, module and footer rows of the left menu. openMenu and closeMenu start 250 ms animator
 * sets that scale, move and fade. A shared listener adds or removes the menu view, blocks or
 * restores touches on the content, and notifies OnMenuListener. attachToActivity must run first,
 * because activity, viewActivity and ignoredViews are only set there.
 */
package it.fendanex.mycity.view.slidemenu;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import it.fendanex.mycity.MyCityApplication;
import it.fendanex.mycity.R;
import it.fendanex.mycity.controllers.activities.misc.MyCityActivity;
import it.fendanex.mycity.model.City;
import it.fendanex.mycity.model.Info;
import it.fendanex.mycity.model.User;
import it.fendanex.mycity.util.ModulesManager;
import it.fendanex.mycity.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class SlideMenu extends FrameLayout {
    private ImageView imageViewShadow;
    private ImageView imageViewBackground;
    private LinearLayout layoutLeftMenuModule;
    private LinearLayout layoutLeftMenuFooter;
    private LinearLayout layoutLeftMenuHeader;
    private View scrollViewLeftMenu;
    private List<SlideMenuModuleItem> leftMenuModuleItems;
    private List<SlideMenuFooterItem> leftMenuFooterItems;
    private List<SlideMenuHeaderItem> leftMenuHeaderItems;
    /**
     * No code here assigns this list.
     */
    private List<SlideMenuHeaderItem> rightMenuItems;
    private DisplayMetrics displayMetrics = new DisplayMetrics();
    private ViewGroup viewDecor;
    private TouchDisableView viewActivity;
    private boolean isInIgnoredView = false;
    private float lastActionDownX, lastActionDownY;
    private int scaleDirection = 0;
    /**
     * Touch-state codes; pressedState starts at PRESSED_DOWN.
     */
    private static final int PRESSED_DOWN = 3;
    private static final int PRESSED_DONE = 4;
    private static final int PRESSED_MOVE_HORIZONTAL = 2;
    private static final int PRESSED_MOVE_VERTICAL = 5;
    private int pressedState = PRESSED_DOWN;
    /**
     * Swipe directions passed to the disable setters; duplicates are kept.
     */
    private List<Integer> disabledSwipeDirection = new ArrayList<>();
    private float lastRawX;
    /**
     * Set at the start of openMenu/closeMenu, so during an animation it already holds the
     * requested end state that the listener checks.
     */
    private boolean isOpened;
    /**
     * Created in initValue, so the ignored-view methods must not be used before attachToActivity.
     */
    private List<View> ignoredViews;
    /**
     * Scale of the content while the menu is open; also scales the 150 dp shift in
     * buildRightMoveAnimation.
     */
    private float mScaleValue = .7f;
    /**
     * The menu view being animated; null until setScaleDirection first runs.
     */
    private View scrollViewMenu;
    private boolean mUse3D;
    private static final int ROTATE_Y_ANGLE = 10;
    private AppCompatActivity activity;
    private OnMenuListener menuListener;
    private Context context;
    private View imageViewBackgroundLayer;
    /**
     * Added to mScaleValue for the shadow's open scale, so the shadow can differ in size from the
     * content.
     */
    private float shadowAdjustScaleX;
    private float shadowAdjustScaleY;

    /**
     * Passes -1 for both shadow resources and builds the same views as the other constructor.
     */
    public SlideMenu(Context context) {
        super(context);
        initViews(context, -1, -1);
    }

    public SlideMenu(Context context, int shadowWidthRes, int shadowLeftRes) {
        super(context);
        initViews(context, shadowWidthRes, shadowLeftRes);
    }


    /**
     * Inflates the background layers into this layout, then inflates the left menu separately and
     * puts it in sv_menu_holder. It keeps references to the menu's header, module and footer
     * containers so later calls can fill them.
     */
    private void initViews(Context context, int shadowWidthRes, int shadowLeftRes) {

        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mInflater.inflate(R.layout.view_slidemenu, this);

        // With attachToRoot false, this layout only supplies layout params; the menu is attached
        // on the next lines.
        scrollViewLeftMenu = mInflater.inflate(R.layout.view_slidemenu_left, this, false);
        layoutLeftMenuHeader = scrollViewLeftMenu.findViewById(R.id.layout_left_menu_header);
        layoutLeftMenuModule = scrollViewLeftMenu.findViewById(R.id.layout_left_menu_module);
        layoutLeftMenuFooter = scrollViewLeftMenu.findViewById(R.id.layout_left_menu_footer);


        imageViewShadow = findViewById(R.id.iv_shadow);
        imageViewBackground = findViewById(R.id.iv_background);
        imageViewBackgroundLayer = findViewById(R.id.iv_background_layer);
        RelativeLayout menuHolder = findViewById(R.id.sv_menu_holder);
        menuHolder.addView(scrollViewLeftMenu);

        this.context = context;

    }

    /**
     * Turns the window insets into padding on this layout, based on viewActivity's own padding,
     * and consumes them. Example: top inset 24, bottom inset 0, zero content padding and a device
     * without hardware keys with a 48 px bar gives padding (0, 24, 0, 48). viewActivity must
     * already exist, so this relies on attachToActivity having run.
     */
    @Override
    protected boolean fitSystemWindows(Rect insets) {
        final int targetPaddingBottom = viewActivity.getPaddingBottom() + insets.bottom;
        final boolean hasBack = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
        final boolean hasHome = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_HOME);
        int bottom = targetPaddingBottom;
        // Without hardware back/home keys the navigation bar takes room at the bottom
        if (!hasBack || !hasHome) {
            bottom = targetPaddingBottom + getNavigationBarHeight();
        }
        setPadding(viewActivity.getPaddingLeft() + insets.left, viewActivity.getPaddingTop() + insets.top,
                viewActivity.getPaddingRight() + insets.right, bottom);

        // Zeroing the insets and returning true consumes them, so child views do not apply the
        // same padding again.
        insets.left = insets.right = insets.top = insets.bottom = 0;
        return true;
    }

    /**
     * Reads the framework's navigation_bar_height dimension by name and returns 0 when the
     * resource is not found.
     */
    private int getNavigationBarHeight() {
        Resources resources = this.getResources();
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return resources.getDimensionPixelSize(resourceId);
        }
        return 0;
    }

    /**
     * Puts this layout at index 0 of the decor view, where the activity content used to be, so the
     * slide menu now hosts that content.
     */
    public void attachToActivity(AppCompatActivity activity) {
        initValue(activity);
        viewDecor.addView(this, 0);
    }

    private void initValue(AppCompatActivity activity) {
        this.activity = activity;
        leftMenuModuleItems = new ArrayList<>();
        leftMenuFooterItems = new ArrayList<>();
        leftMenuHeaderItems = new ArrayList<>();
        ignoredViews = new ArrayList<>();
        //set activity layout
        viewDecor = (ViewGroup) this.activity.getWindow().getDecorView();
        // A view can have only one parent, so the content is removed from the decor before it goes
        // into the TouchDisableView.
        viewActivity = new TouchDisableView(this.activity);
        View mContent = viewDecor.getChildAt(0);
        viewDecor.removeViewAt(0);
        viewActivity.setContent(mContent);




        // Added after the inflated background views, so by child order the content draws over
        // them.
        addView(viewActivity);

        ((ViewGroup) scrollViewLeftMenu.getParent()).removeView(scrollViewLeftMenu);
    }

    /**
     * Shows the image with the colour layer over it at 60% opacity, so the image still shows
     * through.
     */
    public void setBackground(int backgroundImage, int backgroundColor) {
        imageViewBackground.setImageResource(backgroundImage);
        imageViewBackgroundLayer.setBackgroundColor(backgroundColor);
        imageViewBackgroundLayer.setAlpha(0.6f);
    }


    /**
     * Builds the menu once. Module rows come from the city's module list, which is skipped when
     * null. Then come a 75 dp header spacer, a user row, an optional city row and three footer
     * items plus a 75 dp bottom spacer.
     */
    public void initItems(MyCityActivity activity) {
        List<Info> modulesList = activity.myCityApplication.city.modules;

        if (modulesList != null) {
            for (Info module : modulesList) {
                SlideMenuModuleItem slideMenuItem =
                        new SlideMenuModuleItem(this.context, module, this);
                layoutLeftMenuModule.addView(slideMenuItem);
            }
        }
        LinearLayout margin = new LinearLayout(activity);
        ViewGroup.LayoutParams margins = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Utils.dpToPx(activity, 75));
        margin.setLayoutParams(margins);
        layoutLeftMenuHeader.addView(margin);


        // With no signed-in user the row shows guest text; either way a tap uses the same
        // header-user listener.
        User user = ((MyCityApplication) this.activity.getApplication()).user;
        SlideMenuHeaderItem slideMenuHeaderItem;
        if (user == null) {
            slideMenuHeaderItem = new SlideMenuHeaderItem(this.context, R.drawable.ic_moduli_user, "Utente Ospite", "Clicca per accedere", ModulesManager.getListenerForHeaderUser(activity));
        } else {
            slideMenuHeaderItem = new SlideMenuHeaderItem(this.context, R.drawable.ic_moduli_user, user.name + " " + user.surname, user.email, ModulesManager.getListenerForHeaderUser(activity));
        }

        layoutLeftMenuHeader.addView(slideMenuHeaderItem);


        String scenarioId = this.context.getString(R.string.scenario_id);

        // The city row with its change-city listener is added only when the scenario_id string
        // resource is empty.
        if (scenarioId.isEmpty()) {

            City city = ((MyCityApplication) activity.getApplication()).city;




            slideMenuHeaderItem = new SlideMenuHeaderItem(this.context, R.drawable.ic_moduli_user, city.name, "Cambia Comune", ModulesManager.getListenerForHeaderCity(activity));
            layoutLeftMenuHeader.addView(slideMenuHeaderItem);
        }


        SlideMenuFooterItem feedback = new SlideMenuFooterItem(this.context, "Inviaci feedback", ModulesManager.getListenerForFooterFeedback(activity));
        SlideMenuFooterItem privacy = new SlideMenuFooterItem(this.context, "Privacy", ModulesManager.getListenerForFooterPrivacy(activity));
        SlideMenuFooterItem logoutItem = new SlideMenuFooterItem(this.context, "Logout", ModulesManager.getListenerForFooterLogout(activity));

        layoutLeftMenuFooter.addView(feedback);
        layoutLeftMenuFooter.addView(privacy);
        layoutLeftMenuFooter.addView(logoutItem);


        LinearLayout marginFooter = new LinearLayout(activity);
        ViewGroup.LayoutParams marginsFooter = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Utils.dpToPx(activity, 75));
        marginFooter.setLayoutParams(marginsFooter);
        layoutLeftMenuFooter.addView(marginFooter);


    }


    /**
     * Clears header, modules and footer before refilling them, so repeated calls do not duplicate
     * rows. Unlike initItems, module rows come from ModulesManager.allModules, and the footer gets
     * a fourth, terms-of-use item.
     */
    public void rebuildMenu(MyCityActivity activity) {
        if (layoutLeftMenuHeader != null) {
            layoutLeftMenuHeader.removeAllViews();

            LinearLayout margin = new LinearLayout(activity);
            ViewGroup.LayoutParams margins = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Utils.dpToPx(activity, 75));
            margin.setLayoutParams(margins);
            layoutLeftMenuHeader.addView(margin);

            User user = ((MyCityApplication) this.activity.getApplication()).user;
            SlideMenuHeaderItem slideMenuHeaderItem;
            if (user == null) {
                slideMenuHeaderItem = new SlideMenuHeaderItem(this.context, R.drawable.ic_moduli_user, "Utente Ospite", "Clicca per accedere", ModulesManager.getListenerForHeaderUser(activity));
            } else {
                slideMenuHeaderItem = new SlideMenuHeaderItem(this.context, R.drawable.ic_moduli_user, user.name + " " + user.surname, user.email, ModulesManager.getListenerForHeaderUser(activity));
            }
            layoutLeftMenuHeader.addView(slideMenuHeaderItem);


            String scenarioId = this.context.getString(R.string.scenario_id);

            if (scenarioId.isEmpty()) {
                City city = ((MyCityApplication) activity.getApplication()).city;

                slideMenuHeaderItem = new SlideMenuHeaderItem(this.context, R.drawable.ic_moduli_user, city.name, "Cambia Comune", ModulesManager.getListenerForHeaderCity(activity));
                layoutLeftMenuHeader.addView(slideMenuHeaderItem);
            }

            if (layoutLeftMenuModule != null) {
                layoutLeftMenuModule.removeAllViews();
                List<Info> allModules;
                allModules = ModulesManager.allModules(this.context);

                for (Info module : allModules) {
                    SlideMenuModuleItem slideMenuItem =
                            new SlideMenuModuleItem(this.context, module, this);
                    layoutLeftMenuModule.addView(slideMenuItem);
                }
            }

            if (layoutLeftMenuFooter != null) {
                layoutLeftMenuFooter.removeAllViews();
                SlideMenuFooterItem feedback = new SlideMenuFooterItem(this.context, "Inviaci feedback", ModulesManager.getListenerForFooterFeedback(activity));
                SlideMenuFooterItem privacy = new SlideMenuFooterItem(this.context, "Privacy", ModulesManager.getListenerForFooterPrivacy(activity));
                // Calls doUserPolicy on tap instead of taking a listener from ModulesManager like
                // the other items.
                SlideMenuFooterItem termsItem = new SlideMenuFooterItem(this.context, "Condizioni d'uso", view -> ModulesManager.doUserPolicy(activity));
                SlideMenuFooterItem logoutItem = new SlideMenuFooterItem(this.context, "Logout", ModulesManager.getListenerForFooterLogout(activity));

                layoutLeftMenuFooter.addView(feedback);
                layoutLeftMenuFooter.addView(privacy);
                layoutLeftMenuFooter.addView(termsItem);
                layoutLeftMenuFooter.addView(logoutItem);

                LinearLayout marginFooter = new LinearLayout(activity);
                ViewGroup.LayoutParams marginsFooter = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Utils.dpToPx(activity, 75));
                marginFooter.setLayoutParams(marginsFooter);
                layoutLeftMenuFooter.addView(marginFooter);
            }
        }

    }


    public void setMenuListener(OnMenuListener menuListener) {
        this.menuListener = menuListener;
    }

    public OnMenuListener getMenuListener() {
        return menuListener;
    }

    /**
     * setScaleDirection must come first: it sets the pivots and assigns scrollViewMenu, which
     * buildMenuAnimation then fades in.
     */
    public void openMenu(int scaleDirection) {

        setScaleDirection(scaleDirection);
        isOpened = true;
        // Raising the content's elevation keeps it drawn above the menu view, which is added later
        // and would otherwise draw on top by child order.
        viewActivity.setZ(10); // z-axis

        viewActivity.setTranslationZ(10);

        // The shadow set, the menu fade and both move animations are added to the content's scale
        // set, so all start together and each lasts 250 ms.
        AnimatorSet scaleDown_activity = buildScaleDownAnimation(viewActivity,
                mScaleValue, mScaleValue);
        AnimatorSet scaleDown_shadow = buildScaleDownAnimation(imageViewShadow,
                mScaleValue + shadowAdjustScaleX, mScaleValue + shadowAdjustScaleY);
        AnimatorSet alpha_menu = buildMenuAnimation(scrollViewMenu, 1.0f);
        // The listener is on the shadow's child set, so its start callback fires when the opening
        // begins and adds the menu view.
        scaleDown_shadow.addListener(animationListener);

        scaleDown_activity.playTogether(scaleDown_shadow);
        scaleDown_activity.playTogether(alpha_menu);

        scaleDown_activity.play(buildRightMoveAnimation(viewActivity));
        scaleDown_activity.play(buildRightMoveAnimation(imageViewShadow));

        scaleDown_activity.start();
    }


    /**
     * Reverses openMenu: scales back to 1, moves back to x 0 and fades the menu out. The listener
     * is on the whole set, so the menu is removed and touches are restored only after every part
     * has ended.
     */
    public void closeMenu() {
        isOpened = false;
        AnimatorSet scaleUp_activity = buildScaleUpAnimation(viewActivity, 1.0f, 1.0f);
        AnimatorSet scaleUp_shadow = buildScaleUpAnimation(imageViewShadow, 1.0f, 1.0f);
        AnimatorSet alpha_menu = buildMenuAnimation(scrollViewMenu, 0.0f);
        scaleUp_activity.addListener(animationListener);

        scaleUp_activity.playTogether(scaleUp_shadow);
        scaleUp_activity.playTogether(alpha_menu);

        scaleUp_activity.play(buildLeftMoveAnimation(viewActivity));
        scaleUp_activity.play(buildLeftMoveAnimation(imageViewShadow));

        scaleUp_activity.start();
    }

    @Deprecated
    /**
     * if you want to disable the swipe.you can use
     * @setSwipeDirectionDisable()
     */
    public void setDirectionDisable(int direction) {
        // Appends to the same list as setSwipeDirectionDisable.
        disabledSwipeDirection.add(direction);
    }

    public void setSwipeDirectionDisable(int direction) {
        disabledSwipeDirection.add(direction);
    }

    private boolean isInDisableDirection(int direction) {
        return disabledSwipeDirection.contains(direction);
    }

    /**
     * Places the scale pivot at one and a half screen widths, off the right edge, and halfway
     * down. Example: 1080×1920 gives pivot (1620, 960). Scaling to 0.7 then puts the left edge at
     * 1620×0.3 = 486 px before the x move. Only the left menu is used, and the argument is stored
     * without affecting the pivot.
     */
    private void setScaleDirection(int scaleDirection) {
        int screenWidth = getScreenWidth();
        float pivotY = getScreenHeight() * 0.5f;

        scrollViewMenu = scrollViewLeftMenu;
        float pivotX = screenWidth * (1.5f);

        viewActivity.setPivotX(pivotX);
        viewActivity.setPivotY(pivotY);
        imageViewShadow.setPivotX(pivotX);
        imageViewShadow.setPivotY(pivotY);
        this.scaleDirection = scaleDirection;
    }


    public boolean isOpened() {
        return this.isOpened;
    }

    /**
     * Animates scaleX/scaleY to the given targets, plus a -10° Y rotation when 3D is on, with a
     * decelerate interpolator.
     */
    private AnimatorSet buildScaleDownAnimation(View target, float targetScaleX, float targetScaleY) {
        AnimatorSet scaleDown = new AnimatorSet();
        scaleDown.playTogether(
                ObjectAnimator.ofFloat(target, "scaleX", targetScaleX),
                ObjectAnimator.ofFloat(target, "scaleY", targetScaleY)

        );

        if (mUse3D) {
            scaleDown.playTogether(
                    ObjectAnimator.ofFloat(target, "rotationY", -ROTATE_Y_ANGLE)
            );
        }

        scaleDown.setInterpolator(AnimationUtils.loadInterpolator(activity, android.R.anim.decelerate_interpolator));
        scaleDown.setDuration(250);
        return scaleDown;
    }

    private AnimatorSet buildRightMoveAnimation(View target) {
        AnimatorSet translation = new AnimatorSet();

        // Example: at density 3, 150 dp is 450 px, and 450×0.7 = 315, which is the x the view
        // moves to.
        int x = (int) (Utils.dpToPx(context, 150) * mScaleValue);

        translation.playTogether(
                ObjectAnimator.ofFloat(target, "x",
                        x)
        );
        translation.setInterpolator(AnimationUtils.loadInterpolator(activity, android.R.anim.decelerate_interpolator));
        translation.setDuration(250);
        return translation;
    }

    /**
     * Sets no interpolator, so the animators keep their default. The rotation is reset to 0 only
     * when 3D is on.
     */
    private AnimatorSet buildScaleUpAnimation(View target, float targetScaleX, float targetScaleY) {
        AnimatorSet scaleUp = new AnimatorSet();
        scaleUp.playTogether(
                (ObjectAnimator.ofFloat(target, "scaleX", targetScaleX)),
                (ObjectAnimator.ofFloat(target, "scaleY", targetScaleY))

        );

        if (mUse3D) {
            scaleUp.playTogether(
                    (ObjectAnimator.ofFloat(target, "rotationY", 0))
            );
        }
        scaleUp.setDuration(250);
        return scaleUp;
    }

    /**
     * Moves the view's x back to 0, the position it had before opening.
     */
    private AnimatorSet buildLeftMoveAnimation(View target) {
        AnimatorSet translation = new AnimatorSet();
        translation.playTogether(
                (ObjectAnimator.ofFloat(target, "x", 0))
        );
        translation.setInterpolator(AnimationUtils.loadInterpolator(activity, android.R.anim.decelerate_interpolator));
        translation.setDuration(250);
        return translation;
    }

    private AnimatorSet buildMenuAnimation(View target, float alpha) {
        AnimatorSet alphaAnimation = new AnimatorSet();
        alphaAnimation.playTogether(
                ObjectAnimator.ofFloat(target, "alpha", alpha)
        );
        alphaAnimation.setDuration(250);
        return alphaAnimation;
    }

    /**
     * Each callback reads isOpened at the moment it fires, so it follows whichever of
     * openMenu/closeMenu ran last.
     */
    private Animator.AnimatorListener animationListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animator) {
            if (isOpened()) {
                showScrollViewMenu(scrollViewMenu);
                if (menuListener != null) {
                    menuListener.openMenu();
                }
            }
        }

        @Override
        public void onAnimationRepeat(Animator animator) {
        }

        @Override
        public void onAnimationEnd(Animator animator) {
            if (isOpened()) {
                // While the menu is open, touches on the content are disabled and a tap on it
                // closes the menu.
                viewActivity.setTouchDisable(true);
                viewActivity.setOnClickListener(viewActivityOnClickListener);
            } else {
                viewActivity.setTouchDisable(false);
                viewActivity.setOnClickListener(null);
                hideScrollViewMenu(scrollViewLeftMenu);

                if (menuListener != null) {
                    menuListener.closeMenu();
                }
            }

        }

        @Override
        public void onAnimationCancel(Animator animator) {

        }
    };

    private OnClickListener viewActivityOnClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            if (isOpened()) {
                closeMenu();
            }
        }
    };

    public void addIgnoredView(View v) {
        ignoredViews.add(v);
    }

    public void removeIgnoredView(View v) {
        ignoredViews.remove(v);
    }

    public void clearIgnoredViewList() {
        ignoredViews.clear();
    }

    /**
     * Hit-tests the event point against each ignored view's visible rectangle, reusing one Rect.
     * It returns on the first match, and false for an empty list.
     */
    private boolean isInIgnoredView(MotionEvent ev) {
        Rect rect = new Rect();
        for (View v : ignoredViews) {
            v.getGlobalVisibleRect(rect);
            if (rect.contains((int) ev.getX(), (int) ev.getY()))
                return true;
        }
        return false;
    }

    /**
     * Always uses direction 0, whatever raw x is passed.
     */
    private void setScaleDirectionByRawX(float currentRawX) {
        setScaleDirection(0);
    }


    /**
     * openMenu is called when the opening animation starts; closeMenu is called after the closing
     * animation ends and the menu has been removed.
     */
    public interface OnMenuListener {

        public void openMenu();

        public void closeMenu();
    }

    /**
     * Converts a horizontal drag since lastRawX into a new content scale, clamped to [0.5, 1].
     * Example: width 1080, drag right 216 px gives 216/1080×0.75 = 0.15, so a scale of 1.0 becomes
     * 0.85. Dragging left 540 px from 0.7 gives 0.7+0.375, which is clamped to 1.0.
     */
    private float getTargetScale(float currentRawX) {
        float scaleFloatX = ((currentRawX - lastRawX) / getScreenWidth()) * 0.75f;
        scaleFloatX = viewActivity.getScaleX() - scaleFloatX;
        scaleFloatX = scaleFloatX > 1.0f ? 1.0f : scaleFloatX;
        scaleFloatX = scaleFloatX < 0.5f ? 0.5f : scaleFloatX;
        return scaleFloatX;
    }

    public int getScreenHeight() {
        // Refills the shared displayMetrics on each call; activity must already be set by
        // attachToActivity.
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.heightPixels;
    }

    public int getScreenWidth() {
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.widthPixels;
    }

    public void setUse3D(boolean use3D) {
        mUse3D = use3D;
    }

    /**
     * The null-parent check stops the menu from being added twice when opening is repeated.
     */
    private void showScrollViewMenu(View scrollViewMenu) {
        if (scrollViewMenu != null && scrollViewMenu.getParent() == null) {
            addView(scrollViewMenu);
        }
    }

    /**
     * Removes the menu only if it is attached, so closing twice does nothing the second time.
     */
    private void hideScrollViewMenu(View scrollViewMenu) {
        if (scrollViewMenu != null && scrollViewMenu.getParent() != null) {
            removeView(scrollViewMenu);
        }
    }
}
