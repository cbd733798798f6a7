/*
 * Exposes general application settings as typed accessors over one lazily created shared instance.
 * Most getters pass a section name and a key to the inherited getBoolValue, getIntValue or
 * getStringValue and return the result. Some of them first compare the result with a fixed string
 * or replace it with a fallback value. A few return constants held in fields of this class instead
 * of stored settings. getInstance builds the instance on first use, and dispose drops it together
 * with the inherited _initialized flag, so the next getInstance call constructs a fresh one.
 */
package com.dallenix.android.fsmMobileOffice;

import android.util.Log;

import java.util.Locale;

public class SettingsGeneral extends SettingsDB {
  /**
   * Shared instance: null until initialize succeeds, and reset to null by dispose.
   */
  private static SettingsGeneral _instance = null;

  /**
   * Any exception from the constructor is logged and swallowed, and _instance keeps its previous
   * value. After a failed first call, getInstance therefore returns null, and callers must cope
   * with that.
   */
  public static void initialize() {
    try {
      _instance = new SettingsGeneral();
    } catch (Exception ex) {
      Log.e("SettingsGeneral", Global.getExceptionString(ex));
    }
  }

  /**
   * Clears the instance and the inherited _initialized flag together, so the next getInstance call
   * runs initialize again and builds a new object.
   */
  public static void dispose() {
    _instance = null;
    _initialized = false;
  }

  public static SettingsGeneral getInstance() {
    if (_instance == null)
      initialize();

    return _instance;
  }

  /**
   * Monitoring needs both the switch and a limit above zero. With the switch on but a limit of 0,
   * this returns false.
   */
  public boolean gesamtArbeitszeitUeberwachen() {
    return getBoolValue("LEISTUNG", "gesamtZeit") && getGesamtArbeitszeitMinuten() > 0;
  }

  /**
   * @return Max. Gesamtarbeitszeit in Minuten
   */
  public int getGesamtArbeitszeitMinuten() {
    return getIntValue("LEISTUNG", "gesamtMin");
  }

  /**
   * Same rule as gesamtArbeitszeitUeberwachen: the switch must be on and the minute limit must be
   * above zero.
   */
  public boolean praktischeArbeitszeitUeberwachen() {
    return getBoolValue("LEISTUNG", "praxisZeit") && getPraktischeArbeitszeitMinuten() > 0;
  }

  /**
   * @return Max. praktischer Unterricht in Minuten
   */
  public int getPraktischeArbeitszeitMinuten() {
    return getIntValue("LEISTUNG", "praxisMin");
  }

  public boolean fahrlehrerEinteilungUeberwachen() {
    return getBoolValue("LEISTUNG", "doppelteFL");
  }

  public boolean fahrzeugEinteilungUeberwachen() {
    return getBoolValue("LEISTUNG", "doppelteKFZ");
  }

  /**
   * Module switches like this one count as active only when the stored string equals the exact
   * marker literal. equals is case-sensitive, so any other spelling, any other value, or null
   * gives false.
   */
  public boolean isBKFActive() {
    return "BKF".equals(getStringValue("ZUSATZMODULE", "BKF"));
  }

  public boolean schecksAktiv() {
    return "AUS".equals(getStringValue("ZUSATZMODULE", "SCHECKS"));
  }

  public boolean bemerkungenBeiFahrstundenErfassen() {
    return getBoolValue("LEISTUNG", "stBemerkung");
  }

  public boolean begleitfahrzeugErfassen() {
    return getBoolValue("LEISTUNG", "stBegleitKFZ");
  }

  public boolean kmErfassen() {
    return getBoolValue("LEISTUNG", "stKM");
  }

  public boolean planungsfeldErfassen() {
    return getBoolValue("LEISTUNG", "stPlanung");
  }

  public boolean zahlungErfassen() {
    return getBoolValue("LEISTUNG", "stZahlung");
  }

  public boolean inhaltErfassen() {
    return getBoolValue("LEISTUNG", "Inhalt");
  }

