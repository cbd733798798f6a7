/*
 * Voice-command screen that launches the platform speech recogniser and displays the returned
 * candidate phrases in a list. The first candidate, or one the user taps, is split into words,
 * queued in _commandQueue, and run through a StateMachine built in initStateMachine. Each state's
 * callback polls the next word and passes it to _stateMachine.process, so the callbacks themselves
 * keep the loop going. Under the transitions declared here, a phrase such as "neue fahrstunde für
 * <name>" looks up a Schueler by name prefix, records it as last used, then opens the
 * new-Fahrstunde or new-Zahlung action and finishes. Input that cannot be matched ends in a "No
 * match found" toast.
 */
package com.dallenix.android.fsmMobileOffice.Activities;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.dallenix.android.fsmMobileOffice.DataModels.Schueler;
import com.dallenix.android.fsmMobileOffice.Global;
import com.dallenix.android.fsmMobileOffice.OnStateChangedListener;
import com.dallenix.android.fsmMobileOffice.R;
import com.dallenix.android.fsmMobileOffice.State;
import com.dallenix.android.fsmMobileOffice.StateMachine;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

public class SpeechActivity extends CommonActivity {

	/**
	 * The code only has to match the check in onActivityResult; results arriving with any other
	 * code are ignored.
	 */
	private static final int VOICE_RECOGNITION_REQUEST_CODE = 1234;

