/*
 * Holds one computed price for an item, tied to a price calculator identifier that is fixed at
 * construction. The label, converted amount, currency id and item are set afterwards through the
 * setters.
 */
package de.ixmevo.huth.foundbaylite.model.beans.helper;

import de.ixmevo.huth.foundbaylite.engine.enums.PriceCalculatorEnum;
import de.ixmevo.huth.foundbaylite.model.beans.Item;

public class CalculatedProductPrice {

	private final PriceCalculatorEnum id;
	private String priceLabel;
	private Double convertedPrice;
	private String currencyId;
	private Item item;

	public CalculatedProductPrice(PriceCalculatorEnum id) {
		this.id = id;
	}

	public PriceCalculatorEnum getId() {
		return id;
	}

	public String getPriceLabel() {
		return priceLabel;
	}

	public void setPriceLabel(String priceLabel) {
		this.priceLabel = priceLabel;
	}

	public Double getConvertedPrice() {
		return convertedPrice;
	}

	public void setConvertedPrice(Double convertedPrice) {
		this.convertedPrice = convertedPrice;
	}

	public String getCurrencyId() {
		return currencyId;
	}

	public void setCurrencyId(String currencyId) {
		this.currencyId = currencyId;
	}

	public Item getItem() {
		return item;
	}

	public void setItem(Item item) {
		this.item = item;
	}

	/**
	 * Equality compares only the calculator id, so two results with the same id count as equal
	 * whatever their item or amount, and a hash set keeps just one of them. Two null ids are
	 * equal.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof CalculatedProductPrice)) {
			return false;
		}
		CalculatedProductPrice other = (CalculatedProductPrice) obj;
		if (getId() == null) {
			if (other.getId() != null) {
				return false;
			}
		} else if (!getId().equals(other.getId())) {
			return false;
		}
		return true;
	}

	/**
	 * Hashes the id alone, and 0 when it is null, which keeps it consistent with equals. Because
	 * the id is final, the hash cannot change while the object sits in a hash set.
	 */
	@Override
	public int hashCode() {
		return getId() == null ? 0 : getId().hashCode();
	}

}
