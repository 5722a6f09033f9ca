/*
 * Shows one item specific per row: its name and all of its values stacked one per line.
 * createHolder caches the name and value text views, and bindHolder fills them from the
 * NameValueList held in the holder's data field.
 */
package de.ixmevo.huth.foundbaylite.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import de.ixmevo.huth.foundbaylite.R;
import de.ixmevo.huth.foundbaylite.model.beans.NameValueList;

import java.util.List;

import org.apache.commons.collections4.CollectionUtils;

public class ItemSpecificsLazyAdapter extends ClickableListAdapter<NameValueList> {

    public ItemSpecificsLazyAdapter(Activity activity, int viewid, List<NameValueList> data) {
        super(activity, viewid, data);
    }

    @Override
    protected void bindHolder(ViewHolder<NameValueList> h) {
        ItemViewHolder itemViewHolder = (ItemViewHolder) h;
        final NameValueList nameValueList = itemViewHolder.data;

        itemViewHolder.name.setText(nameValueList.getName());
        final List<String> innerNameValueList = nameValueList.getValue();
        // A null or empty value list leaves the value view blank rather than keeping text from a
        // recycled row.
        if (CollectionUtils.isNotEmpty(innerNameValueList)){
            StringBuilder sb = new StringBuilder();
            // The separator starts empty and becomes a newline after the first entry, so ["Red",
            // "Blue"] gives "Red\nBlue" with no leading or trailing break.
            String concat = "";

            for (String valueEntry : innerNameValueList) {
                sb.append(concat).append(valueEntry);
                concat = "\n";
            }
            itemViewHolder.value.setText(sb.toString());
        }else {
            itemViewHolder.value.setText("");
        }
    }

    @Override
    protected ViewHolder createHolder(View v) {
        final TextView name = (TextView) v.findViewById(R.id.nameValueList_name);
        final TextView value = (TextView) v.findViewById(R.id.nameValueList_value);
        ItemViewHolder itemViewHolder = new ItemViewHolder(name, value);
        return itemViewHolder;
    }

    static class ItemViewHolder extends ViewHolder<NameValueList> {
        final TextView name;
        final TextView value;

        public ItemViewHolder(TextView name, TextView value) {
            this.name = name;
            this.value = value;
        }
    }
}
