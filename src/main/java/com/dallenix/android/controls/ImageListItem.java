/*
 * Holds a row's label and drawable resource id; both are set once in the constructor and have no
 * setters.
 */
package com.dallenix.android.controls;

public class ImageListItem {

  private String _text;
  private int _imageResourceId;
  
  public ImageListItem(String text, int imageResourceId){
    
    _text = text;
    _imageResourceId = imageResourceId;
  }
  
  public int getImageResourceId() {
    return _imageResourceId;
  }

  public String getText() {
    return _text;
  }
  
}
