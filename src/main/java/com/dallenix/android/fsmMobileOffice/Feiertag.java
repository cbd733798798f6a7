/*
 * Holds one holiday: its name, date and the states it applies to. Bundesweit becomes true only
 * when the state array contains Alle and otherwise keeps its default of false.
 */
package com.dallenix.android.fsmMobileOffice;

import com.dallenix.android.fsmMobileOffice.Feiertage.Bundesland;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class Feiertag {

	public Date Datum;
	public String Name;
	public boolean Bundesweit;
	public Bundesland[] Bundeslaender;
	
	public Feiertag(String name, Date datum, Bundesland[] bundeslaender) {
		Datum = datum;
		Name = name;
		Bundeslaender = bundeslaender;
		List<Bundesland> liste = Arrays.asList(bundeslaender);
		if (liste.contains(Bundesland.Alle)) Bundesweit = true;
	}
}
