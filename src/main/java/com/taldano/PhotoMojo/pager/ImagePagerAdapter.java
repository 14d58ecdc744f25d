package com.taldano.PhotoMojo.pager;

import android.app.Activity;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.io.File;
import java.util.ArrayList;

import com.taldano.PhotoMojo.util.FileUtils;

import tool.media.photo.editor.R;

public class ImagePagerAdapter extends PagerAdapter {

	Activity activity;
	
	private ArrayList<String> images = FileUtils.getSavedImages();

	private LayoutInflater inflater;
	
	private ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;

	public ImagePagerAdapter(Activity activity) {
		// getSavedImages may return null; an empty list keeps getCount() and getImagePath() from throwing when
		// nothing is saved.
		if (images == null) {
			images = new ArrayList<String>();
		}
		inflater = LayoutInflater.from(activity);
		imageLoader = ImageLoader.getInstance();
		this.activity = activity;
		displayOptions = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.default_picture)
		.showImageOnFail(R.drawable.default_picture)
		.cacheInMemory(false)
		.resetViewBeforeLoading(true)
		.cacheOnDisc(false)
		.imageScaleType(ImageScaleType.EXACTLY)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.considerExifParams(true)
		.displayer(new com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer(300))
		.build();
		// Notify the pager that the data set changed.
		notifyDataSetChanged();
	}

	// Number of pages.
    @Override
	public final int getCount() {
		return images.size();
	}

	// Creates the page for the given position.
	@Override
	public final Object instantiateItem(View view, int position) {
		ViewGroup container = (ViewGroup) view;
		View imageLayout = inflater
				.inflate(R.layout.main_pager_image_item, container, false);
		        assert imageLayout != null;
	    ImageView imageView = (ImageView) imageLayout
				.findViewById(R.id.image);
				        ProgressBar spinner = (ProgressBar) imageLayout.findViewById(R.id.loading);	       		
				        String path = "file://" + images.get(position);
				        imageLoader.displayImage(path, new com.nostra13.universalimageloader.core.imageaware.ImageViewAware(imageView), displayOptions, new ImageLoadListener(this, spinner, position));
				        container.addView(imageLayout, 0);
				        return imageLayout;
	}
	
	public final String getImagePath(int index){
		return images.get(index);
		
	}

	// Removes the page view.
	@Override
	public final void destroyItem(View container, int position, Object object) {
		((ViewGroup) container).removeView((View) object);
	}

	public final boolean addImage(String path) {
		if (FileUtils.isValidImage(path)) {
			// New images go to index 0, so the newest is shown first and every existing index
			// shifts up by one.
			images.add(0, path);
			notifyDataSetChanged();
			return true;
		}
		
		return false;
	}

	// Item position: no page keeps its position.
	@Override
	public final int getItemPosition(Object object) {
		return POSITION_NONE;
	}

	// Whether the page view belongs to the given object.
	@Override
	public final boolean isViewFromObject(View view, Object object) {
		// The page object returned by instantiateItem is the inflated layout itself, so a page
		// matches only its own view.
		return view.equals(object);
	}

	/**
	 * This removes the list entry and also deletes the file from disk. An out-of-range index
	 * throws before anything is deleted.
	 */
	public final void removeImage(int currentItem) {
		String path = images.remove(currentItem);
		File f = new File(path);
		if (f.exists() && f.isFile()) {
			f.delete();
		}
		notifyDataSetChanged();
	}

}
