/*
 * Holds the selectable theory class codes in one static list, built on the first call and then
 * returned unchanged.
 */
package com.dallenix.android.fsmMobileOffice.DataModels;

import com.dallenix.android.fsmMobileOffice.SettingsGeneral;

import java.util.ArrayList;
import java.util.List;

public class Theorieklassen {
	     
		static private List<String> _theorieklassen = null;

		/**
		 * Gets the list of theory classes, built once on first use
		 * 
		 * @return
		 */
		public static List<String> getTheorieklassen() {
			if(_theorieklassen == null)
			{
				_theorieklassen = new ArrayList<String>();
				// The empty entry comes first so that "no class" can be chosen.
				_theorieklassen.add("");
				_theorieklassen.add("A");
				_theorieklassen.add("B");
				_theorieklassen.add("96");
				_theorieklassen.add("C");
				_theorieklassen.add("CE");
				_theorieklassen.add("D");
				_theorieklassen.add("L");
				_theorieklassen.add("T");
				//BKF
				if(SettingsGeneral.getInstance().isBKFActive()){
					// These four are added only if the BKF setting is on at the first call;
					// changing the setting later does not alter the cached list.
					_theorieklassen.add("WC");
					_theorieklassen.add("WD");
					_theorieklassen.add("GC");
					_theorieklassen.add("GD");
				}
			}
			return _theorieklassen;
		}
}
