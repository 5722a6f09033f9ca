/*
 * Holds an item condition's id and display name. The constructor fills each @JsonProperty field by
 * reflection from a JSON tree. It finds the field's key anywhere in the tree, takes the first
 * element of the value when that element is text, and passes it to a setter found by name. Absent
 * or differently shaped values leave the field null without error. For serialization, null fields
 * are omitted, the two fields are written first and unknown properties go to a side map.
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
@JsonPropertyOrder({"conditionId", "conditionDisplayName"})
public class Condition implements Serializable {

    // Collects JSON properties that have no field; lacking @JsonProperty, it is skipped by the
    // reflection fill.
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<>();
    @JsonProperty("conditionId") private String conditionId;
    @JsonProperty("conditionDisplayName") private String conditionDisplayName;

    public Condition(JsonNode item) {
        this.initWithReflection(item);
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
                    // findValue searches this node and all descendants and returns the first
                    // match, so a nested object with the same key can supply the value.
                    JsonNode valueNode = item.findValue(name);
                    if(valueNode != null) {
                        // Only array values count, because get(0) yields null for objects and
                        // scalars. So "conditionId": ["1000"] sets "1000", while "conditionId":
                        // "1000" is ignored.
                        JsonNode tmpNode = valueNode.get(0);
                        if(tmpNode instanceof TextNode) {
                            TextNode valueTextNode = (TextNode) tmpNode;
                            try {
                                // The setter name is "set" plus the field name; a failed lookup or
                                // invocation is swallowed, leaving the field unset.
                                Utils.getMethodByName(methods, "set" + currentField.getName()).invoke(this, valueTextNode.textValue());
                            } catch(Exception e) {
                                // do nothing
                            }
                        }
                    }
                }
            }
        }
    }

    @JsonProperty("conditionId")
    public String getConditionId() {
        return this.conditionId;
    }

    @JsonProperty("conditionId")
    public void setConditionId(String conditionId) {
        this.conditionId = conditionId;
    }

    @JsonProperty("conditionDisplayName")
    public String getConditionDisplayName() {
        return this.conditionDisplayName;
    }

    @JsonProperty("conditionDisplayName")
    public void setConditionDisplayName(String conditionDisplayName) {
        this.conditionDisplayName = conditionDisplayName;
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
