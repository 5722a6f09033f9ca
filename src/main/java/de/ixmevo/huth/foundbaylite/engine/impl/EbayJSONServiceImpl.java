/*
 * Turns eBay search responses into model beans by wrapping each Jackson node from a result list in
 * an Item, PrimaryCategory or GalleryItem. The methods keep no shared state, and each list builder
 * returns null instead of an empty list when there is no input. The readJsonItems overloads walk
 * the findItemsAdvancedResponse and searchResult nesting of a raw response, given either as
 * org.json objects or as plain maps.
 */
package de.ixmevo.huth.foundbaylite.engine.impl;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.TextNode;
import com.fasterxml.jackson.datatype.jsonorg.JsonOrgModule;
import com.google.common.collect.Lists;

import de.ixmevo.huth.foundbaylite.engine.EbayJSONService;
import de.ixmevo.huth.foundbaylite.model.beans.GalleryItem;
import de.ixmevo.huth.foundbaylite.model.beans.Item;
import de.ixmevo.huth.foundbaylite.model.beans.PrimaryCategory;
import de.ixmevo.huth.foundbaylite.model.beans.SingleItem;
import de.ixmevo.huth.foundbaylite.util.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.CollectionUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EbayJSONServiceImpl implements EbayJSONService {

    @Override
    public void readJsonItems(JSONObject itemsJsonObject) {
        // In org.json, getJSONArray throws JSONException for a missing key or a value that is not
        // an array. That exception is caught and printed, so the method always returns normally.
        try {
            final JSONArray ebayItemJsonArray = itemsJsonObject.getJSONArray("findItemsAdvancedResponse");
            if (ebayItemJsonArray != null && ebayItemJsonArray.length() > 0) {
                // Only the first response element and its first searchResult entry are examined.
                final JSONArray searchResultJsonArray = ebayItemJsonArray.getJSONObject(0).getJSONArray("searchResult");
                if (searchResultJsonArray != null && searchResultJsonArray.length() > 0) {
                    final JSONObject jsonObject = searchResultJsonArray.getJSONObject(0);
                    final JSONArray itemsResultJsonArray = jsonObject.getJSONArray("item");
                    final ObjectMapper mapper = new ObjectMapper();
                    mapper.registerModule(new JsonOrgModule());
                    for (int i = 0; i < itemsResultJsonArray.length(); i++) {
                        itemsResultJsonArray.length();
                    }
                    jsonObject.length();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public List<Item> generateItemsFromSearchResult(List<JsonNode> searchResult) {
        // Null or empty input yields null rather than an empty list, so callers must check for
        // null before iterating.
        List<Item> list = null;
        if (CollectionUtils.isNotEmpty(searchResult)) {
            list = Lists.newArrayListWithCapacity(searchResult.size());
            for(JsonNode result:searchResult){
                // Each node becomes one Item in input order, so the output size equals the input
                // size.
                Item ebayItem = new Item(result);
                list.add(ebayItem);
            }
        }
        return list;
    }

    @Override
    public List<PrimaryCategory> generateCategoriesFromSearchResult(List<JsonNode> searchResult) {
        // Same contract as the item list: null for no input, otherwise one category per node in
        // order.
        List<PrimaryCategory> list = null;
        if (CollectionUtils.isNotEmpty(searchResult)) {
            list = Lists.newArrayListWithCapacity(searchResult.size());
            for(JsonNode result:searchResult){
                PrimaryCategory category = new PrimaryCategory(result);
                list.add(category);
            }
        }
        return list;
    }

    private final List<Item> generateItemsFromList(List itemResult) {
        ArrayList<Item> list = null;
        if (CollectionUtils.isNotEmpty(itemResult)) {
            list = Lists.newArrayListWithCapacity(itemResult.size());
            for(Object item:itemResult){
                if (item instanceof Map) {
                }
            }
        }
        return list;
    }

    @Override
    public void readJsonItems(Map itemsJsonObject) {
        List response = (List) itemsJsonObject.get("findItemsAdvancedResponse");
        if (CollectionUtils.isNotEmpty(response)) {
            for (Object o : response) {
                if (o instanceof Map) {
                    Map map = (Map) o;
                    if (map.containsKey("searchResult")) {
                        map.get("searchResult");
                    }
                }
            }
        }
    }

    @Override
    public List<GalleryItem> generateGalleryItemsFromSearchResult(Item item,
                                                                  List<JsonNode> searchResult) {
        List<GalleryItem> list = null;
        if (CollectionUtils.isNotEmpty(searchResult)) {
            list = Lists.newArrayListWithCapacity(searchResult.size());
            // The id counts text nodes only, and other node types are skipped. So [text, object,
            // text] gives ids 0 and 1, and input without text nodes gives an empty, non-null list.
            int id = 0;
            for(JsonNode jsonNode:searchResult){
                if (jsonNode instanceof TextNode) {
                    TextNode textNode = (TextNode) jsonNode;
                    String url = textNode.textValue();
                    list.add(new GalleryItem(Long.valueOf(id),
                            item.getItemId(), url, StringUtil.calculateBigUrl(url)));
                    id++;
                }
            }
        }
        return list;
    }

    @Override
    public ArrayList<GalleryItem> generateGalleryItemsFromSearchResult(SingleItem singleItem) {
        ArrayList<GalleryItem> list = null;
        // Returns null when the item is null or has no picture URLs.
        if (singleItem!=null && CollectionUtils.isNotEmpty(singleItem.getPictureURL())) {
            list = Lists.newArrayListWithCapacity(singleItem.getPictureURL().size());
            // Every URL is used, so the ids match list positions 0 to n-1.
            int id = 0;
            for(String url:singleItem.getPictureURL()){
                list.add(new GalleryItem(Long.valueOf(id),
                        singleItem.getItemID(), url, StringUtil.calculateBigUrl(url)));
                id++;
            }
        }
        return list;
    }
}
