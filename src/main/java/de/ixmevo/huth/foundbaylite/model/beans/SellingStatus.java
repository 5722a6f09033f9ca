/*
 * Holds a listing's selling status: a current price, a converted current price, and a bid count,
 * selling state and time left as text. The JsonNode constructor fills the fields by reflection.
 * Each field carrying @JsonProperty names a key that is looked up anywhere in the given tree. The
 * two price keys become their own bean types, and the three text keys are taken from the first
 * element of an array value. Setters are found by name among this class's declared methods and
 * invoked reflectively, and any failure leaves that field null.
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

/**
 * NON_NULL drops unset fields when Jackson writes the bean, and the property order fixes the order
 * of the keys that remain.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({"currentPrice", "convertedCurrentPrice", "bidCount", "sellingState", "timeLeft"})
public class SellingStatus implements Serializable{

    @JsonProperty("currentPrice")
    private CurrentPrice currentPrice;
    @JsonProperty("convertedCurrentPrice")
    private ConvertedCurrentPrice convertedCurrentPrice;
    @JsonProperty("bidCount")
    private String bidCount;
    @JsonProperty("sellingState")
    private String sellingState;
    @JsonProperty("timeLeft")
    private String timeLeft;
    // Has no @JsonProperty, so the reflective loop passes over it; only Jackson's any-setter adds
    // entries.
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    // Every field starts null and is set only when its key is found and its value has the shape
    // the loop expects.
    public SellingStatus(JsonNode jsonNode) {
        initWithReflection(jsonNode);
    }

    private final void initWithReflection(JsonNode item) {
        Class<?> clazz = this.getClass();
        // Only members declared in this class are returned, not inherited ones; the method list is
        // what each setter lookup below searches.
        Field[] fieldArray = clazz.getDeclaredFields();
        Method[] methodArray = clazz.getDeclaredMethods();

        LinkedList<Field> fields = fieldArray == null ? null : Lists.newLinkedList((Arrays.asList(fieldArray)));
        LinkedList<Method> methods = methodArray == null ? null : Lists.newLinkedList((Arrays.asList(methodArray)));

        if (CollectionUtils.isNotEmpty(fields)) {
            for (final ListIterator<Field> it = fields.listIterator(); it.hasNext(); ) {
                Field currentField = it.next();
                JsonProperty jsonProperty = currentField.getAnnotation(JsonProperty.class);
                if (jsonProperty != null) {
                    String s = jsonProperty.value();
                    // findValue checks this node and all its descendants and returns the first
                    // field with that name, so a key nested deeper in the tree still matches; no
                    // match gives null and the field is skipped.
                    JsonNode valueNode = item.findValue(s);
                    if (valueNode != null) {
                        // For an array this is its first element; for a text or object node it is
                        // null, so only array values can reach the text setters below.
                        JsonNode tmpNode = valueNode.get(0);
                        if (s.equals("currentPrice")) {
                            // The price wrappers get the whole node found under the key, not its
                            // first element.
                            CurrentPrice currentPrice = new CurrentPrice(valueNode);
                            try {
                                // A failed lookup or invoke is swallowed and the field stays null;
                                // continue keeps a price key out of the text path.
                                Method m = Utils.getMethodByName(methods, "set" + currentField.getName());
                                m.invoke(this, currentPrice);
                            } catch (Exception e) {
                            }
                            continue;
                        } else if (s.equals("convertedCurrentPrice")) {
                            ConvertedCurrentPrice convertedCurrentPrice = new ConvertedCurrentPrice(valueNode);
                            try {
                                Method m = Utils.getMethodByName(methods, "set" + currentField.getName());
                                m.invoke(this, convertedCurrentPrice);
                            } catch (Exception e) {
                            }
                            continue;
                        }
                        // Example: "bidCount": ["3"] stores "3"; "bidCount": ["3", "4"] stores
                        // only "3"; "bidCount": "3" gives a null first element, so bidCount stays
                        // null.
                        if (tmpNode instanceof TextNode) {
                            TextNode valueTextNode = (TextNode) tmpNode;
                            try {
                                Method m = Utils.getMethodByName(methods, "set" + currentField.getName());
                                m.invoke(this, valueTextNode.textValue());
                            } catch (Exception e) {
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * @return The currentPrice
     */
    @JsonProperty("currentPrice")
    public CurrentPrice getCurrentPrice() {
        return currentPrice;
    }

    /**
     * @param currentPrice The currentPrice
     */
    @JsonProperty("currentPrice")
    public void setCurrentPrice(CurrentPrice currentPrice) {
        this.currentPrice = currentPrice;
    }

    /**
     * @return The convertedCurrentPrice
     */
    @JsonProperty("convertedCurrentPrice")
    public ConvertedCurrentPrice getConvertedCurrentPrice() {
        return convertedCurrentPrice;
    }

    /**
     * @param convertedCurrentPrice The convertedCurrentPrice
     */
    @JsonProperty("convertedCurrentPrice")
    public void setConvertedCurrentPrice(ConvertedCurrentPrice convertedCurrentPrice) {
        this.convertedCurrentPrice = convertedCurrentPrice;
    }

    /**
     * @return The bidCount
     */
    @JsonProperty("bidCount")
    public String getBidCount() {
        return bidCount;
    }

    /**
     * @param bidCount The bidCount
     */
    @JsonProperty("bidCount")
    public void setBidCount(String bidCount) {
        this.bidCount = bidCount;
    }

    /**
     * @return The sellingState
     */
    @JsonProperty("sellingState")
    public String getSellingState() {
        return sellingState;
    }

    /**
     * @param sellingState The sellingState
     */
    @JsonProperty("sellingState")
    public void setSellingState(String sellingState) {
        this.sellingState = sellingState;
    }

    /**
     * @return The timeLeft
     */
    @JsonProperty("timeLeft")
    public String getTimeLeft() {
        return timeLeft;
    }

    /**
     * @param timeLeft The timeLeft
     */
    @JsonProperty("timeLeft")
    public void setTimeLeft(String timeLeft) {
        this.timeLeft = timeLeft;
    }

    // Jackson writes these entries as top-level keys beside the named properties.
    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    // Jackson calls this for each key that matches no named property; a repeated key overwrites
    // the earlier value.
    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

}
