/*
 * Tests how the search engine turns a filter into request query parameters, and how the JSON
 * response handlers route each answer. The Recorder handler sits between the engine and the real
 * handler. It parses the query of the request it answered into a map, keeps the parsed result or
 * the failure status, and then lets the superclass carry on. send() runs one keyword search
 * through a Recorder and blocks until an answer or failure arrives. The remaining tests check the
 * properties holder against string resources, the enum spinner's selection round trip and the list
 * produced by the search task.
 */
package de.ixmevo.huth.foundbaylite;

import static de.ixmevo.huth.foundbaylite.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.fasterxml.jackson.databind.ObjectMapper;

import de.ixmevo.huth.foundbaylite.engine.enums.EbayKitListingTypeEnum;
import de.ixmevo.huth.foundbaylite.engine.enums.EbayKitSortOrderEnum;
import de.ixmevo.huth.foundbaylite.engine.enums.SearchTypeIndexEnum;
import de.ixmevo.huth.foundbaylite.engine.filter.EbayFilter;
import de.ixmevo.huth.foundbaylite.engine.filter.EbaySearchEngine;
import de.ixmevo.huth.foundbaylite.engine.impl.EbayEngineImpl;
import de.ixmevo.huth.foundbaylite.model.beans.Condition;
import de.ixmevo.huth.foundbaylite.model.beans.PrimaryCategory;
import de.ixmevo.huth.foundbaylite.model.beans.ProductId;
import de.ixmevo.huth.foundbaylite.model.enums.EbaySiteEnum;
import de.ixmevo.huth.foundbaylite.widget.EnumSpinner;
import de.lorbevia.android.http.pagination.PaginationInput;
import de.lorbevia.android.http.response.impl.CategoryJsonJacksonHttpResponseHandler;
import de.lorbevia.android.http.response.impl.ItemJsonJacksonHttpResponseHandler;
import de.lorbevia.android.http.result.impl.ItemJsonResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import net.danlew.android.joda.JodaTimeAndroid;

import org.joda.time.DateTime;
import org.joda.time.DateTimeUtils;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The engine's requests and the response handlers' dispatch; the properties holder, the enum spinner and the search task. */
@RunWith(RobolectricTestRunner.class)
public class EngineTest extends StandInTest {

    @Before
    public void setUpJodaTime() {
        // Joda-Time on Android needs its time zone data loaded from the application before any
        // DateTime is built, so this runs ahead of each test.
        JodaTimeAndroid.init(RuntimeEnvironment.getApplication());
    }

    /** Records the request it answered and what came of it. */
    private static class Recorder extends ItemJsonJacksonHttpResponseHandler {
        /**
         * Query parameters of the answered request, keyed by name; filled before the superclass
         * handles the body, so it is complete by the time result or failure is set.
         */
        Map<String, String> request = new HashMap<>();
        /**
         * Set only when the typed success callback runs; send() polls it to know the answer
         * arrived.
         */
        ItemJsonResult result;
        /**
         * Status code of the failure as text, for example "500"; null while nothing has failed.
         */
        String failure;

        /**
         * Leaves the superclass with its own default callback; used by send(), which reads the
         * fields instead.
         */
        Recorder() {
        }

        Recorder(List<Object> callbacks) {
            // Each outcome appends one entry to the list: the parsed response on success,
            // otherwise the string "failed". A test can count the entries and inspect what came
            // back.
            super((success, response) -> callbacks.add(success ? response : "failed"));
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            // Handlers called directly, as in the dispatch test, have no request URI, so the map
            // is left empty rather than parsed.
            if (getRequestURI() != null) {
                for (NameValuePair pair : URLEncodedUtils.parse(getRequestURI(), "UTF-8")) {
                    request.put(pair.getName(), pair.getValue());
                }
            }
            super.onSuccess(statusCode, headers, responseBody);
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, ItemJsonResult response) {
            result = response;
            super.onSuccess(statusCode, headers, response);
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            // Concatenating with "" turns the int status into its decimal text, so a 500 becomes
            // "500".
            failure = "" + statusCode;
            super.onFailure(statusCode, headers, responseString, throwable);
        }
    }

    /**
     * Every request built here is for the German site with keyword "lamp" and the zero-bids search
     * type; only sort order and listing type vary.
     */
    private static EbayFilter filter(EbayKitSortOrderEnum sort, EbayKitListingTypeEnum type) {
        EbayFilter filter = new EbayFilter();
        filter.setEbaySiteEnum(EbaySiteEnum.DE);
        filter.setKeyword("lamp");
        filter.setEbayKitSortOrderEnum(sort);
        filter.setEbayKitListingTypeEnum(type);
        filter.setSearchTypeIndexEnum(SearchTypeIndexEnum.SearchTypeZeroBids);
        return filter;
    }

