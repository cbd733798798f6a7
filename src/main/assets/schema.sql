-- Database schema of the mobile office app (plain SQLite; the app builds its empty template from this file).
-- Every table: _id (rowid), guid (text key that all relations use), last_change; datetimes are TEXT
-- 'yyyy-MM-dd HH:mm:ss', booleans INTEGER 0/1. Statements end with ';' at the end of a line.
-- preise.leistungsartkennzeichen is not mapped by the model but filtered on by the fee screen.
CREATE TABLE ausbildungsinhalte (_id INTEGER PRIMARY KEY AUTOINCREMENT, guid TEXT UNIQUE, last_change TEXT,
  bezeichnung TEXT, fidausbildungsklasse TEXT, ausbildungsstufe INTEGER, ausbildungsinhalt INTEGER,
  ueberschrift INTEGER, nachweistext TEXT);
CREATE TABLE ausbildungsklassen (_id INTEGER PRIMARY KEY AUTOINCREMENT, guid TEXT UNIQUE, last_change TEXT,
  bezeichnung TEXT, kennung TEXT, abkuerzung TEXT, entspricht TEXT, tuev_theorie REAL,
  tuev_fremdsprache_grundbogen REAL, tue_fremdsprache_zusatzbogen REAL, tuev_pruefungsfahrt REAL,
  tuev_abfahrtkontroll REAL);
CREATE TABLE ausbildungsstaende (_id INTEGER PRIMARY KEY AUTOINCREMENT, guid TEXT UNIQUE, last_change TEXT,
  fidschueler TEXT, klasse TEXT, klassennr INTEGER, uebungsfahrten REAL, ueberlandfahrten REAL, autobahnfahrten REAL,
  nachtfahrten REAL, unterweisungen REAL, fehlstunden REAL, sonstige_stunden REAL, theoriestunden REAL,
  theoriepruefungen INTEGER, praxispruefungen INTEGER, ergebnis_theoriepruefung TEXT, ergebnis_praxispruefung TEXT,
  datum_theoriepruefung TEXT, datum_praxispruefung TEXT, pflicht_theoriestunden INTEGER, hintergrund TEXT);
CREATE TABLE bemerkungen (_id INTEGER PRIMARY KEY AUTOINCREMENT, guid TEXT UNIQUE, last_change TEXT,
  fidleistung TEXT);
CREATE TABLE bewertungen (_id INTEGER PRIMARY KEY AUTOINCREMENT, guid TEXT UNIQUE, last_change TEXT, fidschueler TEXT,
  fidbewertungsstufe TEXT, fidausbildungsinhalt TEXT, zeitpunkt TEXT);
CREATE TABLE bewertungsstufen (_id INTEGER PRIMARY KEY AUTOINCREMENT, guid TEXT UNIQUE, last_change TEXT,
  kennung TEXT, bezeichnung TEXT);
CREATE TABLE fahrlehrer (_id INTEGER PRIMARY KEY AUTOINCREMENT, guid TEXT UNIQUE, last_change TEXT, name TEXT,
  vorname TEXT, strasse TEXT, ort TEXT, telefon TEXT, mobil TEXT, email TEXT, fidfahrzeug TEXT, geburtsdatum TEXT,
  kennung TEXT, krankenkasse INTEGER, gruppe INTEGER, ausbildungsklassen TEXT);
CREATE TABLE fahrlehrerleistungen (_id INTEGER PRIMARY KEY AUTOINCREMENT, guid TEXT UNIQUE, last_change TEXT,
  von TEXT, bis TEXT, fidleistung TEXT);
CREATE TABLE fahrschecks (_id INTEGER PRIMARY KEY AUTOINCREMENT, guid TEXT UNIQUE, last_change TEXT, schecknr TEXT,
  fidleistung TEXT);
CREATE TABLE fahrstunden (_id INTEGER PRIMARY KEY AUTOINCREMENT, guid TEXT UNIQUE, last_change TEXT,
  fidfahrstundenart TEXT, fidfahrzeug TEXT, fidbegleitfahrzeug TEXT, bemerkung TEXT, bezahlt INTEGER,
  kilometer INTEGER, schecknr TEXT, geplant INTEGER, inhalte TEXT, unterschrieben INTEGER, folgeeintrag INTEGER,
  fidfahrlehrerleistung TEXT, zahlbetrag REAL);
CREATE TABLE fahrstundenarten (_id INTEGER PRIMARY KEY AUTOINCREMENT, guid TEXT UNIQUE, last_change TEXT,
  bezeichnung TEXT, kennung TEXT, abrechnungseinheit INTEGER, druckaufausbildungsnachweis INTEGER,
  druckauftagesnachweis TEXT, gruppenunterrichtmoeglich INTEGER, summenbildung TEXT, lohnsatzart TEXT,
  originalart TEXT, bezeichnung_mehrzahl TEXT);
