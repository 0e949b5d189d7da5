/*
 * Holds the app-wide session state and builds the HTTP client once per process. onCreate loads the
 * theme colours, installs the default font through ViewPump, then builds Retrofit over an OkHttp
 * client whose interceptor reads the stored token on every request, and finally restores city,
 * user and guest flag from preferences. Every persisted value lives in one private
 * SharedPreferences file under fixed keys. Each public setter updates the in-memory field and the
 * stored value together. The token-valid flag is memory only and starts false in each new process.
 */
package it.fendanex.mycity;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import com.google.gson.Gson;

import io.github.inflationx.calligraphy3.CalligraphyConfig;
import io.github.inflationx.calligraphy3.CalligraphyInterceptor;
import io.github.inflationx.viewpump.ViewPump;

import it.fendanex.mycity.api.API;
import it.fendanex.mycity.api.APIRequestInterceptor;
import it.fendanex.mycity.api.APIToken;
import it.fendanex.mycity.model.City;
import it.fendanex.mycity.model.User;
import it.fendanex.mycity.util.Env;
import it.fendanex.mycity.util.Utils;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class MyCityApplication extends Application {
    /**
     * Created once in onCreate and shared by all callers; it is null before onCreate runs.
     */
    public API api;
    public City city;
    public User user;
    /**
     * Mirrors the IS_USER_GUEST preference; change it through setUserGuest so the stored value
     * follows.
     */
    public boolean isUserGuest;
    /**
     * Not persisted: false at every process start until setTokenValid is called, for example by
     * APITokenCallback after a grant.
     */
    private boolean isTokenValid;
    /**
     * Parsed colour ints, kept in step with the stored hex strings by the setColor* methods; the
     * gradient factories read them at call time.
     */
    public int PRIMARY_COLOR;
    public int START_COLOR;
    public int END_COLOR;

    @Override
    public void onCreate() {
        super.onCreate();

        // Reads the stored colour strings, falling back to resource defaults, so the colour fields
        // are set before any screen asks for a gradient.
        initTemplate();

        ViewPump.init(ViewPump.builder()
                .addInterceptor(new CalligraphyInterceptor(
                        new CalligraphyConfig.Builder()
                                .setDefaultFontPath("fonts/Titillium-Regular.otf")
                                .setFontAttrId(R.attr.fontPath)
                                .build()))
                .build());

        // The interceptor keeps a reference to this Application and re-reads the token per
        // request, so setToken takes effect on the next call without rebuilding the client.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .addInterceptor(new APIRequestInterceptor(this))
                .build();

        // Every relative path declared in API resolves against Env.BASE_URL, and Gson maps JSON
        // bodies to the declared response types.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Env.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .client(okHttpClient)
                .build();

        api = retrofit.create(API.class);

        // Both lookups return null when nothing is stored, for example after setCity(null) or
        // setUser(null), which save an empty string.
        city = getCity();
        user = getSavedUser();
        isUserGuest = isUserGuest();
    }

    public boolean installationRegistered() {
        SharedPreferences sp = openPreferences();
        // False until setInstallationRegistered has run once for this install.
        return sp.getBoolean("INSTALL", false);
    }

    public void setInstallationRegistered()  {
        SharedPreferences sp = openPreferences();
        // commit() writes synchronously, unlike the apply() used by the other setters, so the flag
        // is on disk before this returns.
        sp.edit().putBoolean("INSTALL", true).commit();
    }

    private void initTemplate() {
        // Color.parseColor throws IllegalArgumentException on a string it cannot parse. The
        // setters parse before saving, so a value they reject is never stored and cannot break
        // this call on a later launch.
        PRIMARY_COLOR = Color.parseColor(getColorPrimary());
        START_COLOR = Color.parseColor(getColorStart());
        END_COLOR = Color.parseColor(getColorEnd());
    }

    private boolean isUserGuest()  {
        SharedPreferences sp = openPreferences();
        return sp.getBoolean("IS_USER_GUEST", false);
    }

    public void setUserGuest(boolean isUserGuest)  {
        this.isUserGuest = isUserGuest;

        SharedPreferences sp = openPreferences();
        sp.edit().putBoolean("IS_USER_GUEST", isUserGuest).apply();
    }

    private String getColorStart()  {
        SharedPreferences sp = openPreferences();
        String s = sp.getString("COLOR_START", getString(R.string.color_start_default));
        // A stored empty string also falls back to the resource default rather than reaching
        // parseColor.
        if(s == null || s.isEmpty()) return getString(R.string.color_start_default);
        return s;
    }

    public void setColorStart(String color)  {
        // Parsing happens before saving, so a rejected colour throws here and leaves the stored
        // COLOR_START unchanged.
        START_COLOR = Color.parseColor(color);

        SharedPreferences sp = openPreferences();
        sp.edit().putString("COLOR_START", color).apply();
    }

    private String getColorEnd()  {
        SharedPreferences sp = openPreferences();
        String s = sp.getString("COLOR_END", getString(R.string.color_end_default));
        if(s == null || s.isEmpty()) return getString(R.string.color_end_default);
        return s;
    }

    public void setColorEnd(String color)  {
        END_COLOR = Color.parseColor(color);

        SharedPreferences sp = openPreferences();
        sp.edit().putString("COLOR_END", color).apply();
    }

    private String getColorPrimary()  {
        SharedPreferences sp = openPreferences();
        String s = sp.getString("COLOR_PRIMARY", getString(R.string.color_primary_default));
        if(s == null || s.isEmpty()) return getString(R.string.color_primary_default);
        return s;
    }

    public void setColorPrimary(String color)  {
        PRIMARY_COLOR = Color.parseColor(color);

        SharedPreferences sp = openPreferences();
        sp.edit().putString("COLOR_PRIMARY", color).apply();
    }

    private City getCity()  {
        SharedPreferences preferences = openPreferences();

        // An empty string is the "no city" marker that setCity(null) writes.
        if(preferences.getString("CITY", "") == null ||
                preferences.getString("CITY", "").isEmpty()) return null;

        return new Gson().fromJson(preferences.getString("CITY", ""), City.class);
    }

    public void setCity(City city)  {
        this.city = city;

        // A null city resets all three colours to the resource defaults. Otherwise city.app_colors
        // supplies them, and a colour that parseColor rejects throws before CITY is written,
        // leaving this.city already replaced in memory.
        if(this.city == null) {
            setColorPrimary(getString(R.string.color_primary_default));
            setColorEnd(getString(R.string.color_end_default));
            setColorStart(getString(R.string.color_start_default));
        }else {
            setColorPrimary(city.app_colors.primary);
            setColorEnd(city.app_colors.end);
            setColorStart(city.app_colors.start);
        }

        SharedPreferences preferences = openPreferences();
        // Storing "" for null matches the emptiness check in getCity, which then returns null.
        preferences.edit().putString("CITY", city == null ? "" : new Gson().toJson(city)).apply();
    }

    // Not getUser(): android-all, which the app compiles against here, has a hidden ContextWrapper.getUser().
    private User getSavedUser() {
        SharedPreferences preferences = openPreferences();

        // "" is the no-user marker written by setUser(null).
        if (preferences.getString("USER", "").isEmpty())
            return null;

        return new Gson().fromJson(preferences.getString("USER", ""), User.class);
    }

    public void setUser(User user) {
        this.user = user;

        SharedPreferences preferences = openPreferences();
        preferences.edit().putString("USER", user == null ? "" : new Gson().toJson(user)).apply();
    }

    private SharedPreferences openPreferences() {
        // All keys share one private file whose name comes from the preferences_name string
        // resource.
        return getSharedPreferences(getString(R.string.preferences_name), Context.MODE_PRIVATE);
    }

    /**
     * Returns null when no token was ever stored or after setToken(null); APIRequestInterceptor
     * then sends no Authorization header.
     */
    public APIToken getToken() {
        SharedPreferences preferences = openPreferences();

        String json = preferences.getString("TOKEN", "");

        if(json.isEmpty())
            return null;

        return new Gson().fromJson(json, APIToken.class);
    }

    /**
     * Passing null clears the token by storing "". Exceptions are logged, not rethrown, so callers
     * cannot tell that the write failed.
     */
    public void setToken(APIToken token) {
        try {
            SharedPreferences preferences = openPreferences();
            String json = token == null ? "" : new Gson().toJson(token);

            preferences.edit().putString("TOKEN", json).apply();
        } catch (Exception e) {
            Utils.log(e.getMessage());
        }
    }

    public String getFCMToken() {
        SharedPreferences preferences = openPreferences();
        // Returns "" when no FCM token has been saved.
        return preferences.getString("FCM_TOKEN", "");
    }

    public void setFCMToken(String token) {
        try {
            SharedPreferences preferences = openPreferences();
            preferences.edit().putString("FCM_TOKEN", token).apply();
        } catch (Exception e) {
            Utils.log(e.getMessage());
        }
    }

    public String getLastPrivacyAccepted() {
        SharedPreferences preferences = openPreferences();
        // Returns "" until a value is saved; the string is stored and returned unchanged.
        return preferences.getString("LAST_PRIVACY_ACCEPTED", "");
    }

    public void setLastPrivacyAccepted(String lastPrivacyAccepted) {
        try {
            SharedPreferences preferences = openPreferences();
            preferences.edit().putString("LAST_PRIVACY_ACCEPTED", lastPrivacyAccepted).apply();
        } catch (Exception e) {
            Utils.log(e.getMessage());
        }
    }

    /**
     * Colours are read when this runs, so a drawable built earlier keeps its old colours after
     * setCity. RIGHT_LEFT places START_COLOR at the right edge and END_COLOR at the left.
     */
    public Drawable createGradientDrawable() {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColors(new int[] { START_COLOR, END_COLOR });
        gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        gradientDrawable.setOrientation(GradientDrawable.Orientation.RIGHT_LEFT);
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        return gradientDrawable;
    }

    /**
     * Uses the same colours as createGradientDrawable but runs from START_COLOR at bottom-left to
     * END_COLOR at top-right.
     */
    public Drawable createGradientDrawableForHome() {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColors(new int[] { START_COLOR, END_COLOR });
        gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        gradientDrawable.setOrientation(GradientDrawable.Orientation.BL_TR);
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        return gradientDrawable;
    }

    /**
     * Reports only what setTokenValid last set in this process, not whether the stored token would
     * be accepted.
     */
    public boolean isTokenValid() {
        return isTokenValid;
    }

    public void setTokenValid(boolean tokenValid) {
        this.isTokenValid = tokenValid;
    }
}
