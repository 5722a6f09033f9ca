/*
 * Lists eBay item condition codes and widens one code into the group of conditions that a search
 * should accept. Each constant's numeric id is also kept as a string key, and a static map built
 * at class load resolves ids back to constants.
 */
package de.ixmevo.huth.foundbaylite.engine.enums;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.util.List;
import java.util.Map;

public enum EbayKitConditionEnum {
	EbayKitConditionNew(1000),
	EbayKitConditionNewOther(1500),
	EbayKitConditionNewDefects(1750),
	EbayKitConditionManufacturerRefurbished(2000),
	EbayKitConditionSellerRefurbished(2500),
	EbayKitConditionUsed(3000),
	EbayKitConditionVeryGood(4000),
	EbayKitConditionGood(5000),
	EbayKitConditionAcceptable(6000),
	EbayKitConditionForPartsOrNotWorking(7000);

	private final int id;
	private final String key;

	private EbayKitConditionEnum(int id) {
		this.id = id;
		this.key = String.valueOf(id);
	}

	public int getId() {
		return id;
	}

	public String getKey() {
		return key;
	}

	private static final Map<Integer, EbayKitConditionEnum> lookup = Maps.newHashMapWithExpectedSize(EbayKitConditionEnum.values().length);

	static {
		for (EbayKitConditionEnum m : EbayKitConditionEnum.values())
			lookup.put(m.getId(), m);
	}

	private static EbayKitConditionEnum getEbayKitConditionEnum(int id) {
		return lookup.get(id);
	}

	/**
	 * Groups the ten conditions into three bands. Any new code gives all three new codes, and any
	 * code from refurbished to acceptable gives those six. Parts-or-not-working gives only itself.
	 * For example, "3000" resolves to EbayKitConditionUsed and returns the six codes 2000 through
	 * 6000. A null id returns null rather than an empty list.
	 */
	public static List<EbayKitConditionEnum> buildConditionFilterArrayFromId(String id) {
		if (id == null) {
			return null;
		}
		List<EbayKitConditionEnum> enums = Lists.newArrayList();
		// A non-numeric id throws NumberFormatException. A number with no matching constant gives
		// a null lookup result, and switching on null throws NullPointerException.
		final int i = Integer.valueOf(id);
		switch (getEbayKitConditionEnum(i)) {
		case EbayKitConditionNew:
		case EbayKitConditionNewOther:
		case EbayKitConditionNewDefects:
			enums.add(EbayKitConditionNew);
			enums.add(EbayKitConditionNewOther);
			enums.add(EbayKitConditionNewDefects);
			break;
		case EbayKitConditionManufacturerRefurbished:
		case EbayKitConditionSellerRefurbished:
		case EbayKitConditionUsed:
		case EbayKitConditionVeryGood:
		case EbayKitConditionGood:
		case EbayKitConditionAcceptable:
			enums.add(EbayKitConditionManufacturerRefurbished);
			enums.add(EbayKitConditionSellerRefurbished);
			enums.add(EbayKitConditionUsed);
			enums.add(EbayKitConditionVeryGood);
			enums.add(EbayKitConditionGood);
			enums.add(EbayKitConditionAcceptable);
			break;
		case EbayKitConditionForPartsOrNotWorking:
			enums.add(EbayKitConditionForPartsOrNotWorking);
			break;
		default:
			enums.add(EbayKitConditionForPartsOrNotWorking);
		}
		return enums;
	}

}