CREATE TABLE fahrzeuge (_id INTEGER PRIMARY KEY AUTOINCREMENT, guid TEXT UNIQUE, last_change TEXT, bezeichnung TEXT,
  bemerkung TEXT, kennung TEXT, kennzeichen TEXT, gruppe INTEGER, klassen TEXT);
CREATE TABLE filialen (_id INTEGER PRIMARY KEY AUTOINCREMENT, guid TEXT UNIQUE, last_change TEXT, bezeichnung TEXT,
  kennung TEXT, fidpreisliste TEXT, firma TEXT, datapart_filiale TEXT);
CREATE TABLE flmaxdata (_id INTEGER PRIMARY KEY AUTOINCREMENT, guid TEXT UNIQUE, last_change TEXT, fidschueler TEXT,
  flmaxid INTEGER, gefuehrter_lernweg INTEGER, gefuehrter_lernweg_bogen INTEGER, gefuehrter_lernweg_niveau INTEGER,
  gefuehrter_lernweg_schritt INTEGER, top_thema TEXT, themenboegen_gesamt INTEGER, themenboegen_bearbeitet INTEGER,
  themenboegen_fragen_gesamt INTEGER, themenboegen_fragen_bearbeitet INTEGER, uebungsboegen_gesamt INTEGER,
  uebungsboegen_bearbeitet INTEGER, uebungsboegen_fragen_gesamt INTEGER, uebungsboegen_fragen_bearbeitet INTEGER,
  pruefboegen_bearbeitet INTEGER, pruefboegen_bestanden INTEGER, vorperuefungen_bearbeitet INTEGER,
  vorpruefungen_bestanden INTEGER, uebungsfortschritt_fragen INTEGER, uebungsfortschritt_stunden INTEGER, datum TEXT,
  zeit TEXT, fragen_falsch INTEGER, fragen_nicht_beantwortet INTEGER, fragen_richtig INTEGER);
CREATE TABLE gebuehren (_id INTEGER PRIMARY KEY AUTOINCREMENT, guid TEXT UNIQUE, last_change TEXT, fidleistung TEXT,
  weitere_grundgebuehr INTEGER);
CREATE TABLE individuelle_preise (_id INTEGER PRIMARY KEY AUTOINCREMENT, guid TEXT UNIQUE, last_change TEXT,
  kennung TEXT, fidschueler TEXT, theorie INTEGER, praxis INTEGER, abfahrtkontrolle INTEGER, fidfahrzeug TEXT,
  fidfahrstundenart TEXT, fidausbildungsklasse TEXT, fidsteuersatz TEXT, betrag REAL, zahlung REAL, bezeichnung TEXT,
  leistungsartkennzeichen TEXT);
CREATE TABLE inhalte (_id INTEGER PRIMARY KEY AUTOINCREMENT, guid TEXT UNIQUE, last_change TEXT, bezeichnung TEXT);
CREATE TABLE kassenbuecher (_id INTEGER PRIMARY KEY AUTOINCREMENT, guid TEXT UNIQUE, last_change TEXT,
  bezeichnung TEXT, kennung TEXT, firma TEXT, fahrlehrer TEXT, nummer INTEGER);
CREATE TABLE lehrertheorie (_id INTEGER PRIMARY KEY AUTOINCREMENT, guid TEXT UNIQUE, last_change TEXT);
CREATE TABLE leistungen (_id INTEGER PRIMARY KEY AUTOINCREMENT, guid TEXT UNIQUE, last_change TEXT, zid INTEGER,
  datum TEXT, minuten INTEGER, fidfiliale TEXT, fidschueler TEXT, betrag REAL, zahlung REAL, konto INTEGER,
  fidsteuer TEXT, fidfahrlehrer TEXT, beschreibung TEXT, leistungstypkennzeichen TEXT, fidausbildungsklasse TEXT,
  erfassungsartkennzeichen TEXT, vk TEXT, rstatus TEXT, fsmid INTEGER, rechnungsnummer INTEGER, berechnet INTEGER,
  rechnungsdatum TEXT);
CREATE TABLE mobidata (_id INTEGER PRIMARY KEY AUTOINCREMENT, guid TEXT UNIQUE, last_change TEXT, data TEXT,
  recordid INTEGER, type TEXT);
