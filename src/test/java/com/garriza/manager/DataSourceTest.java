/*
 * Runs DataSource's server calls against a local PortalServer that is started once for the whole
 * class, and checks each answer through a recording callback. Heard implements both callback
 * interfaces, so any call can report to it, and await() pumps the looper until a result or a
 * failure has arrived. The tests share that one portal and the DataHolder singleton. The failure
 * test points ServerSettings at an unserved path and puts the real base URL back afterwards.
 */
package com.garriza.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.garriza.LoopbackPortal;
import com.garriza.model.Catalog;
import com.garriza.model.loginmodule.Register;
import com.garriza.model.loginmodule.User;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import portal.PortalServer;

@RunWith(RobolectricTestRunner.class)
public class DataSourceTest {

    /**
     * Static so that the class-level start and stop methods can reach the same running server.
     */
    private static PortalServer portal;

    @BeforeClass
    public static void startPortal() throws Exception {
        portal = LoopbackPortal.start();
    }

    @AfterClass
    public static void stopPortal() {
        // Runs once after every test in the class has finished, so the portal stays up across all
        // of them.
        portal.stop();
    }

    /**
     * What a callback heard: the result, or the failure.
     */
    private static class Heard implements DataSource.MyApiCallback, DataSource.JSONObjectApiCallback {
        /**
         * Holds whichever argument the last onSuccess call received; it is cast by the caller to
         * the type that call is expected to return.
         */
        Object result;
        Throwable failure;
        /**
         * Set by both onSuccess and onFailure, so await() returns on either outcome, and the test
         * then decides which outcome it expected.
         */
        boolean done;

        public void onSuccess(Object object) {
            result = object;
            done = true;
        }

        /**
         * Forwards to the Object overload so that JSON callbacks and general callbacks both land
         * in the same result field.
         */
        public void onSuccess(JSONObject jsonObject) {
            onSuccess((Object) jsonObject);
        }

        public void onFailure(Throwable t) {
            failure = t;
            done = true;
        }

        /**
         * idleUntil keeps running queued work until done turns true. The assertion fails the test
         * if that never happens. Returning this lets callers chain straight to result or failure.
         */
        Heard await() throws InterruptedException {
            LoopbackPortal.idleUntil(() -> done);
            assertTrue("no answer", done);
            return this;
        }
    }

    /**
     * A fresh DataSource for every call; anything carried from one call to the next lives in the
     * portal or in DataHolder, not in this object.
     */
    private static DataSource dataSource() {
        return new DataSource(RuntimeEnvironment.getApplication());
    }

    private static User user(String email, String password) {
        User user = new User();
        user.setLoginEmail(email);
        user.setPassword(password);
        return user;
    }

    /**
     * Logs in through getDataIfEmailExist and returns the Register it answers with; a failure
     * leaves result null, so this would return null.
     */
    private static Register login(String email, String password) throws InterruptedException {
        Heard heard = new Heard();
        dataSource().getDataIfEmailExist(RuntimeEnvironment.getApplication(), user(email, password), heard);
        return (Register) heard.await().result;
    }

    @Test
    public void newUserRegistersThenLogsInAndAWrongPasswordIsRefused() throws Exception {
        Heard created = new Heard();
        // A new email is expected to come back with status "0", a country list of more than 102
        // entries, and the very Register instance that DataHolder now holds.
        dataSource().createParentUser(RuntimeEnvironment.getApplication(), "app", user("reader@example.com", "secret"), true, created);
        Register register = (Register) created.await().result;
        assertEquals("0", register.getEmailAlreadyExistStatus());
        assertTrue(register.getCountries().size() > 102);
        assertSame(register, DataHolder.getInstance().getRegister());

        // Registering the same email again, even with another password, is expected to answer "1".
        Heard again = new Heard();
        dataSource().createParentUser(RuntimeEnvironment.getApplication(), "app", user("reader@example.com", "other"), true, again);
        assertEquals("1", ((Register) again.await().result).getEmailAlreadyExistStatus());

        // The right password answers "1" and echoes the stored email and password on the returned
        // user.
        Register loggedIn = login("reader@example.com", "secret");
        assertEquals("1", loggedIn.getEmailAlreadyExistStatus());
        assertEquals("secret", loggedIn.getUser().getPassword());
        assertEquals("reader@example.com", loggedIn.getUser().getLoginEmail());

        // A wrong password and an unknown email both answer "0", so this status alone does not
        // tell the two cases apart.
        assertEquals("0", login("reader@example.com", "wrong").getEmailAlreadyExistStatus());
        assertEquals("0", login("nobody@example.com", "secret").getEmailAlreadyExistStatus());
    }

