/*
 * Supplies the main screen's pager with one page per saved image path, kept in a list whose index
 * 0 is the newest entry. The list starts from FileUtils.getSavedImages; setData inserts at the
 * front and remove also deletes the file. Each page inflates a layout and loads the file through
 * Universal Image Loader, showing a spinner while loading and allowing a tap to open the editor
 * only after loading succeeds. getItemPosition returns POSITION_NONE, so every
 * notifyDataSetChanged makes the pager rebuild its pages, keeping them in step with front
 * insertions and removals.
 */
package com.bramerel.editor.Adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Parcelable;
import android.util.Log;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.taldano.PhotoMojo.util.FileUtils;
import com.taldano.PhotoMojo.util.MediaPicker;
import com.taldano.PhotoMojo.util.ToastUtils;

import java.util.ArrayList;

import tool.media.photo.editor.R;

/**
 * 主界面图片预览适配器
 */
public class ImagePagerAdapter extends PagerAdapter {

    private ArrayList<String> imageUrls;
    private LayoutInflater inflater;
    private DisplayImageOptions options;
    private Activity context;
    private ImageLoader imageLoader;

    public ImagePagerAdapter(Activity context) {
        initData();
        inflater = LayoutInflater.from(context);
        imageLoader = ImageLoader.getInstance();

        this.context = context;
        // Neither memory nor disc caching is used, so each page decodes its file again; RGB_565
        // uses two bytes per pixel instead of four, and EXIF orientation is applied.
        this.options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.default_picture)
                .showImageOnFail(R.drawable.default_picture)
                .cacheInMemory(false)
                .resetViewBeforeLoading(true)
                .cacheOnDisc(false)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .considerExifParams(true)
                .displayer(new FadeInBitmapDisplayer(300))//是否淡入淡出
                .build();

        this.notifyDataSetChanged();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        imageUrls = FileUtils.getSavedImages();
        // getSavedImages may return null, and every other method assumes a list.
        if (imageUrls == null) {
            imageUrls = new ArrayList<String>();
        }
        Log.e("ImagePagerAdapter",imageUrls.toString());
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewGroup) container).removeView((View) object);
    }

    @Override
    public void finishUpdate(View container) {
    }

    @Override
    public int getCount() {
        return imageUrls.size();
    }

    public String getItem(int position) {
        return imageUrls.get(position);
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }


    @Override
    public Object instantiateItem(View container, final int position) {
        final ViewGroup view = ((ViewGroup) container);
        View imageLayout = inflater.inflate(R.layout.main_pager_image_item, view, false);
        assert imageLayout != null;
        ImageView imageView = (ImageView) imageLayout.findViewById(R.id.image);
        final ProgressBar spinner = (ProgressBar) imageLayout.findViewById(R.id.loading);


        imageLoader.displayImage("file://" + imageUrls.get(position), imageView, options, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                spinner.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                ToastUtils.showToast(context, R.string.image_open_failed);
                spinner.setVisibility(View.GONE);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // 图片加载完成后才可以进入编辑界面
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MediaPicker.openEditor(context,
                                Uri.parse("file://" + getItem(position)));
                    }
                });
                spinner.setVisibility(View.GONE);
            }
        });

        // The layout is both added to the container and returned as the page key that
        // isViewFromObject compares against.
        view.addView(imageLayout, 0);
        return imageLayout;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view.equals(object);
    }

    /**
     * 删除对应下标的图片
     */
    public void remove(int position) {
        // 先删除本地的图片
        FileUtils.deleteFile(imageUrls.remove(position));
        // position must be valid: ArrayList.remove throws IndexOutOfBoundsException otherwise.
        notifyDataSetChanged();
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    @Override
    public Parcelable saveState() {
        // Nothing is saved; the list is rebuilt from FileUtils when the adapter is created.
        return null;
    }

    @Override
    public void startUpdate(View container) {
    }

    /**
     * 增加一张图片
     */
    public boolean setData(String imageUrl, boolean isClean) {
        // Returns true only when the path passed FileUtils.isValidImage and was added. With
        // isClean the list is cleared first even if the path is then rejected, leaving it empty.
        boolean b = false;
        if (isClean) {
            imageUrls.clear();
        }
        if (FileUtils.isValidImage(imageUrl)) {
            imageUrls.add(0, imageUrl);
            this.notifyDataSetChanged();
            b = true;
        }
        return b;
    }

    /**
     * 增加图片列表
     *
     * @param imageUrls list of image urls
     */
    public void setData(ArrayList<String> imageUrls, boolean isClean) {

        if (isClean) {
            this.imageUrls.clear();
        }

        // Each accepted path is inserted at index 0, so input order is reversed: [a, b] becomes
        // [b, a, ...older entries]. The parameter shadows the field, hence this.imageUrls for the
        // stored list.
        for (String imageUrl : imageUrls) {
            if (FileUtils.isValidImage(imageUrl)) {
                this.imageUrls.add(0, imageUrl);
            }
        }
        // Notified once after the loop, even when nothing was added.
        this.notifyDataSetChanged();
    }
}
