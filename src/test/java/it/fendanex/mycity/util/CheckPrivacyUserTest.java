/*
 * checkPrivacyUser counts an acceptance only when it is at or after the policy's update time. One
 * second before gives false, the exact time gives true, and one second after gives true; a null
 * acceptance is taken as never accepted.
 */
package it.fendanex.mycity.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import it.fendanex.mycity.MyCityTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * Utils.checkPrivacyUser: has the user accepted the city's latest user policy?
 */
@RunWith(MyCityTestRunner.class)
public class CheckPrivacyUserTest {
    private static final String UPDATE = "2026-06-01 10:00:00";

    @Test
    public void anAcceptanceCountsFromTheUpdateOn() {
        assertFalse(Utils.checkPrivacyUser("2026-06-01 09:59:59", UPDATE));
        assertTrue(Utils.checkPrivacyUser(UPDATE, UPDATE));
        assertTrue(Utils.checkPrivacyUser("2026-06-01 10:00:01", UPDATE));
        // Never accepted.
        assertFalse(Utils.checkPrivacyUser(null, UPDATE));
    }
}