    @Test
    public void registrationListIsMergedIntoTheHeldRegister() throws Exception {
        Heard heard = new Heard();
        // This call's result is checked through DataHolder rather than through the callback: the
        // cities it fetches are expected to be merged into the Register held there.
        dataSource().getRegistrationFieldFromServer(RuntimeEnvironment.getApplication(), "reg_part3", "1", heard);
        heard.await();
        assertNull(heard.failure);
        assertEquals(2, DataHolder.getInstance().getRegister().getCities().size());
        assertEquals("Mumbai", DataHolder.getInstance().getRegister().getCities().get(0).getCity());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void catalogSearchReturnsOnlyMatchingBooks() throws Exception {
        Heard heard = new Heard();
        // Only the second and fifth arguments change between the two searches. The keyword
        // "science" finds book 22; an empty keyword with "1" in the fifth place finds only
        // "Numbers Fun".
        dataSource().getSearchResults(137, "science", 0, 2, "", "", 0, "", 0, heard);
        List<Catalog> found = (ArrayList<Catalog>) heard.await().result;
        assertEquals(1, found.size());
        assertEquals(22, found.get(0).getBook().getId());

        Heard byClass = new Heard();
        dataSource().getSearchResults(137, "", 0, 2, "1", "", 0, "", 0, byClass);
        List<Catalog> firstClass = (ArrayList<Catalog>) byClass.await().result;
        assertEquals(1, firstClass.size());
        assertEquals("Numbers Fun", firstClass.get(0).getBook().getName());
    }

    @Test
    public void activationCodeAndScratchCardAreRefused() throws Exception {
        // All three checks expect status "0". The scratch-card call takes the book id before the
        // email, the reverse of the other two calls.
        Heard status = new Heard();
        dataSource().getUserBookActivationStatus("reader@example.com", 22, status);
        assertEquals("0", ((JSONObject) status.await().result).getString("status"));

        Heard code = new Heard();
        dataSource().verificationBookActivationCode("reader@example.com", 22, "1234-5678", code);
        assertEquals("0", ((JSONObject) code.await().result).getString("status"));

        Heard card = new Heard();
        dataSource().verificationBookScratchCard(22, "reader@example.com", "1234-5678", card);
        assertEquals("0", ((JSONObject) card.await().result).getString("status"));
    }

    /**
     * With count true it records a download for book 137; with false it only reads the limit
     * status. Both answers carry a "status" string.
     */
    private static String limitStatus(boolean count) throws Exception {
        Heard heard = new Heard();
        if (count) {
            dataSource().updateBookDownloadingLimit(137, heard);
        } else {
            dataSource().getBookDownloadingLimitStatus(137, heard);
        }
        return ((JSONObject) heard.await().result).getString("status");
    }

    @Test
    public void downloadLimitCountsEachDownloadUntilItIsReached() throws Exception {
        // Each round first expects "2", then counts one download. After the fifth counted download
        // the status is expected to be "1"; for example, after four downloads it still reads "2".
        // No other test here touches this limit.
        for (int i = 0; i < 5; i++) {
            assertEquals("2", limitStatus(false));
            limitStatus(true);
        }
        assertEquals("1", limitStatus(false));
    }

    @Test
    public void failedCallReachesOnFailure() throws Exception {
        Heard heard = new Heard();
        // Appending "missing/" sends the request to a path the portal does not serve. The finally
        // block restores the base URL even if await() throws, so later tests reach the real
        // server.
        ServerSettings.setBaseUrl(portal.getBaseUrl() + "missing/");
        try {
            dataSource().getFreeBooks(heard);
            heard.await();
        } finally {
            ServerSettings.setBaseUrl(portal.getBaseUrl());
        }
        assertNull(heard.result);
        assertNotNull(heard.failure);
    }
}
