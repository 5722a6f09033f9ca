/*
 * Builds the six rows of a navigation drawer that shows and edits search filter settings, and
 * tells whether those settings changed. The constructor keeps the given filter as the baseline and
 * clones it into a working copy; rows are built once from the copy, each tagged with a
 * DrawerItemEnum id. Callers edit the copy through getNewFilter, find rows with getItemById, and
 * call areFiltersEqual to learn whether any compared field now differs from the baseline.
 */
package de.ixmevo.huth.foundbaylite.ui.utils;

import android.content.Context;

import com.google.common.collect.Lists;

import de.ixmevo.huth.foundbaylite.R;
import de.ixmevo.huth.foundbaylite.engine.filter.EbayFilter;
import com.heinrichreimersoftware.materialdrawer.structure.DrawerItem;

import java.text.DecimalFormat;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.ObjectUtils;

public class DrawerItems {

    private final Context context;

    private final DecimalFormat decimalFormat;

    private final EbayFilter oldFilter;

    private final EbayFilter newFilter;

    private List<DrawerItem> items;

    public DrawerItems(final Context context, final EbayFilter filter) {
        this.context = context;
        // The cast relies on the default-locale NumberFormat being a DecimalFormat, so the pattern
        // can be applied next.
        this.decimalFormat = (DecimalFormat) DecimalFormat.getInstance();
        // Always two decimals with grouping, e.g. 1234.5 formats as 1,234.50; the separator
        // characters follow the default locale.
        decimalFormat.applyPattern("#,###,##0.00");
        this.oldFilter = filter;
        // The copy is the one edited, so oldFilter stays as the baseline for areFiltersEqual;
        // without the clone both fields would be one object and always compare equal.
        this.newFilter = (EbayFilter) oldFilter.clone();
        // Rows are built once here; later edits to newFilter do not refresh their texts or checks.
        this.items = createDrawerItems();
    }

    private final List<DrawerItem> createDrawerItems() {

            // Row order matches the enum ids 1 to 6. A null max price leaves the secondary text
            // null; the type row looks up a string resource whose name is the search type key, so
            // that resource must exist; a null category shows the all-categories label.
            final List<DrawerItem> drawerItems = Lists.newArrayList(
                    new DrawerItem().setTextPrimary(context.getString(R.string.strings_de))
                            .setTextSecondary(newFilter.getKeyword())
                            .setId(DrawerItemEnum.Search.getId()),
                    new DrawerItem().setTextPrimary(context.getString(R.string.typoSwitch))
                            .setIsChecked(newFilter.isUseTypeSearch())
                            .setId(DrawerItemEnum.Typo.getId()),
                    new DrawerItem().setTextPrimary(context.getString(R.string.usedescription))
                            .setIsChecked(newFilter.isUseDescription())
                            .setId(DrawerItemEnum.Description.getId()),
                    new DrawerItem().setTextPrimary(context.getString(R.string.maxpricefilter))
                            .setTextSecondary(
                                    newFilter.getMaxPrice() == null ? null : decimalFormat.format(newFilter.getMaxPrice().doubleValue())
                            )
                            .setId(DrawerItemEnum.MaxPrice.getId()),
                    new DrawerItem().setTextPrimary(context.getString(R.string.searchTypeLabel))
                            .setTextSecondary(context.getString(context.getResources()
                                            .getIdentifier(newFilter.getSearchTypeIndexEnum().getKey(),
                                                            "string",
                                                            context.getPackageName()
                                            )
                                    )
                            )
                            .setId(DrawerItemEnum.Type.getId()),
                    new DrawerItem().setTextPrimary(context.getString(R.string.searchByCategories))
                            .setTextSecondary(
                                    newFilter.getCategory() == null ?
                                            context.getString(R.string.all_categories)
                                            : newFilter.getCategory().getCategoryName()
                            )
                            .setId(DrawerItemEnum.Category.getId())
            );

        return drawerItems;
    }

    /**
     * Checks keyword, category, listing type, sort order, max price, search type and the two
     * switches in that order; after the first difference the isSame guard skips the rest.
     * ObjectUtils.equals counts two nulls as equal, and the boolean flags are boxed before
     * comparing.
     */
    public boolean areFiltersEqual() {

        boolean isSame = true;
        
        if (isSame && !ObjectUtils.equals(oldFilter.getKeyword(), newFilter.getKeyword())) {
            isSame = false;
        }
        
        if (isSame && !ObjectUtils.equals(oldFilter.getCategory(), newFilter.getCategory())) {
            isSame = false;
        }
        
        if (isSame && !ObjectUtils.equals(oldFilter.getEbayKitListingTypeEnum(), newFilter.getEbayKitListingTypeEnum())) {
            isSame = false;
        }
        
        if (isSame && !ObjectUtils.equals(oldFilter.getEbayKitSortOrderEnum(), newFilter.getEbayKitSortOrderEnum())) {
            isSame = false;
        }
        
        if (isSame && !ObjectUtils.equals(oldFilter.getMaxPrice(), newFilter.getMaxPrice())) {
            isSame = false;
        }
        
        if (isSame && !ObjectUtils.equals(oldFilter.getSearchTypeIndexEnum(), newFilter.getSearchTypeIndexEnum())) {
            isSame = false;
        }
        
        if (isSame && !ObjectUtils.equals(oldFilter.isUseDescription(), newFilter.isUseDescription())) {
            isSame = false;
        }
        
        if (isSame && !ObjectUtils.equals(oldFilter.isUseTypeSearch(), newFilter.isUseTypeSearch())) {
            isSame = false;
        }

        return isSame;
    }
    
    /**
     * Get the value of items.
     * 
     * @return The value of items.
     */
    public List<DrawerItem> getItems() {
        return items;
    }
    
    /**
     * Get the value of newFilter.
     * 
     * @return The value of newFilter.
     */
    public EbayFilter getNewFilter() {
        return newFilter;
    }

    /**
     * Linear scan returning the first row with that id, or null when none matches or the list is
     * empty or null.
     */
    public DrawerItem getItemById(final long id) {
        DrawerItem result = null;
        if (CollectionUtils.isNotEmpty(items)) {
            for(final DrawerItem item : items) {
                if (item.getId() == id) {
                    result = item;
                    break;
                }
            }
        }

        return result;
    }
}
