package com.dallenix.android.fsmMobileOffice.DataModels;

/**
 * Alle is the only value without a two-letter code in Leistung, so it cannot be stored as a
 * Leistungstypkennzeichen. It does not survive a round trip through getLeistungstypekennzeichen
 * and getLeistungstyp.
 */
public enum Leistungstyp {
    /// <summary>Alle</summary>
    Alle,
    /// <summary>Fahrstunde</summary>
    Fahrstunde,
    /// <summary>Theoriestunde</summary>
    Theoriestunde,
    /// <summary>Theoriestunde des Fahrlehrers</summary>
    LehrerTheorie,
    /// <summary>Pruefung</summary>
    Pruefung,
    /// <summary>Geplante Pruefung</summary>
    GeplantePruefung,
    /// <summary>Zahlung</summary>
    Zahlung,
    /// <summary>Rechnung</summary>
    Rechnung,
    /// <summary>Lehrmaterial</summary>
    Lehrmaterial,
    /// <summary>Sonstige Gebühr</summary>
    SonstigeGebuehr,
    /// <summary>Grundgebühr</summary>
    Grundgebuehr,
    /// <summary>Testbogen</summary>
    Testbogen,
    /// <summary>Bemerkung</summary>
    Bemerkung,
    /// <summary>Mahnung</summary>
    Mahnung,
    /// <summary>Einzugsauftrag</summary>
    Einzugsauftrag,
    /// <summary>Sonstige Tätigkeit</summary>
    SonstigeTaetigkeit
}
