package com.galvatia.sabribrotherstop20;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public class HelpPagerAdapter extends PagerAdapter {
    Context context;
    int[] arrHelpImage;

    public HelpPagerAdapter(Context context, int[] arrHelpImage) {
        this.context = context;
        this.arrHelpImage = arrHelpImage;
    }

    @Override
    public int getCount() {
        return arrHelpImage.length;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imgvwHelp = new ImageView(context);
        imgvwHelp.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imgvwHelp.setImageResource(arrHelpImage[position]);
        container.addView(imgvwHelp, 0);
        return imgvwHelp;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