CREATE TABLE preise (_id INTEGER PRIMARY KEY AUTOINCREMENT, guid TEXT UNIQUE, last_change TEXT, fidpreisliste TEXT,
  fidausbildungsklasse TEXT, fidausbildungsklasse2 TEXT, bezeichnung TEXT, fidfahrzeug TEXT, fidfahrstundenart TEXT,
  verbuchen_bei_anmeldung INTEGER, halbe_grundgebuehr INTEGER, theorie INTEGER, praxis INTEGER,
  abfahrtkontrolle INTEGER, grundgebuehr_bei_erweiterung INTEGER, druck_auf_vertrag INTEGER, betrag REAL,
  aufpreis REAL, fidsteuersatz TEXT, leistungsartkennzeichen TEXT);
CREATE TABLE preislisten (_id INTEGER PRIMARY KEY AUTOINCREMENT, guid TEXT UNIQUE, last_change TEXT, bezeichnung TEXT,
  kennung TEXT, firma TEXT);
CREATE TABLE pruefer (_id INTEGER PRIMARY KEY AUTOINCREMENT, guid TEXT UNIQUE, last_change TEXT, name TEXT);
CREATE TABLE pruefergebnisse (_id INTEGER PRIMARY KEY AUTOINCREMENT, guid TEXT UNIQUE, last_change TEXT, kennung TEXT,
  bezeichnung TEXT);
CREATE TABLE prueftermine (_id INTEGER PRIMARY KEY AUTOINCREMENT, guid TEXT UNIQUE, last_change TEXT, datum TEXT,
  uhrzeit TEXT, gebucht INTEGER, gesamtpunkte INTEGER, verplante_punkte REAL, bemerkung TEXT, kennung TEXT);
CREATE TABLE pruefungen (_id INTEGER PRIMARY KEY AUTOINCREMENT, guid TEXT UNIQUE, last_change TEXT, beginn TEXT,
  ergebnis_theorie TEXT, ergebnis_praxis TEXT, ergebnis_abfahrtkontrolle TEXT, tuev_gebuehr REAL, pruefer TEXT,
  theorie INTEGER, praxis INTEGER, abfahrtkontrolle INTEGER, letzte_pruefung TEXT, lfdnr_theorie INTEGER,
  lfdnr_praxis INTEGER, erste_pruefung INTEGER, vortest TEXT, verstaendigt TEXT, pruefzeit TEXT, fidleistung TEXT,
  geplant INTEGER);
CREATE TABLE pruefungssprache (_id INTEGER PRIMARY KEY AUTOINCREMENT, guid TEXT UNIQUE, last_change TEXT,
  kennung TEXT, bezeichnung TEXT, aufpreis_tuev_gebuehr REAL, ersatz_tuev_gebuehr REAL);
CREATE TABLE rechnungen (_id INTEGER PRIMARY KEY AUTOINCREMENT, guid TEXT UNIQUE, last_change TEXT, fidleistung TEXT,
  rechnungsnummer TEXT, teilbetrag1 REAL, teilbetrag2 REAL, teilbetrag3 REAL, teilbetrag4 REAL, teilbetrag5 REAL,
  teilbetrag6 REAL, offener_betrag1 REAL, offener_betrag2 REAL, offener_betrag3 REAL, offener_betrag4 REAL,
  offener_betrag5 REAL, offener_betrag6 REAL, von TEXT, bis TEXT, mahnstufe INTEGER, mahnungsdatum TEXT,
  netto INTEGER, stunden_zusammengefasst INTEGER, teilrechnung INTEGER, klassennr INTEGER, druckdatum TEXT,
  formularname TEXT, vordruck TEXT, zahlung REAL, zugewiesener_zahlbetrag REAL);
CREATE TABLE schueler (_id INTEGER PRIMARY KEY AUTOINCREMENT, guid TEXT UNIQUE, last_change TEXT, name TEXT,
  vornamen TEXT, strasse TEXT, wohnort TEXT, ausbildungsklasse1 TEXT, ausbildungsklasse2 TEXT,
  ausbildungsklasse3 TEXT, ausbildungsklasse4 TEXT, telefonprivat TEXT, telefonmobil TEXT, telefonfirma TEXT,
  karteinr INTEGER, fidschuelerstammdaten TEXT, fidfiliale TEXT, geburtsdatum TEXT, bf17 INTEGER,
  vorhandene_klassen TEXT);
