package de.ixmevo.huth.foundbaylite.model.beans;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One picture of an item: its position id, the item id, the picture URL and the URL of the big
 * picture. Parcelable, so a list of them travels in an Intent.
 */
public class GalleryItem implements Parcelable {

    private final Long id;
    private final String itemId;
    private final String url;
    private final String bigUrl;

    public GalleryItem(Long id, String itemId, String url, String bigUrl) {
        this.id = id;
        this.itemId = itemId;
        this.url = url;
        this.bigUrl = bigUrl;
    }

    public Long getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public String getBigUrl() {
        return bigUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        dest.writeString(itemId);
        dest.writeString(url);
        dest.writeString(bigUrl);
    }

    public static final Parcelable.Creator<GalleryItem> CREATOR = new Parcelable.Creator<GalleryItem>() {
        @Override
        public GalleryItem createFromParcel(Parcel source) {
            return new GalleryItem((Long) source.readValue(Long.class.getClassLoader()), source.readString(),
                    source.readString(), source.readString());
        }

        @Override
        public GalleryItem[] newArray(int size) {
            return new GalleryItem[size];
        }
    };
}
