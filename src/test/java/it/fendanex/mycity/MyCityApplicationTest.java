/*
 * Checks that the setters store city, colours, user, token and guest flag so a second
 * MyCityApplication sees them. restart builds that second instance on the same base context and
 * runs its onCreate, so whatever onCreate reads back from storage is what the assertions see. The
 * runner's application only writes, and the restarted instance is only read.
 */
package it.fendanex.mycity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Color;

import it.fendanex.mycity.api.APIToken;
import it.fendanex.mycity.model.AppColor;
import it.fendanex.mycity.model.City;
import it.fendanex.mycity.model.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * What the application saves is there again for a new instance, as after a restart.
 */
@RunWith(MyCityTestRunner.class)
public class MyCityApplicationTest {
    /**
     * The application the runner created for this test. Its base context is shared with the
     * restarted instance, so both reach the same stored state.
     */
    private final MyCityApplication app = (MyCityApplication) RuntimeEnvironment.getApplication();

    private MyCityApplication restart() {
        MyCityApplication again = new MyCityApplication();
        // Application.attach is not public, so it is called by reflection. Without a base context,
        // onCreate in the new instance would have no storage to read from.
        ReflectionHelpers.callInstanceMethod(android.app.Application.class, again, "attach",
                ClassParameter.from(Context.class, app.getBaseContext()));
        again.onCreate();
        return again;
    }

    @Test
    public void savedStateSurvivesARestart() {
        City city = new City();
        city.id = 7;
        city.name = "Borgo Fiorito";
        city.app_colors = new AppColor();
        city.app_colors.primary = "#2E7D32";
        city.app_colors.start = "#43A047";
        city.app_colors.end = "#1B5E20";
        User user = new User();
        user.email = "mario.rossi@example.com";
        APIToken token = new APIToken();
        token.token_type = "Bearer";
        token.access_token = "abc";
        token.refresh_token = "def";

        // All four setters run on app before the restart, so every value the restarted instance
        // shows must have come from what these calls stored.
        app.setCity(city);
        app.setUser(user);
        app.setToken(token);
        app.setUserGuest(true);
        MyCityApplication again = restart();

        assertEquals("Borgo Fiorito", again.city.name);
        assertEquals(Color.parseColor("#2E7D32"), again.PRIMARY_COLOR);
        assertEquals(Color.parseColor("#43A047"), again.START_COLOR);
        assertEquals(Color.parseColor("#1B5E20"), again.END_COLOR);
        assertEquals("mario.rossi@example.com", again.user.email);
        // The token's text joins type and access token with a space: "Bearer" and "abc" give
        // "Bearer abc".
        assertEquals("Bearer abc", again.getToken().toString());
        assertEquals("def", again.getToken().refresh_token);
        assertTrue(again.isUserGuest);
    }

    @Test
    public void noCityRestoresTheDefaultColours() {
        City city = new City();
        city.app_colors = new AppColor();
        city.app_colors.primary = city.app_colors.start = city.app_colors.end = "#123456";
        app.setCity(city);
        // Clearing the city after a coloured one checks that null replaces the stored #123456
        // colours, not just that defaults appear when nothing was ever stored.
        app.setCity(null);
        MyCityApplication again = restart();

        assertNull(again.city);
        assertEquals(Color.parseColor(app.getString(R.string.color_primary_default)), again.PRIMARY_COLOR);
        assertEquals(Color.parseColor(app.getString(R.string.color_start_default)), again.START_COLOR);
        assertEquals(Color.parseColor(app.getString(R.string.color_end_default)), again.END_COLOR);
    }
}
