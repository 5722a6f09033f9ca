/*
 * Fills each list row with one search-result item: a thumbnail, title, subtitle, listing-type
 * label, remaining time and formatted current price. createHolder looks up the row's views once
 * and wraps them in an ItemViewHolder. bindHolder then reads the row's item from that holder's
 * data field and writes every view, clearing text fields whose source is null. A tap on the
 * thumbnail is routed to gotoItemGallery with the item the holder carries at click time.
 */
package de.ixmevo.huth.foundbaylite.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.koushikdutta.ion.Ion;

import de.ixmevo.huth.foundbaylite.R;
import de.ixmevo.huth.foundbaylite.engine.enums.EbayKitListingTypeEnum;
import de.ixmevo.huth.foundbaylite.model.beans.ConvertedCurrentPrice;
import de.ixmevo.huth.foundbaylite.model.beans.Item;
import de.ixmevo.huth.foundbaylite.model.beans.ListingInfo;
import de.ixmevo.huth.foundbaylite.model.beans.SellingStatus;

import java.text.DecimalFormat;
import java.util.List;

import org.joda.time.Period;
import org.joda.time.format.ISOPeriodFormat;

public class ItemLazyAdapter extends ClickableListAdapter<Item> {

    /**
     * Shared number format built from the default locale, so grouping and decimal separators
     * follow it. The constructor applies a pattern that gives at least one integer digit and
     * exactly two decimals, e.g. 1234.5 becomes 1,234.50 and 0.5 becomes 0.50 in an English
     * locale.
     */
    private final DecimalFormat decimalFormat = (DecimalFormat) DecimalFormat.getInstance();

    public ItemLazyAdapter(Activity activity, int viewid, List<Item> data) {
        super(activity, viewid, data);
        decimalFormat.applyPattern("#,###,##0.00");
    }

    @Override
    protected void bindHolder(ViewHolder<Item> h) {
        ItemViewHolder itemViewHolder = (ItemViewHolder) h;
        final Item item = itemViewHolder.data;
        final ImageView iv = itemViewHolder.list_image;

        // Ion loads the gallery URL into the row's image view with a centre crop, showing no_image
        // while loading and if loading fails.
        Ion.with(iv)
                .centerCrop()
                .placeholder(R.drawable.no_image)
                .error(R.drawable.no_image)
                .load(item.getGalleryURL());

        itemViewHolder.title.setText(item.getTitle());
        itemViewHolder.subTitle.setText(item.getSubtitle());

        final ListingInfo listingInfo = item.getListingInfo();
        final SellingStatus sellingStatus = item.getSellingStatus();
        // Stays null whenever sellingStatus is null, so the price below is left empty.
        final ConvertedCurrentPrice currentPrice = sellingStatus == null ? null : sellingStatus.getConvertedCurrentPrice();

        // The listing type id is mapped to its enum, and the enum's key is used as the name of a
        // string resource. If no resource has that name, getIdentifier returns 0 and getString
        // throws Resources.NotFoundException.
        if (listingInfo != null && listingInfo.getListingType() != null){
            EbayKitListingTypeEnum ebayKitListingTypeEnum = EbayKitListingTypeEnum.getEbayKitListingTypeEnumById(listingInfo.getListingType());
            itemViewHolder.listingInfo.setText(getInflater().getContext().getResources().getString(getInflater().getContext().getResources().getIdentifier(ebayKitListingTypeEnum.getKey(), "string", getInflater().getContext().getPackageName())));

        }else {
            // With no listing info or type, the label of the "All" listing type is shown instead.
            itemViewHolder.listingInfo.setText(getInflater().getContext().getResources().getString(getInflater().getContext().getResources().getIdentifier(EbayKitListingTypeEnum.EbayKitListingTypeAll.getKey(), "string", getInflater().getContext().getPackageName())));
        }

        if (sellingStatus != null && sellingStatus.getTimeLeft() != null){
            // The time left is an ISO 8601 period, so P1DT2H3M4S formats to " 1D 02h 03m 04s".
            // Days are space-padded to width two; the other fields are zero-padded.
            Period duration = Period.parse(sellingStatus.getTimeLeft(), ISOPeriodFormat.standard());
            itemViewHolder.timeLeft.setText(String.format("%2dD %02dh %02dm %02ds", duration.getDays(), duration.getHours(), duration.getMinutes(), duration.getSeconds()));
        } else {
            itemViewHolder.timeLeft.setText("");
        }

        if (currentPrice != null){
            StringBuilder sb = new StringBuilder();
            // The price arrives as a string, and parseDouble throws on null or non-numeric text.
            // For example, "1234.5" with currency id EUR shows "1,234.50 EUR".
            double price =Double.parseDouble(currentPrice.getValue());
            sb.append(decimalFormat.format(price)).append(' ').append(currentPrice.getCurrencyId());
            itemViewHolder.currentPrice.setText(sb.toString());
        } else {
            itemViewHolder.currentPrice.setText("");
        }
    }

    @Override
    protected ViewHolder createHolder(View v) {
        final TextView title = (TextView) v.findViewById(android.R.id.title);
        final ImageView iv = (ImageView) v.findViewById(R.id.list_image);
        final TextView subtitle = (TextView) v.findViewById(android.R.id.content);

        final TextView listingInfo = (TextView) v.findViewById(R.id.listingInfo);
        final TextView currentPrice = (TextView) v.findViewById(R.id.currentPrice);

        final TextView timeLeft = (TextView) v.findViewById(R.id.timeleft);

        // Arguments must follow the constructor's order: title, subtitle, price, listing type,
        // time left, image.
        ItemViewHolder itemViewHolder = new ItemViewHolder(title, subtitle, currentPrice, listingInfo, timeLeft, iv);

        // Only the image is clickable here, and the listener reads the item from the holder when
        // it fires, so a recycled row opens its current item.
        iv.setOnClickListener(new OnClickListener(itemViewHolder) {
            @Override
            public void onClick(View v, ViewHolder viewHolder) {
                ItemViewHolder innerViewHolder = (ItemViewHolder) viewHolder;
                Item item = innerViewHolder.data;
                gotoItemGallery(item);
            }
        });
        return itemViewHolder;
    }

    /**
     * Has an empty body here; a subclass overriding it decides what a thumbnail tap does.
     */
    public void gotoItemGallery(Item item) {}

    /**
     * Caches one row's views so each row pays for the findViewById lookups only once, in
     * createHolder.
     */
    static class ItemViewHolder extends ViewHolder<Item> {
        final TextView title;
        final TextView subTitle;
        final TextView currentPrice;
        final TextView listingInfo;
        final TextView timeLeft;
        final ImageView list_image;

        public ItemViewHolder(TextView title, TextView subTitle, TextView currentPrice, TextView listingInfo, TextView timeLeft, ImageView list_image) {
            this.title = title;
            this.subTitle = subTitle;
            this.currentPrice = currentPrice;
            this.listingInfo = listingInfo;
            this.timeLeft = timeLeft;
            this.list_image = list_image;
        }
    }
}
