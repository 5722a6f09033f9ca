/*
 * Declares conversions from eBay JSON responses into the app's item, gallery picture and category
 * model objects. The input can be a list of Jackson JsonNode results, a raw Map or an org.json
 * JSONObject.
 */
package de.ixmevo.huth.foundbaylite.engine;

import com.fasterxml.jackson.databind.JsonNode;

import de.ixmevo.huth.foundbaylite.model.beans.GalleryItem;
import de.ixmevo.huth.foundbaylite.model.beans.Item;
import de.ixmevo.huth.foundbaylite.model.beans.PrimaryCategory;
import de.ixmevo.huth.foundbaylite.model.beans.SingleItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public interface EbayJSONService {

	void readJsonItems(Map itemsJsonObject);

	void readJsonItems(JSONObject jObject);

	List<Item> generateItemsFromSearchResult(List<JsonNode> items);

	List<GalleryItem> generateGalleryItemsFromSearchResult(Item item, List<JsonNode> pictures);

	List<PrimaryCategory> generateCategoriesFromSearchResult(List<JsonNode> searchResult);

	/**
	 * Returns a concrete ArrayList, unlike the List returned by the other gallery overload.
	 */
	ArrayList<GalleryItem> generateGalleryItemsFromSearchResult(SingleItem item);
}