CREATE TABLE schuelerstammdaten (_id INTEGER PRIMARY KEY AUTOINCREMENT, guid TEXT UNIQUE, last_change TEXT,
  kostentraeger INTEGER, erteilungsart TEXT, anmeldedatum TEXT, kurs TEXT, anrede TEXT, weiterevornamen TEXT,
  email TEXT, staatsangehoerigkeit TEXT, behoerde TEXT, sprache TEXT, anmeldegrund TEXT, geburtsort TEXT,
  geburtsname TEXT, zusatzfeld1 TEXT, zusatzfeld2 TEXT, zusatzfeld3 TEXT, ruecklaufnummer TEXT,
  vorhandeneklassen TEXT, ausstellungsdatum TEXT, ausstellungsbehoerde TEXT, probezeit TEXT, bankname TEXT,
  kontoinhaber TEXT, blz TEXT, rechnungsanschrift_name TEXT, rechnungsanschrift_firma TEXT,
  rechnungsanschrift_strasse TEXT, rechnungsanschrift_ort TEXT, preisliste1 TEXT, individuelle_preise1 INTEGER,
  preisliste2 TEXT, individuelle_preise2 INTEGER, liste2_gueltig_ab TEXT, preisliste3 TEXT, fidfahrlehrer1 TEXT,
  fidfahrlehrer2 TEXT, individuelle_preise3 INTEGER, liste3_gueltig_ab TEXT, zuzahlen REAL, gezahlt REAL,
  berechnet REAL, theoriestunden REAL, pflichttheorie INTEGER, ausbildungskartei TEXT, flmaxid INTEGER,
  ausweisnummer TEXT, familienstand TEXT, ruecklauf_datum TEXT, kontonummer TEXT, datum_letzter_kontoeintrag TEXT,
  datum_letzte_leistung TEXT, selbstzahler INTEGER, teilbetrag1 REAL, teilbetrag2 REAL, teilbetrag3 REAL,
  teilbetrag4 REAL, teilbetrag5 REAL, teilbetrag6 REAL, kostentraeger_zu_zahlen REAL, kostentraeger_berechnet REAL,
  datum_letzte_fahrstunde TEXT, fid_letzter_fahrlehrer TEXT, atype TEXT, abrechnungsart TEXT,
  datum_letzte_theoriestunde TEXT);
CREATE TABLE settings (_id INTEGER PRIMARY KEY AUTOINCREMENT, guid TEXT UNIQUE, last_change TEXT, gruppe TEXT,
  untergruppe TEXT, type TEXT, wert TEXT, settingid TEXT);
CREATE TABLE sonstigetaetigkeiten (_id INTEGER PRIMARY KEY AUTOINCREMENT, guid TEXT UNIQUE, last_change TEXT,
  fidfahrlehrerleistung TEXT, bezahlt INTEGER, praktischetaetigkeit INTEGER, fidfahrzeug TEXT, kilometer INTEGER);
CREATE TABLE steuersaetze (_id INTEGER PRIMARY KEY AUTOINCREMENT, guid TEXT UNIQUE, last_change TEXT,
  bezeichnung TEXT, kennung TEXT, prozent REAL);
CREATE TABLE syncbatches (_id INTEGER PRIMARY KEY AUTOINCREMENT, guid TEXT UNIQUE, last_change TEXT, state TEXT,
  filename TEXT, errortext TEXT, send_count INTEGER);
CREATE TABLE syncobjectdata (_id INTEGER PRIMARY KEY AUTOINCREMENT, guid TEXT UNIQUE, last_change TEXT,
  fidsyncobject TEXT, attribute TEXT, value_old TEXT, value_new TEXT);
CREATE TABLE syncobjects (_id INTEGER PRIMARY KEY AUTOINCREMENT, guid TEXT UNIQUE, last_change TEXT,
  fidsyncbatch TEXT, operation TEXT, version INTEGER, type TEXT, fidobject TEXT, state TEXT, position INTEGER,
  errortext TEXT);
CREATE TABLE taetigkeiten (_id INTEGER PRIMARY KEY AUTOINCREMENT, guid TEXT UNIQUE, last_change TEXT, name TEXT);
CREATE TABLE termine (_id INTEGER PRIMARY KEY AUTOINCREMENT, guid TEXT UNIQUE, last_change TEXT, kennzeichen TEXT,
  datum TEXT, fidfahrlehrer TEXT, texte TEXT, von TEXT, bis TEXT, bemerkung TEXT, min INTEGER, gebucht INTEGER,
  fsmid INTEGER, fiddetails TEXT, eventid INTEGER);
CREATE TABLE termine_fahrstunden (_id INTEGER PRIMARY KEY AUTOINCREMENT, guid TEXT UNIQUE, last_change TEXT,
  fidtermin TEXT, fidfahrzeug TEXT, fidfahrzeug2 TEXT, ausbildungsklasse TEXT, fidschueler TEXT,
  fidfahrstundenart TEXT);
CREATE TABLE termine_theoriestunden (_id INTEGER PRIMARY KEY AUTOINCREMENT, guid TEXT UNIQUE, last_change TEXT,
  fidtermin TEXT, ausbildungsklasse TEXT, fidfiliale TEXT, theoriekapitel TEXT);
