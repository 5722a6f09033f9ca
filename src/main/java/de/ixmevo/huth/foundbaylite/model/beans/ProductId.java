/*
 * Reads a product identifier's type and value from the "@type" and "__value__" keys of a JSON node
 * by reflection. Each key is searched anywhere below the node. A field is set only when its key
 * holds a text node directly, so an array or a numeric value leaves the field null.
 */
package de.ixmevo.huth.foundbaylite.model.beans;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.TextNode;
import com.google.common.collect.Lists;

import de.ixmevo.huth.foundbaylite.util.Utils;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.ListIterator;
import java.util.Map;

import org.apache.commons.collections4.CollectionUtils;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({ "@type", "__value__" })
public class ProductId implements Serializable {

    @JsonProperty("@type")
    private String Type;
    @JsonProperty("__value__")
    private String Value;
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    // A null node fails at the first findValue call.
    public ProductId(final JsonNode jsonNode) {
	this.initWithReflection(jsonNode);
    }

    private final void initWithReflection(final JsonNode item) {
	final Class<?> clazz = this.getClass();
	final Field[] fieldArray = clazz.getDeclaredFields();
	final Method[] methodArray = clazz.getDeclaredMethods();
	final LinkedList<Field> fields = (fieldArray == null ? null : Lists.newLinkedList(Arrays.asList(fieldArray)));
	final LinkedList<Method> methods = (methodArray == null ? null : Lists.newLinkedList(Arrays.asList(methodArray)));
	if (CollectionUtils.isNotEmpty(fields)) {
	    ListIterator<Field> it = fields.listIterator();
	    while (it.hasNext()) {
		final Field currentField = it.next();
		final JsonProperty jsonProperty = currentField.getAnnotation(JsonProperty.class);
		if (jsonProperty != null) {
		    final String s = jsonProperty.value();
		    final JsonNode valueNode = item.findValue(s);
		    // No array is unwrapped here: {"@type":"ISBN","__value__":"123"} sets both fields,
		    // while "__value__":["123"] sets nothing.
		    if (valueNode != null && valueNode instanceof TextNode) {
			final TextNode valueTextNode = (TextNode) valueNode;
			try {
			    // "set" plus the capitalised field names gives "setType" and "setValue", the
			    // setters declared below; any exception from the lookup or the call is swallowed.
			    Utils.getMethodByName(methods, "set" + currentField.getName()).invoke(this, valueTextNode.textValue());
			} catch (Exception e) {
			}
		    }
		}
	    }
	}
    }

    @JsonProperty("@type")
    public String getType() {
	return Type;
    }

    @JsonProperty("@type")
    public void setType(final String Type) {
	this.Type = Type;
    }

    @JsonProperty("__value__")
    public String getValue() {
	return Value;
    }

    @JsonProperty("__value__")
    public void setValue(final String Value) {
	this.Value = Value;
    }

    // Returns the live map, so changes made by callers show up in later serialisation.
    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
	return this.additionalProperties;
    }

    // A repeated name replaces the earlier value.
    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
	this.additionalProperties.put(name, value);
    }


}
