/*
 * Lists the search modes, each with the integer id that FilterUtil stores in the search type
 * column and a display text key. getSearchTypeIndexEnum resolves an id from 1 to 4 through a map
 * filled at class load, and any other id returns null.
 */
package de.ixmevo.huth.foundbaylite.engine.enums;

import com.google.common.collect.Maps;

import java.util.Map;

public enum SearchTypeIndexEnum {
	
	SearchTypeNormal(1, "foundBay.searchType.normal"),
	SearchTypeZeroBids(2, "foundBay.searchType.noBids"),
	SearchTypeNightEnd(3, "foundBay.searchType.night"),
	SearchTypeMiddayEnd(4, "foundBay.searchType.midday");

	private final int id;
	private final String key;

	private SearchTypeIndexEnum(int id, String key) {
		this.id = id;
		this.key = key;
	}

	public int getId() {
		return id;
	}

	public String getKey() {
		return key;
	}

    private static final Map<Integer, SearchTypeIndexEnum> lookup = Maps.newHashMapWithExpectedSize(SearchTypeIndexEnum.values().length);

	static {
		for (SearchTypeIndexEnum m : SearchTypeIndexEnum.values())
			lookup.put(m.getId(), m);
	}
	
	public static SearchTypeIndexEnum getSearchTypeIndexEnum(int id) {
		return lookup.get(id);
	}
	    
}
