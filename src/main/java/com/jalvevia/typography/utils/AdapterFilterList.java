/*
 * Supplies a list or grid with one thumbnail per entry of the thumb_array_id resource array. The
 * number of rows is the array length, and each row's image is looked up from the array by its
 * position.
 */
package com.jalvevia.typography.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.jalvevia.typography.R;

public class AdapterFilterList extends BaseAdapter {


    Context context;
    Bitmap bitmap;
    /**
     * Each entry holds a drawable resource id. Its length sets getCount, and getView reads one
     * entry per position.
     */
    TypedArray SHAPE_Id;
    String[] name_array;
    LayoutInflater inflater;

    public AdapterFilterList(Context c) {
        this.context = c;
        inflater = LayoutInflater.from(c);
        SHAPE_Id = context.getResources().obtainTypedArray(R.array.thumb_array_id);
        name_array = context.getResources().getStringArray(R.array.filter_name);
    }

    @Override
    public int getCount() {
        return SHAPE_Id.length();
    }

    @Override
    public Object getItem(int position) {
        // This returns the position itself, boxed as an Integer, not a bitmap or a resource.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as is; a layout is inflated only when there is no view to
        // reuse.
        if(null == convertView){
            convertView = inflater.inflate(R.layout.zombi_shape_list, null);
        }
        ImageView iv = convertView.findViewById(R.id.imageItem);
        // Uses the launcher icon for any entry that is not a resource.
        iv.setImageResource(SHAPE_Id.getResourceId(position, R.mipmap.ic_launcher));
        return convertView;
    }

}
