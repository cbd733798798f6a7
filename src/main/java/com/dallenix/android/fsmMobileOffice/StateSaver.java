package com.dallenix.android.fsmMobileOffice;

import android.util.Log;

import java.util.Stack;

/**
 * Haelt bzw. speichert ein oder mehrere uebergebene Objekte zwischen
 *
 */
public class StateSaver {
  /**
   * One static stack shared by the whole process. Objects come back in last-in, first-out order.
   */
  private static Stack<Object> _stateObjects = new Stack<Object>();

  /**
   * Speichert das uebergebene Objekt zwischen
   *
   * @param pStateObject
   *          Das Objekt, das zwischengespeichert werden soll
   */
  public static void put(Object pStateObject) {
    _stateObjects.push(pStateObject);
  }

  /**
   * Holt das zuletzt zwischengespeicherte Objekt heraus
   *
   * @return Das zuletzt zwischengespeicherte Objekt
   */
  public static Object get() {
    Object result = null;

    try {
      // Popping an empty stack throws, which is logged, and null is returned. A stored null
      // therefore looks the same as an empty stack.
      result = _stateObjects.pop();
    } catch (Exception ex) {
      Log.e("StateSaver", Global.getExceptionString(ex));
    }

    return result;
  }

  /**
   * Ob keine Objekte zwischengespeichert sind
   *
   * @return Ob keine Objekte zwischengespeichert sind
   */
  public static boolean isEmpty() {
    return _stateObjects.isEmpty();
  }

  /**
   * Loescht alle Objekte, die mit der Methode 'put' zwischengespeichert wurden
   */
  public static void clear() {
    _stateObjects.clear();
  }
}
