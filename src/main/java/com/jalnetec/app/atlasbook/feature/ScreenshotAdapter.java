/*
 * Feeds a Gallery with screenshot thumbnails listed in the nav_screenshots typed array. The count
 * is the array length, item and id are both just the position, and getView builds a fresh image
 * for each position it is asked for.
 */
package com.jalnetec.app.atlasbook.feature;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.jalnetec.app.atlasbook.core.AppContext;
import com.jalnetec.app.util.AddressFormatter;
import com.alvedor.SCHI535.R;

public class ScreenshotAdapter extends BaseAdapter
{

	public ScreenshotAdapter(BundlePriceListActivity activity, Context c)
	{
		this.activity = activity;
		context = c;
		typedArray = activity.getResources().obtainTypedArray(R.array.nav_screenshots);
		
	}

	@Override
	public int getCount()
	{
		return typedArray.length(); 
	}

	@Override
	public Object getItem(int position)
	{
		return position;
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View contentView, ViewGroup parent)
	{
		// A new ImageView and bitmap are made on every call; the contentView passed in is not
		// reused.
		ImageView imageView = new ImageView(context);
		// getResourceId returns the default -1 when the entry at this position is not a resource
		// reference.
		Bitmap bitmap = BitmapFactory.decodeResource(AppContext.getInstance().getContext().getResources(),
				typedArray.getResourceId(position, -1));
		// Scales and centre-crops to 150 by 200 dp converted to pixels, and recycles the full-size
		// decode unless that same bitmap is returned.
		bitmap = ThumbnailUtils.extractThumbnail(bitmap,
				AddressFormatter.dipToPixels(activity, 150),
				AddressFormatter.dipToPixels(activity, 200),
				ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
		imageView.setImageBitmap(bitmap);
		imageView.setLayoutParams(new Gallery.LayoutParams(Gallery.LayoutParams.FILL_PARENT,
				Gallery.LayoutParams.FILL_PARENT));
		imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		
		return imageView;
	}

	final BundlePriceListActivity activity;
	protected Context context;
	protected TypedArray typedArray;
}
