/*
 * Supplies the home screen's ViewPager with a fixed number of pages, each an inflated layout whose
 * image is the drawable resource named img1, img2 and so on by position. Pages are added to and
 * removed from the pager directly, and the page view itself is the key that isViewFromObject
 * matches.
 */
package com.tortavex.android.pizzatonite;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

public class SlideshowPager extends PagerAdapter {
    public static int SLIDESHOW_IMAGES_COUNT = 20;

    private Context context;

    public SlideshowPager(Context context) {
        this.context = context;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager drop and recreate every page on notifyDataSetChanged
        // instead of keeping them.
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        return SLIDESHOW_IMAGES_COUNT;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view.equals(object);
    }

    @Override
    public Object instantiateItem(View container, int position) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View view = inflater.inflate(R.layout.slideshow_page_layout, null);

        ViewPager pager = (ViewPager)container;
        pager.addView(view, 0);

        ImageView pageImage = (ImageView)view.findViewById(R.id.slideshowImageView);

        // Positions start at zero while the names start at 1, so position 0 loads img1 and
        // position 19 loads img20; a drawable must exist for each one.
        String imageName = "img" + (position+1);

        int resourceId = context.getResources().getIdentifier(imageName, "drawable", context.getPackageName());

        pageImage.setImageDrawable(context.getResources().getDrawable(resourceId));

        return view;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ImageView pageImage = (ImageView)((View)object).findViewById(R.id.slideshowImageView);

        BitmapDrawable drawable = (BitmapDrawable)pageImage.getDrawable();
        if(drawable!=null) {
            Bitmap bitmap = drawable.getBitmap();
            if(bitmap!=null && bitmap.isRecycled()) {
                //set the bitmap drawable to be recycled
                bitmap.recycle();
            }
        }

        ((ViewPager)container).removeView((View)object);
    }
}
