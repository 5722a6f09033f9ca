/*
 * Turns a JSON array of name/value entries into a list of NameValueList beans, keeping each
 * entry's name and its text values. Entries of any other shape are dropped, and if none qualify
 * the field keeps its initial empty list.
 */
package de.ixmevo.huth.foundbaylite.model.beans;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.TextNode;
import com.google.common.collect.Lists;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.CollectionUtils;

/**
 * Wrapper for the eBay JSON response
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({ "NameValueList" })
public class ItemSpecifics implements  Serializable {

    @JsonProperty("NameValueList")
    private List<NameValueList> NameValueList = new ArrayList<NameValueList>();
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    // A null argument fails at item.size() inside initWithReflection.
    public ItemSpecifics(final ArrayNode nodes) {
	this.initWithReflection(nodes);
    }

    private final void initWithReflection(final ArrayNode item) {
	final List<NameValueList> lists = Lists.newArrayListWithCapacity(item.size());
	final Iterator<JsonNode> iter = item.elements();
	while (iter.hasNext()) {
	    final JsonNode node = iter.next();
	    // An entry is kept only if it has exactly two members: a "Name", and a "Value" that is an
	    // array. For {"Name":"Color","Value":["Red",3]} the bean gets name "Color" and values
	    // ["Red"], while an entry with a third member is skipped.
	    if (node != null && node.size() == 2) {
		final JsonNode key = node.get("Name");
		final JsonNode value = node.get("Value");
		if (key != null && (value instanceof ArrayNode)) {
		    final NameValueList nameValueList = new NameValueList();
		    // textValue() yields the string only when Name is a text node; otherwise the name is
		    // null.
		    nameValueList.setName(key.textValue());
		    final List<String> valueList = Lists.newArrayListWithCapacity(value.size());
		    final Iterator<JsonNode> valuesIterator = value.elements();
		    while (valuesIterator.hasNext()) {
			final JsonNode valueNode = valuesIterator.next();
			if (valueNode instanceof TextNode) {
			    valueList.add(valueNode.textValue());
			}
		    }
		    nameValueList.setValue(valueList);
		    lists.add(nameValueList);
		}
	    }
	}
	// Skipping the setter on an empty result keeps the list allocated at the field, so
	// getNameValueList does not return null right after construction.
	if (CollectionUtils.isNotEmpty(lists)) {
	    this.setNameValueList(lists);
	}
    }

    @JsonProperty("NameValueList")
    public List<NameValueList> getNameValueList() {
	return NameValueList;
    }

    @JsonProperty("NameValueList")
    public void setNameValueList(final List<NameValueList> NameValueList) {
	this.NameValueList = NameValueList;
    }

    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
	return this.additionalProperties;
    }

    @JsonAnySetter
    public void setAdditionalProperty(final String name, final Object value) {
	this.additionalProperties.put(name, value);
    }

}
