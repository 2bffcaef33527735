/*
 * Starts the stations server in-process, points the repository's base URL system property at it
 * and clears the repository singleton by reflection, so the next StationRepository.getInstance
 * builds a repository that reads the new URL. stop undoes both steps, and each test should call
 * start before using the repository and stop when done.
 */
package data;

import java.lang.reflect.Field;

import stationsserver.StationsServer;

/**
 * The stations server stand-in for the tests: started in-process on a free port, with the
 * repository's setting pointed at it and a fresh repository, as after a process restart.
 */
public final class TestStationsServer {
    private TestStationsServer() {
    }

    public static StationsServer start() throws Exception {
        StationsServer server = StationsServer.start();
        // The property is set before the singleton is cleared, so the repository created next
        // already sees this server's URL.
        System.setProperty(StationRepository.BASE_URL_PROPERTY, server.getBaseUrl());
        forgetRepository();
        return server;
    }

    /** Stops the server and leaves no repository bound to it to the tests that follow. */
    public static void stop(StationsServer server) throws Exception {
        server.stop();
        System.clearProperty(StationRepository.BASE_URL_PROPERTY);
        forgetRepository();
    }

    /** Forgets the singleton, as a process restart does. */
    public static void forgetRepository() throws Exception {
        // Reflection on the private static field named "instance"; nulling it makes the next
        // getInstance create a new repository.
        Field f = StationRepository.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
    }
}
