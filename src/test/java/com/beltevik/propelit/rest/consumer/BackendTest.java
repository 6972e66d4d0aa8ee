package com.beltevik.propelit.rest.consumer;

import static org.junit.Assert.assertEquals;

import com.beltevik.propelit.AppFlow;
import com.beltevik.propelit.models.Account;

import org.junit.Before;

import java.util.UUID;

/**
 * Runs the app's REST services against the backend stand-in (stubs/server) over HTTPS, with the
 * client DEMO selected and nobody logged in at the start of each test.
 */
public abstract class BackendTest extends AppFlow {
    protected static final String PASSWORD = "secret-1";

    protected AccountServices accounts;
    protected ClientService clients;
    protected GroupServices groups;
    protected VideoServices videos;

    @Before
    public void selectClient() throws Exception {
        // Asked through the JVM's own class loader, outside Robolectric's sandboxes: the server
        // started by another JVM on this machine may have ended since the class began.
        Class.forName("backend.Backend", true, ClassLoader.getSystemClassLoader()).getMethod("ensureRunning").invoke(null);
        accounts = AccountServices_.getInstance_(app);
        clients = ClientService_.getInstance_(app);
        groups = GroupServices_.getInstance_(app);
        videos = VideoServices_.getInstance_(app);
        clients.loadClientByCode("DEMO");
    }

    /** Registers a new user of the group through the app and returns the e-mail. */
    protected String register(String groupId) {
        String email = "user-" + UUID.randomUUID() + "@test.example";
        assertEquals(1, accounts.register(new Account("Ann", "Lee", email, PASSWORD, groupId)).getId());
        return email;
    }
}
