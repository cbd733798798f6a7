package com.dallenix.android.fsmMobileOffice;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

/**
 * Holds the current state and also acts as a List of states. The list is separate storage and does
 * not affect process.
 */
public class StateMachine implements List<State> {
  public State _endState;
  private State _startState;
  public State _currentState;

  private List<State> _states = new ArrayList<State>();

  /**
   * Zustandsmaschine
   *
   * @param pFirstState
   *          Das erste Zustand-Objekt (= Anfangszustand)
   */
  public StateMachine(State pFirstState) {
    // The start state's listeners are already notified during construction, before the start state
    // is also made the current state.
    setStartState(pFirstState);
    setCurrentState(pFirstState);
  }

  /**
   * @return Das Start-Zustand-Objekt der Zustandsmaschine
   */
  public State getStartState() {
    return _startState;
  }

  /**
   * Setzt das initiale Zustand-Objekt der Zustandsmaschine und benachrichtigt dessen OnStateChangedListener
   *
   * @param pStartState
   *          Das initiale Zustand-Objekt
   */
  public void setStartState(State pStartState) {
    // A null start state throws here, because notification follows straight after.
    _startState = pStartState;
    _startState.notifyOnStateChangedListeners();
  }

  /**
   * @return Das Zustand-Objekt, das das Ende-Zustand der Zustandsmaschine darstellt
   */
  public State getEndState() {
    return _endState;
  }

  /**
   * @param pEndState
   *          Das Zustand-Objekt, das das Ende-Zustand der Zustandsmaschine darstellt
   */
  public void setEndState(State pEndState) {
    _endState = pEndState;
  }

  /**
   * @return Der aktuelle Zustand der Zustandsmaschine
   */
  public State getCurrentState() {
    return _currentState;
  }

  /**
   * @param pCurrentState
   *          Der aktuelle Zustand der Zustandsmaschine
   */
  public void setCurrentState(State pCurrentState) {
    _currentState = pCurrentState;
  }

  /**
   * Only moves back to the start state. No listeners are notified.
   */
  public void reset() {
    if (_startState != null)
      _currentState = _startState;
  }

  /**
   * Beantwortet den aktuelle Zustand der Zustandsmaschine auf einen von aussen initiierten Befehl (bzw. Kommando)
   *
   * @param pCommand
   *          Der Befehl
   */
  public void process(String pCommand) {
    // Listeners of the resulting state are notified even when no transition matched and the state
    // stayed the same.
    setCurrentState(getCurrentState().process(pCommand));
    getCurrentState().notifyOnStateChangedListeners();
  }

  /**
   * Startet die Zustandsmaschine, indem die OnStateChangedListener des Anfangszustands benachrichtigt werden
   */
  public void start() {
    // Notifies again, even though the constructor already notified once.
    if (_startState != null)
      _startState.notifyOnStateChangedListeners();
  }

  /**
   * List Implementation
   */

  public boolean add(State object) {
    return _states.add(object);
  }

  public void add(int location, State object) {
    _states.add(location, object);
  }

  public boolean addAll(Collection<? extends State> collection) {
    return _states.addAll(collection);
  }

  public boolean addAll(int location, Collection<? extends State> collection) {
    return _states.addAll(location, collection);  }

  public void clear() {
    _states.clear();
  }

  public boolean contains(Object object) {
    return _states.contains(object);
  }

  public boolean containsAll(Collection<?> collection) {
    return _states.containsAll(collection);
  }

  public State get(int location) {
    return _states.get(location);
  }

  public int indexOf(Object object) {
    return _states.indexOf(object);
  }

  public boolean isEmpty() {
    return _states.isEmpty();
  }

  public Iterator<State> iterator() {
    return _states.iterator();
  }

  public int lastIndexOf(Object object) {
    return _states.lastIndexOf(object);
  }

  public ListIterator<State> listIterator() {
    return _states.listIterator();
  }

  public ListIterator<State> listIterator(int location) {
    return _states.listIterator(location);
  }

  public State remove(int location) {
    return _states.remove(location);
  }

  public boolean remove(Object object) {
    return _states.remove(object);
  }

  public boolean removeAll(Collection<?> collection) {
    return _states.removeAll(collection);
  }

  public boolean retainAll(Collection<?> collection) {
    return _states.retainAll(collection);
  }

  public State set(int location, State object) {
    return _states.set(location, object);
  }

  public int size() {
    return _states.size();
  }

  public List<State> subList(int start, int end) {
    return _states.subList(start, end);
  }

  public Object[] toArray() {
    return _states.toArray();
  }

  public <T> T[] toArray(T[] array) {
    return _states.toArray(array);
  }
}
