/*
 * Holds one item's details, filled from a JsonNode by reflection in the constructor. Each field's
 * @JsonProperty key is looked up anywhere in the tree. ItemSpecifics is built from the
 * NameValueList array found inside its node. Plain values are converted to the field's declared
 * type with an ObjectMapper, and arrays become lists of their text elements. Each setter is found
 * by name and invoked reflectively, and any failure is swallowed, leaving that field null.
 */
package de.ixmevo.huth.foundbaylite.model.beans;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.TextNode;
import com.google.common.collect.Lists;

import de.ixmevo.huth.foundbaylite.util.Utils;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;

/**
 * Null fields are left out when Jackson writes the bean, and the remaining keys follow this order.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({"Description", "ItemID", "EndTime", "ViewItemURLForNaturalSearch", "ListingType", "Location", "GalleryURL", "PictureURL", "PrimaryCategoryID", "PrimaryCategoryName", "BidCount", "ConvertedCurrentPrice", "ListingStatus", "TimeLeft", "Title", "ItemSpecifics", "Country", "AutoPay", "QuantityAvailableHint", "GlobalShipping"})
public class SingleItem implements Serializable {

    @JsonProperty("Description")
    private String Description;
    @JsonProperty("ItemID")
    private String ItemID;
    @JsonProperty("EndTime")
    private String EndTime;
    @JsonProperty("ListingType")
    private String ListingType;
    @JsonProperty("Location")
    private String Location;
    @JsonProperty("GalleryURL")
    private String GalleryURL;
    // The only list field, so the only one the array branch can fill.
    @JsonProperty("PictureURL")
    private List<String> PictureURL;
    @JsonProperty("PrimaryCategoryID")
    private String PrimaryCategoryID;
    @JsonProperty("PrimaryCategoryName")
    private String PrimaryCategoryName;
    // Declared Integer so the value conversion yields a number even when the source holds the
    // count as text.
    @JsonProperty("BidCount")
    private Integer BidCount;
    @JsonProperty("ConvertedCurrentPrice")
    private ConvertedCurrentPrice ConvertedCurrentPrice;
    @JsonProperty("ListingStatus")
    private String ListingStatus;
    @JsonProperty("TimeLeft")
    private String TimeLeft;
    @JsonProperty("Title")
    private String Title;
    // Filled only when a NameValueList array is found under this key.
    @JsonProperty("ItemSpecifics")
    private ItemSpecifics ItemSpecifics;
    @JsonProperty("Country")
    private String Country;
    // A Boolean filled by the value conversion from either a JSON boolean or its text form.
    @JsonProperty("AutoPay")
    private Boolean AutoPay;
    @JsonProperty("QuantityAvailableHint")
    private String QuantityAvailableHint;

    // Fields not found in the tree, or whose values have an unexpected shape, remain null.
    public SingleItem(JsonNode item) {
        initWithReflection(item);
    }

    // Works like the SellingStatus loop, but it converts plain values by field type instead of
    // taking text from a one-element array.
    private final void initWithReflection(JsonNode item) {
        Class<?> clazz = this.getClass();
        Field[] fieldArray = clazz.getDeclaredFields();
        Method[] methodArray = clazz.getDeclaredMethods();

        LinkedList<Field> fields = fieldArray == null ? null : Lists.newLinkedList((Arrays.asList(fieldArray)));
        LinkedList<Method> methods = methodArray == null ? null : Lists.newLinkedList((Arrays.asList(methodArray)));
        // Created once per call and used only to convert single value nodes to each field's
        // declared type.
        ObjectMapper mapper = new ObjectMapper();

        if (CollectionUtils.isNotEmpty(fields)) {
            for (Field currentField : fields) {
                JsonProperty jsonProperty = currentField.getAnnotation(JsonProperty.class);
                if (jsonProperty != null) {
                    String s = jsonProperty.value();
                    // findValue returns the first field of that name in this node or any
                    // descendant, so a matching key nested deeper is picked up too; no match skips
                    // the field.
                    JsonNode valueNode = item.findValue(s);
                    if (valueNode != null) {
                        if (s.equals("condition")) {
                            Condition condition = new Condition(valueNode);
                            try {
                                Method m = Utils.getMethodByName(methods, "set" + currentField.getName());
                                m.invoke(this, condition);
                            } catch (Exception e) {
                            }
                            continue;
                        } else if (s.equals("ItemSpecifics")) {
                            if (valueNode != null) {
                                // findValue also searches below this node, so the list may be
                                // nested more than one level deep.
                                JsonNode arrayNode = valueNode.findValue("NameValueList");
                                // If the list is missing or is not an array, no setter runs and
                                // ItemSpecifics stays null.
                                if (arrayNode instanceof ArrayNode) {
                                    ItemSpecifics itemSpecifics = new ItemSpecifics((ArrayNode) arrayNode);
                                    try {
                                        Method m = Utils.getMethodByName(methods, "set" + currentField.getName());
                                        m.invoke(this, itemSpecifics);
                                    } catch (Exception e) {
                                    }
                                }
                            }
                            // Skips the generic branches, which would otherwise see an object
                            // node.
                            continue;
                        }

                        // Unlike SellingStatus, values are used as they are and are not unwrapped
                        // from a one-element array. An object node matches neither branch below
                        // and leaves its field null; ConvertedCurrentPrice is one such object.
                        if (valueNode.isValueNode()) {
                            // A failed lookup, conversion or invoke is caught here, and continue
                            // then moves on to the next field.
                            try {
                                Method m = Utils.getMethodByName(methods, "set" + currentField.getName());
                                // The text, number or boolean is converted to the field's type,
                                // so BidCount gets an Integer and AutoPay a Boolean, from either
                                // a plain value or its text. A value that does not convert leaves
                                // the field null.
                                m.invoke(this, mapper.convertValue(valueNode, currentField.getType()));
                            } catch (Exception e) {
                            }
                            continue;
                        }
                        // Array values go through this branch.
                        if (valueNode instanceof ArrayNode) {
                            ArrayNode arrayNode = (ArrayNode) valueNode;

                            // Only TextNode elements are kept, so ["a.jpg", 5] becomes ["a.jpg"]
                            // and the numeric element is dropped.
                            List values = Lists.newArrayListWithCapacity(arrayNode.size());

                            for (final JsonNode jsonNode : arrayNode) {
                                if (jsonNode instanceof TextNode) {
                                    TextNode valueTextNode = (TextNode) jsonNode;
                                    values.add(valueTextNode.textValue());
                                }
                            }
                            // An empty array, or one with no text elements, sets nothing and
                            // leaves the field null.
                            if (CollectionUtils.isNotEmpty(values)) {
                                try {
                                    // A setter whose parameter is not a List rejects this
                                    // argument; the exception is swallowed, and a String field
                                    // given an array stays null.
                                    Method m = Utils.getMethodByName(methods, "set" + currentField.getName());
                                    m.invoke(this, values);
                                } catch (Exception e) {
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    @JsonProperty("Description")
    public String getDescription() {
        return Description;
    }

    @JsonProperty("Description")
    public void setDescription(String Description) {
        this.Description = Description;
    }

    @JsonProperty("ItemID")
    public String getItemID() {
        return ItemID;
    }

    @JsonProperty("ItemID")
    public void setItemID(String ItemID) {
        this.ItemID = ItemID;
    }

    @JsonProperty("EndTime")
    public String getEndTime() {
        return EndTime;
    }

    @JsonProperty("EndTime")
    public void setEndTime(String EndTime) {
        this.EndTime = EndTime;
    }

    @JsonProperty("ListingType")
    public String getListingType() {
        return ListingType;
    }

    @JsonProperty("ListingType")
    public void setListingType(String ListingType) {
        this.ListingType = ListingType;
    }

    @JsonProperty("Location")
    public String getLocation() {
        return Location;
    }

    @JsonProperty("Location")
    public void setLocation(String Location) {
        this.Location = Location;
    }

    @JsonProperty("GalleryURL")
    public String getGalleryURL() {
        return GalleryURL;
    }

    @JsonProperty("GalleryURL")
    public void setGalleryURL(String GalleryURL) {
        this.GalleryURL = GalleryURL;
    }

    @JsonProperty("PictureURL")
    public List<String> getPictureURL() {
        return PictureURL;
    }

    // Stores the given list itself, not a copy; from the constructor it is the list of text
    // elements.
    @JsonProperty("PictureURL")
    public void setPictureURL(List<String> PictureURL) {
        this.PictureURL = PictureURL;
    }

    @JsonProperty("PrimaryCategoryID")
    public String getPrimaryCategoryID() {
        return PrimaryCategoryID;
    }

    @JsonProperty("PrimaryCategoryID")
    public void setPrimaryCategoryID(String PrimaryCategoryID) {
        this.PrimaryCategoryID = PrimaryCategoryID;
    }

    @JsonProperty("PrimaryCategoryName")
    public String getPrimaryCategoryName() {
        return PrimaryCategoryName;
    }

    @JsonProperty("PrimaryCategoryName")
    public void setPrimaryCategoryName(String PrimaryCategoryName) {
        this.PrimaryCategoryName = PrimaryCategoryName;
    }

    @JsonProperty("BidCount")
    public Integer getBidCount() {
        return BidCount;
    }

    // The constructor reaches this with an Integer already converted from the source value.
    @JsonProperty("BidCount")
    public void setBidCount(Integer BidCount) {
        this.BidCount = BidCount;
    }

    @JsonProperty("ConvertedCurrentPrice")
    public ConvertedCurrentPrice getConvertedCurrentPrice() {
        return ConvertedCurrentPrice;
    }

    @JsonProperty("ConvertedCurrentPrice")
    public void setConvertedCurrentPrice(ConvertedCurrentPrice ConvertedCurrentPrice) {
        this.ConvertedCurrentPrice = ConvertedCurrentPrice;
    }

    @JsonProperty("ListingStatus")
    public String getListingStatus() {
        return ListingStatus;
    }

    @JsonProperty("ListingStatus")
    public void setListingStatus(String ListingStatus) {
        this.ListingStatus = ListingStatus;
    }

    @JsonProperty("TimeLeft")
    public String getTimeLeft() {
        return TimeLeft;
    }

    @JsonProperty("TimeLeft")
    public void setTimeLeft(String TimeLeft) {
        this.TimeLeft = TimeLeft;
    }

    @JsonProperty("Title")
    public String getTitle() {
        return Title;
    }

    @JsonProperty("Title")
    public void setTitle(String Title) {
        this.Title = Title;
    }

    @JsonProperty("ItemSpecifics")
    public ItemSpecifics getItemSpecifics() {
        return ItemSpecifics;
    }

    // The constructor passes an ItemSpecifics built from the NameValueList array.
    @JsonProperty("ItemSpecifics")
    public void setItemSpecifics(ItemSpecifics ItemSpecifics) {
        this.ItemSpecifics = ItemSpecifics;
    }

    @JsonProperty("Country")
    public String getCountry() {
        return Country;
    }

    @JsonProperty("Country")
    public void setCountry(String Country) {
        this.Country = Country;
    }

    @JsonProperty("AutoPay")
    public Boolean getAutoPay() {
        return AutoPay;
    }

    // Receives a Boolean converted from either a boolean or its text form.
    @JsonProperty("AutoPay")
    public void setAutoPay(Boolean AutoPay) {
        this.AutoPay = AutoPay;
    }

    @JsonProperty("QuantityAvailableHint")
    public String getQuantityAvailableHint() {
        return QuantityAvailableHint;
    }

    @JsonProperty("QuantityAvailableHint")
    public void setQuantityAvailableHint(String QuantityAvailableHint) {
        this.QuantityAvailableHint = QuantityAvailableHint;
    }
}
