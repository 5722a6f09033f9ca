/*
 * Lists the eBay sites. Each constant holds a domain, a name, a numeric site id (also kept as a
 * string), a global id and a Locale built from its language and country codes. Two static lookups
 * map back to a constant: one by numeric id through a linear scan that falls back to US, and one
 * by display name through a map filled once when the class initializes.
 */
package de.ixmevo.huth.foundbaylite.model.enums;

import com.google.common.collect.Maps;

import java.util.Locale;
import java.util.Map;

public enum EbaySiteEnum {

	AT("ebay.at", "Austria", 16, "EBAY-AT", "AT", "de"), 
	AU("ebay.com.au", "Australia", 15, "EBAY-AU", "AU", "en"), 
	CA("ebay.ca", "Canada", 2, "EBAY-ENCA", "CA", "en"), 
	CAFR("cafr.ebay.ca", "CanadaFrench", 210, "EBAY-FRCA", "CA", "fr"), 
	CH("ebay.ch", "Switzerland", 193, "EBAY-CH", "CH", "de"), 
	DE("ixmevo.de", "Germany", 77, "EBAY-DE", "DE", "de"), 
	ES("ebay.es", "Spain", 186, "EBAY-ES", "ES", "es"), 
	FR("ebay.fr", "France", 71, "EBAY-FR", "FR", "fr"), 
	FRBE("befr.ebay.be", "Belgium_French", 23, "EBAY-FRBE", "BE", "fr"), 
	IE("ebay.ie", "Ireland", 205, "EBAY-IE", "IE", "en"), 
	IN("ebay.in", "India", 203, "EBAY-IN", "IN", "en"), 
	IT("ebay.it", "Italy", 101, "EBAY-IT", "IT", "it"), 
	MOTOR("ebay.com", "eBayMotors", 100, "EBAY-MOTOR", "US", "en"), 
	MY("ebay.com.my", "Malaysia", 207, "EBAY-MY", "MY", "en"), 
	NL("ebay.nl", "Netherlands", 146, "EBAY-NL", "NL", "nl"), 
	NLBE("benl.ebay.be","Belgium_Dutch", 123, "EBAY-NLBE", "BE", "nl"), 
	PH("ebay.ph", "Philippines", 211, "EBAY-PH", "PH", "en"), 
	PL("ebay.pl", "Poland", 212, "EBAY-PL", "PL", "pl"), 
	RU("ebay.com", "Russia", 215, "EBAY-RU", "RU", "ru"), 
	SG("ebay.com.sg", "Singapore", 216, "EBAY-SG", "SG", "en"), 
	UK("ebay.co.uk", "UK", 3, "EBAY-GB", "GB", "en"), 
	US("ebay.com", "US", 0, "EBAY-US", "US", "en");
	
	/**
	 * Keyed by displayName, which is "eBay " plus the name. Every name differs, so each constant
	 * gets its own entry, and the map is sized to the number of constants.
	 */
	private static final Map<String,EbaySiteEnum> lookup = Maps.newHashMapWithExpectedSize(EbaySiteEnum.values().length);
	
	static {
        for(EbaySiteEnum ebaySiteEnum : EbaySiteEnum.values()) {
             lookup.put(ebaySiteEnum.displayName, ebaySiteEnum);
        }
    }
	
	/**
	 * Scans values() in declaration order. An id that no constant has, such as 999, yields US
	 * rather than null.
	 */
	public static EbaySiteEnum getEbaySiteEnumByIntId(int idInt) {
		for(EbaySiteEnum ese : EbaySiteEnum.values()){
            if (ese.idInt == idInt) {
            	return ese;
            }
        }
		return EbaySiteEnum.US;
	}
	
	/**
	 * Returns null for an unknown name. The argument must be the full display name, for example
	 * "eBay Germany", not "Germany".
	 */
	public static EbaySiteEnum getEbaySiteEnumByDisplayName(String displayName) {
        return lookup.get(displayName);
	}
	
	private final String domain;
	public final String id;
	public final int idInt;
	public final String globalId;
	public final Locale locale;
	public final String localeCountry;
	public final String localeLanguage;
	public final String name;
	public final String displayName;
	
	EbaySiteEnum(final String domain, final String name, final int id, final String globalId, final String localeCountry, final String localeLanguage) {
		this.domain = domain;
		// Keeps the numeric id in both forms, so 77 gives id "77" and idInt 77.
		this.id = String.valueOf(id);
		this.idInt = id;
		this.globalId = globalId;
		// Language comes first and country second, so DE gives de_DE and CAFR gives fr_CA.
		this.locale = new Locale(localeLanguage, localeCountry);
		this.localeCountry = localeCountry;
		this.localeLanguage = localeLanguage;
		this.name = name;
		this.displayName = "eBay " + name;
	}
	
}
