package com.dallenix.android.controls;

public final class R {
  public static final class attr {
    public static final int default_screen = 2130771968;
  }

  public static final class color
  {
    public static final int dark_grey = 2131099649;
    public static final int light_blue = 2131099648;
  }

  public static final class drawable
  {
    public static final int ic_menu_refresh = 2130837532;
    public static final int icon = 2130837539;
    public static final int timepicker_down_btn = 2130837563;
    public static final int timepicker_down_disabled = 2130837564;
    public static final int timepicker_down_disabled_focused = 2130837565;
    public static final int timepicker_down_normal = 2130837566;
    public static final int timepicker_down_pressed = 2130837567;
    public static final int timepicker_down_selected = 2130837568;
    public static final int timepicker_input = 2130837569;
    public static final int timepicker_input_disabled = 2130837570;
    public static final int timepicker_input_normal = 2130837571;
    public static final int timepicker_input_pressed = 2130837572;
    public static final int timepicker_input_selected = 2130837573;
    public static final int timepicker_up_btn = 2130837574;
    public static final int timepicker_up_disabled = 2130837575;
    public static final int timepicker_up_disabled_focused = 2130837576;
    public static final int timepicker_up_normal = 2130837577;
    public static final int timepicker_up_pressed = 2130837578;
    public static final int timepicker_up_selected = 2130837579;
  }

  public static final class id
  {
    public static final int btnSelect = 2131361825;
    public static final int decrement = 2131362241;
    public static final int imageViewListItem = 2131362120;
    public static final int increment = 2131362239;
    public static final int pref_num_picker = 2131362242;
    public static final int tableLayout1 = 2131362253;
    public static final int tableRow1 = 2131362254;
    public static final int tableRow2 = 2131362257;
    public static final int tableRow3 = 2131362260;
    public static final int tableRow4 = 2131362263;
    public static final int textView = 2131362122;
    public static final int textViewBirthdate = 2131362259;
    public static final int textViewCity = 2131362265;
    public static final int textViewLabelBirthdate = 2131362258;
    public static final int textViewLabelCity = 2131362264;
    public static final int textViewLabelName = 2131362255;
    public static final int textViewLabelStreet = 2131362261;
    public static final int textViewListItem = 2131362121;
    public static final int textViewName = 2131362256;
    public static final int textViewStreet = 2131362262;
    public static final int textViewText = 2131361824;
    public static final int timepicker_input = 2131362240;
  }

  public static final class layout
  {
    public static final int autocompletetextview_extended = 2130903044;
    public static final int imagelist_item = 2130903087;
    public static final int item = 2130903088;
    public static final int main = 2130903118;
    public static final int number_picker = 2130903127;
    public static final int number_picker_pref = 2130903128;
    public static final int schueler_details = 2130903131;
  }

  public static final class string
  {
    public static final int app_name = 2131034113;
    public static final int dialog_cancel = 2131034117;
    public static final int dialog_picker_title = 2131034118;
    public static final int dialog_set_number = 2131034116;
    public static final int hello = 2131034112;
    public static final int menu_dialog_label = 2131034115;
    public static final int menu_preferences_label = 2131034114;
  }

  public static final class style
  {
    public static final int numberPickerText = 2131165184;
  }

  public static final class styleable
  {
    public static final int FlingAndScrollViewer_default_screen = 0;
    public static final int[] FlingAndScrollViewer = { 2130771968 };
  }
}
