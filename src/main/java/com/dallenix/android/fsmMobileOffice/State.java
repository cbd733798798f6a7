package com.dallenix.android.fsmMobileOffice;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Zustand-Objekt
 *
 */
public class State {
  private String _name;
  public boolean _isEndState;
  public boolean _isStartState;

  /**
   * The listener given here is registered at once. Duplicates are ignored by
   * addOnStateChangedListener.
   */
  public State(String pName, boolean pIsStartState, boolean pIsEndState, OnStateChangedListener pOnStateChangedListener) {
    _name = pName;
    _isEndState = pIsEndState;
    _isStartState = pIsStartState;
    addOnStateChangedListener(pOnStateChangedListener);
  }

  /**
   * @return Der Name des Zustand-Objektes
   */
  public String getName() {
    return _name;
  }

  /**
   * @return Ob das Zustand-Objekt ein Endzustand ist
   */
  public boolean isEndState() {
    return _isEndState;
  }

  /**
   * @return Ob das Zustand-Objekt ein Anfangszustand ist
   */
  public boolean isStartState() {
    return _isStartState;
  }

  /**
   * Hashtable mit den einzelnen Kommandos ("Commands") und dem jeweils korrelierten Folgezustand ("TargetState")
   */
  private Hashtable<String, State> _transitions = new Hashtable<String, State>();

  /**
   * Traegt einen möglichen Folgezustand fuer einen bestimmten Befehl ein.
   *
   * @param pCommand
   *          Das Kommando; "*" steht fuer beliebige Kommandos
   * @param pTargetState
   *          Der Folgezustand
   */
  public void addTransition(String pCommand, State pTargetState) {
    // A second call with the same command replaces the earlier target. A null command or target
    // throws in Hashtable.
    _transitions.put(pCommand, pTargetState);
  }

  /**
   * Liste von OnStateChangedListener-Objekten, die informiert werden, wenn sich der Zustand ändert
   */
  private Vector<OnStateChangedListener> _onStateChangedListeners = new Vector<OnStateChangedListener>();

  /**
   * Fuegt ein OnStateChangedListener-Objekt zur Liste der Objekte dazu, die informiert werden, wenn sich der Zustand aendert
   *
   * @param pOnStateChangedListener
   *          Das OnStateChangedListener-Objekt, das hinzugefuegt werden soll
   */
  public void addOnStateChangedListener(OnStateChangedListener pOnStateChangedListener) {
    // Identity is decided by equals, so the same listener is notified only once per change.
    if (!_onStateChangedListeners.contains(pOnStateChangedListener))
      _onStateChangedListeners.add(pOnStateChangedListener);
  }

  /**
   * Fuehrt eine Aktion im aktuellen Zustand aus
   *
   * @param pCommand
   *          Der Befehl bzw. das Kommando, nach dem der Folgezustand ermittelt werden soll
   * @return Das ermittelte Folgezustand-Objekt, wenn ein Folgezustand zu dem uebergebenen Kommando bzw. zum Kommando '*' gefunden werden konnte,
   *         das aktuelle Zustand-Objekt, wenn kein Folgezustand ermittelt werden konnte
   */
  public State process(String pCommand) {
    // An exact command match wins over "*". With neither, the state stays the same. A null command
    // throws in Hashtable.
    State resultState = this;

    if (_transitions.containsKey(pCommand)) {
      // Es wurde ein Zustand mit dem uebergebenen Kommando gefunden
    } else if (_transitions.containsKey("*")) {
      // Es wurde ein Zustand mit dem Kommando-Bereichs "für irgendwelche Kommandos" fuer den Folgezustand gefunden
      pCommand = "*";
    } else {
      // Es wurde kein Folgezustand gefunden
      return resultState;
    }

    resultState = _transitions.get(pCommand);
    return resultState;
  }

  /**
   * Benachrichtigt alle OnStateChangedListener, dass sich der Zustand geaendert hat
   */
  public void notifyOnStateChangedListeners() {
    // Listeners run in the order they were added, on the calling thread.
    for (OnStateChangedListener l : _onStateChangedListeners)
      l.onStateChanged();
  }
}
