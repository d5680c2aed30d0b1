/*
 * Shows the screenshot images with their captions in a full-screen paged gallery and reports the
 * page the user ended on. onCreate reads the start page from the "purchase_screenshot_pos" extra
 * and calls setupGallery to build the gallery. finish puts the current page back under the same
 * key with RESULT_OK, the key that BundlePriceListActivity reads in onActivityResult.
 */
package com.jalnetec.app.atlasbook.feature;

import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnetec.app.atlasbook.commonui.BaseActivity;
import com.jalnetec.app.atlasbook.widget.CustomGallery;
import com.alvedor.SCHI535.R;

public class GalleryActivity extends BaseActivity {
    private CustomGallery gallery;
    
    private LinearLayout galleryContainer;
    
    private int screenshotPosition = 0;

    /**
     * Any earlier gallery is removed first, so a rebuild does not stack two. Captions are taken by
     * index, so the caption array needs at least as many entries as the screenshot array. The
     * typed array is recycled once its drawables have been read.
     */
    private void setupGallery() {
        galleryContainer = (LinearLayout) findViewById(R.id.gallery_full_screen);
        
        // set captions to screenshots.
        if (gallery != null) {
            galleryContainer.removeView(gallery);
        }
        gallery = new CustomGallery(this);
        gallery.setSpacingWidth(100);

        TypedArray screenshots = getResources().obtainTypedArray(R.array.nav_screenshots);
        String[] screenshotCaptions = getResources().getStringArray(R.array.purchase_gallery_captions);
        int screenshotCount = screenshots.length();
        for (int i = 0; i < screenshotCount; i++) {
            View item = View.inflate(this, R.layout.purchase_gallery_item, null);
            ((ImageView) item.findViewById(R.id.gallery_item_img)).setImageDrawable(screenshots.getDrawable(i));
            ((TextView) item.findViewById(R.id.gallery_item_caption)).setText(screenshotCaptions[i]);
            gallery.addView(item, i, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
        }
        screenshots.recycle();

        galleryContainer.addView(gallery, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
        gallery.setCurrentScreen(screenshotPosition);
    }

    @Override
    public void finish() {
        Intent data = new Intent();
        data.putExtra("purchase_screenshot_pos", gallery.getCurrentScreen());
        setResult(RESULT_OK, data);
        super.finish();
        
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.nav_gallery);
        screenshotPosition = getIntent().getIntExtra("purchase_screenshot_pos", 0);
        setupGallery();
    }

}
