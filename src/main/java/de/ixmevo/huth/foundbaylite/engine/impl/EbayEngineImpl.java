/*
 * Builds eBay API requests and sends them through one shared asynchronous HTTP client, passing
 * each response to the caller's handler without reading it here. Category and single-item lookups
 * use the Shopping calls GetCategoryInfo and GetSingleItem, while searches use the Finding
 * operations findItemsAdvanced or findItemsByProduct. Search methods copy site, pagination and
 * query terms into request parameters and then build a sorted itemFilter map, which is written out
 * as numbered itemFilter(n).name and itemFilter(n).value(m) pairs. The app id and base URLs are
 * read from Android string resources through the stored Context.
 */
package de.ixmevo.huth.foundbaylite.engine.impl;

import android.content.Context;
import android.util.Log;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import de.ixmevo.huth.foundbaylite.R;
import de.ixmevo.huth.foundbaylite.engine.EbayEngine;
import de.ixmevo.huth.foundbaylite.engine.enums.EbayKitConditionEnum;
import de.ixmevo.huth.foundbaylite.engine.enums.EbayKitListingTypeEnum;
import de.ixmevo.huth.foundbaylite.engine.enums.EbayKitSortOrderEnum;
import de.ixmevo.huth.foundbaylite.engine.filter.EbayFilter;
import de.ixmevo.huth.foundbaylite.helpers.TypoGenerator;
import de.ixmevo.huth.foundbaylite.model.beans.Condition;
import de.ixmevo.huth.foundbaylite.model.beans.Item;
import de.ixmevo.huth.foundbaylite.model.beans.PrimaryCategory;
import de.ixmevo.huth.foundbaylite.model.beans.ProductId;
import de.ixmevo.huth.foundbaylite.model.enums.EbaySiteEnum;
import de.lorbevia.android.http.pagination.PaginationInput;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.joda.time.DateTimeZone;
import org.joda.time.MutableDateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class EbayEngineImpl implements EbayEngine {

    /**
     * Only used to resolve string resources: the app id and the base URLs that each request is
     * built from.
     */
    private final Context context;
    /**
     * One client is reused for every request; each get call returns before the response arrives,
     * and the result reaches only the handler passed in.
     */
    private final AsyncHttpClient asyncHttpClient;
    /**
     * Only consulted by calculateKeyWord, and only when the filter asks for typo search.
     */
    private final TypoGenerator typoGenerator;

    public EbayEngineImpl(Context context) {
        this.context = context;
        this.asyncHttpClient = new AsyncHttpClient();
        this.typoGenerator = new TypoGenerator();
    }

    /**
     * Asks GetCategoryInfo for one category together with its child categories, on the site given
     * by the enum's numeric id. Both arguments must be non-null, because idInt and getCategoryId
     * are read without checks. The call name is appended straight after the joined base and
     * Shopping URL resources, so that joined string has to end where a query parameter can follow.
     */
    @Override
    public void findCategoryWithCategoryID(EbaySiteEnum ebaySiteEnum, PrimaryCategory category, AsyncHttpResponseHandler handler) {
        final RequestParams requestParams = new RequestParams();
        requestParams.add("appid", context.getString(R.string.EbayKitAppClientID));
        requestParams.add("version", "785");
        requestParams.add("responseencoding", "JSON");
        requestParams.add("siteid", String.valueOf(ebaySiteEnum.idInt));
        requestParams.add("CategoryID", category.getCategoryId());
        requestParams.add("IncludeSelector", "ChildCategories");
        this.asyncHttpClient.get(context.getString(R.string.EbayKitOpenApiBaseUrl) + context.getString(R.string.EbayKitOpenApiShoppingUrl) + "callname=GetCategoryInfo", requestParams, handler);
    }

    /**
     * Sends the same GetSingleItem request as findSingleItem, taking the id from the item instead;
     * any picture URLs have to be read out of the response by the handler.
     */
    @Override
    public void findPicturesForItem(final Item item, AsyncHttpResponseHandler handler) {
        final RequestParams requestParams = new RequestParams();
        requestParams.add("appid", context.getString(R.string.EbayKitAppClientID));
        requestParams.add("version", "525");
        requestParams.add("responseencoding", "JSON");
        // The site id is fixed at 0 here and in findSingleItem, so the item's own site plays no
        // part.
        requestParams.add("siteid", String.valueOf(0));
        requestParams.add("ItemID", item.getItemId());
        requestParams.add("IncludeSelector", "Description,ItemSpecifics");
        this.asyncHttpClient.get(context.getString(R.string.EbayKitOpenApiBaseUrl) + context.getString(R.string.EbayKitOpenApiShoppingUrl) + "callname=GetSingleItem", requestParams, handler);
    }
    /**
     * The filter argument is never read; only itemId changes the request.
     */
    @Override
    public void findSingleItem(final EbayFilter filter, final String itemId, AsyncHttpResponseHandler handler) {
        final RequestParams requestParams = new RequestParams();
        requestParams.add("appid", context.getString(R.string.EbayKitAppClientID));
        requestParams.add("version", "525");
        requestParams.add("responseencoding", "JSON");
        requestParams.add("siteid", String.valueOf(0));
        requestParams.add("ItemID", itemId);
        requestParams.add("IncludeSelector", "Description,ItemSpecifics");
        this.asyncHttpClient.get(context.getString(R.string.EbayKitOpenApiBaseUrl) + context.getString(R.string.EbayKitOpenApiShoppingUrl) + "callname=GetSingleItem", requestParams, handler);
    }

    /**
     * Find products with the keyword search.
     *
     * @param filter - the filter for this search request
     * @param paginationInput            - pagination input to control how many entries per page are fetched and
     *                                   the requested page number.
     * @param handler
     */
    @Override
    public void findProductsWithKeywords(final EbayFilter filter, final PaginationInput paginationInput,
            AsyncHttpResponseHandler handler) {
        final RequestParams requestParams = new RequestParams();
        requestParams.add("SERVICE-VERSION", "1.13.0");
        requestParams.add("RESPONSE-DATA-FORMAT", "JSON");
        requestParams.add("SECURITY-APPNAME", context.getString(R.string.EbayKitAppClientID));
        requestParams.add("REST-PAYLOAD", "true");
        // The filter's site enum must be non-null; its globalId selects the eBay site that is
        // searched.
        requestParams.add("GLOBAL-ID", filter.getEbaySiteEnum().globalId);
        // This is either the raw keyword or a typo variant of it, and a null keyword stays null.
        requestParams.add("keywords", calculateKeyWord(filter));
        // Both pagination getters must return non-null values, because toString is called on them
        // directly.
        requestParams.add("paginationInput.entriesPerPage", paginationInput.getEntriesPerPage()
                .toString());
        requestParams.add("paginationInput.pageNumber", paginationInput.getPageNumber().toString());
        // The flag is sent as the literal string "true" or "false".
        requestParams.add("descriptionSearch", filter.isUseDescription() ? "true" : "false");
        // The category is optional here, and without one the search spans all categories.
        if (filter.getCategory() != null) {
            requestParams.add("categoryId", filter.getCategory().getCategoryId());
        }
        // Appends sortOrder and the numbered itemFilter parameters to the same params. The
        // listing-type, sort-order and search-type enums must all be set, because a switch on a
        // null enum throws NullPointerException.
        prepareFilterForSearch(filter,requestParams);
        this.asyncHttpClient.get(context.getString(R.string.EbayKitBaseUrl) + "OPERATION-NAME=findItemsAdvanced",
                requestParams, handler);

    }

    /**
     * Find products within a category.
     *
     * @param filter - the filter for this search request
     * @param paginationInput            - pagination input to control how many entries per page are fetched and
     *                                   the requested page number.
     * @param handler
     */
    @Override
    public void findProductsWithCategory(final EbayFilter filter, final PaginationInput paginationInput,
            AsyncHttpResponseHandler handler) {
        // Differs from the keyword search in three ways: it sends no keywords or
        // descriptionSearch, and the category is required.
        final RequestParams requestParams = new RequestParams();
        requestParams.add("SERVICE-VERSION", "1.13.0");
        requestParams.add("RESPONSE-DATA-FORMAT", "JSON");
        requestParams.add("SECURITY-APPNAME", context.getString(R.string.EbayKitAppClientID));
        requestParams.add("REST-PAYLOAD", "true");
        requestParams.add("GLOBAL-ID", filter.getEbaySiteEnum().globalId);
        // Throws NullPointerException if the filter has no category.
        requestParams.add("categoryId", filter.getCategory().getCategoryId());
        requestParams.add("paginationInput.entriesPerPage", paginationInput.getEntriesPerPage()
                .toString());
        requestParams.add("paginationInput.pageNumber", paginationInput.getPageNumber().toString());
        prepareFilterForSearch(filter,requestParams);
        this.asyncHttpClient.get(context.getString(R.string.EbayKitBaseUrl) + "OPERATION-NAME=findItemsAdvanced",
                requestParams, handler);

    }

    /**
     * Converts the filter's listing type, sort order, maximum price and search type into eBay item
     * filters on requestParams, and adds sortOrder when one is chosen. Entries are first collected
     * in a TreeMap, so a later put with the same name replaces an earlier one, and the final
     * parameter order follows the sorted names.
     */
    private final void prepareFilterForSearch(final EbayFilter filter,RequestParams requestParams) {
        TreeMap<String, List<String>> itemFilter = Maps.newTreeMap();
        // ListingType is left out for All, and also for bid-count sorts, because the second switch
        // sets it to auction for those.
        switch (filter.getEbayKitListingTypeEnum()) {
            case EbayKitListingTypeAll:
                break;
            default:
                switch (filter.getEbayKitSortOrderEnum()){
                    case EbayKitSortOrderBidCountMost:
                    case EbayKitSortOrderBidCountFewest:
                        break;
                    default:
                        // Fixed price is widened to include store inventory listings. For example,
                        // FixedPrice with a price sort yields ListingType values [fixed-price id,
                        // store-inventory id].
                        if (filter.getEbayKitListingTypeEnum().equals(
                                EbayKitListingTypeEnum.EbayKitListingTypeFixedPrice)) {
                            itemFilter.put("ListingType", Lists.newArrayList(filter.getEbayKitListingTypeEnum().getId(),
                                    EbayKitListingTypeEnum.EbayKitListingTypeStoreInventory.getId()));
                        } else {
                            itemFilter.put("ListingType", Lists.newArrayList(filter.getEbayKitListingTypeEnum().getId()));
                        }
                        break;
                }
                break;
        }
        switch (filter.getEbayKitSortOrderEnum()) {
            case EbayKitSortOrderNone:
                break;
            default:
                requestParams.add("sortOrder", filter.getEbayKitSortOrderEnum().getKey());
                // Bid-count sorts force ListingType to auction only, even when the chosen listing
                // type was All. So FixedPrice combined with BidCountMost sends auction listings
                // only.
                switch (filter.getEbayKitSortOrderEnum()){
                    case EbayKitSortOrderBidCountMost:
                    case EbayKitSortOrderBidCountFewest:
                        // bid count sorting only makes sense for auctions
                        itemFilter.put("ListingType", Lists.newArrayList(EbayKitListingTypeEnum.EbayKitListingTypeAuction.getId()));
                        break;
                }
                break;
        }
        // Double.toString sets the format: 25 is sent as "25.0" and 19.99 as "19.99".
        if (filter.getMaxPrice()!=null){
            itemFilter.put("MaxPrice",Lists.newArrayList(filter.getMaxPrice().toString()));
        }
        // Prints instants in UTC with milliseconds and without a zone suffix. A local 23:00 in a
        // zone at UTC+1 is therefore sent as 22:00.
        DateTimeFormatter dtf = DateTimeFormat.forPattern("yyyy-MM-dd'T'HH:mm:ss.SSS").withZone(
                DateTimeZone.UTC);
        // Both values start at the current time in the device's default zone, so the hours set
        // below are local hours.
        MutableDateTime start = MutableDateTime.now();
        MutableDateTime end = MutableDateTime.now();
        switch (filter.getSearchTypeIndexEnum()) {
            case SearchTypeZeroBids:
                // Restricts results to listings that have no bids yet.
                itemFilter.put("MaxBids", Lists.newArrayList("0"));
                break;
            // Window from 23:00 today to the next 05:00. At 14:00, EndTimeFrom is 23:00 today, and
            // since 05:00 today has passed, EndTimeTo is 05:00 tomorrow. Before 05:00 the window
            // began at 23:00 yesterday.
            case SearchTypeNightEnd:
                if (start.getHourOfDay() < 5) {
                    start.addDays(-1);
                }
                start.setHourOfDay(23);
                start.setMinuteOfHour(0);
                start.setSecondOfMinute(0);
                Log.d("start", start.toString());
                Log.d("start", dtf.print(start));
                // A start already in the past sends no lower bound. At 02:00, for example, start
                // is 23:00 yesterday, so only EndTimeTo goes out.
                if (!start.isBeforeNow()) {
                    itemFilter.put("EndTimeFrom", Lists.newArrayList(dtf.print(start)));
                }
                end.setHourOfDay(5);
                end.setMinuteOfHour(0);
                end.setSecondOfMinute(0);
                // At 02:00, 05:00 today is still ahead, so end stays on today.
                if (end.isBeforeNow()) {
                    end.addDays(1);
                }
                Log.d("end", end.toString());
                Log.d("end", dtf.print(end));
                itemFilter.put("EndTimeTo", Lists.newArrayList(dtf.print(end)));
                break;
            // Same pattern as the night window, for 15:00 to 16:00. At 10:00 both bounds are
            // today. At 15:30 there is no EndTimeFrom, and EndTimeTo is 16:00 today. From 16:00 on
            // both bounds are tomorrow.
            case SearchTypeMiddayEnd:
                if (start.getHourOfDay() >= 16) {
                    start.addDays(1);
                }
                start.setHourOfDay(15);
                start.setMinuteOfHour(0);
                start.setSecondOfMinute(0);
                Log.d("start", start.toString());
                Log.d("start", dtf.print(start));
                if (!start.isBeforeNow()) {
                    itemFilter.put("EndTimeFrom", Lists.newArrayList(dtf.print(start)));
                }
                end.setHourOfDay(16);
                end.setMinuteOfHour(0);
                end.setSecondOfMinute(0);
                if (end.isBeforeNow()) {
                    end.addDays(1);
                }
                Log.d("end", end.toString());
                Log.d("end", dtf.print(end));
                itemFilter.put("EndTimeTo", Lists.newArrayList(dtf.print(end)));
                break;
            // Any other search type adds no bid or end-time filter.
            default:
                break;
        }
        // Names get indexes in sorted key order. For example, ListingType [fixed-price id, store
        // id] plus MaxPrice "25.0" gives itemFilter(0).name=ListingType, itemFilter(0).value(0)
        // and value(1) with the two ids, itemFilter(1).name=MaxPrice, and
        // itemFilter(1).value(0)=25.0.
        int index = 0;
        for (Map.Entry<String,List<String>> itemFilterEntry:itemFilter.entrySet()){
            requestParams.add(String.format("itemFilter(%d).name", index),itemFilterEntry.getKey());
            List<String> innerValueList = itemFilterEntry.getValue();
            int innerIndex = 0;
            // An entry with an empty value list still sends its name, but with no value
            // parameters.
            for (String value:innerValueList) {
                requestParams.add(String.format("itemFilter(%d).value(%d)",index,innerIndex),
                        value);
                innerIndex++;
            }
            // The index moves once per entry, so the names are numbered 0 to n-1 with no gaps.
            index++;
        }
    }

    /**
     * Find products by productId.
     *
     * @param filter - the filter for this search request
     * @param productId - product identifier input to control which products
     *                  to fetch.
     * @param paginationInput            - pagination input to control how many entries per page are fetched and
     *                                   the requested page number.
     */
    @Override
    public void findProductsWithProductId(final EbayFilter filter, final ProductId productId, final Condition condition,
            final PaginationInput paginationInput, AsyncHttpResponseHandler handler) {
        // Keywords and category are passed as null, so the product id alone decides what is
        // searched; the filter supplies only the site.
        findProductsWithKeywordAndCategoryOrProductId(filter, null, null, productId, condition, paginationInput, handler);
    }

    /**
     * Find products by keyword and category.
     *
     * @param filter - the filter for this search request
     * @param keywords - search keywords to find relevant items
     * @param category - the search categories
     * @param paginationInput            - pagination input to control how many entries per page are fetched and
     *                                   the requested page number.
     * @param handler
     */
    @Override
    public void findProductsWithKeywordAndCategory(final EbayFilter filter, final String keywords,
            final PrimaryCategory category, final Condition condition, final PaginationInput paginationInput,
            AsyncHttpResponseHandler handler) {
        // Uses the keywords and category arguments, not the ones on the filter; the filter
        // supplies only the site.
        findProductsWithKeywordAndCategoryOrProductId(filter, keywords, category, null, condition, paginationInput, handler);
    }

    /**
     * Helper method for finding products using combinations of keywords,
     * category and productId.
     *
     * @param filter - the filter for this search request
     * @param keywords - search keywords to find relevant items
     * @param category - the search categories
     * @param productId - product identifier input to control which products
     *                  to fetch.
     * @param paginationInput            - pagination input to control how many entries per page are fetched and
     *                                   the requested page number.
     * @param handler
     */
    private final void findProductsWithKeywordAndCategoryOrProductId(final EbayFilter filter, final String keywords,
            final PrimaryCategory category, final ProductId productId, final Condition condition,
            final PaginationInput paginationInput, AsyncHttpResponseHandler handler) {
        // A non-null productId switches the request to findItemsByProduct, and in that case
        // keywords and category are ignored.
        final boolean productSearch = productId != null;
        final String operationName = productSearch ? "findItemsByProduct" : "findItemsAdvanced";
        RequestParams requestParams = new RequestParams();
        requestParams.add("SERVICE-VERSION", "1.13.0");
        requestParams.add("RESPONSE-DATA-FORMAT", "JSON");
        requestParams.add("SECURITY-APPNAME", context.getString(R.string.EbayKitAppClientID));
        requestParams.add("REST-PAYLOAD", "true");
        requestParams.add("GLOBAL-ID", filter.getEbaySiteEnum().globalId);
        requestParams.add("paginationInput.entriesPerPage", paginationInput.getEntriesPerPage()
                .toString());
        requestParams.add("paginationInput.pageNumber", paginationInput.getPageNumber().toString());
        // Description search is always on here, whatever the filter's useDescription flag says.
        requestParams.add("descriptionSearch", "true");
        if (productSearch) {
            requestParams.add("productId.@type", productId.getType());
            requestParams.add("productId", productId.getValue());
        } else {
            requestParams.add("keywords", keywords);
            if (category != null) {
                requestParams.add("categoryId", category.getCategoryId());
            }
        }
        // The sort order is fixed at highest current price first, and the filter's sort order is
        // ignored.
        requestParams.add("sortOrder", EbayKitSortOrderEnum.EbayKitSortOrderCurrentPriceHighest.getKey());
        TreeMap<String, List<String>> itemFilter = Maps.newTreeMap();
        // Listing types are fixed to fixed price plus store inventory, and the filter's listing
        // type is ignored.
        itemFilter.put("ListingType", Lists.newArrayList(EbayKitListingTypeEnum.EbayKitListingTypeFixedPrice.getId(),
                EbayKitListingTypeEnum.EbayKitListingTypeStoreInventory.getId()));
        // condition must be non-null. Its id expands into a list of condition enums, whose keys
        // are sent in the order the list returns them.
        List<EbayKitConditionEnum> conditionEnumList = EbayKitConditionEnum.buildConditionFilterArrayFromId(condition.getConditionId());
        List<String> conditionList = Lists.newArrayListWithCapacity(conditionEnumList.size());
        for(EbayKitConditionEnum ebayKitConditionEnum:conditionEnumList){
            conditionList.add(ebayKitConditionEnum.getKey());
        }
        itemFilter.put("Condition", conditionList);

        // The TreeMap puts Condition before ListingType, so Condition becomes itemFilter(0) and
        // ListingType becomes itemFilter(1).
        int index = 0;
        for (Map.Entry<String,List<String>> itemFilterEntry:itemFilter.entrySet()){
            requestParams.add(String.format("itemFilter(%d).name", index),itemFilterEntry.getKey());
            List<String> innerValueList = itemFilterEntry.getValue();
            int innerIndex = 0;
            for (String value:innerValueList) {
                requestParams.add(String.format("itemFilter(%d).value(%d)",index,innerIndex),
                        value);
                innerIndex++;
            }
            index++;
        }
        this.asyncHttpClient.get(context.getString(R.string.EbayKitBaseUrl) + "OPERATION-NAME=" + operationName,
                requestParams, handler);
    }

    /**
     * The keyword is passed through the typo generator only when it is non-null and type search is
     * enabled; otherwise it is returned as it is, including null.
     */
    private final String calculateKeyWord(EbayFilter ebayFilter){
        if (ebayFilter.getKeyword() != null && ebayFilter.isUseTypeSearch()) {
            return typoGenerator.generateTypoStringForEbaySearchKeyword(ebayFilter.getKeyword());
        } else {
            return ebayFilter.getKeyword();
        }
    }

}
