/*
 * Carries one price as a currency code and an amount, both kept as strings. The constructor fills
 * them by reflection from a JSON tree. Each @JsonProperty field's key is searched anywhere in the
 * tree, and a text value is passed to the setter named "set" plus the field name. Any other value
 * leaves the field null. PriceCalculator reads this class and parses the amount with
 * Double.parseDouble.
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

@SuppressWarnings("unused")
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({"@currencyId", "__value__"})
public class ConvertedCurrentPrice implements Serializable {

    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<>();
    // Field names start upper-case so that "set" plus the field name spells setCurrencyId and
    // setValue exactly.
    @JsonProperty("@currencyId") private String CurrencyId;
    @JsonProperty("__value__") private String Value;

    public ConvertedCurrentPrice(JsonNode jsonNode) {
        this.initWithReflection(jsonNode);
    }

    /**
     * Init values with reflection and can handle missing attributes
     *
     * @param item
     */
    private final void initWithReflection(JsonNode item) {
        Class<?> clazz = this.getClass();
        Field[] fieldArray = clazz.getDeclaredFields();
        Method[] methodArray = clazz.getDeclaredMethods();
        LinkedList<Field> fields = fieldArray == null
                ? null
                : Lists.newLinkedList(Arrays.asList(fieldArray));
        LinkedList<Method> methods = methodArray == null
                ? null
                : Lists.newLinkedList(Arrays.asList(methodArray));
        if(CollectionUtils.isNotEmpty(fields)) {
            ListIterator<Field> it = fields.listIterator();
            while(it.hasNext()) {
                Field currentField = it.next();
                JsonProperty jsonProperty = currentField.getAnnotation(JsonProperty.class);
                if(jsonProperty != null) {
                    String name = jsonProperty.value();
                    // The first match anywhere in the tree wins, and it must be a text node
                    // itself: {"@currencyId": "EUR", "__value__": "12.50"} sets both fields, while
                    // a numeric 12.5 or an array-wrapped value is skipped.
                    JsonNode valueNode = item.findValue(name);
                    if(valueNode instanceof TextNode) {
                        TextNode valueTextNode = (TextNode)valueNode;
                        try {
                            // Reflection failures are swallowed, so a missing setter leaves the
                            // field null without error.
                            Utils.getMethodByName(methods, "set" + currentField.getName()).invoke(this, valueTextNode.textValue());
                        } catch(Exception e) {
                            // do nothing
                        }
                    }
                }
            }
        }
    }

    @JsonProperty("@currencyId")
    public String getCurrencyId() {
        return this.CurrencyId;
    }

    @JsonProperty("@currencyId")
    public void setCurrencyId(String CurrencyId) {
        this.CurrencyId = CurrencyId;
    }

    @JsonProperty("__value__")
    public String getValue() {
        return this.Value;
    }

    @JsonProperty("__value__")
    public void setValue(String Value) {
        this.Value = Value;
    }

    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        // Returns the live map, so callers' changes alter this object.
        return this.additionalProperties;
    }

    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }
}
