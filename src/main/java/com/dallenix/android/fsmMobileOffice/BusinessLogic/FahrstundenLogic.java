/*
 * Works out a fixed set of required lesson counts from up to four class codes, a list of prior
 * classes and two dates. getPflichtstunden first maps each code through getZugeordneteKlasse. That
 * method keeps listed codes as they are and replaces the others with the entspricht value of a
 * matching Ausbildungsklasse row. An if/else chain then runs, and the first condition that matches
 * sets most counts, so the order of the branches matters. xSO is set separately afterwards, and
 * the results come back as a nine-element int array in a fixed order.
 */
package com.dallenix.android.fsmMobileOffice.BusinessLogic;

import android.content.Context;
import android.util.Log;

import com.dallenix.android.fsmMobileOffice.DataModels.Ausbildungsklasse;
import com.dallenix.android.fsmMobileOffice.Global;
import com.dallenix.android.fsmMobileOffice.SettingsGeneral;
import com.dallenix.android.fsmMobileOffice.Utils;
import com.dallenix.android.ormapper.IRepository;
import com.dallenix.android.ormapper.RepositoryFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class FahrstundenLogic {
	/**
	 * Returns null for null input and the code itself for any code in the fixed list. Other codes
	 * are looked up by kennung; if no row is found, or the lookup throws and is only logged, the
	 * code is returned unchanged.
	 */
	private static String getZugeordneteKlasse(Context context, String klassenKennzeichen) {
		String zugeordneteKlasse = null;
        if (klassenKennzeichen != null) {
        	if (!klassenKennzeichen.equals("B") && !klassenKennzeichen.equals("96") && !klassenKennzeichen.equals("C") && !klassenKennzeichen.equals("CE") && !klassenKennzeichen.equals("BA") && !klassenKennzeichen.equals("T") && !klassenKennzeichen.equals("BE") && !klassenKennzeichen.equals("M") && !klassenKennzeichen.equals("S") && !klassenKennzeichen.equals("C1") && !klassenKennzeichen.equals("D1") && !klassenKennzeichen.equals("AB") && !klassenKennzeichen.equals("A") && !klassenKennzeichen.equals("A1") && !klassenKennzeichen.equals("AD") && !klassenKennzeichen.equals("A#") && !klassenKennzeichen.equals("L") && !klassenKennzeichen.equals("D") && !klassenKennzeichen.equals("AU") && !klassenKennzeichen.equals("DE") && !klassenKennzeichen.equals("C2") && !klassenKennzeichen.equals("D2")) {  //andere Kennungen werden ueber die entsprechende Ausbildungsklasse zugeordnet
        		try {
		        	IRepository<Ausbildungsklasse> repositoryAusbildungsklassen=RepositoryFactory.createRepository(context, Ausbildungsklasse.class);
					Ausbildungsklasse klasse = repositoryAusbildungsklassen.getItem("kennung = ?", new String[]{klassenKennzeichen}, null);
					if (klasse != null) {
						klassenKennzeichen = klasse.getEntspricht();
					}
				}
				catch (Exception ex) {
					Log.e("FahrstundenLogic", Global.getExceptionString(context, ex));
				}
        	}
        	zugeordneteKlasse = klassenKennzeichen;
		}
        return zugeordneteKlasse;
	}
	
	/**
	 * klassen must hold at least four entries, and vorklasse is a comma-separated list.
	 * ausstellungsdatum may be null, in which case the date-dependent branches use their second
	 * set of values.
	 */
	public static int[]getPflichtstunden(Context context, String[] klassen, String vorklasse, Date datum, Date ausstellungsdatum) {
		int xUF=0;
		int xUL=0;
		int xNF=0;
		int xAF=0;
		int xUL2=0;  //getrennte Stunden fuer LKW
		int xNF2=0;  //getrennte Stunden fuer LKW
		int xAF2=0; //getrennte Stunden fuer LKW 
		float xUW=0;
		int xSO=0;
		// Setting that, in the C-with-CE case, keeps the first xUL2/xAF2/xNF2 values and, in the
		// C1 case, selects the higher set.
		boolean gdX_CCEvoll = SettingsGeneral.getInstance().getCCEKomplett();
		Calendar ausstellungsdatumCalendar = null;
		if (ausstellungsdatum != null) {
			ausstellungsdatumCalendar = Calendar.getInstance();
			ausstellungsdatumCalendar.setTime(ausstellungsdatum);
		}
		Calendar datumCalendar = Calendar.getInstance();
		datumCalendar.setTime(datum);
		
		List<String> vorklassen = new ArrayList<String>();
		if (vorklasse != null) {
			// Arrays.asList returns a fixed-size list backed by the split array, which still
			// allows set, so the trim below works in place. For example, "B, C1" becomes [B, C1].
			vorklassen = Arrays.asList(vorklasse.split(","));
		}
		for (int i = 0; i < vorklassen.size(); i++) {
			vorklassen.set(i, vorklassen.get(i).trim());
		}

		// Codes are mapped before any comparison, so each test below sees what a stored code maps
		// to.
		String klasse1 = getZugeordneteKlasse(context, klassen[0]);
		String klasse2 = getZugeordneteKlasse(context, klassen[1]);
		String klasse3 = getZugeordneteKlasse(context, klassen[2]);
		String klasse4 = getZugeordneteKlasse(context, klassen[3]);
		
		if (klasse1.startsWith("C") || klasse1.startsWith("D") || klasse1.startsWith("T")) {
			xUW=0.1f;
		}
		// Checked first, so C with a CE code never reaches the later C branches. For example, with
		// C plus CE, the setting off and C1 as a prior class, the result is xUL=3, xAF=1, xNF=0,
		// xUL2=0, xAF2=0 and xNF2=1.
		if ("C".equals(klasse1) && (klasse2.startsWith("CE") || klasse3.startsWith("CE") || klasse4.startsWith("CE"))) {
			xUL2=5;
			xAF2=2;
			xNF2=3;
			xUL=3;
			xAF=1;
			xNF=0;
			if (gdX_CCEvoll) {
				//volle CE-Stunden bleiben bestehen
			}
			else {
				if (vorklassen.contains("C1") || vorklassen.contains("3") || klasse2.startsWith("C1") || klasse3.startsWith("C1") || klasse4.startsWith("C1")) {
					xUL2=0;
					xAF2=0;
					xNF2=1;
				}
				else {
					xUL2=2;
					xAF2=1;
					xNF2=3;
				}
			}
		}
		else if (klasse1.startsWith("C1") && (klasse2.startsWith("C1E") || klasse3.startsWith("C1E") || klasse4.startsWith("C1E") || klasse2.startsWith("C2") || klasse3.startsWith("C2") || klasse4.startsWith("C2"))) {
			xUL=1;
			xAF=1;
			xNF=0;
			if (gdX_CCEvoll) {
				xUL2=3;
				xAF2=1;
				xNF2=2;
			}
			else {
				xUL2=2;
				xAF2=0;
				xNF2=1;
			}
		}
		else if (klasse1.startsWith("C1E") || klasse1.startsWith("C2")) {
			if (klasse2.startsWith("C1") || klasse3.startsWith("C1") || klasse4.startsWith("C1")) {
				xUL=3;
				xAF=1;
				xNF=2;
			}
			else {
				xUL=3;
				xAF=1;
				xNF=1;
			}
		}
		else if (("A".equals(klasse1) || klasse1.startsWith("AU") || klasse1.startsWith("AD") || klasse1.startsWith("AB") || klasse1.startsWith("A#")) && (vorklassen.contains("A1") || vorklassen.contains("A") || vorklassen.contains("1"))) {
			xUL=3;
			xAF=2;
			xNF=1;
		}
		else if (((klasse1.startsWith("BE") || klasse1.startsWith("C1")) && (vorklassen.contains("B") || klasse2.startsWith("B") || klasse3.startsWith("B") || klasse4.startsWith("B"))) || ("C".equals(klasse1) && (vorklassen.contains("C1") || vorklassen.contains("3") || klasse2.startsWith("C1") || klasse3.startsWith("C1") || klasse4.startsWith("C1")))) {
			xUL=3;
			xAF=1;
			xNF=1;
		}
		else if (("C".equals(klasse1) && (vorklassen.contains("B") || klasse2.startsWith("B") || klasse3.startsWith("B") || klasse4.startsWith("B"))) || klasse1.startsWith("CE")) {
			xUL=5;
			xAF=2;
			xNF=3;
		}
		else if ("B".equals(klasse1) || klasse1.startsWith("BA") || klasse1.startsWith("A1") || ("A".equals(klasse1) || klasse1.startsWith("AU") || klasse1.startsWith("AD") || klasse1.startsWith("AB") || klasse1.startsWith("A#"))) {
			xUL=5;
			xAF=4;
			xNF=3;
		}
		else if (klasse1.startsWith("DE") || klasse1.startsWith("D2") || klasse1.startsWith("D1E")) {
			if (vorklassen.contains("CE") || vorklassen.contains("C1E") || vorklassen.contains("2")) {
				xUF=0;
				xUL=0;
				xAF=0;
				xNF=0;
			}
			else {
				xUF=4;
				xUL=3;
				xAF=1;
				xNF=1;
			}
		}
		else if ("D".equals(klasse1)) {
			// Utils.getDaysBetween from ausstellungsdatum to datum below 731 selects the larger
			// set; a null ausstellungsdatum selects the smaller one.
			if (vorklassen.contains("C") || vorklassen.contains("2")) {  //Vorklasse C vorhanden, Stunden haengen vom Ausstellungsdatum ab (weniger als 731 Tage)
				if (ausstellungsdatum != null && Utils.getDaysBetween(ausstellungsdatumCalendar, datumCalendar) < 731) {
					xUF=14;
					xUL=16;
					xAF=8;
					xNF=6;
				}
				else {
					xUF=7;
					xUL=8;
					xAF=4;
					xNF=3;
				}
			}
			else if (klasse2.startsWith("C") || klasse3.startsWith("C") || klasse4.startsWith("C")) {  //Nachweis, bereits Klasse C zu fahren
				xUF=14;
				xUL=16;
				xAF=8;
				xNF=6;
			}
			else {
				if (vorklassen.contains("C1") || vorklassen.contains("B") || vorklassen.contains("3")) {
					if (ausstellungsdatum != null && Utils.getDaysBetween(ausstellungsdatumCalendar, datumCalendar) < 731) {
						xUF=45;
						xUL=22;
						xAF=14;
						xNF=8;
					}
					else {
						xUF=33;
						xUL=12;
						xAF=8;
						xNF=5;
					}
				}
				else if (vorklassen.contains("D1")) {
					xUF=20;
					xUL=5;
					xAF=5;
					xNF=5;
				}
				else {
					xUF=45;
					xUL=22;
					xAF=14;
					xNF=8;
				}
			}
		}
		else if (klasse1.equals("D1")) {
			if (vorklassen.contains("C1") || klasse2.startsWith("C1") || klasse3.startsWith("C1") || klasse4.startsWith("C1") || vorklassen.contains("B") || vorklassen.contains("3")) {
				if (ausstellungsdatum != null && Utils.getDaysBetween(ausstellungsdatumCalendar, datumCalendar) < 731) {
					xUF=41;
					xUL=19;
					xAF=12;
					xNF=7;
				}
				else {
					xUF=16;
					xUL=8;
					xAF=4;
					xNF=4;
				}
			}
			else if (vorklassen.contains("C") || klasse2.startsWith("C") || klasse3.startsWith("C") || klasse4.startsWith("C") || vorklassen.contains("2")) { //Nachweis, bereits Klasse C zu fahren
				if (ausstellungsdatum != null && Utils.getDaysBetween(ausstellungsdatumCalendar, datumCalendar) < 731) {
					xUF=8;
					xUL=8;
					xAF=4;
					xNF=4;
				}
				else {
					xUF=6;
					xUL=4;
					xAF=2;
					xNF=2;
				}
			}
			else {
				xUF=41;
				xUL=19;
				xAF=12;
				xNF=7;
			}
		}
		// Runs after the chain, so xSO=6 is added on top of whichever branch matched whenever any
		// of the four mapped codes is exactly "96".
		if ("96".equals(klasse1) || "96".equals(klasse2) || "96".equals(klasse3) || "96".equals(klasse4)) {
			xSO=6;
		}
		//Reihenfolge: UF, UL, AF, NF, UW, UL2, AF2, NF2, SO
		return new int[]{xUF, xUL, xAF, xNF, (int)xUW, xUL2, xAF2, xNF2, xSO};
	}
}
