/*
 * Plain JUnit tests, with no Robolectric runner and no server, for the data rules the screens rest
 * on. They cover reading Item and SingleItem from JSON, PriceCalculator's current, minimum,
 * average and maximum rows, TypoGenerator's variants, and widening a condition id to its group.
 * They also cover TreeAlgorithms on a category tree, PaginationOutput totals and
 * EndlessScrollListener's paging. The helpers json and item write input in the shape of the search
 * result JSON, where most values sit in one-element arrays.
 */
package de.ixmevo.huth.foundbaylite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import de.ixmevo.huth.foundbaylite.engine.enums.EbayKitConditionEnum;
import de.ixmevo.huth.foundbaylite.engine.enums.PriceCalculatorEnum;
import de.ixmevo.huth.foundbaylite.helpers.PriceCalculator;
import de.ixmevo.huth.foundbaylite.helpers.TreeAlgorithms;
import de.ixmevo.huth.foundbaylite.helpers.TypoGenerator;
import de.ixmevo.huth.foundbaylite.helpers.datastructures.node.TreeNode;
import de.ixmevo.huth.foundbaylite.helpers.datastructures.tree.Tree;
import de.ixmevo.huth.foundbaylite.model.beans.Item;
import de.ixmevo.huth.foundbaylite.model.beans.SingleItem;
import de.ixmevo.huth.foundbaylite.model.beans.helper.CalculatedProductPrice;
import de.ixmevo.huth.foundbaylite.ui.scroll.listener.EndlessScrollListener;
import de.lorbevia.android.http.pagination.PaginationOutput;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

/** The rules the screens rest on, on plain data. */
public class RulesTest {

    private static final ObjectMapper JSON = new ObjectMapper();

    private static JsonNode json(String text) throws Exception {
        // Single quotes become double quotes so JSON can be written inside Java strings without
        // escapes; for that reason no test value may contain an apostrophe.
        return JSON.readTree(text.replace('\'', '"'));
    }

    /**
     * Builds an item with the given id, the title "Lamp " plus the id, and a USD converted current
     * price passed as text, as the search JSON carries it.
     */
    private static Item item(String id, String price) throws Exception {
        return new Item(json("{'itemId':['" + id + "'],'title':['Lamp " + id + "'],"
                + "'sellingStatus':[{'convertedCurrentPrice':[{'@currencyId':'USD','__value__':'" + price + "'}]}]}"));
    }

    @Test
    public void itemIsReadFromSearchResultJsonThroughItsSetters() throws Exception {
        Item item = new Item(json("{'itemId':['7'],'title':['Desk lamp'],"
                + "'primaryCategory':[{'categoryId':['112581'],'categoryName':['Desk Lamps']}],"
                + "'productId':[{'@type':'ReferenceID','__value__':'99001'}],"
                + "'sellingStatus':[{'convertedCurrentPrice':[{'@currencyId':'EUR','__value__':'9.5'}],'bidCount':['2']}],"
                + "'listingInfo':[{'listingType':['Auction']}],"
                + "'condition':[{'conditionId':['3000'],'conditionDisplayName':['Used']}]}"));
        assertEquals("7", item.getItemId());
        assertEquals("Desk lamp", item.getTitle());
        assertEquals("112581", item.getPrimaryCategory().getCategoryId());
        assertEquals("99001", item.getProductId().getValue());
        assertEquals("9.5", item.getSellingStatus().getConvertedCurrentPrice().getValue());
        assertEquals("2", item.getSellingStatus().getBidCount());
        assertEquals("Auction", item.getListingInfo().getListingType());
        assertEquals("Used", item.getCondition().getConditionDisplayName());
        // A key absent from the JSON leaves its field null rather than failing the constructor.
        assertNull(new Item(json("{'itemId':['8']}")).getListingInfo());
    }

