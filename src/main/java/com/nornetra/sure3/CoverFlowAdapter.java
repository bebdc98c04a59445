/*
 * Supplies the cover flow with one centre-cropped image per entry of the URL array. The array's
 * length is the item count, an item is its URL string and its id is its position. Each view is a
 * recycled ImageView or a new one, and Picasso fills it while the placeholder drawable shows.
 */
package com.nornetra.sure3;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

/**
 * Adapter for the background cover flow: one image view per URL, loaded by Picasso over a plain
 * placeholder.
 */
public class CoverFlowAdapter extends BaseAdapter {

    private final Context context;
    private final String[] urls;

    public CoverFlowAdapter(Context context, String[] urls) {
        this.context = context;
        this.urls = urls;
    }

    @Override
    public int getCount() {
        return urls.length;
    }

    @Override
    public Object getItem(int position) {
        return urls[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A convertView of any other type is dropped, because only an ImageView can be reused
        // here.
        ImageView imageView = convertView instanceof ImageView
                ? (ImageView) convertView : new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Picasso.with(context).load(urls[position]).placeholder(R.drawable.cover_placeholder)
                .into(imageView);
        return imageView;
    }
}
