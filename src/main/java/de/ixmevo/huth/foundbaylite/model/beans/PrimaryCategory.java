/*
 * Builds a category bean either from a JSON node by reflection or from an id alone, and compares
 * categories by id only. For each annotated field the constructor looks up the field's JSON key,
 * falling back to the field's own name. It unwraps a one-element array. It then passes a text or
 * boolean value to the setter named after the field. equals and hashCode both read only
 * categoryId.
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
import com.fasterxml.jackson.databind.node.BooleanNode;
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
 * A wrapper/bean for the eBay JSON response.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({ "categoryId", "categoryName" })
public class PrimaryCategory implements Serializable {

	@JsonProperty("CategoryIDPath")
	private String categoryIdPath;
	@JsonProperty("CategoryLevel")
	private String categoryLevel;
	@JsonProperty("CategoryName")
	private String categoryName;
	@JsonProperty("CategoryNamePath")
	private String categoryNamePath;
	@JsonProperty("CategoryParentID")
	private String categoryParentId;
	// Primitive, so it reads false whenever no value was set, either through the id-only
	// constructor or through a failed lookup.
	@JsonProperty("LeafCategory")
	private boolean leafCategory;
	@JsonIgnore
	private Map<String, Object> additionalProperties = new HashMap<String, Object>();
	@JsonProperty("CategoryID")
	private String categoryId;

	/**
	 * Fills the fields from the JSON node via reflection.
	 *
	 */
	public PrimaryCategory(JsonNode categoryNode) {
		this.initWithReflection(categoryNode);
	}

	// Leaves every other field null and leafCategory false; such an instance equals any parsed
	// category with the same id.
	public PrimaryCategory(String categoryId) {
		this.categoryId = categoryId;
	}

	private final void initWithReflection(final JsonNode categoryNode) {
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
					String s = jsonProperty.value();
					JsonNode valueNode = categoryNode.findValue(s);
					// fall back to the field name when the JSON key is not present
					if (valueNode == null) {
						// For example, when "CategoryID" is absent the search retries with
						// "categoryId"; the retry also uses findValue, so it may match a nested
						// key.
						s = currentField.getName();
						valueNode = categoryNode.findValue(s);
					}
					// A value given as an array, such as ["123"], is reduced to its first element,
					// and a bare scalar is used as it is. When both lookups found nothing, tmpNode
					// is null and neither branch runs.
					final JsonNode tmpNode = (valueNode instanceof ArrayNode ? valueNode.get(0) : valueNode);
					if (tmpNode instanceof TextNode) {
						TextNode valueTextNode = (TextNode) tmpNode;
						try {
							// The setter name is "set" plus the declared field name, for example
							// "setcategoryIdPath"; exceptions from the lookup or the invocation
							// are swallowed, leaving the field unchanged.
							Utils.getMethodByName(methods, "set" + currentField.getName()).invoke(this, valueTextNode.textValue());
						} catch (Exception e) {
						}
					} else if (tmpNode instanceof BooleanNode) {
						BooleanNode valueBooleanNode = (BooleanNode) tmpNode;
						try {
							// Only a JSON boolean arrives here. A text "true" for LeafCategory
							// takes the text branch instead, where passing a String to
							// setLeafCategory(boolean) would make invoke throw; that exception is
							// swallowed and the field stays false.
							Utils.getMethodByName(methods, "set" + currentField.getName()).invoke(this, valueBooleanNode.booleanValue());
						} catch (Exception e) {
						}
					}
				}
			}
		}
	}

	public String getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(final String categoryId) {
		this.categoryId = categoryId;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public void setCategoryName(final String categoryName) {
		this.categoryName = categoryName;
	}

	@JsonAnyGetter
	public Map<String, Object> getAdditionalProperties() {
		return this.additionalProperties;
	}

	@JsonAnySetter
	public void setAdditionalProperty(final String name, final Object value) {
		this.additionalProperties.put(name, value);
	}

	public String getCategoryLevel() {
		return categoryLevel;
	}

	public void setCategoryLevel(final String categoryLevel) {
		this.categoryLevel = categoryLevel;
	}

	public String getCategoryParentId() {
		return categoryParentId;
	}

	public void setCategoryParentId(final String categoryParentId) {
		this.categoryParentId = categoryParentId;
	}

	public String getCategoryNamePath() {
		return categoryNamePath;
	}

	public void setCategoryNamePath(final String categoryNamePath) {
		this.categoryNamePath = categoryNamePath;
	}

	public String getCategoryIdPath() {
		return categoryIdPath;
	}

	public void setCategoryIdPath(final String categoryIdPath) {
		this.categoryIdPath = categoryIdPath;
	}

	public boolean isLeafCategory() {
		return leafCategory;
	}

	public void setLeafCategory(boolean leafCategory) {
		this.leafCategory = leafCategory;
	}

	@Override
	public boolean equals(final Object obj) {
		// Two categories with the same id are equal even if their names or paths differ, and two
		// with null ids are also equal.
		final boolean retVal;
		if (this == obj) {
			retVal = true;
		} else if (!(obj instanceof PrimaryCategory)) {
			retVal = false;
		} else {
			final PrimaryCategory other = (PrimaryCategory) obj;
			if (this.getCategoryId() == null) {
				retVal = (other.getCategoryId() == null);
			} else {
				retVal = this.getCategoryId().equals(other.getCategoryId());
			}
		}
		return retVal;
	}

	@Override
	public int hashCode() {
		// Uses the same single field as equals, with 0 for a null id, so equal objects share a
		// hash code.
		return this.getCategoryId() == null ? 0 : this.getCategoryId().hashCode();
	}
}