CREATE TABLE theoriekapitel (_id INTEGER PRIMARY KEY AUTOINCREMENT, guid TEXT UNIQUE, last_change TEXT, klasse TEXT,
  bezeichnung TEXT, kapitelnummer TEXT);
CREATE TABLE theoriestunden (_id INTEGER PRIMARY KEY AUTOINCREMENT, guid TEXT UNIQUE, last_change TEXT, klasse TEXT,
  fidfahrlehrerleistung TEXT, theoriekapitel TEXT);
CREATE TABLE treffpunkte (_id INTEGER PRIMARY KEY AUTOINCREMENT, guid TEXT UNIQUE, last_change TEXT, name TEXT);
CREATE TABLE unterschriften (_id INTEGER PRIMARY KEY AUTOINCREMENT, guid TEXT UNIQUE, last_change TEXT,
  fidleistung TEXT, daten BLOB);
CREATE TABLE vorpruefungen (_id INTEGER PRIMARY KEY AUTOINCREMENT, guid TEXT UNIQUE, last_change TEXT,
  bestanden INTEGER, datum TEXT, fehler INTEGER, fidschueler TEXT, zeit TEXT);
CREATE TABLE Weiterbildungsstand (_id INTEGER PRIMARY KEY AUTOINCREMENT, guid TEXT UNIQUE, last_change TEXT,
  absolvierte_einheiten REAL, adr_stichtag TEXT, adr_vorhanden INTEGER, bkf_stichtag TEXT,
  datum_letzte_theoriestunde TEXT, datum_modul1 TEXT, datum_modul2 TEXT, datum_modul3 TEXT, datum_modul4 TEXT,
  datum_modul5 TEXT, fahrerkarte_stichtag TEXT, fahrerkarte_vorhanden INTEGER, fidschueler TEXT,
  fuehrerschein_gueltig_bis TEXT);
CREATE TABLE zahlung (_id INTEGER PRIMARY KEY AUTOINCREMENT, guid TEXT UNIQUE, last_change TEXT, konto TEXT,
  bemerkung TEXT, teilbetrag1 REAL, teilbetrag2 REAL, teilbetrag3 REAL, teilbetrag4 REAL, teilbetrag5 REAL,
  teilbetrag6 REAL, fidkassenbuch TEXT, fidleistung TEXT, zahlung_zu_stunde INTEGER, steuerfrei_verbuchen INTEGER);
CREATE TABLE zahlungsbemerkungen (_id INTEGER PRIMARY KEY AUTOINCREMENT, guid TEXT UNIQUE, last_change TEXT,
  bemerkung TEXT);
-- Indexes on the keys the views join on and the day filters use
CREATE INDEX idx_leistungen_fidschueler ON leistungen (fidschueler);
CREATE INDEX idx_leistungen_datum ON leistungen (datum);
CREATE INDEX idx_fahrlehrerleistungen_fidleistung ON fahrlehrerleistungen (fidleistung);
CREATE INDEX idx_fahrstunden_fidfahrlehrerleistung ON fahrstunden (fidfahrlehrerleistung);
CREATE INDEX idx_theoriestunden_fidfahrlehrerleistung ON theoriestunden (fidfahrlehrerleistung);
CREATE INDEX idx_sonstigetaetigkeiten_fidfahrlehrerleistung ON sonstigetaetigkeiten (fidfahrlehrerleistung);
CREATE INDEX idx_pruefungen_fidleistung ON pruefungen (fidleistung);
CREATE INDEX idx_zahlung_fidleistung ON zahlung (fidleistung);
CREATE INDEX idx_gebuehren_fidleistung ON gebuehren (fidleistung);
CREATE INDEX idx_bemerkungen_fidleistung ON bemerkungen (fidleistung);
CREATE INDEX idx_rechnungen_fidleistung ON rechnungen (fidleistung);
CREATE INDEX idx_termine_datum ON termine (datum);
CREATE INDEX idx_termine_fahrstunden_fidtermin ON termine_fahrstunden (fidtermin);
-- Views (read-only). Leistung views: one row per leistungen row, _id and guid of the Leistung.
CREATE VIEW svi_leistungen AS SELECT l._id, l.guid, l.last_change, l.datum, l.minuten, l.fidfiliale, l.fidschueler,
  l.betrag, l.konto, l.fidsteuer, l.fidfahrlehrer, l.beschreibung, l.leistungstypkennzeichen, l.fidausbildungsklasse,
  l.fsmid, l.berechnet, l.rechnungsnummer, st.prozent AS steuersatz, fl.kennung AS fahrlehrer, ak.kennung AS klasse,
  fsa.bezeichnung AS fahrstundenart, s.name, s.vornamen
  FROM leistungen l LEFT JOIN steuersaetze st ON st.guid = l.fidsteuer LEFT JOIN fahrlehrer fl ON fl.guid = l.fidfahrlehrer
  LEFT JOIN ausbildungsklassen ak ON ak.guid = l.fidausbildungsklasse LEFT JOIN schueler s ON s.guid = l.fidschueler
  LEFT JOIN fahrlehrerleistungen fll ON fll.fidleistung = l.guid LEFT JOIN fahrstunden fs ON fs.fidfahrlehrerleistung = fll.guid
  LEFT JOIN fahrstundenarten fsa ON fsa.guid = fs.fidfahrstundenart;