	private StateMachine _stateMachine;
	private List<String> _matches = new ArrayList<String>();
	/**
	 * The word taken from the queue most recently; processLeistungForSchueler reads it as the
	 * spoken student name.
	 */
	String _command;
	Queue<String> _commandQueue = new LinkedList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.speech);

		ListView mList = (ListView)findViewById(R.id.listViewSpeechResult);
		// Tapping a candidate reruns the state machine on that phrase; this can only happen after
		// onActivityResult has filled the list and built the machine.
		mList.setOnItemClickListener( new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
				startStateMachine((String)adapterView.getItemAtPosition(pos));
			}
		});

		Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
		intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "fsmAndroid Spracherkennung");
		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
		// The recogniser is asked for at most five candidate phrases in free-form mode.
		intent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 5);
		startActivityForResult(intent, VOICE_RECOGNITION_REQUEST_CODE);
	}

	// Test whether a Speech Recognition Service component exists on this device
	public static boolean isSpeechRecognitionAvailable(Context context) {
		// Check to see if a recognition activity is present
	    PackageManager pm = context.getPackageManager();
	    List<ResolveInfo> activities = pm.queryIntentActivities(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), 0);
	    if (activities.size() != 0) {
	        return true;
	    }
	    return false;
	    }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// If the user cancels or recognition fails, the list stays empty and no state machine is
		// built.
		if (requestCode == VOICE_RECOGNITION_REQUEST_CODE && resultCode == RESULT_OK) {

		    _matches = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
		    
			if (_matches != null && _matches.size() > 0) {
				ListView mList = (ListView)findViewById(R.id.listViewSpeechResult);

				// The machine is rebuilt from scratch on each successful result, and before
				// startStateMachine runs, because startStateMachine calls reset on _stateMachine.
				mList.setAdapter(new ArrayAdapter(this, android.R.layout.simple_list_item_1, _matches));

				// initialize state machine
				initStateMachine();

				// Start automatically with first match
				startStateMachine(_matches.get(0));
			}
		}
		// The superclass is called for every request code, whether or not it was handled above.
		super.onActivityResult(requestCode, resultCode, data);
	}


	private void initStateMachine() {

		// With no words left, the start state closes the screen; otherwise it feeds the next word
		// to the machine.
		State startState = new State("StartState", true, true, new OnStateChangedListener() {
			public void onStateChanged() {
				if (_commandQueue == null || _commandQueue.size() == 0)
					finish();
				else {
					_command = _commandQueue.poll();
					_stateMachine.process(_command);
				}
			}	
		});

		// After "neue"/"neues"/"neuer", running out of words is fed to the machine as "nomatch"
		// rather than finishing.
		State newLeistungState = new State("NewState", false, false, new OnStateChangedListener() {
			public void onStateChanged() {
				if (_commandQueue == null || _commandQueue.size() == 0)
					_stateMachine.process("nomatch");					
				else {
					_command = _commandQueue.poll();
					_stateMachine.process(_command);
				}
			}	
		});

		// Reaching this state with no words left opens the new-Fahrstunde action and closes the
		// screen; "für" loops back here, so the filler word is skipped and the next one is
		// processed.
		State newFahrstundeState = new State("NewFahrstundeState", false, true, new OnStateChangedListener() {
			public void onStateChanged() {
				if (_commandQueue.size() == 0) {
					openActivity(0, "android.intent.action.fsmMobileOffice.ACTION_FAHRSTUNDE_NEW");
					finish();
				} else {
					_command = _commandQueue.poll();
					_stateMachine.process(_command);
				}
			}	
		});

		State newZahlungState = new State("NewZahlungState", false, true, new OnStateChangedListener() {
			public void onStateChanged() {
				if (_commandQueue.size() == 0) {
					openActivity(0, "android.intent.action.fsmMobileOffice.ACTION_ZAHLUNG_NEW");
					finish();
			    } else {
					_command = _commandQueue.poll();
					_stateMachine.process(_command);
			    }
			}	
		});

		// The word that led here is still in _command and is treated as the student name.
		State getSchuelerFahrstundeState = new State("SchuelerFahrstundeState", false, false, new OnStateChangedListener() {
			public void onStateChanged() {
				processLeistungForSchueler("fahrstunde");
			}	
		});

		State getSchuelerZahlungState = new State("SchuelerZahlungState", false, false, new OnStateChangedListener() {
			public void onStateChanged() {
				processLeistungForSchueler("zahlung");
			}	
		});

		// This state only shows a toast; it neither finishes nor polls further words.
		State noMatchState = new State("NoMatchState", false, true, new OnStateChangedListener() {
			public void onStateChanged() {
				Toast.makeText(SpeechActivity.this, "No match found", Toast.LENGTH_SHORT).show();
			}	
		});

		// All three grammatical forms of "neu" lead to the same state; "*" entries serve as the
		// fallback transition for the states that declare one.
		startState.addTransition("neue", newLeistungState);
		startState.addTransition("neues", newLeistungState);
		startState.addTransition("neuer", newLeistungState);
		startState.addTransition("nomatch", noMatchState);
		newLeistungState.addTransition("fahrstunde", newFahrstundeState);
		newLeistungState.addTransition("zahlung", newZahlungState);
		newLeistungState.addTransition("*", noMatchState);
		newFahrstundeState.addTransition("für", newFahrstundeState);
		newFahrstundeState.addTransition("*", getSchuelerFahrstundeState);
		newZahlungState.addTransition("für", newZahlungState);
		newZahlungState.addTransition("*", getSchuelerZahlungState);
		getSchuelerFahrstundeState.addTransition("fahrstunde", newFahrstundeState);
		getSchuelerFahrstundeState.addTransition("nomatch", noMatchState);
		getSchuelerZahlungState.addTransition("zahlung", newZahlungState);
		getSchuelerZahlungState.addTransition("nomatch", noMatchState);

		// The start state is passed to the constructor and also added with the others, so all
		// seven states are registered.
		_stateMachine = new StateMachine(startState);
		_stateMachine.add(startState);
		_stateMachine.add(newLeistungState);
		_stateMachine.add(newFahrstundeState);
		_stateMachine.add(newZahlungState);
		_stateMachine.add(noMatchState);
		_stateMachine.add(getSchuelerFahrstundeState);
		_stateMachine.add(getSchuelerZahlungState);

	}

	private void processLeistungForSchueler(String leistungCommand) {
		// check if the spoken name is a Schueler, store if found
		boolean schuelerFound = loadSchueler(_command);
		if (schuelerFound) {
			_command = leistungCommand;
			_stateMachine.process(_command);
		} else
			_stateMachine.process("nomatch");
	}

	private boolean loadSchueler(String name) {
		try {
			// The name is matched as a prefix through LIKE with a trailing %, and exactly one hit
			// is required; zero or several matching students return false just like an exception
			// does.
			List<Schueler> schueler = Schueler.getList(this, Schueler.class, "name LIKE ?", new String[] { name+"%" }, null);
			if (schueler != null && schueler.size() == 1) {
				Global.setLastUsedSchueler(this, schueler.get(0).getId());
				return true;
			}
		}
		catch(Exception ex) {
			Log.e("SpeechActivity", Global.getExceptionString(this, ex));
		}
		return false;
	}

	private void startStateMachine(String command) {
		// The machine is reset before each run, and the queue is cleared so words left over from
		// an earlier phrase are not processed.
		_stateMachine.reset();
		_commandQueue.clear();
		if (command != null) {
			// Splitting on a single space keeps empty words between doubled spaces, but a phrase
			// of spaces only yields an empty array, so the length check then leaves the machine
			// unstarted.
			String[] commandParts = command.split(" ");
			if (commandParts.length != 0) {
				for (String commandPart : commandParts)
					_commandQueue.add(commandPart);
				_stateMachine.start();
			}
		}
	}
}
