package de.ixmevo.huth.foundbaylite;

import java.io.IOException;
import java.net.URI;

import org.junit.AfterClass;
import org.junit.BeforeClass;

import standin.ebay.EbayStandIn;

/**
 * Base of the tests that talk to eBay: the eBay stand-in runs, for each test class, where the
 * build pointed the app (README: -Debay.stub=...).
 */
public abstract class StandInTest {

    protected static EbayStandIn ebay;

    @BeforeClass
    public static void startEbay() throws IOException {
        URI uri = URI.create(EbayPropertiesHolder.EbayKitBaseUrl());
        if (!"127.0.0.1".equals(uri.getHost())) {
            throw new IllegalStateException("build with -Debay.stub=http://127.0.0.1:PORT/ (see README), not " + uri);
        }
        ebay = EbayStandIn.start(uri.getPort());
    }

    @AfterClass
    public static void stopEbay() {
        ebay.stop();
    }
}