CREATE VIEW svi_leistungen_fahrstunden AS SELECT l._id, l.guid, l.last_change, l.datum, l.minuten, l.fidfiliale,
  l.fidschueler, l.betrag, l.konto, l.fidsteuer, l.fidfahrlehrer, l.beschreibung, l.leistungstypkennzeichen,
  l.fidausbildungsklasse, l.fsmid, l.berechnet, l.rechnungsnummer, fl.kennung AS fahrlehrer, ak.kennung AS klasse,
  fll.von, fll.bis, fs.kilometer, fs.geplant, fs.bezahlt, fs.schecknr, fs.bemerkung, fs.unterschrieben, fs.inhalte,
  fz1.kennung AS fahrzeug1, fz2.kennung AS fahrzeug2, fsa.bezeichnung AS fahrstundenart, st.kennung AS steuer,
  fsa.kennung AS fahrstundenartkennung, fs._id AS idfahrstunde, NULL AS zahlungsid, s.name, s.vornamen
  FROM leistungen l JOIN fahrlehrerleistungen fll ON fll.fidleistung = l.guid JOIN fahrstunden fs ON fs.fidfahrlehrerleistung = fll.guid
  LEFT JOIN fahrzeuge fz1 ON fz1.guid = fs.fidfahrzeug LEFT JOIN fahrzeuge fz2 ON fz2.guid = fs.fidbegleitfahrzeug
  LEFT JOIN fahrstundenarten fsa ON fsa.guid = fs.fidfahrstundenart LEFT JOIN steuersaetze st ON st.guid = l.fidsteuer
  LEFT JOIN fahrlehrer fl ON fl.guid = l.fidfahrlehrer LEFT JOIN ausbildungsklassen ak ON ak.guid = l.fidausbildungsklasse
  LEFT JOIN schueler s ON s.guid = l.fidschueler;
CREATE VIEW svi_leistungen_theoriestunden AS SELECT l._id, l.guid, l.last_change, l.datum, l.minuten, l.fidfiliale,
  l.fidschueler, l.betrag, l.konto, l.fidsteuer, l.fidfahrlehrer, l.beschreibung, l.leistungstypkennzeichen,
  l.fidausbildungsklasse, l.fsmid, l.berechnet, fll.von, fll.bis, fi.kennung AS filiale, fl.kennung AS fahrlehrer,
  th.klasse, th.theoriekapitel, th._id AS idtheoriestunde, s.name, s.vornamen
  FROM leistungen l JOIN fahrlehrerleistungen fll ON fll.fidleistung = l.guid JOIN theoriestunden th ON th.fidfahrlehrerleistung = fll.guid
  LEFT JOIN filialen fi ON fi.guid = l.fidfiliale LEFT JOIN fahrlehrer fl ON fl.guid = l.fidfahrlehrer
  LEFT JOIN schueler s ON s.guid = l.fidschueler;
CREATE VIEW svi_leistungen_pruefungen AS SELECT l._id, l.guid, l.last_change, l.datum, l.minuten, l.fidfiliale,
  l.fidschueler, l.betrag, l.konto, l.fidsteuer, l.fidfahrlehrer, l.beschreibung, l.leistungstypkennzeichen,
  l.fidausbildungsklasse, l.fsmid, l.berechnet, p.beginn, p.ergebnis_theorie, p.ergebnis_praxis, p.ergebnis_abfahrtkontrolle,
  ak.kennung AS klasse, p.pruefer, p._id AS idpruefung, p.praxis, p.theorie, p.abfahrtkontrolle, p.erste_pruefung,
  p.lfdnr_theorie, p.lfdnr_praxis, p.geplant, s.name, s.vornamen
  FROM leistungen l JOIN pruefungen p ON p.fidleistung = l.guid LEFT JOIN ausbildungsklassen ak ON ak.guid = l.fidausbildungsklasse
  LEFT JOIN schueler s ON s.guid = l.fidschueler;
