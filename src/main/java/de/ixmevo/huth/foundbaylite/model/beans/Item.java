/*
 * Builds an item bean from a Jackson JSON tree by reflection, then exposes its values through
 * annotated getters and setters for serialisation. The constructor walks each declared field that
 * carries @JsonProperty and searches the input tree for that key. It hands any match to the setter
 * named after the field. Five keys become nested beans built from the sub-node: Condition,
 * ListingInfo, SellingStatus, PrimaryCategory and ProductId. Every other key becomes the text of
 * its first array element. Keys absent from the input, and values of another shape, leave the
 * field null.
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
import java.util.Map;

import org.apache.commons.collections4.CollectionUtils;

/**
 * A wrapper/bean for the eBay JSON response.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({ "itemId", "title", "globalId", "primaryCategory", "galleryURL", "viewItemURL", "paymentMethod",
	"autoPay", "location", "country", "shippingInfo", "sellingStatus", "listingInfo", "condition",
	"isMultiVariationListing", "topRatedListing", "subtitle", "postalCode", "productId", "galleryPlusPictureURL" })
public class Item implements Serializable {

    // The @JsonProperty value on each field is also the key the constructor searches for, so
    // changing it changes which input value lands in the field.
    @JsonProperty("autoPay")
    private String autoPay;
    @JsonProperty("condition")
    private Condition condition;
    @JsonProperty("country")
    private String country;
    @JsonProperty("galleryPlusPictureURL")
    private String galleryPlusPictureURL;
    @JsonProperty("galleryURL")
    private String galleryURL;
    @JsonProperty("globalId")
    private String globalId;
    @JsonProperty("isMultiVariationListing")
    private String isMultiVariationListing;
    @JsonProperty("itemId")
    private String itemId;
    @JsonProperty("listingInfo")
    private ListingInfo listingInfo;
    @JsonProperty("location")
    private String location;
    @JsonProperty("paymentMethod")
    private String paymentMethod;
    @JsonProperty("postalCode")
    private String postalCode;
    @JsonProperty("primaryCategory")
    private PrimaryCategory primaryCategory;
    @JsonProperty("productId")
    private ProductId productId;
    @JsonProperty("sellingStatus")
    private SellingStatus sellingStatus;
    @JsonProperty("shippingInfo")
    private ShippingInfo shippingInfo;
    @JsonProperty("subtitle")
    private String subtitle;
    @JsonProperty("title")
    private String title;
    @JsonProperty("topRatedListing")
    private String topRatedListing;
    @JsonProperty("viewItemURL")
    private String viewItemURL;
    // Holds properties that have no declared field; @JsonIgnore keeps the map itself out of the
    // output, while the any-getter writes its entries as top-level properties.
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    // This is the only constructor, so every Item is filled from a JSON node; a null node fails
    // with a NullPointerException at the first findValue call.
    public Item(final JsonNode item) {
	this.initWithReflection(item);
    }

    // getDeclaredFields returns only this class's own fields, in no guaranteed order, so each
    // field must be handled independently of the others.
    private final void initWithReflection(final JsonNode item) {
	final Class<?> clazz = getClass();
	final Field[] fieldArray = clazz.getDeclaredFields();
	final Method[] methodArray = clazz.getDeclaredMethods();
	// The methods are gathered once, so every setter lookup below searches the same list.
	final LinkedList<Field> fields = (fieldArray == null ? null : Lists.newLinkedList(Arrays.asList(fieldArray)));
	final LinkedList<Method> methods = (methodArray == null ? null : Lists.newLinkedList(Arrays.asList(methodArray)));
	if (CollectionUtils.isNotEmpty(fields)) {
	    for (Field currentField : fields) {
		// Fields without @JsonProperty, such as additionalProperties, are skipped here.
		final JsonProperty jsonProperty = currentField.getAnnotation(JsonProperty.class);
		if (jsonProperty != null) {
		    final String s = jsonProperty.value();
		    // findValue searches item and all its descendants and returns the first field with
		    // that name, so a same-named key inside a nested object can match when no top-level
		    // one exists; null means the key occurs nowhere.
		    final JsonNode valueNode = item.findValue(s);
		    if (valueNode != null) {
			// These keys hold structured objects, so the whole sub-node goes to the nested bean's
			// constructor instead of being reduced to text.
			if (s.equals("condition")) {
			    final Condition condition = new Condition(valueNode);
			    try {
				// The setter name is "set" followed by the field name exactly as declared, for
				// example "setcondition" for field condition. Whatever Utils.getMethodByName
				// returns is invoked, and any exception from the lookup or the call is swallowed,
				// leaving the field null.
				Utils.getMethodByName(methods, "set" + currentField.getName()).invoke(this, condition);
			    } catch (Exception e) {
			    }
			} else if (s.equals("listingInfo")) {
			    final ListingInfo listingInfo = new ListingInfo(valueNode);
			    try {
				Utils.getMethodByName(methods, "set" + currentField.getName()).invoke(this, listingInfo);
			    } catch (Exception e) {
			    }
			} else if (s.equals("sellingStatus")) {
			    final SellingStatus sellingStatus = new SellingStatus(valueNode);
			    try {
				Utils.getMethodByName(methods, "set" + currentField.getName()).invoke(this, sellingStatus);
			    } catch (Exception e) {
			    }
			} else if (s.equals("primaryCategory")) {
			    final PrimaryCategory primaryCategory = new PrimaryCategory(valueNode);
			    try {
				Utils.getMethodByName(methods, "set" + currentField.getName()).invoke(this, primaryCategory);
			    } catch (Exception e) {
			    }
			} else if (s.equals("productId")) {
			    final ProductId productId = new ProductId(valueNode);
			    try {
				Utils.getMethodByName(methods, "set" + currentField.getName()).invoke(this, productId);
			    } catch (Exception e) {
			    }
			} else {
			    // Plain values are read as single-element arrays: for "title": ["Camera"] the
			    // first element is a text node, so "Camera" is stored. get(0) gives null on an
			    // object or an empty array. shippingInfo also falls into this branch, so it is set
			    // only if its first element is text.
			    final JsonNode tmpNode = valueNode.get(0);
			    if (tmpNode instanceof TextNode) {
				final TextNode valueTextNode = (TextNode) tmpNode;
				try {
				    // Only textValue() is passed, so every plain field ends up a String, including
				    // flag-like values such as autoPay and topRatedListing.
				    Utils.getMethodByName(methods, "set" + currentField.getName()).invoke(this,
					    valueTextNode.textValue());
				} catch (Exception e) {
				}
			    }
			}
		    }
		}
	    }
	}
    }

    // Each getter and setter carries the same @JsonProperty name as its field, which Jackson uses
    // for the output name; the reflective constructor reads only the field annotations.
    @JsonProperty("itemId")
    public String getItemId() {
	return itemId;
    }

    @JsonProperty("itemId")
    public void setItemId(final String itemId) {
	this.itemId = itemId;
    }

    @JsonProperty("title")
    public String getTitle() {
	return title;
    }

    @JsonProperty("title")
    public void setTitle(final String title) {
	this.title = title;
    }

    @JsonProperty("globalId")
    public String getGlobalId() {
	return globalId;
    }

    @JsonProperty("globalId")
    public void setGlobalId(final String globalId) {
	this.globalId = globalId;
    }

    @JsonProperty("primaryCategory")
    public PrimaryCategory getPrimaryCategory() {
	return primaryCategory;
    }

    @JsonProperty("primaryCategory")
    public void setPrimaryCategory(final PrimaryCategory primaryCategory) {
	this.primaryCategory = primaryCategory;
    }

    @JsonProperty("galleryURL")
    public String getGalleryURL() {
	return galleryURL;
    }

    @JsonProperty("galleryURL")
    public void setGalleryURL(final String galleryURL) {
	this.galleryURL = galleryURL;
    }

    @JsonProperty("viewItemURL")
    public String getViewItemURL() {
	return viewItemURL;
    }

    @JsonProperty("viewItemURL")
    public void setViewItemURL(final String viewItemURL) {
	this.viewItemURL = viewItemURL;
    }

    @JsonProperty("paymentMethod")
    public String getPaymentMethod() {
	return paymentMethod;
    }

    @JsonProperty("paymentMethod")
    public void setPaymentMethod(final String paymentMethod) {
	this.paymentMethod = paymentMethod;
    }

    @JsonProperty("autoPay")
    public String getAutoPay() {
	return autoPay;
    }

    @JsonProperty("autoPay")
    public void setAutoPay(final String autoPay) {
	this.autoPay = autoPay;
    }

    @JsonProperty("location")
    public String getLocation() {
	return location;
    }

    @JsonProperty("location")
    public void setLocation(final String location) {
	this.location = location;
    }

    @JsonProperty("country")
    public String getCountry() {
	return country;
    }

    @JsonProperty("country")
    public void setCountry(final String country) {
	this.country = country;
    }

    @JsonProperty("shippingInfo")
    public ShippingInfo getShippingInfo() {
	return shippingInfo;
    }

    @JsonProperty("shippingInfo")
    public void setShippingInfo(final ShippingInfo shippingInfo) {
	this.shippingInfo = shippingInfo;
    }

    @JsonProperty("sellingStatus")
    public SellingStatus getSellingStatus() {
	return sellingStatus;
    }

    @JsonProperty("sellingStatus")
    public void setSellingStatus(final SellingStatus sellingStatus) {
	this.sellingStatus = sellingStatus;
    }

    @JsonProperty("listingInfo")
    public ListingInfo getListingInfo() {
	return listingInfo;
    }

    @JsonProperty("listingInfo")
    public void setListingInfo(final ListingInfo listingInfo) {
	this.listingInfo = listingInfo;
    }

    @JsonProperty("condition")
    public Condition getCondition() {
	return condition;
    }

    @JsonProperty("condition")
    public void setCondition(final Condition condition) {
	this.condition = condition;
    }

    @JsonProperty("isMultiVariationListing")
    public String getIsMultiVariationListing() {
	return isMultiVariationListing;
    }

    @JsonProperty("isMultiVariationListing")
    public void setIsMultiVariationListing(final String isMultiVariationListing) {
	this.isMultiVariationListing = isMultiVariationListing;
    }

    @JsonProperty("topRatedListing")
    public String getTopRatedListing() {
	return topRatedListing;
    }

    @JsonProperty("topRatedListing")
    public void setTopRatedListing(final String topRatedListing) {
	this.topRatedListing = topRatedListing;
    }

    @JsonProperty("subtitle")
    public String getSubtitle() {
	return subtitle;
    }

    @JsonProperty("subtitle")
    public void setSubtitle(final String subtitle) {
	this.subtitle = subtitle;
    }

    @JsonProperty("postalCode")
    public String getPostalCode() {
	return postalCode;
    }

    @JsonProperty("postalCode")
    public void setPostalCode(final String postalCode) {
	this.postalCode = postalCode;
    }

    @JsonProperty("productId")
    public ProductId getProductId() {
	return productId;
    }

    @JsonProperty("productId")
    public void setProductId(final ProductId productId) {
	this.productId = productId;
    }

    @JsonProperty("galleryPlusPictureURL")
    public String getGalleryPlusPictureURL() {
	return galleryPlusPictureURL;
    }

    @JsonProperty("galleryPlusPictureURL")
    public void setGalleryPlusPictureURL(final String galleryPlusPictureURL) {
	this.galleryPlusPictureURL = galleryPlusPictureURL;
    }

    // Returns the live map, so changes made by callers show up in later serialisation.
    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
	return this.additionalProperties;
    }

    // A repeated name overwrites the earlier value, since the map is keyed by name.
    @JsonAnySetter
    public void setAdditionalProperty(final String name, final Object value) {
	this.additionalProperties.put(name, value);
    }

}