  public boolean sonderfahrtenZusammenfassen() {
    return getBoolValue("LEISTUNG", "SFZUSAMMENFASSEN");
  }

  public boolean abweichendeZahlungErfassen() {
    return getBoolValue("LEISTUNG", "stfZahlung");
  }

  public boolean zahlungenMitStundenVerlinken() {
    return getBoolValue("LEISTUNG", "ZGLINK");
  }

  public int getZahlungskonto() {
    return getIntValue("LEISTUNG", "stKonto");
  }

  public boolean getCCEKomplett() {
    return getBoolValue("SONSTIGES", "CCEVOLL");
  }

  public boolean pruefungsfahrtBerechnen() {
    return getBoolValue("LEISTUNG", "stPFalsFS");
  }

  public boolean pruefungsfahrtAlsFahrscheck() {
    return getBoolValue("LEISTUNG", "PFALSSCHECK");
  }

  public boolean isBuchhaltungAktiv() {
    return "AMSEL".equals(getStringValue("ZUSATZMODULE", "BUCHHALTUNG"));
  }

  public boolean fahrlehrerKassen() {
    return getBoolValue("Buchhaltung", "fahrlehrerKassen");
  }

  public boolean kontoZwang() {
    return getBoolValue("LEISTUNG", "ZGKONTOZWANG");
  }

  public boolean vorabInsSoll() {
    return getBoolValue("SONSTIGES", "VorabSoll");
  }

  public boolean datapartAktiv() {
    return "OLEG".equals(getStringValue("ZUSATZMODULE", "DP"));
  }

  public boolean datapartFlexibleUebergabe() {
    return "JOSHUA".equals(getStringValue("ZUSATZMODULE", "DPFLEX"));
  }

  public boolean bemerkungenBeiZahlungenErfassen() {
    return getBoolValue("LEISTUNG", "zgBemerkung");
  }

  /**
   * A null label falls back to "Zusatzinfo". An empty string is returned unchanged, so the caller
   * then shows an empty label.
   */
  private String getBeschriftungZusatzfeld(String zusatzfeld) {
    return zusatzfeld == null ? "Zusatzinfo" : zusatzfeld;
  }

  public String getBeschriftungZusatzfeld1() {
    return getBeschriftungZusatzfeld(getStringValue("SCHUELER", "zTitel1"));
  }

  public String getBeschriftungZusatzfeld2() {
    return getBeschriftungZusatzfeld(getStringValue("SCHUELER", "zTitel2"));
  }

  public String getBeschriftungZusatzfeld3() {
    return getBeschriftungZusatzfeld(getStringValue("SCHUELER", "zTitel3"));
  }

  public String getDefaultKontoZahlungen() {
    return getStringValue("VORGABEN", "ZGKONTO");
  }

  public int getDefaultSonstigesDuration() {
    return _defaultSonstigesDuration;
  }

  public String getDefaultSteuersatzZahlungen() {
    return _defaultSteuersatzZahlungen;
  }

  public String getDefaultSteuersatzFahrstunden() {
    return _defaultSteuersatzFahrstunden;
  }

  public String getDefaultSteuersatzPruefungen() {
    return _defaultSteuersatzPruefungen;
  }

  public boolean isSteuersatzAuswaehlenVisible() {
    return getBoolValue("LEISTUNG", "ZGSTEUERAUSWAHL");
  }

  public boolean isKassenbuchAktiv() {
    return "AMSTERDAM".equals(getStringValue("ZUSATZMODULE", "KASSENBUCH"));
  }

  public boolean buchhaltungsKorrekturen() {
    return getBoolValue("Buchhaltung", "Korrekturen");
  }

  /**
   * Fixed defaults: nothing in this class assigns these fields after construction, so the matching
   * getters always return these initial values.
   */
  private int _wartezeitPruefungen = 14;
  private int _defaultSonstigesDuration = 60;

  private String _defaultSteuersatzFahrstunden = "5";
  private String _defaultSteuersatzPruefungen = "5";
  private String _defaultSteuersatzZahlungen = "5";
  private String _defaultSteuersatzTUEVGebuehr = "3";
  private String _defaultFahrstundenart = "UF";

