/*
 * Holds a shipping cost as two strings: a currency id read from the "@currencyId" key and an
 * amount read from "__value__". Jackson maps both keys through the annotated accessors and keeps
 * any other keys in a map.
 */
package de.ixmevo.huth.foundbaylite.model.beans;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.HashMap;
import java.util.Map;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({"@currencyId", "__value__"})
public class ShippingServiceCost {

    // Both values stay text; nothing here parses the amount or checks the currency.
    @JsonProperty("@currencyId")
    private String CurrencyId;
    @JsonProperty("__value__")
    private String Value;
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    /**
     * @return The CurrencyId
     */
    @JsonProperty("@currencyId")
    public String getCurrencyId() {
        return CurrencyId;
    }

    /**
     * @param CurrencyId The @currencyId
     */
    @JsonProperty("@currencyId")
    public void setCurrencyId(String CurrencyId) {
        this.CurrencyId = CurrencyId;
    }

    /**
     * @return The Value
     */
    @JsonProperty("__value__")
    public String getValue() {
        return Value;
    }

    /**
     * @param Value The __value__
     */
    @JsonProperty("__value__")
    public void setValue(String Value) {
        this.Value = Value;
    }

    // Entries are written as top-level keys next to "@currencyId" and "__value__".
    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    // Called by Jackson for each unrecognised key; a later value under the same name replaces the
    // earlier one.
    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

}
