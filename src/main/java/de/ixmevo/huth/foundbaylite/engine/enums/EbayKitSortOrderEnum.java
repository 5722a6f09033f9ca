/*
 * Lists result sort orders with three values each: the integer id that FilterUtil stores in the
 * sort order column, a string key such as "EndTimeSoonest", and a text key for display. Ids run
 * from 0 to 8 without gaps, and a map built at class load turns a stored id back into its
 * constant.
 */
package de.ixmevo.huth.foundbaylite.engine.enums;

import com.google.common.collect.Maps;

import java.util.Map;

public enum EbayKitSortOrderEnum {

    EbayKitSortOrderBestMatch(0, "BestMatch", "foundBay.sortorder.bestmatch"),
    EbayKitSortOrderBidCountFewest(1, "BidCountFewest", "foundBay.sortorder.bidcountfewest"),
    EbayKitSortOrderBidCountMost(2, "BidCountMost", "foundBay.sortorder.bidcountmost"),
    EbayKitSortOrderCurrentPriceHighest(3, "CurrentPriceHighest", "foundBay.sortorder.currentpricehighest"),
    EbayKitSortOrderEndTimeSoonest(4, "EndTimeSoonest", "foundBay.sortorder.endtimesoonest"),
    EbayKitSortOrderPricePlusShippingHighest(5, "PricePlusShippingHighest", "foundBay.sortorder.priceplusshippinghighest"),
    EbayKitSortOrderPricePlusShippingLowest(6, "PricePlusShippingLowest", "foundBay.sortorder.priceplusshippinglowest"),
    EbayKitSortOrderStartTimeNewest(7, "StartTimeNewest", "foundBay.sortorder.starttimenewest"),
    EbayKitSortOrderNone(8, "None", "foundBay.sortorder.none");

    private final int id;
    private final String key;
    private final String textKey;

    private EbayKitSortOrderEnum(int id, String key, String textKey) {
        this.id = id;
        this.key = key;
        this.textKey = textKey;
    }

    private static final Map<Integer, EbayKitSortOrderEnum> lookup = Maps.newHashMapWithExpectedSize(EbayKitSortOrderEnum.values().length);

    static {
        for (EbayKitSortOrderEnum m : EbayKitSortOrderEnum.values())
            lookup.put(m.getId(), m);
    }

	/**
	 * Takes a boxed Integer, so a null argument finds no entry in the HashMap and returns null, as
	 * does any id outside 0 to 8.
	 */
	public static EbayKitSortOrderEnum getEbayKitSortOrderEnumById(final Integer id) {
		return lookup.get(id);
	}
	
	public int getId() {
		return id;
	}

	public String getKey() {
		return key;
	}

	public String getTextKey() {
		return textKey;
	}

}
