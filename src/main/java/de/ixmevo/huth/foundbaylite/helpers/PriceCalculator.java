/*
 * Fills a caller-supplied list of price slots from one current item and a list of comparison
 * items. The constructor stores both. calcualtePrices scans the comparison list once for its
 * cheapest item, dearest item and arithmetic mean. It then walks the slots and writes the matching
 * price, currency and item into each one by its id, and returns the same list. Prices arrive as
 * strings from each item's selling status and are parsed to double, so a missing or non-numeric
 * value ends the call with an exception.
 */
package de.ixmevo.huth.foundbaylite.helpers;

import de.ixmevo.huth.foundbaylite.model.beans.ConvertedCurrentPrice;
import de.ixmevo.huth.foundbaylite.model.beans.Item;
import de.ixmevo.huth.foundbaylite.model.beans.helper.CalculatedProductPrice;

import java.text.DecimalFormat;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;

public class PriceCalculator {
    private final DecimalFormat decimalFormat = (DecimalFormat)DecimalFormat.getInstance();
    private final List<Item> itemList;
    private final Item currentItem;

    public PriceCalculator(Item currentItem, List itemList) {
        this.decimalFormat.applyPattern("#,###,##0.00");
        this.itemList = itemList;
        this.currentItem = currentItem;
    }

    /**
     *
     * @param calculatedProductPrices
     * @return input list with calculated values
     */
    public List<CalculatedProductPrice> calcualtePrices(List<CalculatedProductPrice> calculatedProductPrices) {
        // Every filled slot, including min, max and average, is tagged with the current item's
        // currency rather than the compared items' currencies.
        final String currencyId = this.getConvertedCurrentPriceFromItem(this.currentItem).getCurrencyId();
        Double minPrice;
        Double maxPrice;
        Double averagePrice = null;
        Double sum;
        Double price;
        Item minItem = null;
        Item maxItem = null;
        // With a null or empty comparison list, minItem, maxItem and averagePrice stay null, which
        // later clears the MAXIMUMPRICE and MINIMUMPRICE slots and leaves the AVERAGEPRICE price
        // null.
        if(!CollectionUtils.isEmpty(this.itemList)) {
            // The first item seeds min and max, and the loop still visits it, so its price enters
            // sum exactly once. Strict comparisons keep the earliest item on ties: prices 5, 9, 9,
            // 2 give the first 9 as maxItem, 2 as minItem, sum 25 and average 6.25.
            minItem = this.itemList.get(0);
            sum = Double.valueOf(0);
            minPrice = Double.parseDouble(this.getConvertedCurrentPriceFromItem(minItem).getValue());
            maxPrice = Double.parseDouble(this.getConvertedCurrentPriceFromItem(minItem).getValue());
            maxItem = minItem;
            for(Item item : this.itemList) {
                price = Double.parseDouble(this.getConvertedCurrentPriceFromItem(item).getValue());
                sum = sum + price;
                if(maxPrice < price) {
                    maxItem = item;
                    maxPrice = price;
                }
                if(minPrice > price) {
                    minItem = item;
                    minPrice = price;
                }
            }
            averagePrice = sum / this.itemList.size();
        }
        // The switch has no default, so a slot with any other id is returned untouched, and
        // duplicate ids are filled with the same values. Here continue and break both just end
        // work on the current slot.
        for(CalculatedProductPrice calculatedProductPrice : calculatedProductPrices) {

            switch (calculatedProductPrice.getId()) {
                case CURRENTPRICE :
                    /**
                     * Set Attribute for the current price
                     */
                    calculatedProductPrice.setCurrencyId(currencyId);
                    // The current price is parsed separately because currentItem need not be part
                    // of itemList.
                    calculatedProductPrice.setConvertedPrice(Double.parseDouble(this.getConvertedCurrentPriceFromItem(this.currentItem).getValue()));
                    calculatedProductPrice.setItem(this.currentItem);
                    continue;
                case MAXIMUMPRICE :
                    /**
                     * Set Attribute for the maximumprice
                     */
                    if(maxItem == null) {
                        calculatedProductPrice.setCurrencyId(null);
                        calculatedProductPrice.setConvertedPrice(null);
                        calculatedProductPrice.setItem(null);
                        continue;
                    }
                    calculatedProductPrice.setCurrencyId(currencyId);
                    calculatedProductPrice.setConvertedPrice(Double.parseDouble(this.getConvertedCurrentPriceFromItem(maxItem).getValue()));
                    calculatedProductPrice.setItem(maxItem);
                    continue;
                case MINIMUMPRICE :
                    /**
                     * Set Attribute for the minimumprice
                     */
                    if(minItem == null) {
                        calculatedProductPrice.setCurrencyId(null);
                        calculatedProductPrice.setConvertedPrice(null);
                        calculatedProductPrice.setItem(null);
                        continue;
                    }
                    calculatedProductPrice.setCurrencyId(currencyId);
                    calculatedProductPrice.setConvertedPrice(Double.parseDouble(this.getConvertedCurrentPriceFromItem(minItem).getValue()));
                    calculatedProductPrice.setItem(minItem);
                    continue;
                case AVERAGEPRICE :
                    /**
                     * Set Attribute for the averageprice
                     */
                    calculatedProductPrice.setCurrencyId(currencyId);
                    // The mean is left unrounded and no item is attached, since no single listing
                    // carries this price.
                    calculatedProductPrice.setConvertedPrice(averagePrice);
                    calculatedProductPrice.setItem(null);
                    break;
            }
        }

        return calculatedProductPrices;
    }

    /**
     * Help method to fetch price of object item
     *
     * @param item
     * @return
     */
    private final ConvertedCurrentPrice getConvertedCurrentPriceFromItem(Item item) {
        // A null item, selling status or converted price throws NullPointerException here or in
        // the caller.
        return item.getSellingStatus().getConvertedCurrentPrice();
    }
}
