-- Sample driving school for tests and the office PC stand-in: load into a database built from
-- src/main/assets/schema.sql. Fixed guids (seed-...) and small explicit _id values. Services lie on
-- 2026-12-10..2026-12-14 (several kinds for instructor MM on 2026-12-14), appointments on 2026-12-14/15.
-- Price lists, branches, classes, tax rates
INSERT INTO preislisten (_id, guid, bezeichnung, kennung, firma) VALUES
(1, 'seed-preisliste-01', 'Preisliste 2026', 'PL1', '1'),
(2, 'seed-preisliste-02', 'Sonderpreisliste', 'PL2', '1');
INSERT INTO filialen (_id, guid, bezeichnung, kennung, fidpreisliste, firma, datapart_filiale) VALUES
(1, 'seed-filiale-01', 'Hauptstelle Regensburg', '001', 'seed-preisliste-01', '1', ''),
(2, 'seed-filiale-02', 'Filiale Neutraubling', '002', 'seed-preisliste-02', '1', '');
INSERT INTO ausbildungsklassen (_id, guid, bezeichnung, kennung, abkuerzung, entspricht, tuev_theorie, tuev_fremdsprache_grundbogen, tue_fremdsprache_zusatzbogen, tuev_pruefungsfahrt, tuev_abfahrtkontroll) VALUES
(1, 'seed-klasse-b', 'Pkw', 'B', 'B', 'B', 25.43, 0.0, 0.0, 130.03, 0.0),
(2, 'seed-klasse-be', 'Pkw mit Anhänger', 'BE', 'BE', 'BE', 0.0, 0.0, 0.0, 130.03, 0.0),
(3, 'seed-klasse-a', 'Motorrad', 'A', 'A', 'A', 25.43, 0.0, 0.0, 130.03, 0.0),
(4, 'seed-klasse-c', 'Lkw', 'C', 'C', 'C', 25.43, 0.0, 0.0, 159.01, 29.17);
INSERT INTO steuersaetze (_id, guid, bezeichnung, kennung, prozent) VALUES
(1, 'seed-steuer-1', 'Umsatzsteuer 16 %', '1', 16.0),
(2, 'seed-steuer-2', 'Umsatzsteuer 7 %', '2', 7.0),
(3, 'seed-steuer-3', 'TÜV/DEKRA-Gebühren', '3', 0.0),
(4, 'seed-steuer-4', 'steuerfrei', '4', 0.0),
(5, 'seed-steuer-5', 'Umsatzsteuer 19 %', '5', 19.0),
(6, 'seed-steuer-6', 'Umsatzsteuer 5 %', '6', 5.0);
-- Lesson types (kennung = originalart), vehicles, instructors
INSERT INTO fahrstundenarten (_id, guid, bezeichnung, kennung, abrechnungseinheit, druckaufausbildungsnachweis, druckauftagesnachweis, gruppenunterrichtmoeglich, summenbildung, lohnsatzart, originalart, bezeichnung_mehrzahl) VALUES
(1, 'seed-fsa-uf', 'Übungsfahrt', 'UF', 45, 1, 'P', 0, 'UF', 'P', 'UF', 'Übungsfahrten'),
(2, 'seed-fsa-ul', 'Überlandfahrt', 'UL', 45, 1, 'P', 0, 'UL', 'P', 'UL', 'Überlandfahrten'),
(3, 'seed-fsa-af', 'Autobahnfahrt', 'AF', 45, 1, 'P', 0, 'AF', 'P', 'AF', 'Autobahnfahrten'),
(4, 'seed-fsa-nf', 'Nachtfahrt', 'NF', 45, 1, 'P', 0, 'NF', 'P', 'NF', 'Nachtfahrten'),
(5, 'seed-fsa-si', 'Fehlstunde', 'SI', 45, 0, 'F', 0, 'SI', 'F', 'SI', 'Fehlstunden'),
(6, 'seed-fsa-pf', 'Prüfungsfahrt', 'PF', 45, 1, 'P', 0, 'PF', 'P', 'PF', 'Prüfungsfahrten'),
(7, 'seed-fsa-uw', 'Unterweisung', 'UW', 45, 1, 'P', 1, 'UW', 'P', 'UW', 'Unterweisungen'),
(8, 'seed-fsa-gf', 'Grundfahraufgaben', 'GF', 45, 1, 'P', 0, 'GF', 'P', 'GF', 'Grundfahraufgaben'),
(9, 'seed-fsa-pr', 'Prüfung', 'PR', 45, 0, 'P', 0, 'PR', 'P', 'PR', 'Prüfungen');
INSERT INTO fahrzeuge (_id, guid, bezeichnung, bemerkung, kennung, kennzeichen, gruppe, klassen) VALUES
(1, 'seed-fahrzeug-01', 'VW Golf', 'Schaltwagen', 'K01', 'R-FS 101', 1, 'B,BE'),
(2, 'seed-fahrzeug-02', 'BMW R 1250 R', 'Motorrad', 'K02', 'R-FS 102', 2, 'A'),
(3, 'seed-fahrzeug-03', 'MAN TGL', 'Lkw 12 t', 'K03', 'R-FS 103', 3, 'C');
INSERT INTO fahrlehrer (_id, guid, name, vorname, strasse, ort, telefon, mobil, email, fidfahrzeug, geburtsdatum, kennung, krankenkasse, gruppe, ausbildungsklassen) VALUES
(1, 'seed-fahrlehrer-01', 'Müller', 'Markus', 'Sonnenweg 1', '93047 Regensburg', '0941 560101', '0170 5601011', 'm.mueller@example.de', 'seed-fahrzeug-01', '1975-04-18 00:00:00', 'MM', 0, 1, 'B,BE,A'),
(2, 'seed-fahrlehrer-02', 'Schneider', 'Karin', 'Lindenweg 4', '93073 Neutraubling', '0941 560102', '0170 5601022', 'k.schneider@example.de', 'seed-fahrzeug-02', '1982-09-03 00:00:00', 'KS', 0, 1, 'B,A'),
(3, 'seed-fahrlehrer-03', 'Bauer', 'Thomas', 'Am Hafen 9', '93055 Regensburg', '0941 560103', '0170 5601033', 't.bauer@example.de', 'seed-fahrzeug-03', '1968-01-27 00:00:00', 'TB', 0, 2, 'B,C,CE');
-- Pupils: karteinr 1001..1012, atype S pupil, T further-training participant, K cost bearer (karteinr 1, pays for pupil 12)
INSERT INTO schueler (_id, guid, name, vornamen, strasse, wohnort, ausbildungsklasse1, ausbildungsklasse2, ausbildungsklasse3, ausbildungsklasse4, telefonprivat, telefonmobil, telefonfirma, karteinr, fidschuelerstammdaten, fidfiliale, geburtsdatum, bf17, vorhandene_klassen) VALUES
(1, 'seed-schueler-01', 'Albrecht', 'Anna', 'Am Brixener Hof 3', '93047 Regensburg', 'B', NULL, NULL, NULL, '0941 111201', '0151 11120101', NULL, 1001, 'seed-stammdaten-01', 'seed-filiale-01', '2008-12-12 00:00:00', 1, ''),
(2, 'seed-schueler-02', 'Becker', 'Jonas', 'Donaustaufer Str. 12', '93059 Regensburg', 'B', NULL, NULL, NULL, '0941 111202', '0151 11120202', NULL, 1002, 'seed-stammdaten-02', 'seed-filiale-01', '2007-03-04 00:00:00', 0, ''),
(3, 'seed-schueler-03', 'Fischer', 'Lena', 'Kumpfmühler Str. 8', '93051 Regensburg', 'B', 'BE', NULL, NULL, '0941 111203', '0151 11120303', NULL, 1003, 'seed-stammdaten-03', 'seed-filiale-01', '2006-07-21 00:00:00', 0, ''),
(4, 'seed-schueler-04', 'Hoffmann', 'Paul', 'Prüfeninger Str. 40', '93049 Regensburg', 'A', NULL, NULL, NULL, '0941 111204', '0151 11120404', '0941 998877', 1004, 'seed-stammdaten-04', 'seed-filiale-01', '2003-11-02 00:00:00', 0, 'B'),
(5, 'seed-schueler-05', 'Klein', 'Mia', 'Ostengasse 5', '93047 Regensburg', 'B', NULL, NULL, NULL, '0941 111205', '0151 11120505', NULL, 1005, 'seed-stammdaten-05', 'seed-filiale-01', '2008-05-30 00:00:00', 1, ''),
(6, 'seed-schueler-06', 'Lehmann', 'Tim', 'Hemauerstr. 2', '93047 Regensburg', 'B', NULL, NULL, NULL, '0941 111206', '0151 11120606', NULL, 1006, 'seed-stammdaten-06', 'seed-filiale-01', '2007-09-14 00:00:00', 0, ''),
(7, 'seed-schueler-07', 'Meyer', 'Sophie', 'Bahnhofstr. 7', '93073 Neutraubling', 'B', NULL, NULL, NULL, '09401 22107', '0151 11120707', NULL, 1007, 'seed-stammdaten-07', 'seed-filiale-02', '2008-01-09 00:00:00', 1, ''),
(8, 'seed-schueler-08', 'Neumann', 'Felix', 'Regensburger Str. 20', '93073 Neutraubling', 'C', NULL, NULL, NULL, '09401 22108', '0151 11120808', '09401 556600', 1008, 'seed-stammdaten-08', 'seed-filiale-02', '1999-02-17 00:00:00', 0, 'B'),
(9, 'seed-schueler-09', 'Schäfer', 'Jana', 'Lindenstr. 4', '93073 Neutraubling', 'B', NULL, NULL, NULL, '09401 22109', '0151 11120909', NULL, 1009, 'seed-stammdaten-09', 'seed-filiale-02', '2007-06-01 00:00:00', 0, ''),
(10, 'seed-schueler-10', 'Ulrich', 'Hannah', 'Gabelsbergerstr. 9', '93047 Regensburg', 'B', NULL, NULL, NULL, '0941 111210', '0151 11121010', NULL, 1010, 'seed-stammdaten-10', 'seed-filiale-01', '2008-08-08 00:00:00', 1, ''),
(11, 'seed-schueler-11', 'Wagner', 'Lukas', 'Industriestr. 11', '93055 Regensburg', 'C', NULL, NULL, NULL, '0941 111211', '0151 11121111', '0941 445511', 1011, 'seed-stammdaten-11', 'seed-filiale-01', '1985-10-03 00:00:00', 0, 'B,C'),
(12, 'seed-schueler-12', 'Zimmermann', 'Max', 'Im Gewerbepark 6', '93059 Regensburg', 'C', NULL, NULL, NULL, '0941 111212', '0151 11121212', '0941 445500', 1012, 'seed-stammdaten-12', 'seed-filiale-01', '1979-06-26 00:00:00', 0, 'B,C,CE'),
(13, 'seed-schueler-13', 'Spedition Huber GmbH', '', 'Im Gewerbepark 20', '93059 Regensburg', NULL, NULL, NULL, NULL, NULL, NULL, '0941 445500', 1, 'seed-stammdaten-13', 'seed-filiale-01', NULL, 0, '');
INSERT INTO schuelerstammdaten (_id, guid, kostentraeger, erteilungsart, anmeldedatum, anrede, email, staatsangehoerigkeit, behoerde, sprache, geburtsort, zusatzfeld1, zusatzfeld2, ruecklaufnummer, ruecklauf_datum, ausstellungsdatum, bankname, kontoinhaber, rechnungsanschrift_name, rechnungsanschrift_firma, preisliste1, individuelle_preise1, preisliste2, individuelle_preise2, liste2_gueltig_ab, fidfahrlehrer1, fidfahrlehrer2, zuzahlen, gezahlt, berechnet, theoriestunden, pflichttheorie, flmaxid, selbstzahler, teilbetrag5, atype, abrechnungsart, vorhandeneklassen) VALUES
(1, 'seed-stammdaten-01', 0, 'Ersterteilung', '2026-02-15 00:00:00', 'Frau', 'anna.albrecht@example.de', 'deutsch', 'Stadt Regensburg', 'deutsch', 'Regensburg', 'Goethe-Gymnasium', NULL, 'RL-2026-1001', '2026-07-20 00:00:00', NULL, NULL, NULL, 'Anna Albrecht', '', 'PL1', 0, NULL, 0, NULL, 'seed-fahrlehrer-01', NULL, 1480.0, 900.0, 1480.0, 12.0, 14, 40001, 1, 580.0, 'S', 'R', ''),
(2, 'seed-stammdaten-02', 0, 'Ersterteilung', '2026-03-15 00:00:00', 'Herr', 'jonas.becker@example.de', 'deutsch', 'Stadt Regensburg', 'deutsch', 'Regensburg', NULL, 'Brille', 'RL-2026-1002', '2026-07-20 00:00:00', NULL, 'Sparkasse Regensburg', 'Jonas Becker', 'Jonas Becker', '', 'PL1', 0, NULL, 0, NULL, 'seed-fahrlehrer-01', NULL, 1650.0, 1100.0, 1650.0, 14.0, 14, 0, 1, 550.0, 'S', 'B', ''),
(3, 'seed-stammdaten-03', 0, 'Ersterteilung', '2026-04-15 00:00:00', 'Frau', 'lena.fischer@example.de', 'deutsch', 'Stadt Regensburg', 'deutsch', 'Regensburg', NULL, NULL, 'RL-2026-1003', '2026-07-20 00:00:00', NULL, NULL, NULL, 'Lena Fischer', '', 'PL1', 0, NULL, 0, NULL, 'seed-fahrlehrer-01', 'seed-fahrlehrer-02', 2300.0, 2300.0, 2300.0, 14.0, 14, 0, 1, 0.0, 'S', 'R', ''),
(4, 'seed-stammdaten-04', 0, 'Erweiterung', '2026-05-15 00:00:00', 'Herr', 'paul.hoffmann@example.de', 'deutsch', 'Stadt Regensburg', 'deutsch', 'Regensburg', NULL, NULL, 'RL-2026-1004', '2026-07-20 00:00:00', '2001-05-10 00:00:00', NULL, NULL, 'Paul Hoffmann', '', 'PL1', 0, NULL, 0, NULL, 'seed-fahrlehrer-02', NULL, 980.0, 500.0, 980.0, 6.0, 6, 0, 1, 480.0, 'S', 'R', 'B'),
(5, 'seed-stammdaten-05', 0, 'Ersterteilung', '2026-06-15 00:00:00', 'Frau', 'mia.klein@example.de', 'deutsch', 'Stadt Regensburg', 'deutsch', 'Regensburg', 'Goethe-Gymnasium', NULL, 'RL-2026-1005', '2026-07-20 00:00:00', NULL, NULL, NULL, 'Mia Klein', '', 'PL1', 0, NULL, 0, NULL, 'seed-fahrlehrer-02', NULL, 1200.0, 550.0, 1200.0, 8.0, 14, 0, 1, 650.0, 'S', 'R', ''),
(6, 'seed-stammdaten-06', 0, 'Ersterteilung', '2026-07-15 00:00:00', 'Herr', 'tim.lehmann@example.de', 'deutsch', 'Stadt Regensburg', 'deutsch', 'Regensburg', NULL, 'Brille', 'RL-2026-1006', '2026-07-20 00:00:00', NULL, NULL, NULL, 'Tim Lehmann', '', 'PL1', 0, NULL, 0, NULL, 'seed-fahrlehrer-01', NULL, 1350.0, 1000.0, 1350.0, 14.0, 14, 0, 1, 350.0, 'S', 'R', ''),
(7, 'seed-stammdaten-07', 0, 'Ersterteilung', '2026-08-15 00:00:00', 'Frau', 'sophie.meyer@example.de', 'deutsch', 'Stadt Regensburg', 'deutsch', 'Regensburg', NULL, NULL, NULL, NULL, NULL, NULL, NULL, 'Sophie Meyer', '', 'PL1', 0, NULL, 0, NULL, 'seed-fahrlehrer-02', NULL, 900.0, 900.0, 900.0, 14.0, 14, 0, 1, 0.0, 'S', 'R', ''),
(8, 'seed-stammdaten-08', 0, 'Erweiterung', '2026-09-15 00:00:00', 'Herr', 'felix.neumann@example.de', 'deutsch', 'Stadt Regensburg', 'deutsch', 'Regensburg', NULL, NULL, NULL, NULL, '2001-05-10 00:00:00', 'Sparkasse Regensburg', 'Felix Neumann', 'Felix Neumann', '', 'PL1', 0, NULL, 0, NULL, 'seed-fahrlehrer-03', NULL, 2800.0, 1500.0, 2800.0, 10.0, 10, 0, 1, 1300.0, 'S', 'B', 'B'),
(9, 'seed-stammdaten-09', 0, 'Ersterteilung', '2026-01-15 00:00:00', 'Frau', 'jana.schaefer@example.de', 'deutsch', 'Stadt Regensburg', 'deutsch', 'Regensburg', NULL, NULL, NULL, NULL, NULL, NULL, NULL, 'Jana Schäfer', '', 'PL1', 0, 'PL2', 0, '2026-12-01 00:00:00', 'seed-fahrlehrer-02', NULL, 1100.0, 800.0, 1100.0, 14.0, 14, 0, 1, 300.0, 'S', 'R', ''),
(10, 'seed-stammdaten-10', 0, 'Ersterteilung', '2026-02-15 00:00:00', 'Frau', 'hannah.ulrich@example.de', 'deutsch', 'Stadt Regensburg', 'deutsch', 'Regensburg', 'Goethe-Gymnasium', NULL, NULL, NULL, NULL, NULL, NULL, 'Hannah Ulrich', '', 'PL1', 0, NULL, 0, NULL, 'seed-fahrlehrer-01', NULL, 700.0, 400.0, 700.0, 9.0, 14, 0, 1, 300.0, 'S', 'R', ''),
(11, 'seed-stammdaten-11', 0, 'Erweiterung', '2026-03-15 00:00:00', 'Herr', 'lukas.wagner@example.de', 'deutsch', 'Stadt Regensburg', 'deutsch', 'Regensburg', NULL, NULL, NULL, NULL, '2001-05-10 00:00:00', NULL, NULL, 'Lukas Wagner', '', 'PL1', 0, NULL, 0, NULL, 'seed-fahrlehrer-03', NULL, 350.0, 350.0, 350.0, 7.0, 35, 0, 1, 0.0, 'T', 'R', 'B,C'),
(12, 'seed-stammdaten-12', 1, 'Erweiterung', '2026-04-15 00:00:00', 'Herr', 'max.zimmermann@example.de', 'deutsch', 'Stadt Regensburg', 'deutsch', 'Regensburg', 'Arbeitgeber: Spedition Huber', NULL, NULL, NULL, '2001-05-10 00:00:00', NULL, NULL, 'Spedition Huber GmbH', 'Abt. Fuhrpark', 'PL1', 0, NULL, 0, NULL, 'seed-fahrlehrer-03', NULL, 0.0, 0.0, 0.0, 10.5, 35, 0, 0, 0.0, 'T', 'R', 'B,C,CE'),
(13, 'seed-stammdaten-13', 1, 'Ersterteilung', '2026-05-15 00:00:00', 'Firma', 'info@spedition.example.de', 'deutsch', 'Stadt Regensburg', 'deutsch', NULL, NULL, NULL, NULL, NULL, NULL, 'Sparkasse Regensburg', 'Spedition Huber GmbH', 'Spedition Huber GmbH', 'Abt. Fuhrpark', 'PL1', 0, NULL, 0, NULL, 'seed-fahrlehrer-03', NULL, 700.0, 350.0, 700.0, 0.0, 0, 0, 1, 350.0, 'K', 'B', '');
-- Training status (one row per pupil and class slot), further training
INSERT INTO ausbildungsstaende (_id, guid, fidschueler, klasse, klassennr, uebungsfahrten, ueberlandfahrten, autobahnfahrten, nachtfahrten, unterweisungen, fehlstunden, sonstige_stunden, theoriestunden, theoriepruefungen, praxispruefungen, ergebnis_theoriepruefung, ergebnis_praxispruefung, datum_theoriepruefung, datum_praxispruefung, pflicht_theoriestunden, hintergrund) VALUES
(1, 'seed-ausbildungsstand-01', 'seed-schueler-01', 'B', 1, 8.0, 2.0, 1.0, 0.0, 0.0, 0.0, 0.0, 12.0, 0, 0, NULL, NULL, NULL, NULL, 14, ''),
(2, 'seed-ausbildungsstand-02', 'seed-schueler-02', 'B', 1, 14.0, 5.0, 4.0, 3.0, 0.0, 1.0, 0.0, 14.0, 1, 0, '¹', NULL, '2026-10-22 00:00:00', NULL, 14, ''),
(3, 'seed-ausbildungsstand-03', 'seed-schueler-03', 'B', 1, 20.0, 5.0, 4.0, 3.0, 0.0, 0.0, 0.0, 14.0, 1, 1, '¹', '¹', '2026-09-10 00:00:00', '2026-12-14 00:00:00', 14, ''),
(4, 'seed-ausbildungsstand-04', 'seed-schueler-03', 'BE', 2, 3.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0, 0, NULL, NULL, NULL, NULL, 0, ''),
(5, 'seed-ausbildungsstand-05', 'seed-schueler-04', 'A', 1, 6.0, 2.0, 1.0, 1.0, 0.0, 0.0, 0.0, 6.0, 0, 0, NULL, NULL, NULL, NULL, 6, ''),
(6, 'seed-ausbildungsstand-06', 'seed-schueler-05', 'B', 1, 5.0, 2.0, 0.0, 0.0, 0.0, 0.0, 0.0, 8.0, 0, 0, NULL, NULL, NULL, NULL, 14, ''),
(7, 'seed-ausbildungsstand-07', 'seed-schueler-06', 'B', 1, 12.0, 4.0, 2.0, 1.0, 0.0, 0.0, 0.0, 14.0, 1, 0, '¹', NULL, '2026-11-05 00:00:00', NULL, 14, ''),
(8, 'seed-ausbildungsstand-08', 'seed-schueler-07', 'B', 1, 10.0, 3.0, 2.0, 1.0, 0.0, 0.0, 0.0, 14.0, 1, 0, '¹', NULL, '2026-11-20 00:00:00', NULL, 14, ''),
(9, 'seed-ausbildungsstand-09', 'seed-schueler-08', 'C', 1, 9.0, 2.0, 1.0, 1.0, 0.0, 0.0, 0.0, 10.0, 1, 0, '¹', NULL, '2026-10-01 00:00:00', NULL, 10, ''),
(10, 'seed-ausbildungsstand-10', 'seed-schueler-09', 'B', 1, 7.0, 1.0, 0.0, 0.0, 0.0, 0.0, 0.0, 14.0, 1, 0, 'Ý', NULL, '2026-12-14 00:00:00', NULL, 14, ''),
(11, 'seed-ausbildungsstand-11', 'seed-schueler-10', 'B', 1, 4.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 9.0, 0, 0, NULL, NULL, NULL, NULL, 14, ''),
(12, 'seed-ausbildungsstand-12', 'seed-schueler-11', 'C', 1, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 7.0, 0, 0, NULL, NULL, NULL, NULL, 35, ''),
(13, 'seed-ausbildungsstand-13', 'seed-schueler-12', 'C', 1, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 10.5, 0, 0, NULL, NULL, NULL, NULL, 35, '');
INSERT INTO Weiterbildungsstand (_id, guid, fidschueler, absolvierte_einheiten, bkf_stichtag, datum_letzte_theoriestunde, datum_modul1, datum_modul2, datum_modul3, datum_modul4, datum_modul5, fuehrerschein_gueltig_bis, fahrerkarte_vorhanden, fahrerkarte_stichtag, adr_vorhanden, adr_stichtag) VALUES
(1, 'seed-weiterbildungsstand-01', 'seed-schueler-11', 2.0, '2027-10-03 00:00:00', '2026-12-12 00:00:00', '2026-11-14 00:00:00', '2026-12-12 00:00:00', NULL, NULL, NULL, '2029-10-03 00:00:00', 1, '2028-03-31 00:00:00', 0, NULL),
(2, 'seed-weiterbildungsstand-02', 'seed-schueler-12', 3.0, '2027-06-26 00:00:00', '2026-12-13 00:00:00', '2026-10-10 00:00:00', '2026-11-07 00:00:00', '2026-12-13 00:00:00', NULL, NULL, '2028-06-26 00:00:00', 1, '2027-09-30 00:00:00', 1, '2027-12-31 00:00:00');
-- Diagram card: rating levels, contents (ausbildungsinhalt 0 = level heading), ratings of pupil 1
INSERT INTO bewertungsstufen (_id, guid, kennung, bezeichnung) VALUES
(1, 'seed-bewertungsstufe-1', '1', 'vorgestellt'),
(2, 'seed-bewertungsstufe-2', '2', 'geübt'),
(3, 'seed-bewertungsstufe-3', '3', 'beherrscht');
INSERT INTO ausbildungsinhalte (_id, guid, bezeichnung, fidausbildungsklasse, ausbildungsstufe, ausbildungsinhalt, ueberschrift, nachweistext) VALUES
(1, 'seed-ausbildungsinhalt-01', 'Grundstufe', 'seed-klasse-b', 1, 0, 1, ''),
(2, 'seed-ausbildungsinhalt-02', 'Vorbereitung', 'seed-klasse-b', 1, 1, 1, ''),
(3, 'seed-ausbildungsinhalt-03', 'Sitz, Spiegel und Lenkrad einstellen', 'seed-klasse-b', 1, 2, 0, 'Sitz, Spiegel und Lenkrad einstellen'),
(4, 'seed-ausbildungsinhalt-04', 'Anfahren und Anhalten', 'seed-klasse-b', 1, 3, 0, 'Anfahren und Anhalten'),
(5, 'seed-ausbildungsinhalt-05', 'Schalten', 'seed-klasse-b', 1, 4, 0, 'Schalten'),
(6, 'seed-ausbildungsinhalt-06', 'Lenken', 'seed-klasse-b', 1, 5, 0, 'Lenken'),
(7, 'seed-ausbildungsinhalt-07', 'Aufbaustufe', 'seed-klasse-b', 2, 0, 1, ''),
(8, 'seed-ausbildungsinhalt-08', 'Vorfahrt und Vorrang', 'seed-klasse-b', 2, 1, 0, 'Vorfahrt und Vorrang'),
(9, 'seed-ausbildungsinhalt-09', 'Abbiegen', 'seed-klasse-b', 2, 2, 0, 'Abbiegen'),
(10, 'seed-ausbildungsinhalt-10', 'Fahrstreifenwechsel', 'seed-klasse-b', 2, 3, 0, 'Fahrstreifenwechsel'),
(11, 'seed-ausbildungsinhalt-11', 'Grundstufe', 'seed-klasse-a', 1, 0, 1, ''),
(12, 'seed-ausbildungsinhalt-12', 'Gleichgewichtsübungen', 'seed-klasse-a', 1, 1, 0, 'Gleichgewichtsübungen'),
(13, 'seed-ausbildungsinhalt-13', 'Bremsen', 'seed-klasse-a', 1, 2, 0, 'Bremsen');
INSERT INTO bewertungen (_id, guid, fidschueler, fidbewertungsstufe, fidausbildungsinhalt, zeitpunkt) VALUES
(1, 'seed-bewertung-01', 'seed-schueler-01', 'seed-bewertungsstufe-3', 'seed-ausbildungsinhalt-03', '2026-11-02 10:15:00'),
(2, 'seed-bewertung-02', 'seed-schueler-01', 'seed-bewertungsstufe-2', 'seed-ausbildungsinhalt-04', '2026-11-20 09:30:00'),
(3, 'seed-bewertung-03', 'seed-schueler-01', 'seed-bewertungsstufe-1', 'seed-ausbildungsinhalt-05', '2026-12-14 08:45:00');
-- Services (leistungen, fsmid = office id) and their detail rows
INSERT INTO leistungen (_id, guid, zid, datum, minuten, fidfiliale, fidschueler, betrag, zahlung, konto, fidsteuer, fidfahrlehrer, beschreibung, leistungstypkennzeichen, fidausbildungsklasse, fsmid, rechnungsnummer, berechnet, rechnungsdatum) VALUES
(1, 'seed-leistung-01', 0, '2026-12-10 00:00:00', 45, 'seed-filiale-01', 'seed-schueler-02', 55.0, 0.0, 0, 'seed-steuer-5', 'seed-fahrlehrer-01', 'Übungsfahrt', 'ST', 'seed-klasse-b', 5001, 26001, 1, '2026-12-11 00:00:00'),
(2, 'seed-leistung-02', 0, '2026-12-10 00:00:00', 90, 'seed-filiale-01', 'seed-schueler-02', 0.0, 0.0, 0, 'seed-steuer-5', 'seed-fahrlehrer-01', 'Theorie Grundstoff 1', 'TH', NULL, 5002, 0, 0, NULL),
(3, 'seed-leistung-03', 0, '2026-12-10 00:00:00', 0, 'seed-filiale-01', 'seed-schueler-02', 200.0, 0.0, 0, 'seed-steuer-5', 'seed-fahrlehrer-01', 'Zahlung', 'ZG', NULL, 5003, 0, 0, NULL),
(4, 'seed-leistung-04', 0, '2026-12-11 00:00:00', 90, 'seed-filiale-01', 'seed-schueler-05', 130.0, 0.0, 0, 'seed-steuer-5', 'seed-fahrlehrer-02', 'Überlandfahrt', 'ST', 'seed-klasse-b', 5004, 26002, 1, '2026-12-11 00:00:00'),
(5, 'seed-leistung-05', 0, '2026-12-11 00:00:00', 45, 'seed-filiale-01', 'seed-schueler-04', 60.0, 0.0, 0, 'seed-steuer-5', 'seed-fahrlehrer-02', 'Übungsfahrt', 'ST', 'seed-klasse-a', 5005, 0, 0, NULL),
(6, 'seed-leistung-06', 0, '2026-12-11 00:00:00', 0, 'seed-filiale-01', 'seed-schueler-05', 390.0, 0.0, 0, 'seed-steuer-5', 'seed-fahrlehrer-02', 'Grundgebühr Klasse B', 'GG', 'seed-klasse-b', 5006, 0, 0, NULL),
(7, 'seed-leistung-07', 0, '2026-12-12 00:00:00', 45, 'seed-filiale-01', 'seed-schueler-03', 65.0, 0.0, 0, 'seed-steuer-5', 'seed-fahrlehrer-01', 'Autobahnfahrt', 'ST', 'seed-klasse-b', 5007, 0, 0, NULL),
(8, 'seed-leistung-08', 0, '2026-12-12 00:00:00', 45, 'seed-filiale-02', 'seed-schueler-07', 55.0, 0.0, 0, 'seed-steuer-5', 'seed-fahrlehrer-02', 'Übungsfahrt', 'ST', 'seed-klasse-b', 5008, 0, 0, NULL),
(9, 'seed-leistung-09', 0, '2026-12-13 00:00:00', 90, 'seed-filiale-02', 'seed-schueler-08', 180.0, 0.0, 0, 'seed-steuer-5', 'seed-fahrlehrer-03', 'Übungsfahrt', 'ST', 'seed-klasse-c', 5009, 0, 0, NULL),
(10, 'seed-leistung-10', 0, '2026-12-13 00:00:00', 90, 'seed-filiale-01', 'seed-schueler-12', 0.0, 0.0, 1, 'seed-steuer-4', 'seed-fahrlehrer-03', 'BKF Modul 3', 'TH', 'seed-klasse-c', 5010, 0, 0, NULL),
(11, 'seed-leistung-11', 0, '2026-12-13 00:00:00', 0, 'seed-filiale-01', 'seed-schueler-05', 150.0, 0.0, 0, 'seed-steuer-5', 'seed-fahrlehrer-02', 'Zahlung', 'ZG', NULL, 5011, 0, 0, NULL),
(12, 'seed-leistung-12', 0, '2026-12-14 00:00:00', 45, 'seed-filiale-01', 'seed-schueler-01', 55.0, 0.0, 0, 'seed-steuer-5', 'seed-fahrlehrer-01', 'Übungsfahrt', 'ST', 'seed-klasse-b', 5012, 0, 0, NULL),
(13, 'seed-leistung-13', 0, '2026-12-14 00:00:00', 45, 'seed-filiale-01', 'seed-schueler-02', 65.0, 0.0, 0, 'seed-steuer-5', 'seed-fahrlehrer-01', 'Nachtfahrt', 'ST', 'seed-klasse-b', 5013, 0, 0, NULL),
(14, 'seed-leistung-14', 0, '2026-12-14 00:00:00', 90, 'seed-filiale-01', 'seed-schueler-06', 130.0, 0.0, 0, 'seed-steuer-5', 'seed-fahrlehrer-01', 'Überlandfahrt', 'ST', 'seed-klasse-b', 5014, 0, 0, NULL),
(15, 'seed-leistung-15', 0, '2026-12-14 00:00:00', 0, 'seed-filiale-01', 'seed-schueler-03', 150.0, 0.0, 0, 'seed-steuer-5', 'seed-fahrlehrer-01', 'Vorstellung zur praktischen Prüfung', 'PR', 'seed-klasse-b', 5015, 0, 0, NULL),
(16, 'seed-leistung-16', 0, '2026-12-14 00:00:00', 90, 'seed-filiale-01', 'seed-schueler-10', 0.0, 0.0, 0, 'seed-steuer-5', 'seed-fahrlehrer-01', 'Theorie Grundstoff 2', 'TH', NULL, 5016, 0, 0, NULL),
(17, 'seed-leistung-17', 0, '2026-12-14 00:00:00', 90, 'seed-filiale-01', 'seed-schueler-01', 0.0, 0.0, 0, 'seed-steuer-5', 'seed-fahrlehrer-01', 'Theorie Grundstoff 2', 'TH', NULL, 5017, 0, 0, NULL),
(18, 'seed-leistung-18', 0, '2026-12-14 00:00:00', 0, 'seed-filiale-01', 'seed-schueler-01', 100.0, 0.0, 0, 'seed-steuer-5', 'seed-fahrlehrer-01', 'Zahlung', 'ZG', NULL, 5018, 0, 0, NULL),
(19, 'seed-leistung-19', 0, '2026-12-14 00:00:00', 0, 'seed-filiale-01', 'seed-schueler-06', 39.9, 0.0, 0, 'seed-steuer-5', 'seed-fahrlehrer-01', 'Lehrbuch Klasse B', 'LM', 'seed-klasse-b', 5019, 0, 0, NULL),
(20, 'seed-leistung-20', 0, '2026-12-14 00:00:00', 0, 'seed-filiale-01', 'seed-schueler-02', 0.0, 0.0, 0, 'seed-steuer-5', 'seed-fahrlehrer-01', 'Braucht mehr Übung beim Rückwärtseinparken', 'BM', NULL, 5020, 0, 0, NULL),
(21, 'seed-leistung-21', 0, '2026-12-14 00:00:00', 45, 'seed-filiale-01', NULL, 0.0, 0.0, 0, 'seed-steuer-5', 'seed-fahrlehrer-01', 'Fahrzeugpflege', 'SF', NULL, 5021, 0, 0, NULL),
(22, 'seed-leistung-22', 0, '2026-12-14 00:00:00', 0, 'seed-filiale-02', 'seed-schueler-09', 40.0, 0.0, 0, 'seed-steuer-5', 'seed-fahrlehrer-02', 'Vorstellung zur Theorieprüfung', 'PR', 'seed-klasse-b', 5022, 0, 0, NULL),
(23, 'seed-leistung-23', 0, '2026-12-14 00:00:00', 45, 'seed-filiale-01', 'seed-schueler-05', 55.0, 0.0, 0, 'seed-steuer-5', 'seed-fahrlehrer-02', 'Übungsfahrt', 'ST', 'seed-klasse-b', 5023, 0, 0, NULL),
(24, 'seed-leistung-24', 0, '2026-12-11 00:00:00', 0, 'seed-filiale-01', 'seed-schueler-02', 55.0, 0.0, 0, 'seed-steuer-5', NULL, 'Rechnung 26001', 'RG', NULL, 5024, 26001, 1, '2026-12-11 00:00:00'),
(25, 'seed-leistung-25', 0, '2027-01-20 00:00:00', 0, 'seed-filiale-01', 'seed-schueler-01', 40.0, 0.0, 0, 'seed-steuer-5', 'seed-fahrlehrer-01', 'Vorstellung zur Theorieprüfung', 'PP', 'seed-klasse-b', 5025, 0, 0, NULL),
(26, 'seed-leistung-26', 0, '2026-11-20 00:00:00', 0, 'seed-filiale-02', 'seed-schueler-07', 40.0, 0.0, 0, 'seed-steuer-5', 'seed-fahrlehrer-02', 'Vorstellung zur Theorieprüfung', 'PR', 'seed-klasse-b', 5026, 0, 0, NULL),
(27, 'seed-leistung-27', 0, '2026-12-11 00:00:00', 0, 'seed-filiale-01', 'seed-schueler-04', 45.0, 0.0, 0, 'seed-steuer-5', 'seed-fahrlehrer-02', 'Erste-Hilfe-Kurs', 'SG', 'seed-klasse-a', 5027, 0, 0, NULL),
(28, 'seed-leistung-28', 0, '2026-12-12 00:00:00', 90, 'seed-filiale-01', 'seed-schueler-11', 0.0, 0.0, 0, 'seed-steuer-4', 'seed-fahrlehrer-03', 'BKF Modul 2', 'TH', 'seed-klasse-c', 5028, 0, 0, NULL),
(29, 'seed-leistung-29', 0, '2026-12-12 00:00:00', 0, 'seed-filiale-01', 'seed-schueler-01', 0.0, 0.0, 0, 'seed-steuer-5', 'seed-fahrlehrer-01', 'Zur Theorieprüfung am 20.01.2027 angemeldet', 'BM', NULL, 5029, 0, 0, NULL),
(30, 'seed-leistung-30', 0, '2026-12-14 00:00:00', 30, 'seed-filiale-01', NULL, 0.0, 0.0, 0, 'seed-steuer-5', 'seed-fahrlehrer-01', 'Werkstattfahrt', 'SF', NULL, 5030, 0, 0, NULL),
(31, 'seed-leistung-31', 0, '2026-12-11 00:00:00', 0, 'seed-filiale-01', 'seed-schueler-05', 130.0, 0.0, 0, 'seed-steuer-5', NULL, 'Rechnung 26002', 'RG', NULL, 5031, 26002, 1, '2026-12-11 00:00:00');
INSERT INTO fahrlehrerleistungen (_id, guid, von, bis, fidleistung) VALUES
(1, 'seed-fll-01', '08:00', '08:45', 'seed-leistung-01'),
(2, 'seed-fll-02', '18:30', '20:00', 'seed-leistung-02'),
(3, 'seed-fll-03', '09:00', '10:30', 'seed-leistung-04'),
(4, 'seed-fll-04', '14:00', '14:45', 'seed-leistung-05'),
(5, 'seed-fll-05', '10:00', '10:45', 'seed-leistung-07'),
(6, 'seed-fll-06', '11:00', '11:45', 'seed-leistung-08'),
(7, 'seed-fll-07', '08:00', '09:30', 'seed-leistung-09'),
(8, 'seed-fll-08', '18:00', '19:30', 'seed-leistung-10'),
(9, 'seed-fll-09', '08:00', '08:45', 'seed-leistung-12'),
(10, 'seed-fll-10', '16:45', '17:30', 'seed-leistung-13'),
(11, 'seed-fll-11', '10:00', '11:30', 'seed-leistung-14'),
(12, 'seed-fll-12', '18:30', '20:00', 'seed-leistung-16'),
(13, 'seed-fll-13', '18:30', '20:00', 'seed-leistung-17'),
(14, 'seed-fll-14', '12:00', '12:45', 'seed-leistung-21'),
(15, 'seed-fll-15', '14:00', '14:45', 'seed-leistung-23'),
(16, 'seed-fll-16', '18:00', '19:30', 'seed-leistung-28'),
(17, 'seed-fll-17', '15:00', '15:30', 'seed-leistung-30');
INSERT INTO fahrstunden (_id, guid, fidfahrstundenart, fidfahrzeug, fidbegleitfahrzeug, bemerkung, bezahlt, kilometer, schecknr, geplant, inhalte, unterschrieben, folgeeintrag, fidfahrlehrerleistung, zahlbetrag) VALUES
(1, 'seed-fahrstunde-01', 'seed-fsa-uf', 'seed-fahrzeug-01', NULL, '', 1, 22, NULL, 0, 'Anfahren, Schalten', 1, 0, 'seed-fll-01', 0.0),
(2, 'seed-fahrstunde-02', 'seed-fsa-ul', 'seed-fahrzeug-01', NULL, '', 0, 85, NULL, 0, 'Landstraße', 1, 0, 'seed-fll-03', 0.0),
(3, 'seed-fahrstunde-03', 'seed-fsa-uf', 'seed-fahrzeug-02', NULL, '', 0, 15, NULL, 0, 'Gleichgewichtsübungen', 1, 0, 'seed-fll-04', 0.0),
(4, 'seed-fahrstunde-04', 'seed-fsa-af', 'seed-fahrzeug-01', NULL, '', 0, 70, NULL, 0, 'Autobahn', 1, 0, 'seed-fll-05', 0.0),
(5, 'seed-fahrstunde-05', 'seed-fsa-uf', 'seed-fahrzeug-01', NULL, '', 0, 20, NULL, 0, 'Kreisverkehr', 1, 0, 'seed-fll-06', 0.0),
(6, 'seed-fahrstunde-06', 'seed-fsa-uf', 'seed-fahrzeug-03', NULL, '', 0, 40, NULL, 0, 'Rangieren', 1, 0, 'seed-fll-07', 0.0),
(7, 'seed-fahrstunde-07', 'seed-fsa-uf', 'seed-fahrzeug-01', NULL, '', 0, 18, NULL, 0, 'Einparken', 0, 0, 'seed-fll-09', 0.0),
(8, 'seed-fahrstunde-08', 'seed-fsa-nf', 'seed-fahrzeug-01', NULL, '', 0, 35, NULL, 0, 'Nachtfahrt', 0, 0, 'seed-fll-10', 0.0),
(9, 'seed-fahrstunde-09', 'seed-fsa-ul', 'seed-fahrzeug-01', NULL, '', 0, 80, NULL, 0, 'Landstraße', 1, 0, 'seed-fll-11', 0.0),
(10, 'seed-fahrstunde-10', 'seed-fsa-uf', 'seed-fahrzeug-01', NULL, '', 0, 16, NULL, 0, 'Wenden', 0, 0, 'seed-fll-15', 0.0);
INSERT INTO theoriestunden (_id, guid, klasse, fidfahrlehrerleistung, theoriekapitel) VALUES
(1, 'seed-theoriestunde-01', '', 'seed-fll-02', 'Persönliche Voraussetzungen'),
(2, 'seed-theoriestunde-02', 'C', 'seed-fll-08', 'BKF Modul 3'),
(3, 'seed-theoriestunde-03', '', 'seed-fll-12', 'Rechtliche Rahmenbedingungen'),
(4, 'seed-theoriestunde-04', '', 'seed-fll-13', 'Rechtliche Rahmenbedingungen'),
(5, 'seed-theoriestunde-05', 'C', 'seed-fll-16', 'BKF Modul 2');
INSERT INTO sonstigetaetigkeiten (_id, guid, fidfahrlehrerleistung, bezahlt, praktischetaetigkeit, fidfahrzeug, kilometer) VALUES
(1, 'seed-sonstigetaetigkeit-01', 'seed-fll-14', 0, 0, 'seed-fahrzeug-01', 12),
(2, 'seed-sonstigetaetigkeit-02', 'seed-fll-17', 0, 1, 'seed-fahrzeug-01', 8);
INSERT INTO pruefungen (_id, guid, fidleistung, beginn, ergebnis_theorie, ergebnis_praxis, ergebnis_abfahrtkontrolle, tuev_gebuehr, pruefer, theorie, praxis, abfahrtkontrolle, lfdnr_theorie, lfdnr_praxis, erste_pruefung, pruefzeit, geplant) VALUES
(1, 'seed-pruefung-01', 'seed-leistung-15', '13:00', NULL, '¹', NULL, 130.03, 'Dipl.-Ing. Weber', 0, 1, 0, 0, 1, 1, '13:00', 0),
(2, 'seed-pruefung-02', 'seed-leistung-22', '13:00', 'Ý', NULL, NULL, 25.43, 'Frau Koch', 1, 0, 0, 1, 0, 1, '13:00', 0),
(3, 'seed-pruefung-03', 'seed-leistung-25', '08:00', 'X', NULL, NULL, 25.43, NULL, 1, 0, 0, 1, 0, 1, '08:00', 1),
(4, 'seed-pruefung-04', 'seed-leistung-26', '08:00', '¹', NULL, NULL, 25.43, 'Frau Koch', 1, 0, 0, 1, 0, 1, '08:00', 0);
INSERT INTO zahlung (_id, guid, fidleistung, konto, fidkassenbuch, bemerkung, teilbetrag1, teilbetrag2, teilbetrag3, teilbetrag4, teilbetrag5, teilbetrag6, zahlung_zu_stunde, steuerfrei_verbuchen) VALUES
(1, 'seed-zahlung-01', 'seed-leistung-03', '1', 'seed-kassenbuch-1', 'Barzahlung', 0.0, 0.0, 0.0, 0.0, 200.0, 0.0, 0, 0),
(2, 'seed-zahlung-02', 'seed-leistung-11', '2', 'seed-kassenbuch-2', 'Überweisung', 0.0, 0.0, 0.0, 0.0, 150.0, 0.0, 0, 0),
(3, 'seed-zahlung-03', 'seed-leistung-18', '1', 'seed-kassenbuch-1', 'EC-Karte', 0.0, 0.0, 0.0, 0.0, 100.0, 0.0, 0, 0);
INSERT INTO gebuehren (_id, guid, fidleistung, weitere_grundgebuehr) VALUES
(1, 'seed-gebuehr-01', 'seed-leistung-06', 0),
(2, 'seed-gebuehr-02', 'seed-leistung-19', 0),
(3, 'seed-gebuehr-03', 'seed-leistung-27', 0);
INSERT INTO bemerkungen (_id, guid, fidleistung) VALUES
(1, 'seed-bemerkung-01', 'seed-leistung-20'),
(2, 'seed-bemerkung-02', 'seed-leistung-29');
INSERT INTO rechnungen (_id, guid, fidleistung, rechnungsnummer, teilbetrag1, teilbetrag2, teilbetrag3, teilbetrag4, teilbetrag5, teilbetrag6, offener_betrag1, offener_betrag2, offener_betrag3, offener_betrag4, offener_betrag5, offener_betrag6, von, bis, mahnstufe, netto, stunden_zusammengefasst, teilrechnung, klassennr, druckdatum, formularname, vordruck, zahlung, zugewiesener_zahlbetrag) VALUES
(1, 'seed-rechnung-01', 'seed-leistung-24', '26001', 0.0, 0.0, 0.0, 0.0, 55.0, 0.0, 0.0, 0.0, 0.0, 0.0, 55.0, 0.0, '2026-12-01 00:00:00', '2026-12-10 00:00:00', 0, 0, 0, 0, 1, '2026-12-11 00:00:00', 'Rechnung', '', 0.0, 0.0),
(2, 'seed-rechnung-02', 'seed-leistung-31', '26002', 0.0, 0.0, 0.0, 0.0, 130.0, 0.0, 0.0, 0.0, 0.0, 0.0, 130.0, 0.0, '2026-12-01 00:00:00', '2026-12-11 00:00:00', 0, 0, 0, 0, 1, '2026-12-11 00:00:00', 'Rechnung', '', 0.0, 0.0);
-- Exam dates, examiners, results, languages
INSERT INTO prueftermine (_id, guid, datum, uhrzeit, gebucht, gesamtpunkte, verplante_punkte, bemerkung, kennung) VALUES
(1, 'seed-prueftermin-01', '2026-11-20 00:00:00', '08:00', 1, 8, 1.0, 'Theorie TÜV Regensburg', 'TH'),
(2, 'seed-prueftermin-02', '2026-12-14 00:00:00', '13:00', 1, 10, 3.0, 'TÜV Regensburg', 'PR'),
(3, 'seed-prueftermin-03', '2027-01-20 00:00:00', '08:00', 0, 10, 1.0, 'Theorie TÜV Regensburg', 'TH'),
(4, 'seed-prueftermin-04', '2027-02-15 00:00:00', '10:30', 0, 10, 0.0, 'Praxis TÜV Neutraubling', 'PR');
INSERT INTO pruefer (_id, guid, name) VALUES
(1, 'seed-pruefer-01', 'Dipl.-Ing. Weber'),
(2, 'seed-pruefer-02', 'Frau Koch');
INSERT INTO pruefergebnisse (_id, guid, kennung, bezeichnung) VALUES
(1, 'seed-pruefergebnis-1', '-', 'nicht gebucht'),
(2, 'seed-pruefergebnis-2', 'X', 'gebucht'),
(3, 'seed-pruefergebnis-3', '¹', 'bestanden'),
(4, 'seed-pruefergebnis-4', 'Ý', 'nicht bestanden');
INSERT INTO pruefungssprache (_id, guid, kennung, bezeichnung, aufpreis_tuev_gebuehr, ersatz_tuev_gebuehr) VALUES
(1, 'seed-pruefungssprache-1', 'DE', 'Deutsch', 0.0, 0.0),
(2, 'seed-pruefungssprache-2', 'EN', 'Englisch', 0.0, 0.0),
(3, 'seed-pruefungssprache-3', 'TR', 'Türkisch', 0.0, 0.0);
-- Appointments on 2026-12-14 and 2026-12-15 (ST/PS driving lesson booked/planned, PT theory, PX other, PP private)
INSERT INTO termine (_id, guid, kennzeichen, datum, fidfahrlehrer, texte, von, bis, bemerkung, min, gebucht, fsmid, fiddetails, eventid) VALUES
(1, 'seed-termin-01', 'ST', '2026-12-14 00:00:00', 'seed-fahrlehrer-01', 'Albrecht, Anna', '08:00', '08:45', 'Treffpunkt Fahrschule', 45, 1, 7001, 'seed-terminfahrstunde-01', 0),
(2, 'seed-termin-02', 'ST', '2026-12-14 00:00:00', 'seed-fahrlehrer-01', 'Lehmann, Tim', '10:00', '11:30', 'Treffpunkt Hauptbahnhof', 90, 1, 7002, 'seed-terminfahrstunde-02', 0),
(3, 'seed-termin-03', 'PT', '2026-12-14 00:00:00', 'seed-fahrlehrer-01', 'Theorie Grundstoff 2', '18:30', '20:00', '', 90, 0, 7003, 'seed-termintheorie-01', 0),
(4, 'seed-termin-04', 'PS', '2026-12-15 00:00:00', 'seed-fahrlehrer-01', 'Albrecht, Anna', '08:00', '08:45', '', 45, 0, 7004, 'seed-terminfahrstunde-03', 0),
(5, 'seed-termin-05', 'PS', '2026-12-15 00:00:00', 'seed-fahrlehrer-01', 'Becker, Jonas', '09:00', '10:30', 'Autobahn', 90, 0, 7005, 'seed-terminfahrstunde-04', 0),
(6, 'seed-termin-06', 'PS', '2026-12-15 00:00:00', 'seed-fahrlehrer-02', 'Klein, Mia', '11:00', '11:45', '', 45, 0, 7006, 'seed-terminfahrstunde-05', 0),
(7, 'seed-termin-07', 'PX', '2026-12-15 00:00:00', 'seed-fahrlehrer-01', 'Fahrzeug zur Inspektion', '12:00', '13:00', '', 60, 0, 7007, NULL, 0),
(8, 'seed-termin-08', 'PP', '2026-12-15 00:00:00', 'seed-fahrlehrer-01', 'Zahnarzt', '16:00', '17:00', '', 60, 0, 7008, NULL, 0),
(9, 'seed-termin-09', 'PS', '2026-12-15 00:00:00', 'seed-fahrlehrer-03', 'Neumann, Felix', '08:00', '09:30', '', 90, 0, 7009, 'seed-terminfahrstunde-06', 0);
INSERT INTO termine_fahrstunden (_id, guid, fidtermin, fidfahrzeug, fidfahrzeug2, ausbildungsklasse, fidschueler, fidfahrstundenart) VALUES
(1, 'seed-terminfahrstunde-01', 'seed-termin-01', 'seed-fahrzeug-01', NULL, 'B', 'seed-schueler-01', 'seed-fsa-uf'),
(2, 'seed-terminfahrstunde-02', 'seed-termin-02', 'seed-fahrzeug-01', NULL, 'B', 'seed-schueler-06', 'seed-fsa-ul'),
(3, 'seed-terminfahrstunde-03', 'seed-termin-04', 'seed-fahrzeug-01', NULL, 'B', 'seed-schueler-01', 'seed-fsa-uf'),
(4, 'seed-terminfahrstunde-04', 'seed-termin-05', 'seed-fahrzeug-01', NULL, 'B', 'seed-schueler-02', 'seed-fsa-af'),
(5, 'seed-terminfahrstunde-05', 'seed-termin-06', 'seed-fahrzeug-01', NULL, 'B', 'seed-schueler-05', 'seed-fsa-uf'),
(6, 'seed-terminfahrstunde-06', 'seed-termin-09', 'seed-fahrzeug-03', NULL, 'C', 'seed-schueler-08', 'seed-fsa-uf');
INSERT INTO termine_theoriestunden (_id, guid, fidtermin, ausbildungsklasse, fidfiliale, theoriekapitel) VALUES
(1, 'seed-termintheorie-01', 'seed-termin-03', '', 'seed-filiale-01', 'Rechtliche Rahmenbedingungen');
-- Pre-exams and learning-app statistics of pupil 1
INSERT INTO vorpruefungen (_id, guid, fidschueler, datum, bestanden, fehler, zeit) VALUES
(1, 'seed-vorpruefung-01', 'seed-schueler-01', '2026-12-05 00:00:00', 1, 6, '14:05'),
(2, 'seed-vorpruefung-02', 'seed-schueler-01', '2026-12-08 00:00:00', 0, 14, '16:30'),
(3, 'seed-vorpruefung-03', 'seed-schueler-01', '2026-12-11 00:00:00', 1, 2, '19:10');
INSERT INTO flmaxdata (_id, guid, fidschueler, flmaxid, gefuehrter_lernweg, gefuehrter_lernweg_bogen, gefuehrter_lernweg_niveau, gefuehrter_lernweg_schritt, top_thema, themenboegen_gesamt, themenboegen_bearbeitet, themenboegen_fragen_gesamt, themenboegen_fragen_bearbeitet, uebungsboegen_gesamt, uebungsboegen_bearbeitet, uebungsboegen_fragen_gesamt, uebungsboegen_fragen_bearbeitet, pruefboegen_bearbeitet, pruefboegen_bestanden, vorperuefungen_bearbeitet, vorpruefungen_bestanden, uebungsfortschritt_fragen, uebungsfortschritt_stunden, datum, zeit, fragen_falsch, fragen_nicht_beantwortet, fragen_richtig) VALUES
(1, 'seed-flmaxdata-01', 'seed-schueler-01', 40001, 1, 12, 2, 3, 'Vorfahrt', 40, 31, 1100, 870, 30, 18, 900, 610, 9, 7, 3, 2, 78, 21, '2026-12-11 00:00:00', '19:10', 120, 35, 715);
-- Prices (aufpreis = price of a repeated exam)
INSERT INTO preise (_id, guid, fidpreisliste, fidausbildungsklasse, fidausbildungsklasse2, bezeichnung, fidfahrzeug, fidfahrstundenart, verbuchen_bei_anmeldung, halbe_grundgebuehr, theorie, praxis, abfahrtkontrolle, grundgebuehr_bei_erweiterung, druck_auf_vertrag, betrag, aufpreis, fidsteuersatz, leistungsartkennzeichen) VALUES
(1, 'seed-preis-01', 'seed-preisliste-01', 'seed-klasse-b', NULL, 'Übungsfahrt', NULL, 'seed-fsa-uf', 0, 0, 0, 0, 0, 0, 0, 55.0, 55.0, 'seed-steuer-5', 'ST'),
(2, 'seed-preis-02', 'seed-preisliste-01', 'seed-klasse-b', NULL, 'Überlandfahrt', NULL, 'seed-fsa-ul', 0, 0, 0, 0, 0, 0, 0, 65.0, 65.0, 'seed-steuer-5', 'ST'),
(3, 'seed-preis-03', 'seed-preisliste-01', 'seed-klasse-b', NULL, 'Autobahnfahrt', NULL, 'seed-fsa-af', 0, 0, 0, 0, 0, 0, 0, 65.0, 65.0, 'seed-steuer-5', 'ST'),
(4, 'seed-preis-04', 'seed-preisliste-01', 'seed-klasse-b', NULL, 'Nachtfahrt', NULL, 'seed-fsa-nf', 0, 0, 0, 0, 0, 0, 0, 65.0, 65.0, 'seed-steuer-5', 'ST'),
(5, 'seed-preis-05', 'seed-preisliste-01', 'seed-klasse-b', NULL, 'Fehlstunde', NULL, 'seed-fsa-si', 0, 0, 0, 0, 0, 0, 0, 55.0, 55.0, 'seed-steuer-5', 'ST'),
(6, 'seed-preis-06', 'seed-preisliste-01', 'seed-klasse-b', NULL, 'Grundfahraufgaben', NULL, 'seed-fsa-gf', 0, 0, 0, 0, 0, 0, 0, 55.0, 55.0, 'seed-steuer-5', 'ST'),
(7, 'seed-preis-07', 'seed-preisliste-01', 'seed-klasse-b', NULL, 'Unterweisung', NULL, 'seed-fsa-uw', 0, 0, 0, 0, 0, 0, 0, 55.0, 55.0, 'seed-steuer-5', 'ST'),
(8, 'seed-preis-08', 'seed-preisliste-01', 'seed-klasse-b', NULL, 'Vorstellung zur praktischen Prüfung', NULL, 'seed-fsa-pf', 0, 0, 0, 1, 0, 0, 0, 150.0, 150.0, 'seed-steuer-5', 'PR'),
(9, 'seed-preis-09', 'seed-preisliste-01', 'seed-klasse-b', NULL, 'Vorstellung zur Theorieprüfung', NULL, 'seed-fsa-pr', 0, 0, 1, 0, 0, 0, 0, 40.0, 40.0, 'seed-steuer-5', 'PR'),
(10, 'seed-preis-10', 'seed-preisliste-01', 'seed-klasse-b', NULL, 'Grundgebühr Klasse B', NULL, NULL, 1, 0, 0, 0, 0, 0, 1, 390.0, 390.0, 'seed-steuer-5', 'GG'),
(11, 'seed-preis-11', 'seed-preisliste-01', NULL, NULL, 'Lehrbuch', NULL, NULL, 0, 0, 0, 0, 0, 0, 0, 39.9, 39.9, 'seed-steuer-5', 'LM'),
(12, 'seed-preis-12', 'seed-preisliste-01', NULL, NULL, 'Erste-Hilfe-Kurs', NULL, NULL, 0, 0, 0, 0, 0, 0, 0, 45.0, 45.0, 'seed-steuer-5', 'SG'),
(13, 'seed-preis-13', 'seed-preisliste-01', 'seed-klasse-a', NULL, 'Übungsfahrt', NULL, 'seed-fsa-uf', 0, 0, 0, 0, 0, 0, 0, 60.0, 60.0, 'seed-steuer-5', 'ST'),
(14, 'seed-preis-14', 'seed-preisliste-01', 'seed-klasse-a', NULL, 'Grundgebühr Klasse A', NULL, NULL, 1, 0, 0, 0, 0, 0, 1, 290.0, 290.0, 'seed-steuer-5', 'GG'),
(15, 'seed-preis-15', 'seed-preisliste-01', 'seed-klasse-c', NULL, 'Übungsfahrt', NULL, 'seed-fsa-uf', 0, 0, 0, 0, 0, 0, 0, 90.0, 90.0, 'seed-steuer-5', 'ST'),
(16, 'seed-preis-16', 'seed-preisliste-01', 'seed-klasse-c', NULL, 'Grundgebühr Klasse C', NULL, NULL, 1, 0, 0, 0, 0, 0, 1, 450.0, 450.0, 'seed-steuer-5', 'GG'),
(17, 'seed-preis-17', 'seed-preisliste-02', 'seed-klasse-b', NULL, 'Übungsfahrt', NULL, 'seed-fsa-uf', 0, 0, 0, 0, 0, 0, 0, 52.0, 52.0, 'seed-steuer-5', 'ST'),
(18, 'seed-preis-18', 'seed-preisliste-02', 'seed-klasse-b', NULL, 'Vorstellung zur praktischen Prüfung', NULL, 'seed-fsa-pf', 0, 0, 0, 1, 0, 0, 0, 140.0, 140.0, 'seed-steuer-5', 'PR'),
(19, 'seed-preis-19', 'seed-preisliste-02', 'seed-klasse-b', NULL, 'Vorstellung zur Theorieprüfung', NULL, 'seed-fsa-pr', 0, 0, 1, 0, 0, 0, 0, 40.0, 40.0, 'seed-steuer-5', 'PR'),
(20, 'seed-preis-20', 'seed-preisliste-02', 'seed-klasse-b', NULL, 'Grundgebühr Klasse B', NULL, NULL, 1, 0, 0, 0, 0, 0, 1, 350.0, 350.0, 'seed-steuer-5', 'GG'),
(21, 'seed-preis-21', 'seed-preisliste-01', 'seed-klasse-b', 'seed-klasse-be', 'Grundgebühr Klasse B und BE', NULL, NULL, 1, 0, 0, 0, 0, 1, 1, 480.0, 480.0, 'seed-steuer-5', 'GG');
-- Cash books and small pick lists
INSERT INTO kassenbuecher (_id, guid, bezeichnung, kennung, firma, fahrlehrer, nummer) VALUES
(1, 'seed-kassenbuch-1', 'Kasse', 'KASSE', '1', '', 1),
(2, 'seed-kassenbuch-2', 'Bank', 'BANK', '1', '', 2);
INSERT INTO theoriekapitel (_id, guid, klasse, bezeichnung, kapitelnummer) VALUES
(1, 'seed-theoriekapitel-01', NULL, 'Persönliche Voraussetzungen', '1'),
(2, 'seed-theoriekapitel-02', NULL, 'Rechtliche Rahmenbedingungen', '2'),
(3, 'seed-theoriekapitel-03', NULL, 'Verkehrszeichen und Verkehrseinrichtungen', '3'),
(4, 'seed-theoriekapitel-04', NULL, 'Straßenverkehrssystem und seine Nutzung', '4'),
(5, 'seed-theoriekapitel-05', 'B', 'Technische Bedingungen', '13'),
(6, 'seed-theoriekapitel-06', 'B', 'Fahren mit Solokraftfahrzeugen', '14'),
(7, 'seed-theoriekapitel-07', 'C', 'BKF Modul 2', 'W2'),
(8, 'seed-theoriekapitel-08', 'C', 'BKF Modul 3', 'W3');
INSERT INTO inhalte (_id, guid, bezeichnung) VALUES
(1, 'seed-inhalt-1', 'Einparken'),
(2, 'seed-inhalt-2', 'Wenden'),
(3, 'seed-inhalt-3', 'Gefahrbremsung'),
(4, 'seed-inhalt-4', 'Kreisverkehr');
INSERT INTO taetigkeiten (_id, guid, name) VALUES
(1, 'seed-taetigkeit-1', 'Fahrzeugpflege'),
(2, 'seed-taetigkeit-2', 'Büroarbeit'),
(3, 'seed-taetigkeit-3', 'Werkstattfahrt');
INSERT INTO treffpunkte (_id, guid, name) VALUES
(1, 'seed-treffpunkt-1', 'Fahrschule'),
(2, 'seed-treffpunkt-2', 'Hauptbahnhof'),
(3, 'seed-treffpunkt-3', 'Schule');
INSERT INTO zahlungsbemerkungen (_id, guid, bemerkung) VALUES
(1, 'seed-zahlungsbemerkung-1', 'Barzahlung'),
(2, 'seed-zahlungsbemerkung-2', 'EC-Karte'),
(3, 'seed-zahlungsbemerkung-3', 'Überweisung');
-- Office settings read by SettingsGeneral/SettingsAgenda (flags T/F)
INSERT INTO settings (_id, guid, gruppe, untergruppe, type, wert, settingid) VALUES
(1, 'seed-setting-01', 'LEISTUNG', '', 'B', 'T', 'stZahlung'),
(2, 'seed-setting-02', 'LEISTUNG', '', 'B', 'T', 'stfZahlung'),
(3, 'seed-setting-03', 'LEISTUNG', '', 'B', 'T', 'zgBemerkung'),
(4, 'seed-setting-04', 'LEISTUNG', '', 'B', 'T', 'ZGSTEUERAUSWAHL'),
(5, 'seed-setting-05', 'LEISTUNG', '', 'B', 'F', 'ZGLINK'),
(6, 'seed-setting-06', 'LEISTUNG', '', 'B', 'F', 'ZGKONTOZWANG'),
(7, 'seed-setting-07', 'LEISTUNG', '', 'S', '1', 'stKonto'),
(8, 'seed-setting-08', 'LEISTUNG', '', 'B', 'T', 'stBemerkung'),
(9, 'seed-setting-09', 'LEISTUNG', '', 'B', 'T', 'stBegleitKFZ'),
(10, 'seed-setting-10', 'LEISTUNG', '', 'B', 'T', 'stKM'),
(11, 'seed-setting-11', 'LEISTUNG', '', 'B', 'T', 'stPlanung'),
(12, 'seed-setting-12', 'LEISTUNG', '', 'B', 'T', 'Inhalt'),
(13, 'seed-setting-13', 'LEISTUNG', '', 'B', 'F', 'SFZUSAMMENFASSEN'),
(14, 'seed-setting-14', 'LEISTUNG', '', 'B', 'F', 'stPFalsFS'),
(15, 'seed-setting-15', 'LEISTUNG', '', 'B', 'F', 'PFALSSCHECK'),
(16, 'seed-setting-16', 'LEISTUNG', '', 'B', 'T', 'pfGebuehren'),
(17, 'seed-setting-17', 'LEISTUNG', '', 'B', 'F', 'pfAskDM'),
(18, 'seed-setting-18', 'LEISTUNG', '', 'B', 'T', 'mindestAlter'),
(19, 'seed-setting-19', 'LEISTUNG', '', 'B', 'T', 'gesamtZeit'),
(20, 'seed-setting-20', 'LEISTUNG', '', 'S', '600', 'gesamtMin'),
(21, 'seed-setting-21', 'LEISTUNG', '', 'B', 'T', 'praxisZeit'),
(22, 'seed-setting-22', 'LEISTUNG', '', 'S', '495', 'praxisMin'),
(23, 'seed-setting-23', 'LEISTUNG', '', 'B', 'T', 'doppelteFL'),
(24, 'seed-setting-24', 'LEISTUNG', '', 'B', 'T', 'doppelteKFZ'),
(25, 'seed-setting-25', 'ZUSATZMODULE', '', 'S', 'BKF', 'BKF'),
(26, 'seed-setting-26', 'ZUSATZMODULE', '', 'S', '', 'SCHECKS'),
(27, 'seed-setting-27', 'ZUSATZMODULE', '', 'S', '', 'BUCHHALTUNG'),
(28, 'seed-setting-28', 'ZUSATZMODULE', '', 'S', 'AMSTERDAM', 'KASSENBUCH'),
(29, 'seed-setting-29', 'ZUSATZMODULE', '', 'S', 'ANTON', 'BANKEINZUG'),
(30, 'seed-setting-30', 'ZUSATZMODULE', '', 'S', '', 'DP'),
(31, 'seed-setting-31', 'ZUSATZMODULE', '', 'S', '', 'DPFLEX'),
(32, 'seed-setting-32', 'SONSTIGES', '', 'B', 'F', 'CCEVOLL'),
(33, 'seed-setting-33', 'SONSTIGES', '', 'B', 'F', 'VorabSoll'),
(34, 'seed-setting-34', 'SONSTIGES', '', 'B', 'F', 'TuevGebBeiPraxis'),
(35, 'seed-setting-35', 'SONSTIGES', '', 'B', 'T', 'KNRMASKE'),
(36, 'seed-setting-36', 'Buchhaltung', '', 'B', 'F', 'fahrlehrerKassen'),
(37, 'seed-setting-37', 'Buchhaltung', '', 'B', 'F', 'Korrekturen'),
(38, 'seed-setting-38', 'SCHUELER', '', 'S', 'Schule/Arbeitgeber', 'zTitel1'),
(39, 'seed-setting-39', 'SCHUELER', '', 'S', 'Sehhilfe', 'zTitel2'),
(40, 'seed-setting-40', 'SCHUELER', '', 'S', '', 'zTitel3'),
(41, 'seed-setting-41', 'VORGABEN', '', 'S', '1', 'ZGKONTO'),
(42, 'seed-setting-42', 'VORGABEN', '', 'S', '18:30', 'thUhrzeit'),
(43, 'seed-setting-43', 'VORGABEN', '', 'S', '08:00', 'pfUhrzeit'),
(44, 'seed-setting-44', 'VORGABEN', '', 'S', '001', 'sFiliale'),
(45, 'seed-setting-45', 'VORGABEN', '', 'S', '15', 'stSpinMin'),
(46, 'seed-setting-46', 'OnlineServices', '', 'B', 'F', 'FahrenLernen'),
(47, 'seed-setting-47', 'OnlineServices', '', 'B', 'F', 'eService'),
(48, 'seed-setting-48', 'PLANUNG', '', 'B', 'T', 'pfPunkte'),
(49, 'seed-setting-49', 'Hervorhebung', '', 'S', 'H', 'Art'),
(50, 'seed-setting-50', 'Hauptzeit', '', 'S', '07:00', 'Von'),
(51, 'seed-setting-51', 'Hauptzeit', '', 'S', '19:00', 'Bis'),
(52, 'seed-setting-52', 'Location', '', 'S', '49,0134', 'CBG'),
(53, 'seed-setting-53', 'Location', '', 'S', '12,1016', 'CLG'),
(54, 'seed-setting-54', 'Farbe', '', 'S', '000128255', 'UF'),
(55, 'seed-setting-55', 'Farbe', '', 'S', '000160000', 'UL'),
(56, 'seed-setting-56', 'Farbe', '', 'S', '128000128', 'AF'),
(57, 'seed-setting-57', 'Farbe', '', 'S', '064064064', 'NF'),
(58, 'seed-setting-58', 'Farbe', '', 'S', '255160000', 'ST'),
(59, 'seed-setting-59', 'Farbe', '', 'S', '000160160', 'TH'),
(60, 'seed-setting-60', 'Farbe', '', 'S', '160080000', 'SF'),
(61, 'seed-setting-61', 'Farbe', '', 'S', '200000000', 'PR');
