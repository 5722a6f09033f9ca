/*
 * Lists saved searches, showing each one's name as the title and a one-line summary of its filter
 * as the subtitle. createHolder caches the two text views. bindHolder reads the SearchEbayFilter
 * from the holder's data field, and buildSubTitle turns its EbayFilter into localized "label:
 * value" pairs. The summary uses the shared decimal format for the maximum price.
 */
package de.ixmevo.huth.foundbaylite.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import de.ixmevo.huth.foundbaylite.R;
import de.ixmevo.huth.foundbaylite.db.entity.SearchEbayFilter;
import de.ixmevo.huth.foundbaylite.engine.filter.EbayFilter;

import java.text.DecimalFormat;
import java.util.List;

public class SavedSearchFilterLazyAdapter extends ClickableListAdapter<SearchEbayFilter> {

    /**
     * Default-locale format; the constructor sets a pattern that shows the maximum price with
     * exactly two decimals and grouping, e.g. 1500 becomes 1,500.00 in an English locale.
     */
    private final DecimalFormat decimalFormat = (DecimalFormat) DecimalFormat.getInstance();

    public SavedSearchFilterLazyAdapter(Activity activity, int viewid, List<SearchEbayFilter> searchEbayFilters) {
        super(activity, viewid, searchEbayFilters);
        decimalFormat.applyPattern("#,###,##0.00");
    }

    @Override
    protected void bindHolder(ViewHolder<SearchEbayFilter> h) {
        SavedSearchFilterViewHolder savedSearchFilterViewHolder = (SavedSearchFilterViewHolder) h;
        final SearchEbayFilter searchEbayFilter = savedSearchFilterViewHolder.data;

        savedSearchFilterViewHolder.title.setText(searchEbayFilter.getName());
        savedSearchFilterViewHolder.subTitle.setText(buildSubTitle(searchEbayFilter));
    }

    /**
     * Appends a "label: value " pair for each non-null filter field, in a fixed order: keyword,
     * site, maximum price, search type, sort order. Labels come from string resources. A null
     * saved search or filter gives an empty string. For example, keyword "lamp" and maximum price
     * 20 with the other fields null give "<search label>: lamp <maxPrice label>: 20.00".
     */
    private final String buildSubTitle(SearchEbayFilter searchEbayFilter) {
        StringBuilder sb = new StringBuilder();
        if (searchEbayFilter != null){
            EbayFilter filter = searchEbayFilter.getFilter();
            if (filter != null){
                 if (filter.getKeyword() != null){
                     sb.append(getInflater().getContext().getResources().getString(R.string.search)).append(": ");
                     sb.append(filter.getKeyword()).append(" ");
                 }

                if (filter.getEbaySiteEnum() != null){
                    sb.append(getInflater().getContext().getResources().getString(R.string.ebay)).append(": ");
                    // The site is shown by its enum's displayName field, not by a string resource.
                    sb.append(filter.getEbaySiteEnum().displayName).append(" ");
                }

                if (filter.getMaxPrice() != null){
                    sb.append(getInflater().getContext().getResources().getString(R.string.maxPrice)).append(": ");
                    sb.append(decimalFormat.format(filter.getMaxPrice())).append(" ");
                }

                if (filter.getSearchTypeIndexEnum() != null){
                    sb.append(getInflater().getContext().getResources().getString(R.string.searchTypeLabel)).append(": ");
                    // Each listed search type appends its localized name; a constant not listed
                    // here appends only the label.
                    switch (filter.getSearchTypeIndexEnum()){
                        case SearchTypeZeroBids:
                            sb.append(getInflater().getContext().getResources().getString(R.string.foundBay_searchType_noBids)).append(" ");
                            break;
                        case SearchTypeMiddayEnd:
                            sb.append(getInflater().getContext().getResources().getString(R.string.foundBay_searchType_midday)).append(" ");
                            break;
                        case SearchTypeNightEnd:
                            sb.append(getInflater().getContext().getResources().getString(R.string.foundBay_searchType_night)).append(" ");
                            break;
                        case SearchTypeNormal:
                            sb.append(getInflater().getContext().getResources().getString(R.string.foundBay_searchType_normal)).append(" ");
                            break;
                    }
                }

                if (filter.getEbayKitSortOrderEnum() != null){
                    sb.append(getInflater().getContext().getResources().getString(R.string.sort)).append(": ");
                    // Each listed sort order maps to its own string resource; a constant not
                    // listed here leaves only the "sort:" label.
                    switch (filter.getEbayKitSortOrderEnum()){
                        case EbayKitSortOrderBestMatch:
                            sb.append(getInflater().getContext().getResources().getString(R.string.foundBay_sortorder_bestmatch)).append(" ");
                            break;
                        case EbayKitSortOrderBidCountFewest:
                            sb.append(getInflater().getContext().getResources().getString(R.string.foundBay_sortorder_bidcountfewest)).append(" ");
                            break;
                        case EbayKitSortOrderBidCountMost:
                            sb.append(getInflater().getContext().getResources().getString(R.string.foundBay_sortorder_bidcountmost)).append(" ");
                            break;
                        case EbayKitSortOrderCurrentPriceHighest:
                            sb.append(getInflater().getContext().getResources().getString(R.string.foundBay_sortorder_currentpricehighest)).append(" ");
                            break;
                        case EbayKitSortOrderEndTimeSoonest:
                            sb.append(getInflater().getContext().getResources().getString(R.string.foundBay_sortorder_endtimesoonest)).append(" ");
                            break;
                        case EbayKitSortOrderNone:
                            sb.append(getInflater().getContext().getResources().getString(R.string.foundBay_sortorder_none)).append(" ");
                            break;
                        case EbayKitSortOrderPricePlusShippingHighest:
                            sb.append(getInflater().getContext().getResources().getString(R.string.foundBay_sortorder_priceplusshippinghighest)).append(" ");
                            break;
                        case EbayKitSortOrderPricePlusShippingLowest:
                            sb.append(getInflater().getContext().getResources().getString(R.string.foundBay_sortorder_priceplusshippinglowest)).append(" ");
                            break;
                        case EbayKitSortOrderStartTimeNewest:
                            sb.append(getInflater().getContext().getResources().getString(R.string.foundBay_sortorder_starttimenewest)).append(" ");
                            break;
                    }
                }
            }
        }
        // The trim removes the space that every appended value leaves at the end.
        return sb.toString().trim();
    }

    @Override
    protected ViewHolder createHolder(View v) {
        final TextView title = (TextView) v.findViewById(R.id.savedsearchname);
        final TextView subtitle = (TextView) v.findViewById(R.id.savedsearchsubtitle);

        SavedSearchFilterViewHolder itemViewHolder = new SavedSearchFilterViewHolder(title, subtitle);
        return itemViewHolder;
    }

    public void gotoSavedSearche(SearchEbayFilter searchEbayFilter) {}

    /**
     * Holds the name and summary views that createHolder finds once per row.
     */
    static class SavedSearchFilterViewHolder extends ViewHolder<SearchEbayFilter> {
        final TextView title;
        final TextView subTitle;

        public SavedSearchFilterViewHolder(TextView title, TextView subTitle) {
            this.title = title;
            this.subTitle = subTitle;
        }
    }
}
