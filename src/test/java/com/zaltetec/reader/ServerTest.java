package com.zaltetec.reader;

import com.zaltetec.reader.common.db.DatabaseHelper;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;

import stubserver.ReaderServer;

/**
 * A test against the stand-in server: before each test the server starts on a free port and the app
 * points at it; after it the test's background work settles (AppRunner.settle), the server stops and
 * the app's database is dropped.
 */
public abstract class ServerTest {
    protected ReaderServer server;

    @Before
    public final void startTheServer() throws Exception {
        dropDatabase();
        server = ReaderServer.start(0);
        System.setProperty("reader.server", server.baseUrl());
    }

    @After
    public final void stopTheServer() throws Exception {
        AppRunner.settle();
        server.stop();
        dropDatabase();
    }

    /**
     * The app's DatabaseHelper is a static singleton that outlives a test's application: dropped, so
     * that each test opens its own.
     */
    private static void dropDatabase() throws Exception {
        Field instance = DatabaseHelper.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }
}
