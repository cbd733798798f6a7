/*
 * Fills a TileLayout with rows of TextView cells, one row for each group of getColumnCount items
 * in the list. Only the list's size is read; every cell shows the fixed text "Hallo" in black.
 */
package com.dallenix.android.controls;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * Object that holds information about a TileLayout and provides all utility functions to deal with it. 
 */
public class TileLayoutAdapter {

  private Context _context;
  private List<ImageListItem> _objects;
  
  public TileLayoutAdapter(Context context, List<ImageListItem> objects){
  
    _context = context;
    _objects = objects;
    
  }
  
  public void createLayout(TileLayout parent){
    
    // Ceiling division: 7 items in 3 columns gives 2 + 1 = 3 rows; a column count of 0 throws
    // ArithmeticException.
    int rowCount = (_objects.size() / parent.getColumnCount()) + (_objects.size() % parent.getColumnCount() > 0 ? 1 : 0);
    
    // Rows are appended without clearing the parent, so each call adds another full set of rows.
    for(int i = 0; i < rowCount; i++)
    {
      LinearLayout tableRow = new LinearLayout(_context);
      // Zero height with weight 1 gives each row an equal share of the space left in a weighted
      // layout.
      LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 0, 1);
      tableRow.setLayoutParams(lparams);
      tableRow.setOrientation(LinearLayout.HORIZONTAL);
      tableRow.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
      // add columns
      for(int j = 0; j < parent.getColumnCount(); j++)
      {
        TextView tv = new TextView(_context);
        LinearLayout.LayoutParams lparams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        tv.setLayoutParams(lparams2);
        tv.setText("Hallo");
        tv.setTextColor(Color.BLACK);
        tableRow.addView(tv);
      } 
      parent.addView(tableRow, new LinearLayout.LayoutParams(
       LinearLayout.LayoutParams.FILL_PARENT, 0, 1));
    }
  }
}
