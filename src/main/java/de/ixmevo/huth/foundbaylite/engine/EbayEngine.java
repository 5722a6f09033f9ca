package de.ixmevo.huth.foundbaylite.engine;

import com.loopj.android.http.AsyncHttpResponseHandler;

import de.ixmevo.huth.foundbaylite.engine.filter.EbayFilter;
import de.ixmevo.huth.foundbaylite.model.beans.Condition;
import de.ixmevo.huth.foundbaylite.model.beans.Item;
import de.ixmevo.huth.foundbaylite.model.beans.PrimaryCategory;
import de.ixmevo.huth.foundbaylite.model.beans.ProductId;
import de.ixmevo.huth.foundbaylite.model.enums.EbaySiteEnum;
import de.lorbevia.android.http.pagination.PaginationInput;

/**
 * Methods for operations within the engine.
 * 
 */
public interface EbayEngine {

	/**
	 * Get the Ebay Categories by category id.
	 * 
	 */
	void findCategoryWithCategoryID(EbaySiteEnum ebaySiteEnum, PrimaryCategory category, AsyncHttpResponseHandler handler);

	/**
	 * Get products with keyword filter.
	 * 
	 * @param filter
	 *            Ebay filter object.
	 * @param paginationInput
	 *            Pagination Input
	 * @param handler
	 *            The response handler.
	 */
	void findProductsWithKeywords(EbayFilter filter, PaginationInput paginationInput, final AsyncHttpResponseHandler handler);
	
	/**
	 * Get products with category filter.
	 * 
	 * @param filter
	 *            Ebay filter object.
	 * @param paginationInput
	 *            Pagination Input
	 * @param handler
	 *            The response handler.
	 */
	void findProductsWithCategory(EbayFilter filter, PaginationInput paginationInput, final AsyncHttpResponseHandler handler);

	/**
	 * Searches by product id and condition, one page at a time. Results go to the handler
	 * asynchronously.
	 */
	void findProductsWithProductId(EbayFilter filter, ProductId productId, Condition condition, PaginationInput paginationInput, final AsyncHttpResponseHandler handler);

	/**
	 * Searches by an explicit keyword, category and condition, passed separately from the filter.
	 */
	void findProductsWithKeywordAndCategory(EbayFilter filter, String keyword, PrimaryCategory category, Condition condition, PaginationInput paginationInput, final AsyncHttpResponseHandler handler);

	/**
	 * Fetches a single item by its id, using settings from the filter.
	 */
	void findSingleItem(EbayFilter filter, String itemId, AsyncHttpResponseHandler handler);

	/**
	 * Fetches the pictures of the given item and passes them to the handler.
	 */
	void findPicturesForItem(Item item, AsyncHttpResponseHandler handler);
}
