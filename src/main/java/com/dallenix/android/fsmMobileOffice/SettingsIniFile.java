/*
 * Reads settings from a configuration file and caches each value in an array slot that the caller
 * picks by index. A subclass sets _values_count and then calls init with a file name or a CfgFile,
 * which allocates an empty cache. Each getter fills its slot on first access and afterwards reuses
 * the cached string. setValue writes the change to the file and then calls the subclass's init().
 */
package com.dallenix.android.fsmMobileOffice;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.lang.reflect.Array;

public abstract class SettingsIniFile {
  protected CfgFile _cfgFile;
  protected String[] _values = null;
  /**
   * Size of the cache array. It must be set before init(CfgFile) runs, and every slot index passed
   * to the getters must be below it.
   */
  protected int _values_count;

  protected void init(String cfgFileName) throws Exception {
    _cfgFile = new CfgFile(getInitFilePath() + cfgFileName);
    init(_cfgFile);
  }

  protected abstract void init() throws Exception;

  public void init(CfgFile cfgFile) {
    _cfgFile = cfgFile;
    _values = (String[]) Array.newInstance(String.class, _values_count);

    for (int i = 0; i < _values_count; i++) {
      Array.set(_values, i, null);
    }
  }

  public static String getInitFilePath() {
    // The trailing slash lets callers append a bare file name to this path.
    return Environment.getExternalStorageDirectory() + "/vogel/";
  }

  /**
   * Returns Global.NO_ERROR when device.ini exists in that folder, a not-found code when it does
   * not, and an exception code when the check itself throws.
   */
  public static int selfCheck() {
    int result = Global.NO_ERROR;

    try {
      File f = new File(getInitFilePath() + "device.ini");

      if (!f.exists()) {
        result = Global.ERROR_CODE_INI_FILE_NOT_FOUND;
      }
    } catch (Exception ex) {
      Log.e("Settings", Global.getExceptionString(ex));
      result = Global.ERROR_CODE_INI_FILE_EXCEPTION;
    }

    return result;
  }

  public String getStringValue(int listeneintrag, String bereich, String eintrag) {
    String s = "";

    // If getValue returns null, the slot stays null, so the next call reads the file again.
    if (Array.get(_values, listeneintrag) == null) {
      s = _cfgFile.getValue(bereich, eintrag);
      Array.set(_values, listeneintrag, s);
    } else {
      s = (String) Array.get(_values, listeneintrag);
    }

    return s.trim();
  }

  public boolean getBoolValue(int listeneintrag, String bereich, String eintrag) {
    String s;
    boolean result = false;

    if (_values[listeneintrag] == null) {
      s = _cfgFile.getValue(bereich, eintrag);
      _values[listeneintrag] = s;
    } else {
      s = _values[listeneintrag].toString();
    }

    // True when the first character is T or t, for example "True" or "t". Null or empty gives
    // false.
    result = s != null && s.length() > 0 && "T".equals(s.substring(0, 1).toUpperCase());

    return result;
  }

  public int getIntValue(int listeneintrag, String bereich, String eintrag) {
    String s;
    int result = 0;

    if (_values[listeneintrag] == null) {
      s = _cfgFile.getValue(bereich, eintrag);
      _values[listeneintrag] = s;
    } else {
      s = _values[listeneintrag].toString();
    }

    try {
      // Spaces become zeros before parsing, so " 5" reads as 5 and "1 0" as 100. For null or
      // unparseable text the exception is swallowed and the result stays 0.
      result = Integer.parseInt(s.replace(" ", "0"));
    } catch (Exception ex) {
    }

    return result;
  }

  public boolean setValue(String bereich, String eintrag, String value) throws Exception {
    // The file is saved right after the change, and then init() lets the subclass reload.
    boolean result = _cfgFile.setValue(bereich, eintrag, value, true);
    _cfgFile.Save();
    init();

    return result;
  }
}
