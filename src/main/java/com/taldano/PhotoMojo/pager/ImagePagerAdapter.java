package com.taldano.PhotoMojo.pager;

import android.app.Activity;
import android.graphics.Bitmap;
import android.support.v4.view.aq;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.a.a.b.a.e;
import com.a.a.b.d_2;
import com.a.a.b.e_2;
import com.a.a.b.f_2;

import java.io.File;
import java.util.ArrayList;

import com.taldano.PhotoMojo.util.FileUtils;

import tool.media.photo.editor.R;

public class ImagePagerAdapter extends aq {

	Activity activity;
	
	private ArrayList images = FileUtils.getSavedImages();

	private LayoutInflater inflater;
	
	private f_2 imageLoader;
	private d_2 displayOptions;

	public ImagePagerAdapter(Activity activity) {
		// getSavedImages may return null; an empty list keeps a() and get() from throwing when
		// nothing is saved.
		if (images == null) {
			images = new ArrayList<String>();
		}
		inflater = LayoutInflater.from(activity);
		imageLoader = f_2.a();
		this.activity = activity;
		displayOptions = new e_2()
		.a()
		.b()
		.d()
		.c()
		.e()
		.a(e.d)
		.a(Bitmap.Config.RGB_565)
		.f()
		.a(new com.a.a.b.c.b())
		.g();
		// Notify the pager that the data set changed.
		c();
	}

	// Number of pages.
    @Override
	public final int a() {
		return images.size();
	}

	// Creates the page for the given position.
	@Override
	public final Object a(View view, int position) {
		ViewGroup container = (ViewGroup) view;
		View imageLayout = inflater
				.inflate(R.layout.main_pager_image_item, container, false);
		        assert imageLayout != null;
	    ImageView imageView = (ImageView) imageLayout
				.findViewById(R.id.image);
				        ProgressBar spinner = (ProgressBar) imageLayout.findViewById(R.id.loading);	       		
				        String path = "file://"+(String) (images.get(position));
				        imageLoader.a(path, new com.a.a.b.e.b(imageView), displayOptions, new ImageLoadListener(this, spinner, position));
				        container.addView(imageLayout, 0);
				        return imageLayout;
	}
	
	public final String getImagePath(int index){
		String path = (String) (images.get(index));
		return  path;
		
	}

	// Removes the page view.
	@Override
	public final void a(View container, Object object) {
		((ViewGroup) container).removeView((View) object);
	}

	public final boolean addImage(String path) {
		if (FileUtils.isValidImage(path)) {
			// New images go to index 0, so the newest is shown first and every existing index
			// shifts up by one.
			images.add(0, path);
			c();
			return true;
		}
		
		return false;
	}

	// Item position: -2 means no page keeps its position.
	@Override
	public final int b() {
		return -2;
	}

	// Whether the page view belongs to the given object.
	@Override
	public final boolean b(View view, Object object) {
		// The page object returned by a(View, int) is the inflated layout itself, so a page
		// matches only its own view.
		return view.equals(object);
	}

	/**
	 * This removes the list entry and also deletes the file from disk. An out-of-range index
	 * throws before anything is deleted.
	 */
	public final void removeImage(int currentItem) {
		String path = (String) images.remove(currentItem);
		File f = new File(path);
		if (f.exists() && f.isFile()) {
			f.delete();
		}
		c();
	}

}
