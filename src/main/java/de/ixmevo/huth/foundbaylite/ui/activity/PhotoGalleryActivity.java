/*
 * Shows the pictures of one item, received as the serializable "selectedItem" extra, in a grid.
 * onCreate opens a progress dialog and asks EbayEngineImpl for the item's pictures; the response
 * handler dismisses the dialog and then either converts the result into GalleryItems for the grid
 * or shows an error dialog. The toolbar subtitle shows the picture count, 0 until items arrive.
 * Tapping a picture opens FullscreenViewActivity with that picture and the whole list.
 */
package de.ixmevo.huth.foundbaylite.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.GridView;

import com.afollestad.materialdialogs.MaterialDialog;

import de.ixmevo.huth.foundbaylite.R;
import de.ixmevo.huth.foundbaylite.engine.EbayEngine;
import de.ixmevo.huth.foundbaylite.engine.EbayJSONService;
import de.ixmevo.huth.foundbaylite.engine.impl.EbayEngineImpl;
import de.ixmevo.huth.foundbaylite.engine.impl.EbayJSONServiceImpl;
import de.ixmevo.huth.foundbaylite.model.beans.GalleryItem;
import de.ixmevo.huth.foundbaylite.model.beans.Item;
import de.ixmevo.huth.foundbaylite.ui.adapter.GalleryItemArrayAdapter;
import de.lorbevia.android.http.response.impl.GalleryItemJsonJacksonHttpResponseHandler;
import de.lorbevia.android.http.result.impl.GalleryItemJsonResult;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.http.Header;

public class PhotoGalleryActivity extends BaseActivity {

  private GridView photoGalleryGridView;
  /**
   * Created in loadGalleryItems and dismissed by either response callback and again in onDestroy.
   */
  private MaterialDialog pDialog;
  private Item selectedItem;
  private GalleryItemArrayAdapter galleryItemArrayAdapter;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_photo_gallery);

    setUpCloseAction(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    });

    updateToolbarText(getResources().getString(R.string.title_activity_photo_gallery), 0);

    Intent intent = getIntent();
    selectedItem = (Item) intent.getSerializableExtra("selectedItem");

    photoGalleryGridView = (GridView) findViewById(R.id.gridView);

    // The engine gets the application context, while the dialogs are built on the activity itself.
    loadGalleryItems(getApplicationContext());
  }

  @Override
  public void onDestroy() {
    // Closes the progress dialog if the activity ends before the request finishes.
    pDialog.dismiss();
    super.onDestroy();
  }

  private final void loadGalleryItems(Context context) {
    // Showing progress dialog before sending http request
    pDialog = new MaterialDialog.Builder(PhotoGalleryActivity.this)
        .title(R.string.title_activity_photo_gallery).content(R.string.loading).progress(true, 0)
        .show();

    EbayEngine ebayEngine = new EbayEngineImpl(context);
    ebayEngine.findPicturesForItem(selectedItem, new GalleryItemJsonJacksonHttpResponseHandler() {

      @Override
      public void onSuccess(int statusCode, Header[] headers, GalleryItemJsonResult response) {
        generateGalleryItemFromSearchResult(response);
        // Dismiss the progress dialog
        pDialog.dismiss();
      }

      @Override
      public void onFailure(int statusCode, Header[] headers, String responseString, Throwable e) {
        // Dismiss the progress dialog
        pDialog.dismiss();

        generateFailureDialog(statusCode, responseString, e);
      }
    });
  }

  private void generateGalleryItemFromSearchResult(GalleryItemJsonResult response) {

    // Resets the count to 0 before parsing; it stays 0 and the grid gets no adapter when the
    // response is null or yields no gallery items.
    updateToolbarText(getResources().getString(R.string.title_activity_photo_gallery), 0);

    if (response != null) {
      EbayJSONService ebayJSONService = new EbayJSONServiceImpl();
      List<GalleryItem> galleryItemsFromSearchResult =
          ebayJSONService.generateGalleryItemsFromSearchResult(selectedItem, response.getSearchResult());

      if (CollectionUtils.isNotEmpty(galleryItemsFromSearchResult)) {
        updateToolbarText(getResources().getString(R.string.title_activity_photo_gallery),
            galleryItemsFromSearchResult.size());

        galleryItemArrayAdapter =
            new GalleryItemArrayAdapter(this, R.layout.gallery_item, galleryItemsFromSearchResult) {

              @Override
              public void openItemGallery(GalleryItem selectedGalleryItem,
                  ArrayList<GalleryItem> galleryItems) {
                // Passes the tapped picture and the list the adapter supplies, so the full-screen
                // view can page through every picture of the item.
                Intent i = new Intent(PhotoGalleryActivity.this, FullscreenViewActivity.class);
                i.putExtra("currentItem", selectedGalleryItem);
                i.putParcelableArrayListExtra("itemList", galleryItems);
                startActivity(i);
              }
            };
        photoGalleryGridView.setAdapter(galleryItemArrayAdapter);
      }
    }
  }

  /**
   * The dialog shows only fixed title and message resources with an error icon and an OK button.
   */
  private final void generateFailureDialog(int statusCode, String responseString, Throwable e) {
    StringBuilder title = new StringBuilder();
    title.append(R.string.foundBay_network_error_title).append(' ').append('(').append(statusCode)
        .append(')');

    new MaterialDialog.Builder(PhotoGalleryActivity.this).iconRes(R.drawable.ic_error)
        .limitIconToDefaultSize().title(R.string.foundBay_network_error_title)
        .content(R.string.foundBay_network_error_message).positiveText("OK").show();
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {

    int id = item.getItemId();

    // noinspection SimplifiableIfStatement
    if (id == R.id.action_settings) {
      return true;
    }

    return super.onOptionsItemSelected(item);
  }

  /**
   * The subtitle is the gallery subtitle, a space and the count, so seven pictures show as the
   * subtitle followed by " 7".
   */
  public void updateToolbarText(String title, int picCount) {
    StringBuilder toolbarSubtitel = new StringBuilder();
    toolbarSubtitel.append(getResources().getString(R.string.title_activity_photo_gallery_sub))
        .append(' ');
    toolbarSubtitel.append(picCount);
    super.updateToolbarText(title, toolbarSubtitel.toString());
  }
}