    private static Map<String, String> send(EbayFilter filter) {
        Recorder recorder = new Recorder();
        // Asks for page 2 with 30 entries per page, so the pageNumber assertion can tell this
        // value apart from a default of 1.
        new EbayEngineImpl(RuntimeEnvironment.getApplication()).findProductsWithKeywords(filter, new PaginationInput(2L, 30L), recorder);
        // Waits for either outcome so a refused request fails the assertions instead of hanging
        // the test.
        waitUntil("the answer", () -> recorder.result != null || recorder.failure != null);
        return recorder.request;
    }

    @Test
    public void keywordSearchSendsTheFilterAsItemFiltersInNameOrder() {
        // Fixed price is chosen here, but with the zero-bids search type and these settings the
        // request carries only Auction as the listing type.
        EbayFilter filter = filter(EbayKitSortOrderEnum.EbayKitSortOrderBidCountMost, EbayKitListingTypeEnum.EbayKitListingTypeFixedPrice);
        filter.setUseTypeSearch(true);
        filter.setUseDescription(true);
        filter.setMaxPrice(20.0);
        filter.setCategory(new PrimaryCategory("20697"));
        Map<String, String> request = send(filter);
        assertEquals("findItemsAdvanced", request.get("OPERATION-NAME"));
        assertEquals("EBAY-DE", request.get("GLOBAL-ID"));
        // With typo search on, the keyword goes out as a parenthesised list of altered spellings
        // instead of "lamp" itself.
        assertEquals("(iamp,lanp,lamo)", request.get("keywords"));
        assertEquals("true", request.get("descriptionSearch"));
        assertEquals("20697", request.get("categoryId"));
        assertEquals("2", request.get("paginationInput.pageNumber"));
        assertEquals("BidCountMost", request.get("sortOrder"));
        // Item filters come out indexed in name order: ListingType, then MaxBids, then MaxPrice.
        assertEquals("ListingType", request.get("itemFilter(0).name"));
        assertEquals("Auction", request.get("itemFilter(0).value(0)"));
        assertNull(request.get("itemFilter(0).value(1)"));
        assertEquals("MaxBids", request.get("itemFilter(1).name"));
        assertEquals("0", request.get("itemFilter(1).value(0)"));
        assertEquals("MaxPrice", request.get("itemFilter(2).name"));
        assertEquals("20.0", request.get("itemFilter(2).value(0)"));

        // A plain filter with sort order None sends no sortOrder at all, the bare keyword, and
        // descriptionSearch false.
        request = send(filter(EbayKitSortOrderEnum.EbayKitSortOrderNone, EbayKitListingTypeEnum.EbayKitListingTypeFixedPrice));
        assertNull(request.get("sortOrder"));
        assertEquals("lamp", request.get("keywords"));
        assertEquals("false", request.get("descriptionSearch"));
        assertEquals("FixedPrice", request.get("itemFilter(0).value(0)"));
        // A fixed-price listing type expands into two values, FixedPrice and StoreInventory.
        assertEquals("StoreInventory", request.get("itemFilter(0).value(1)"));

        // With listing type All no ListingType filter is sent, so MaxBids moves up to index 0.
        request = send(filter(EbayKitSortOrderEnum.EbayKitSortOrderBestMatch, EbayKitListingTypeEnum.EbayKitListingTypeAll));
        assertEquals("MaxBids", request.get("itemFilter(0).name"));
    }

    @Test
    public void nightAndMiddayEndSearchesAskForTheComingWindow() {
        // End times go out as UTC timestamps with milliseconds, so expected values are printed
        // through the same pattern.
        DateTimeFormatter utc = DateTimeFormat.forPattern("yyyy-MM-dd'T'HH:mm:ss.SSS").withZoneUTC();
        EbayFilter filter = filter(EbayKitSortOrderEnum.EbayKitSortOrderNone, EbayKitListingTypeEnum.EbayKitListingTypeAll);
        try {
            // The clock is frozen at 02:00 local time. The night search then leaves EndTimeFrom
            // unset and asks for items ending by 05:00 the same day.
            DateTimeUtils.setCurrentMillisFixed(new DateTime(2026, 12, 17, 2, 0).getMillis());
            filter.setSearchTypeIndexEnum(SearchTypeIndexEnum.SearchTypeNightEnd);
            Map<String, String> night = filters(send(filter));
            assertNull(night.get("EndTimeFrom"));
            assertEquals(utc.print(new DateTime(2026, 12, 17, 5, 0)), night.get("EndTimeTo"));

            // At 17:00 the midday search asks for the 15:00 to 16:00 window of the following day.
            DateTimeUtils.setCurrentMillisFixed(new DateTime(2026, 12, 17, 17, 0).getMillis());
            filter.setSearchTypeIndexEnum(SearchTypeIndexEnum.SearchTypeMiddayEnd);
            Map<String, String> midday = filters(send(filter));
            assertEquals(utc.print(new DateTime(2026, 12, 18, 15, 0)), midday.get("EndTimeFrom"));
            assertEquals(utc.print(new DateTime(2026, 12, 18, 16, 0)), midday.get("EndTimeTo"));
        } finally {
            // Restores the real clock even if an assertion failed, so later tests do not run
            // against a frozen time.
            DateTimeUtils.setCurrentMillisSystem();
        }
    }