    @Test
    public void singleItemTakesNumbersAndBooleansAsTheirFieldTypes() throws Exception {
        // This JSON has plain values under an "Item" object instead of arrays; 3 and true are read
        // as Integer and Boolean.
        SingleItem item = new SingleItem(json("{'Item':{'ItemID':'5','Title':'Lamp','BidCount':3,'AutoPay':true}}"));
        assertEquals("Lamp", item.getTitle());
        assertEquals(Integer.valueOf(3), item.getBidCount());
        assertEquals(Boolean.TRUE, item.getAutoPay());
        // Without the "Item" wrapper the fields are read from the top level, and the quoted "4"
        // still becomes Integer 4.
        assertEquals(Integer.valueOf(4), new SingleItem(json("{'BidCount':'4'}")).getBidCount());
    }

    @Test
    public void priceCalculatorFindsCurrentMinimumAverageAndMaximum() throws Exception {
        Item current = item("1", "4");
        // Against a current price of 4 the others are 5, 3, 3 and 9: minimum 3, average
        // (5+3+3+9)/4 = 5, maximum 9, so the current item does not count towards the average.
        List<Item> items = Arrays.asList(item("2", "5"), item("3", "3"), item("4", "3"), item("5", "9"));
        // The calculator fills the rows it is given; rows() orders them current, minimum, average,
        // maximum, which the indexes below rely on.
        List<CalculatedProductPrice> prices = new PriceCalculator(current, items).calcualtePrices(rows());
        assertEquals(Double.valueOf(4), prices.get(0).getConvertedPrice());
        assertSame(current, prices.get(0).getItem());
        // Two items tie at 3; the minimum row keeps the first of them, items.get(1), not
        // items.get(2).
        assertSame(items.get(1), prices.get(1).getItem());
        assertEquals(Double.valueOf(3), prices.get(1).getConvertedPrice());
        assertEquals(Double.valueOf(5), prices.get(2).getConvertedPrice());
        // The average matches no single item, so its row has a price but no item.
        assertNull(prices.get(2).getItem());
        assertSame(items.get(3), prices.get(3).getItem());
        assertEquals("USD", prices.get(3).getCurrencyId());

        // With no other items only the current price is set; the minimum, average and maximum rows
        // keep null price and null item.
        List<CalculatedProductPrice> none = new PriceCalculator(current, Collections.emptyList()).calcualtePrices(rows());
        assertEquals(Double.valueOf(4), none.get(0).getConvertedPrice());
        for (CalculatedProductPrice price : none.subList(1, 4)) {
            assertNull(price.getConvertedPrice());
            assertNull(price.getItem());
        }
    }

    /**
     * Four empty rows, one per price kind, in the order the assertions index them: 0 current, 1
     * minimum, 2 average, 3 maximum.
     */
    private static List<CalculatedProductPrice> rows() {
        List<CalculatedProductPrice> rows = new ArrayList<>();
        for (PriceCalculatorEnum id : Arrays.asList(PriceCalculatorEnum.CURRENTPRICE, PriceCalculatorEnum.MINIMUMPRICE,
                PriceCalculatorEnum.AVERAGEPRICE, PriceCalculatorEnum.MAXIMUMPRICE)) {
            rows.add(new CalculatedProductPrice(id));
        }
        return rows;
    }

    @Test
    public void typoGeneratorOffersAtMostThreeVariants() {
        TypoGenerator typos = new TypoGenerator();
        // "Lamp" gives three lowercase variants joined in parentheses with commas, the form used
        // as an eBay search keyword; they change the first, third and fourth letters in turn.
        assertEquals("(iamp,lanp,lamo)", typos.generateTypoStringForEbaySearchKeyword("Lamp"));
        // A two-letter keyword comes back unchanged, and null input gives null.
        assertEquals("ab", typos.generateTypoStringForEbaySearchKeyword("ab"));
        assertNull(typos.generateTypoStringForEbaySearchKeyword(null));
    }

    @Test
    public void conditionIdWidensToItsGroup() {
        // Id 1500 widens to the three New conditions, 4000 to a group of six, and 7000 only to the
        // for-parts condition.
        assertEquals(Arrays.asList(EbayKitConditionEnum.EbayKitConditionNew, EbayKitConditionEnum.EbayKitConditionNewOther,
                EbayKitConditionEnum.EbayKitConditionNewDefects), EbayKitConditionEnum.buildConditionFilterArrayFromId("1500"));
        assertEquals(6, EbayKitConditionEnum.buildConditionFilterArrayFromId("4000").size());
        assertEquals(Collections.singletonList(EbayKitConditionEnum.EbayKitConditionForPartsOrNotWorking),
                EbayKitConditionEnum.buildConditionFilterArrayFromId("7000"));
        assertNull(EbayKitConditionEnum.buildConditionFilterArrayFromId(null));
        // Only null input yields null; an id outside the known ones, such as 1234, ends in a
        // NullPointerException.
        assertThrows(NullPointerException.class, () -> EbayKitConditionEnum.buildConditionFilterArrayFromId("1234"));
    }

