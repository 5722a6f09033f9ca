package de.ixmevo.huth.foundbaylite.engine.filter;

import de.ixmevo.huth.foundbaylite.engine.enums.EbayKitListingTypeEnum;
import de.ixmevo.huth.foundbaylite.engine.enums.EbayKitSortOrderEnum;
import de.ixmevo.huth.foundbaylite.engine.enums.SearchTypeIndexEnum;
import de.ixmevo.huth.foundbaylite.model.beans.PrimaryCategory;
import de.ixmevo.huth.foundbaylite.model.enums.EbaySiteEnum;

import java.io.Serializable;

/**
 * Search criteria shared by the engine's find calls. The engine switches on the listing type, sort
 * order and search type enums and reads the site's globalId. These must be set before a search,
 * because a null there throws NullPointerException.
 */
public class EbayFilter implements Serializable {
	
	private EbaySiteEnum ebaySiteEnum;
	private EbayKitSortOrderEnum ebayKitSortOrderEnum;
	private EbayKitListingTypeEnum ebayKitListingTypeEnum;
	private SearchTypeIndexEnum searchTypeIndexEnum;
	private String keyword;
	/**
	 * Defaults to false. findProductsWithKeywords sends it as descriptionSearch.
	 */
	private boolean useDescription=false;
	private PrimaryCategory category;
	/**
	 * Only takes effect when the keyword is non-null. In that case the keyword sent is the typo
	 * variant from TypoGenerator.
	 */
	private boolean useTypeSearch;
	/**
	 * Null means no MaxPrice item filter is sent.
	 */
	private Double maxPrice;

	/**
	 * @return the ebaySiteEnum
	 */
	public EbaySiteEnum getEbaySiteEnum() {
		return ebaySiteEnum;
	}

	/**
	 * @param ebaySiteEnum the ebaySiteEnum to set
	 */
	public void setEbaySiteEnum(EbaySiteEnum ebaySiteEnum) {
		this.ebaySiteEnum = ebaySiteEnum;
	}

	/**
	 * @return the searchTypeIndexEnum
	 */
	public SearchTypeIndexEnum getSearchTypeIndexEnum() {
		return searchTypeIndexEnum;
	}

	/**
	 * @param searchTypeIndexEnum the searchTypeIndexEnum to set
	 */
	public void setSearchTypeIndexEnum(
			final SearchTypeIndexEnum searchTypeIndexEnum) {
		this.searchTypeIndexEnum = searchTypeIndexEnum;
	}

	/**
	 * @return the keyword
	 */
	public String getKeyword() {
		return keyword;
	}

	/**
	 * @param keyword the keyword to set
	 */
	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	/**
	 * @return the useDescription
	 */
	public boolean isUseDescription() {
		return useDescription;
	}

	/**
	 * @param useDescription the useDescription to set
	 */
	public void setUseDescription(boolean useDescription) {
		this.useDescription = useDescription;
	}

	/**
	 * @return the ebayKitListingTypeEnum
	 */
	public EbayKitListingTypeEnum getEbayKitListingTypeEnum() {
		return ebayKitListingTypeEnum;
	}

	/**
	 * @param ebayKitListingTypeEnum the ebayKitListingTypeEnum to set
	 */
	public void setEbayKitListingTypeEnum(
			EbayKitListingTypeEnum ebayKitListingTypeEnum) {
		this.ebayKitListingTypeEnum = ebayKitListingTypeEnum;
	}

	/**
	 * @return the ebayKitSortOrderEnum
	 */
	public EbayKitSortOrderEnum getEbayKitSortOrderEnum() {
		return ebayKitSortOrderEnum;
	}

	/**
	 * @param ebayKitSortOrderEnum the ebayKitSortOrderEnum to set
	 */
	public void setEbayKitSortOrderEnum(
			EbayKitSortOrderEnum ebayKitSortOrderEnum) {
		this.ebayKitSortOrderEnum = ebayKitSortOrderEnum;
	}

	/**
	 * @return the category
	 */
	public PrimaryCategory getCategory() {
		return category;
	}

	/**
	 * @param category the category to set
	 */
	public void setCategory(PrimaryCategory category) {
		this.category = category;
	}

	/**
	 * @return the maxPrice
	 */
	public Double getMaxPrice() {
		return maxPrice;
	}

	/**
	 * @param maxPrice the maxPrice to set
	 */
	public void setMaxPrice(Double maxPrice) {
		this.maxPrice = maxPrice;
	}

	/**
	 * @return the useTypeSearch
	 */
	public boolean isUseTypeSearch() {
		return useTypeSearch;
	}

	/**
	 * @param useTypeSearch the useTypeSearch to set
	 */
	public void setUseTypeSearch(boolean useTypeSearch) {
		this.useTypeSearch = useTypeSearch;
	}
	
	/**
	 * Builds the copy through the setters, without Cloneable or super.clone(). The copy holds the
	 * same PrimaryCategory reference, so changes made to that object are seen through both
	 * filters.
	 */
	@Override
	public Object clone() {
	    EbayFilter newFilter = new EbayFilter();
	    newFilter.setEbaySiteEnum(getEbaySiteEnum());
	    newFilter.setEbayKitSortOrderEnum(getEbayKitSortOrderEnum());
	    newFilter.setEbayKitListingTypeEnum(getEbayKitListingTypeEnum());
	    newFilter.setSearchTypeIndexEnum(getSearchTypeIndexEnum());
	    newFilter.setKeyword(getKeyword());
	    newFilter.setCategory(getCategory());
	    newFilter.setUseDescription(isUseDescription());
	    newFilter.setUseTypeSearch(isUseTypeSearch());
	    newFilter.setMaxPrice(getMaxPrice());
	    return newFilter;
	}
}
