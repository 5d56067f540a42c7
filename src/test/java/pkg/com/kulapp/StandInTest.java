package pkg.com.kulapp;

import org.junit.After;
import org.junit.Before;

import pkg.com.kulapp.server.BackendStandIn;

/** A test against the backend stand-in: a fresh database and a running stand-in for each test. */
public abstract class StandInTest {

    protected BackendStandIn server;

    @Before
    public void startStandIn() throws Exception {
        Host.freshDatabase();
        Host.PHONES.clear();
        server = BackendStandIn.start();
    }

    @After
    public void stopStandIn() {
        server.stop();
    }
}