CREATE VIEW svi_leistungen_zahlungen AS SELECT l._id, l.guid, l.last_change, l.datum, l.minuten, l.fidfiliale,
  l.fidschueler, l.betrag, l.konto, l.fidsteuer, l.fidfahrlehrer, l.beschreibung, l.leistungstypkennzeichen,
  l.fidausbildungsklasse, l.fsmid, l.berechnet, z.teilbetrag1, z.teilbetrag2, z.teilbetrag3, z.teilbetrag4, z.teilbetrag5,
  z.teilbetrag6, z.bemerkung, z.konto AS konto_zahlung, z._id AS idzahlung, s.name, s.vornamen
  FROM leistungen l JOIN zahlung z ON z.fidleistung = l.guid LEFT JOIN schueler s ON s.guid = l.fidschueler;
CREATE VIEW svi_leistungen_gebuehren AS SELECT l._id, l.guid, l.last_change, l.datum, l.minuten, l.fidfiliale,
  l.fidschueler, l.betrag, l.konto, l.fidsteuer, l.fidfahrlehrer, l.beschreibung, l.leistungstypkennzeichen,
  l.fidausbildungsklasse, l.fsmid, l.berechnet, st.prozent AS steuersatz, ak.kennung AS klasse, g._id AS idgebuehr,
  g.weitere_grundgebuehr, s.name, s.vornamen
  FROM leistungen l JOIN gebuehren g ON g.fidleistung = l.guid LEFT JOIN steuersaetze st ON st.guid = l.fidsteuer
  LEFT JOIN ausbildungsklassen ak ON ak.guid = l.fidausbildungsklasse LEFT JOIN schueler s ON s.guid = l.fidschueler;
CREATE VIEW svi_leistungen_bemerkungen AS SELECT l._id, l.guid, l.last_change, l.datum, l.minuten, l.fidfiliale,
  l.fidschueler, l.betrag, l.konto, l.fidsteuer, l.fidfahrlehrer, l.beschreibung, l.leistungstypkennzeichen,
  l.fidausbildungsklasse, l.fsmid, l.berechnet, b._id AS idbemerkung, s.name, s.vornamen
  FROM leistungen l JOIN bemerkungen b ON b.fidleistung = l.guid LEFT JOIN schueler s ON s.guid = l.fidschueler;
CREATE VIEW svi_leistungen_sonstigetaetigkeiten AS SELECT l._id, l.guid, l.last_change, l.datum, l.minuten,
  l.fidfiliale, l.fidschueler, l.betrag, l.konto, l.fidsteuer, l.fidfahrlehrer, l.beschreibung, l.leistungstypkennzeichen,
  l.fidausbildungsklasse, l.fsmid, l.berechnet, so._id AS idsonstigetaetigkeit, fll.von, fll.bis, so.bezahlt,
  st.prozent AS steuersatz, fl.kennung AS fahrlehrer, so.kilometer, fz.kennung AS fahrzeug,
  so.praktischetaetigkeit AS praktische_taetigkeit
  FROM leistungen l JOIN fahrlehrerleistungen fll ON fll.fidleistung = l.guid JOIN sonstigetaetigkeiten so ON so.fidfahrlehrerleistung = fll.guid
  LEFT JOIN steuersaetze st ON st.guid = l.fidsteuer LEFT JOIN fahrlehrer fl ON fl.guid = l.fidfahrlehrer
  LEFT JOIN fahrzeuge fz ON fz.guid = so.fidfahrzeug;
CREATE VIEW svi_leistungen_rechnungen AS SELECT l._id, l.guid, l.last_change, l.datum, l.minuten, l.fidfiliale,
  l.fidschueler, l.betrag, l.konto, l.fidsteuer, l.fidfahrlehrer, l.beschreibung, l.leistungstypkennzeichen,
  l.fidausbildungsklasse, l.fsmid, l.berechnet, r._id AS idrechnung, r.mahnstufe, r.teilbetrag1, r.teilbetrag2,
  r.teilbetrag3, r.teilbetrag4, r.teilbetrag5, r.teilbetrag6, r.rechnungsnummer
  FROM leistungen l JOIN rechnungen r ON r.fidleistung = l.guid;
CREATE VIEW svi_leistungen_mahnungen AS SELECT l._id, l.guid, l.last_change, l.datum, l.minuten, l.fidfiliale,
  l.fidschueler, l.betrag, l.konto, l.fidsteuer, l.fidfahrlehrer, l.beschreibung, l.leistungstypkennzeichen,
  l.fidausbildungsklasse, l.fsmid, l.berechnet, l.rechnungsnummer, (SELECT SUM(r.teilbetrag1 + r.teilbetrag2 + r.teilbetrag3
  + r.teilbetrag4 + r.teilbetrag5 + r.teilbetrag6) FROM rechnungen r WHERE r.rechnungsnummer = l.rechnungsnummer) AS rechnungsbetrag
  FROM leistungen l WHERE l.leistungstypkennzeichen = 'MA';
