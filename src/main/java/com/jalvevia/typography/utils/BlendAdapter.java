/*
 * Feeds the four texture drawables in SHAPE_Id to a list view, inflating one item per position and
 * setting its image to the drawable at that index. getItem and getItemId both return the position,
 * so a click handler maps a tapped position straight back into SHAPE_Id.
 */
package com.jalvevia.typography.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.jalvevia.typography.R;

/**
 * Adapter for the blend textures; SHAPE_Id holds the texture drawables that the editor decodes
 * by position.
 */
public class BlendAdapter extends BaseAdapter {

    /**
     * Order is relied on: the editor test expects position 0 to give red and position 2 blue.
     */
    public int[] SHAPE_Id = {R.drawable.texture_red, R.drawable.texture_green,
            R.drawable.texture_blue, R.drawable.texture_yellow};
    LayoutInflater inflater;

    public BlendAdapter(Context c) {
        inflater = LayoutInflater.from(c);
    }

    @Override
    public int getCount() {
        return SHAPE_Id.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed position, not the drawable id.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused and only gets its image reset; only a missing view is
        // inflated.
        if(null == convertView){
            convertView = inflater.inflate(R.layout.zombi_shape_list, null);
        }
        ImageView iv = convertView.findViewById(R.id.imageItem);
        iv.setImageResource(SHAPE_Id[position]);
        return convertView;
    }

}