  public String getDefaultFahrstundenart() {
    return _defaultFahrstundenart;
  }

  public String getDefaultUnterrichtsbeginn() {
    return getStringValue("VORGABEN", "thUhrzeit");
  }

  public String getFiliale() {
    return getStringValue("VORGABEN", "sFiliale");
  }

  public String getDefaultPruefungsbeginn() {
    return getStringValue("VORGABEN", "pfUhrzeit");
  }

  public boolean tuevGebuehrErfassen() {
    return getBoolValue("LEISTUNG", "pfGebuehren");
  }

  public boolean mindestalterUeberwachen() {
    return getBoolValue("LEISTUNG", "mindestAlter");
  }

  public boolean cceKomplett() {
    return getBoolValue("SONSTIGES", "CCEVOLL");
  }

  public boolean bankeinzug() {
    return "ANTON".equals(getStringValue("ZUSATZMODULE", "BANKEINZUG"));
  }

  public boolean tuevFuerPraxisBeiTheorieBerechnen() {
    return getBoolValue("SONSTIGES", "TuevGebBeiPraxis");
  }

  public int getWartezeitPruefungen() {
    return _wartezeitPruefungen;
  }

  public String getDefaultSteuersatzTUEVGebuehr() {
    return _defaultSteuersatzTUEVGebuehr;
  }

  public boolean pruefungspreisErfassen() {
    return getBoolValue("LEISTUNG", "pfAskDM");
  }

  public boolean onlineServiceFahrenLernenAktiv() {
    return getBoolValue("OnlineServices", "FahrenLernen");
  }

  public boolean onlineServicesAktiv() {
    return getBoolValue("OnlineServices", "eService");
  }

  public boolean tuevPunktesystemAktiv() {
    return getBoolValue("PLANUNG", "pfPunkte");
  }

  /**
   * Schrittweite der Stundenspin-Controls in Minuten (Standard 15)
   */
  public int spinwertMinuten() {
    // A stored value of 0 is replaced by 15 so that the spin controls still get a usable step. Any
    // other value, including a negative one, is passed through unchanged.
    int value = getIntValue("VORGABEN", "stSpinMin");

    if (value == 0)
      value = 15;

    return value;
  }

  /**
   * Liste der Bereiche für die Bereichsauswahl
   * z.B. ('B','BE')
   */
  public String getLeistungsfilter() {
    // Stays null when the setting is null, so callers get null rather than an empty list.
    String result = null;

    String leistungsfilter = getStringValue("LEISTUNG", "GesamtFilter");

    if (leistungsfilter != null) {
      // Entries are separated by '°'. Example: "B°BE" splits into B and BE, and the loop builds
      // "('B','BE',)". The replace below then turns the trailing ",)" into ")", giving
      // "('B','BE')".
      String[] arr = leistungsfilter.split("°");

      // String.split returns at least one element, so this branch is always taken. An empty
      // setting therefore yields "('')". Trailing separators are dropped by split, so "B°" gives
      // "('B')".
      if (arr.length >= 1) {
        result = "(";

        for (String bereich : arr) {
          result += String.format(Locale.GERMAN, "'%s',", bereich);
        }

        result += ")";
        result = result.replace(",)", ")");
      }
    }

    return result;
  }

  public boolean karteinummerAnzeigen() {
    return getBoolValue("SONSTIGES", "KNRMASKE");
  }

  public boolean showHauptarbeitszeit() {
    boolean result = false;

    try {
      // trim is called on the fetched value, so a null value throws here. The empty catch turns
      // that, and any other exception, into false.
      result = "H".equals(getStringValue("Hervorhebung", "Art").trim());
    } catch (Exception ex) {
    }

    return result;
  }

  public Time getHauptzeitVon() {
    return new Time(getStringValue("Hauptzeit", "Von"));
  }

  public Time getHauptzeitBis() {
    return new Time(getStringValue("Hauptzeit", "Bis"));
  }
}