CREATE VIEW svi_leistungen_einzugsauftraege AS SELECT l._id, l.guid, l.last_change, l.datum, l.minuten, l.fidfiliale,
  l.fidschueler, l.betrag, l.konto, l.fidsteuer, l.fidfahrlehrer, l.beschreibung, l.leistungstypkennzeichen,
  l.fidausbildungsklasse, l.fsmid, l.berechnet
  FROM leistungen l WHERE l.leistungstypkennzeichen = 'EA';
CREATE VIEW svi_leistungen_testboegen AS SELECT l._id, l.guid, l.last_change, l.datum, l.minuten, l.fidfiliale,
  l.fidschueler, l.betrag, l.konto, l.fidsteuer, l.fidfahrlehrer, l.beschreibung, l.leistungstypkennzeichen,
  l.fidausbildungsklasse, l.fsmid, l.berechnet, l.beschreibung AS bogen, NULL AS fehler
  FROM leistungen l WHERE l.leistungstypkennzeichen = 'TB';
CREATE VIEW svi_lehrerleistungen AS SELECT l._id, l.guid, l.last_change, l.datum, l.minuten, l.fidfiliale,
  l.fidschueler, l.betrag, l.konto, l.fidsteuer, l.fidfahrlehrer, l.beschreibung, l.leistungstypkennzeichen,
  l.fidausbildungsklasse, l.fsmid, l.berechnet, fll.von, fll.bis, fs.geplant, fsa.gruppenunterrichtmoeglich,
  fsa.druckauftagesnachweis, fs.folgeeintrag, fsa.originalart, so.praktischetaetigkeit, fs.fidfahrstundenart
  FROM leistungen l JOIN fahrlehrerleistungen fll ON fll.fidleistung = l.guid
  LEFT JOIN fahrstunden fs ON fs.fidfahrlehrerleistung = fll.guid LEFT JOIN fahrstundenarten fsa ON fsa.guid = fs.fidfahrstundenart
  LEFT JOIN sonstigetaetigkeiten so ON so.fidfahrlehrerleistung = fll.guid;
CREATE VIEW svi_schueler AS SELECT s._id, s.guid, s.last_change, s.fidschuelerstammdaten, s.name, s.vornamen, s.strasse,
  s.wohnort, s.ausbildungsklasse1, s.ausbildungsklasse2, s.ausbildungsklasse3, s.ausbildungsklasse4, s.fidfiliale,
  s.karteinr, s.telefonfirma, s.telefonmobil, s.telefonprivat, s.bf17, s.geburtsdatum, s.vorhandene_klassen,
  sd.fidfahrlehrer1, sd.fidfahrlehrer2, sd.zuzahlen, sd.gezahlt, sd.bankname, sd.ruecklauf_datum, sd.ruecklaufnummer,
  sd.email, sd.zusatzfeld1, sd.zusatzfeld2, sd.zusatzfeld3, sd.anmeldedatum, sd.behoerde, sd.kostentraeger,
  sd.preisliste1, sd.individuelle_preise1, sd.preisliste2, sd.individuelle_preise2, sd.liste2_gueltig_ab,
  sd.preisliste3, sd.individuelle_preise3, sd.liste3_gueltig_ab, sd.ausstellungsdatum, sd.atype, sd.pflichttheorie,
  sd.theoriestunden, sd.geburtsort
  FROM schueler s LEFT JOIN schuelerstammdaten sd ON sd.guid = s.fidschuelerstammdaten;
CREATE VIEW svi_termine_fahrstunden AS SELECT t._id, t.guid, t.last_change, t.bemerkung, t.von, t.bis, t.datum,
  t.fiddetails, t.fidfahrlehrer, t.gebucht, t.kennzeichen, t.min, t.texte, t.fsmid, tf.fidfahrzeug, tf.fidfahrzeug2,
  tf.fidschueler, tf.ausbildungsklasse, tf.fidfahrstundenart, fsa.bezeichnung AS fahrstundenart, fsa.originalart
  FROM termine t JOIN termine_fahrstunden tf ON tf.fidtermin = t.guid LEFT JOIN fahrstundenarten fsa ON fsa.guid = tf.fidfahrstundenart;
CREATE VIEW svi_prueftermine_jahre AS SELECT DISTINCT substr(datum, 1, 4) AS jahre, NULL AS last_change FROM prueftermine
  WHERE datum IS NOT NULL;
-- Android opens the file with this table present (it may have made it already)
CREATE TABLE IF NOT EXISTS android_metadata (locale TEXT);
INSERT INTO android_metadata SELECT 'de_DE' WHERE NOT EXISTS (SELECT 1 FROM android_metadata);
PRAGMA user_version = 29;
