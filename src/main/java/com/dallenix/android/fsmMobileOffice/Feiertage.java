/*
 * Computes German public holidays for a year and caches one Feiertage per year in a static map
 * keyed by the year as text. calculate adds the movable feasts as day offsets from Utils.getEaster
 * and the fixed feasts through the Date constructor, which takes the year minus 1900 and a
 * zero-based month. getFeiertagName finds the holiday on a date for a state filter. The Easter
 * date lives in a static field that getBussBettag reads, so calculate must set it before asking
 * for that day.
 */
package com.dallenix.android.fsmMobileOffice;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class Feiertage {

	/**
	 * Alle marks a holiday as nationwide; used as a filter, it accepts a holiday in any state.
	 */
	public enum Bundesland {
		Alle, BadenWuerttemberg, Bayern, Berlin, Brandenburg, Bremen, Hamburg, Hessen, MecklenburgVorpommern,
		Niedersachsen, NordrheinWestfalen, RheinlandPfalz, Saarland, Sachsen, SachsenAnhalt, SchleswigHolstein,
		Thueringen
	}

	public List<Feiertag> FeiertagsList = null;

	private static Calendar _easter;
	private static HashMap<String, Feiertage> _feiertageMap = new HashMap<String, Feiertage>();

	public Feiertage() {
		FeiertagsList = new ArrayList<Feiertag>();
	}

	private static Feiertage calculate(int year) {
		Feiertage feiertage = new Feiertage();

		// This has to come before getBussBettag below, which reads _easter.
		_easter = Utils.getEaster(year);
		feiertage.add("Ostersonntag", _easter.getTime(), new Bundesland[] { Bundesland.Alle });
		feiertage.add("Ostermontag", Utils.addDays(_easter, 1), new Bundesland[] { Bundesland.Alle });
		feiertage.add("Karfreitag", Utils.addDays(_easter, -2), new Bundesland[] { Bundesland.Alle });
		// Example for Easter on 31 March 2024: Ascension is +39, 9 May; Pentecost Sunday is +49,
		// 19 May; Corpus Christi is +60, 30 May.
		feiertage.add("Pingstsonntag", Utils.addDays(_easter, 49), new Bundesland[] { Bundesland.Alle });
		feiertage.add("Pfingstmontag", Utils.addDays(_easter, 50), new Bundesland[] { Bundesland.Alle });
		feiertage.add("Christi Himmelfahrt", Utils.addDays(_easter, 39), new Bundesland[] { Bundesland.Alle });
		feiertage.add("Fronleichnam", Utils.addDays(_easter, 60),
				new Bundesland[] { Bundesland.BadenWuerttemberg, Bundesland.Bayern, Bundesland.Hessen,
						Bundesland.NordrheinWestfalen, Bundesland.RheinlandPfalz, Bundesland.Saarland,
						Bundesland.Sachsen, Bundesland.Thueringen });
		feiertage.add("Buß und Bettag", getBussBettag(year), new Bundesland[] { Bundesland.Sachsen });
		// Month is zero-based, so 9 is October and 11 is December.
		feiertage.add("Neujahr", new Date(year - 1900, 0, 1), new Bundesland[] { Bundesland.Alle });
		feiertage.add("Heilig 3 Könige", new Date(year - 1900, 0, 6),
				new Bundesland[] { Bundesland.BadenWuerttemberg, Bundesland.Bayern, Bundesland.SachsenAnhalt });
		feiertage.add("Maifeiertag", new Date(year - 1900, 4, 1), new Bundesland[] { Bundesland.Alle });
		feiertage.add("Maria Himmelfahrt", new Date(year - 1900, 7, 15),
				new Bundesland[] { Bundesland.Bayern, Bundesland.Saarland });
		feiertage.add("Tag der deutschen Einheit", new Date(year - 1900, 9, 3), new Bundesland[] { Bundesland.Alle });
		feiertage.add("Reformationstag", new Date(year - 1900, 9, 31),
				new Bundesland[] { Bundesland.Brandenburg, Bundesland.MecklenburgVorpommern, Bundesland.Sachsen,
						Bundesland.SachsenAnhalt, Bundesland.Thueringen });
		feiertage.add("Allerheiligen", new Date(year - 1900, 10, 1),
				new Bundesland[] { Bundesland.BadenWuerttemberg, Bundesland.Bayern, Bundesland.NordrheinWestfalen,
						Bundesland.RheinlandPfalz, Bundesland.Saarland });
		feiertage.add("1. Weihnachtsfeiertag", new Date(year - 1900, 11, 25), new Bundesland[] { Bundesland.Alle });
		feiertage.add("2. Weihnachtsfeiertag", new Date(year - 1900, 11, 26), new Bundesland[] { Bundesland.Alle });

		return feiertage;
	};

	private void add(String name, Date datum, Bundesland[] bundeslaender) {
		Feiertag feiertag = new Feiertag(name, datum, bundeslaender);
		FeiertagsList.add(feiertag);
	}

	public static Feiertage getFeiertage(int year) {
		Feiertage feiertage;
		String key = Integer.toString(year);

		feiertage = _feiertageMap.get(key);
		// A cached year is returned as the same object, so a change a caller makes to its
		// FeiertagsList shows up on every later call for that year.
		if (feiertage == null) {
			feiertage = calculate(year);
			_feiertageMap.put(key, feiertage);
		}

		return feiertage;
	}

	public static String getFeiertagName(Date datum) {
		return getFeiertagName(datum, Bundesland.Alle);
	}

	public static String getFeiertagName(Date datum, Bundesland bundeslandFilter) {
		// The year comes from the date, so the holidays of that year are computed on first use.
		Feiertage feiertage = getFeiertage(datum.getYear() + 1900);
		for (Feiertag feiertag : feiertage.FeiertagsList) {
			if (Utils.isSameDate(datum, feiertag.Datum)) {
				// A date qualifies if the holiday is nationwide, if the filter is Alle, or if the
				// state appears in its list. The first match in list order wins.
				if (feiertag.Bundesweit || bundeslandFilter == Bundesland.Alle
						|| Global.arrayContains(feiertag.Bundeslaender, bundeslandFilter)) {
					return feiertag.Name;
				}
			}
		}

		// An empty string means the date is no holiday for that filter.
		return "";
	}

	// day in November (16..22), derived from the Easter date set by calculate()
	private static Date getBussBettag(int year) {

		int easterDay = _easter.get(Calendar.DAY_OF_MONTH);
		int m = _easter.get(Calendar.MONTH) + 1;

		// Counts days as if every month had 31 days. For Easter on 31 March 2024: j = 30 + 3*31 =
		// 123, 123 % 7 = 4, so the day is 20 and the result is 20 November.
		int j = (easterDay - 1) + m * 31;
		int day = (j % 7) + 16;

		return new Date(year - 1900, 10, day);
	}
}