    /** The item filters of a request by name, each with its first value. */
    private static Map<String, String> filters(Map<String, String> request) {
        Map<String, String> filters = new HashMap<>();
        // Walks the indices from 0 up to the first missing name. A later filter with the same name
        // would overwrite an earlier one.
        for (int i = 0; request.containsKey("itemFilter(" + i + ").name"); i++) {
            filters.put(request.get("itemFilter(" + i + ").name"), request.get("itemFilter(" + i + ").value(0)"));
        }
        return filters;
    }

    @Test
    public void productSearchOfThePriceCalculatorReachesItsCallback() throws Exception {
        List<Object> callbacks = new ArrayList<>();
        Recorder recorder = new Recorder(callbacks);
        // Condition and product id are built from JSON trees in the response format, the same way
        // the app receives them.
        Condition condition = new Condition(new ObjectMapper().readTree("{\"conditionId\":[\"1500\"]}"));
        ProductId productId = new ProductId(new ObjectMapper().readTree("{\"@type\":\"ReferenceID\",\"__value__\":\"99001\"}"));
        // Null sort order and listing type leave the engine's own choices visible: it sorts by
        // highest current price.
        new EbayEngineImpl(RuntimeEnvironment.getApplication()).findProductsWithProductId(filter(null, null), productId, condition,
                new PaginationInput(1L, 30L), recorder);
        // Polls the callback list because the Recorder built with callbacks reports through it.
        waitUntil("the answer", () -> !callbacks.isEmpty());
        Map<String, String> request = recorder.request;
        assertEquals("findItemsByProduct", request.get("OPERATION-NAME"));
        assertEquals("99001", request.get("productId"));
        assertEquals("CurrentPriceHighest", request.get("sortOrder"));
        assertEquals("Condition", request.get("itemFilter(0).name"));
        // The Condition filter carries several values; the one at index 2 is checked here.
        assertEquals("1750", request.get("itemFilter(0).value(2)"));
        assertEquals("StoreInventory", request.get("itemFilter(1).value(1)"));
        ItemJsonResult result = (ItemJsonResult) callbacks.get(0);
        assertEquals(Long.valueOf(2), result.getPaginationOutput().getTotalEntries());
        assertEquals(2, result.getSearchResult().size());
    }

    @Test
    public void handlersSendWhatIsNotTheirJsonToFailureAndTheCallback() {
        List<Object> callbacks = new ArrayList<>();
        Recorder recorder = new Recorder(callbacks);
        // A non-JSON body, JSON the handler does not accept, and a 500 failure each end as
        // "failed" in the callback, three entries in all.
        recorder.onSuccess(200, null, "<html>busy</html>".getBytes());
        recorder.onSuccess(200, null, "{\"searchResult\":[{},{}]}".getBytes());
        // The byte-array failure overload still reaches the String overload, which is why failure
        // becomes "500".
        recorder.onFailure(500, null, "{}".getBytes(), new Exception("refused"));
        assertEquals("500", recorder.failure);
        assertEquals(3, callbacks.size());
        assertTrue(callbacks.stream().allMatch("failed"::equals));

        boolean[] failed = new boolean[1];
        // A category answer whose Ack is Failure is parsed successfully but still routed to
        // onFailure.
        new CategoryJsonJacksonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                failed[0] = true;
            }
        }.onSuccess(200, null, "{\"Ack\":\"Failure\"}".getBytes());
        assertTrue(failed[0]);
    }

    @Test
    public void propertiesHolderReadsTheEndpointsTheAppUses() {
        Context app = RuntimeEnvironment.getApplication();
        // The holder's static getters return the same values as the app's string resources.
        assertEquals(app.getString(R.string.EbayKitBaseUrl), EbayPropertiesHolder.EbayKitBaseUrl());
        assertEquals(app.getString(R.string.EbayKitOpenApiBaseUrl), EbayPropertiesHolder.EbayKitOpenApiBaseUrl());
        assertEquals(app.getString(R.string.EbayKitAppClientID), EbayPropertiesHolder.EbayKitAppClientID());
    }

    @Test
    public void enumSpinnerAndSearchEngineWorkAsGiven() throws Exception {
        EnumSpinner spinner = new EnumSpinner(RuntimeEnvironment.getApplication());
        spinner.setEnum(EbaySiteEnum.class);
        spinner.setSelectedItem(EbaySiteEnum.DE);
        // The spinner offers one entry per enum constant, and the selected constant round-trips
        // unchanged.
        assertEquals(EbaySiteEnum.values().length, spinner.getCount());
        assertEquals(EbaySiteEnum.DE, spinner.getSelectedItem());

        // get() blocks until the task's result is ready; an empty filter yields the strings "0" up
        // to "9999", 10000 entries.
        List<String> list = new EbaySearchEngine().execute(new EbayFilter()).get();
        assertEquals(10000, list.size());
        assertEquals("9999", list.get(9999));
        assertFalse(list.contains("10000"));
    }
}