    @Test
    public void categoryTreeCachesChildrenOnceAndFindsNestedNodes() {
        // The root node's value is the string "-1"; nodes are found by value, so each call names
        // its parent by value.
        Tree<String> tree = new Tree<>("-1");
        assertEquals(2, TreeAlgorithms.addAndGetChildren(tree, "-1", Arrays.asList("11700", "293")).size());
        // Children are added only to a node that has none yet: the second call returns the two
        // cached children and drops 267.
        assertEquals(2, TreeAlgorithms.addAndGetChildren(tree, "-1", Collections.singletonList("267")).size());
        TreeAlgorithms.addAndGetChildren(tree, "11700", Arrays.asList("20697", "20625"));
        List<TreeNode<String>> nested = TreeAlgorithms.addAndGetChildren(tree, "20697", Collections.singletonList("112581"));
        assertEquals("112581", nested.get(0).getValue());
        // 112581's grandparent is 11700, so lookups search the whole tree and not just the root's
        // children.
        assertEquals("11700", nested.get(0).getParent().getParent().getValue());
        // The two-argument form only reads: a known node without children gives an empty list, an
        // unknown value gives null.
        assertEquals(0, TreeAlgorithms.addAndGetChildren(tree, "293").size());
        assertNull(TreeAlgorithms.addAndGetChildren(tree, "999"));
    }

    @Test
    public void paginationTotalsComeFromOneElementArrays() throws Exception {
        // Each total is a string inside a one-element array, inside an outer one-element array.
        PaginationOutput output = new PaginationOutput(json("[{'totalPages':['3'],'totalEntries':['72']}]"));
        assertEquals(Long.valueOf(3), output.getTotalPages());
        assertEquals(Long.valueOf(72), output.getTotalEntries());
        // A missing key gives null, and so does an array that holds two values or none.
        assertNull(new PaginationOutput(json("[{'totalPages':['3']}]")).getTotalEntries());
        assertNull(new PaginationOutput(json("[{'totalPages':['3','4'],'totalEntries':[]}]")).getTotalPages());
        // A value that is not a number fails while the object is built, with
        // NumberFormatException.
        assertThrows(NumberFormatException.class, () -> new PaginationOutput(json("[{'totalPages':['x'],'totalEntries':['1']}]")));
    }

    @Test
    public void endlessScrollAsksForTheNextPageOnceThePreviousHasArrived() {
        List<Integer> pages = new ArrayList<>();
        EndlessScrollListener listener = new EndlessScrollListener(3, 0) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                pages.add(page);
            }
        };
        // The arguments follow OnScrollListener's first visible row, visible row count and total;
        // a total of 0 followed by 30 marks page 1 as loaded.
        listener.onScroll(null, 0, 0, 0);
        listener.onScroll(null, 0, 10, 30);
        // 17 first visible plus 10 visible rows comes within 3 of the 30 loaded, so page 2 is
        // requested; at 20 with the total still 30 nothing more is asked while page 2 is pending.
        listener.onScroll(null, 17, 10, 30);
        listener.onScroll(null, 20, 10, 30);
        assertEquals(Collections.singletonList(2), pages);
        // The total growing to 60 marks page 2 as arrived, so 48 plus 10 near the new end asks for
        // page 3.
        listener.onScroll(null, 20, 10, 60);
        listener.onScroll(null, 48, 10, 60);
        assertEquals(Arrays.asList(2, 3), pages);
        // The total dropping to 0, as for a new search, restarts the count, so the next position
        // near the end asks for page 2 again.
        listener.onScroll(null, 0, 0, 0);
        listener.onScroll(null, 25, 5, 30);
        assertEquals(Arrays.asList(2, 3, 2), pages);
    }
}
