/*
 * Binds each ImageListItem to a row from the imagelist_item layout, setting the row's text and its
 * image from the item's drawable resource id.
 */
package com.dallenix.android.controls;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public class ImageListAdapter extends ArrayAdapter<ImageListItem> {

  private LayoutInflater _inflater;

  public ImageListAdapter(Context context, List<ImageListItem> objects) {

    super(context, R.layout.imagelist_item, objects);
    
    _inflater = LayoutInflater.from(context);
  }
  
  @Override
  public View getView(int position, View convertView, ViewGroup parent) {

      View rowView = convertView;
      // Recycled rows are reused unchanged, so every convertView must come from this same layout
      // and contain both ids looked up below.
      if (rowView == null) {
        rowView = _inflater.inflate(R.layout.imagelist_item, null);
      }

      TextView textView = (TextView) rowView.findViewById(R.id.textViewListItem);
      ImageView imageView = (ImageView) rowView.findViewById(R.id.imageViewListItem);
      ImageListItem item = getItem(position);
      textView.setText(item.getText());
      imageView.setImageResource(item.getImageResourceId());
      return rowView;
    }
}
