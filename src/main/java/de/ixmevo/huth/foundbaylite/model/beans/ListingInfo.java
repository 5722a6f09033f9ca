package de.ixmevo.huth.foundbaylite.model.beans;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.TextNode;

import java.io.Serializable;

/**
 * Listing details of an item. Only the listing type is read, wrapped in an array as in Condition,
 * e.g. "listingType": ["Auction"]; any other shape leaves it null.
 */
public class ListingInfo implements Serializable {

    private String listingType;

    public ListingInfo(JsonNode item) {
        final JsonNode valueNode = item.findValue("listingType");
        if (valueNode != null && valueNode.get(0) instanceof TextNode) {
            setListingType(valueNode.get(0).textValue());
        }
    }

    public String getListingType() {
        return listingType;
    }

    public void setListingType(String listingType) {
        this.listingType = listingType;
    }
}
