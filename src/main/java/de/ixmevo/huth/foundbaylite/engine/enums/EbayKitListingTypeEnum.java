/*
 * Lists eBay listing types, each with the string id that FilterUtil stores in the listing type
 * column and a key naming a display text. getEbayKitListingTypeEnumById resolves a stored id
 * through a map filled at class load. Matching is exact, and an id not listed here returns null.
 */
package de.ixmevo.huth.foundbaylite.engine.enums;

import com.google.common.collect.Maps;

import java.util.Map;

public enum EbayKitListingTypeEnum {

	EbayKitListingTypeAll("All", "foundBay.listingType.all"), 
	EbayKitListingTypeAuction("Auction", "foundBay.listingType.auction"),
	EbayKitListingTypeAuctionWithBIN("AuctionWithBIN", "foundBay.listingType.auctionwithbin"), 
	EbayKitListingTypeClassified("Classified", "foundBay.listingType.classified"),
	EbayKitListingTypeFixedPrice("FixedPrice", "foundBay.listingType.fixedprice"),
	/**
	 * Shares its text key with EbayKitListingTypeFixedPrice, but the ids differ, so the id lookup
	 * still tells the two apart.
	 */
	EbayKitListingTypeStoreInventory("StoreInventory", "foundBay.listingType.fixedprice");

	private final String id;
	private final String key;
	
	private EbayKitListingTypeEnum(String id, String key) {
		this.id = id;
		this.key = key;
	}
	
	private static final Map<String, EbayKitListingTypeEnum> lookup = Maps.newHashMapWithExpectedSize(EbayKitListingTypeEnum.values().length);

    static {
       for (EbayKitListingTypeEnum m : EbayKitListingTypeEnum.values())
            lookup.put(m.getId(), m);
    }	
	
    public static EbayKitListingTypeEnum getEbayKitListingTypeEnumById(String id) {
    	return lookup.get(id);
    }

	public String getId() {
		return id;
	}

	public String getKey() {
		return key;
	}

}
