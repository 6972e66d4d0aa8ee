package com.beltevik.propelit.rest.consumer;

import com.beltevik.propelit.AppFlow;

import org.junit.Before;

/**
 * Runs the app's REST services against the backend stand-in (stubs/server) over HTTPS, with the
 * client DEMO selected and nobody logged in at the start of each test.
 */
public abstract class BackendTest extends AppFlow {
    /** The password registerAccount gives. */
    protected static final String PASSWORD = "secret1";

    protected AccountServices accounts;
    protected ClientService clients;
    protected GroupServices groups;
    protected VideoServices videos;

    @Before
    public void selectClient() throws Exception {
        // The server started by another JVM on this machine may have ended since the class began.
        backend().getMethod("ensureRunning").invoke(null);
        accounts = AccountServices_.getInstance_(app);
        clients = ClientService_.getInstance_(app);
        groups = GroupServices_.getInstance_(app);
        videos = VideoServices_.getInstance_(app);
        clients.loadClientByCode("DEMO");
    }

    /** Registers a new user of the group through the app and returns the e-mail. */
    protected String register(String groupId) {
        String email = uniqueEmail("user");
        registerAccount(email, groupId);
        return email;
    }
}
