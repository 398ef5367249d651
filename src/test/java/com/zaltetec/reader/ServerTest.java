package com.zaltetec.reader;

import org.junit.After;
import org.junit.Before;

import stubserver.ReaderServer;

/**
 * A test against the stand-in server: before each test the server starts on a free port and the app
 * points at it; after it the test's background work settles, the server stops and the app's
 * database is dropped (AppRunner.startServer / stopServer).
 */
public abstract class ServerTest {
    protected ReaderServer server;

    @Before
    public final void startTheServer() throws Exception {
        server = AppRunner.startServer();
    }

    @After
    public final void stopTheServer() throws Exception {
        AppRunner.stopServer(server);
    }
}
