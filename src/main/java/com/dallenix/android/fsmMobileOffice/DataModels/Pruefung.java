/*
 * Maps one row of the pruefungen table and keeps it paired with a Leistung object. The link is
 * declared by the ORRelation on the Leistung field, which joins Fidleistung to the guid column of
 * leistungen; setLeistung keeps Fidleistung in step, and getChild and setChild expose the same
 * object to generic child handling. Dirty checking, the Leistung type code set by the constructor
 * and by setGeplant, and the pipe-separated export in toMobiDataString all reach into that
 * Leistung. The Zaehlbar methods decide from the stored Ergebnis strings whether each result
 * counts.
 */
package com.dallenix.android.fsmMobileOffice.DataModels;

import android.content.Context;

import com.dallenix.android.fsmMobileOffice.Global;
import com.dallenix.android.ormapper.DataObject;
import com.dallenix.android.ormapper.DatabaseType;
import com.dallenix.android.ormapper.IDataObject;
import com.dallenix.android.ormapper.ORColumn;
import com.dallenix.android.ormapper.ORObject;
import com.dallenix.android.ormapper.ORRelation;

import java.util.Date;
import java.util.Locale;

@ORObject(tableName = "pruefungen", primaryKeyColumn = "_id")
public class Pruefung extends DataObject implements IMobiDataObject, ILeistung, ISyncableObject {

	@ORColumn(columnName = "_id", dataBaseType = DatabaseType.DB_Integer)
	private int Id;

	@Override
	public int getId() {
		return this.Id;
	}

	@Override
	public void setId(int id) {
		notifyPropertyChanged("Id", id, this.Id);
		this.Id = id;
	}

	@ORColumn(columnName = "guid", dataBaseType = DatabaseType.DB_Text)
	private String Guid;

	@Override
	public String getGuid() {
		return this.Guid;
	}

	@Override
	public void setGuid(String guid) {
		notifyPropertyChanged("Guid", guid, this.Guid);
		this.Guid = guid;
	}

	@Override
	public IDataObject getChild() {
		return Leistung;
	}

	@Override
	public void setChild(IDataObject child) {
		setLeistung((Leistung) child);
	}

	@ORColumn(columnName = "beginn", dataBaseType = DatabaseType.DB_Text)
	private String Beginn;

	public String getBeginn() {
		return this.Beginn;
	}

	public void setBeginn(String beginn) {
		notifyPropertyChanged("Beginn", beginn, this.Beginn);
		this.Beginn = beginn;
	}

	@ORColumn(columnName = "ergebnis_theorie", dataBaseType = DatabaseType.DB_Text)
	private String Ergebnis_theorie;

	public String getErgebnis_theorie() {
		return this.Ergebnis_theorie;
	}

	public void setErgebnis_theorie(String ergebnis_theorie) {
		notifyPropertyChanged("Ergebnis_theorie", ergebnis_theorie, this.Ergebnis_theorie);
		this.Ergebnis_theorie = ergebnis_theorie;
	}

	@ORColumn(columnName = "ergebnis_praxis", dataBaseType = DatabaseType.DB_Text)
	private String Ergebnis_praxis;

	public String getErgebnis_praxis() {
		return this.Ergebnis_praxis;
	}

	public void setErgebnis_praxis(String ergebnis_praxis) {
		notifyPropertyChanged("Ergebnis_praxis", ergebnis_praxis, this.Ergebnis_praxis);
		this.Ergebnis_praxis = ergebnis_praxis;
	}

	@ORColumn(columnName = "ergebnis_abfahrtkontrolle", dataBaseType = DatabaseType.DB_Text)
	private String Ergebnis_abfahrtkontrolle;

	public String getErgebnis_abfahrtkontrolle() {
		return this.Ergebnis_abfahrtkontrolle;
	}

	public void setErgebnis_abfahrtkontrolle(String ergebnis_abfahrtkontrolle) {
		notifyPropertyChanged("Ergebnis_abfahrtkontrolle", ergebnis_abfahrtkontrolle,
				this.Ergebnis_abfahrtkontrolle);
		this.Ergebnis_abfahrtkontrolle = ergebnis_abfahrtkontrolle;
	}

	/**
	 * Declared as a double but stored in a DB_Float column; the export formats it through
	 * Global.getCurrencyString instead of printing it raw.
	 */
	@ORColumn(columnName = "tuev_gebuehr", dataBaseType = DatabaseType.DB_Float)
	private double Tuev_gebuehr;

	public double getTuev_gebuehr() {
		return this.Tuev_gebuehr;
	}

	public void setTuev_gebuehr(double tuev_gebuehr) {
		notifyPropertyChanged("Tuev_gebuehr", tuev_gebuehr, this.Tuev_gebuehr);
		this.Tuev_gebuehr = tuev_gebuehr;
	}

	@ORColumn(columnName = "pruefer", dataBaseType = DatabaseType.DB_Text)
	private String Pruefer;

	public String getPruefer() {
		return this.Pruefer;
	}

	public void setPruefer(String pruefer) {
		notifyPropertyChanged("Pruefer", pruefer, this.Pruefer);
		this.Pruefer = pruefer;
	}

	@ORColumn(columnName = "theorie", dataBaseType = DatabaseType.DB_Bool)
	private boolean Theorie;

	public boolean getTheorie() {
		return this.Theorie;
	}

	public void setTheorie(boolean theorie) {
		notifyPropertyChanged("Theorie", theorie, this.Theorie);
		this.Theorie = theorie;
	}

	@ORColumn(columnName = "praxis", dataBaseType = DatabaseType.DB_Bool)
	private boolean Praxis;

	public boolean getPraxis() {
		return this.Praxis;
	}

	public void setPraxis(boolean praxis) {
		notifyPropertyChanged("Praxis", praxis, this.Praxis);
		this.Praxis = praxis;
	}

	@ORColumn(columnName = "abfahrtkontrolle", dataBaseType = DatabaseType.DB_Bool)
	private boolean Abfahrtkontrolle;

	public boolean getAbfahrtkontrolle() {
		return this.Abfahrtkontrolle;
	}

	public void setAbfahrtkontrolle(boolean abfahrtkontrolle) {
		notifyPropertyChanged("Abfahrtkontrolle", abfahrtkontrolle, this.Abfahrtkontrolle);
		this.Abfahrtkontrolle = abfahrtkontrolle;
	}

	@ORColumn(columnName = "letzte_pruefung", dataBaseType = DatabaseType.DB_DateTime)
	private Date Letzte_pruefung;

	public Date getLetzte_pruefung() {
		return this.Letzte_pruefung;
	}

	public void setLetzte_pruefung(Date letzte_pruefung) {
		notifyPropertyChanged("Letzte_pruefung", letzte_pruefung, this.Letzte_pruefung);
		this.Letzte_pruefung = letzte_pruefung;
	}

	@ORColumn(columnName = "lfdnr_theorie", dataBaseType = DatabaseType.DB_Integer)
	private int Lfdnr_theorie;

	public int getLfdnr_theorie() {
		return this.Lfdnr_theorie;
	}

	public void setLfdnr_theorie(int lfdnr_theorie) {
		notifyPropertyChanged("Lfdnr_theorie", lfdnr_theorie, this.Lfdnr_theorie);
		this.Lfdnr_theorie = lfdnr_theorie;
	}

	@ORColumn(columnName = "lfdnr_praxis", dataBaseType = DatabaseType.DB_Integer)
	private int Lfdnr_praxis;

	public int getLfdnr_praxis() {
		return this.Lfdnr_praxis;
	}

	public void setLfdnr_praxis(int lfdnr_praxis) {
		notifyPropertyChanged("Lfdnr_praxis", lfdnr_praxis, this.Lfdnr_praxis);
		this.Lfdnr_praxis = lfdnr_praxis;
	}

	@ORColumn(columnName = "erste_pruefung", dataBaseType = DatabaseType.DB_Bool)
	private boolean Erste_pruefung;

	public boolean getErste_pruefung() {
		return this.Erste_pruefung;
	}

	public void setErste_pruefung(boolean erste_pruefung) {
		notifyPropertyChanged("Erste_pruefung", erste_pruefung, this.Erste_pruefung);
		this.Erste_pruefung = erste_pruefung;
	}

	@ORColumn(columnName = "vortest", dataBaseType = DatabaseType.DB_Text)
	private String Vortest;

	public String getVortest() {
		return this.Vortest;
	}

	public void setVortest(String vortest) {
		notifyPropertyChanged("Vortest", vortest, this.Vortest);
		this.Vortest = vortest;
	}

	@ORColumn(columnName = "verstaendigt", dataBaseType = DatabaseType.DB_Text)
	private String Verstaendigt;

	public String getVerstaendigt() {
		return this.Verstaendigt;
	}

	public void setVerstaendigt(String verstaendigt) {
		notifyPropertyChanged("Verstaendigt", verstaendigt, this.Verstaendigt);
		this.Verstaendigt = verstaendigt;
	}

	@ORColumn(columnName = "pruefzeit", dataBaseType = DatabaseType.DB_Text)
	private String Pruefzeit;

	public String getPruefzeit() {
		return this.Pruefzeit;
	}

	public void setPruefzeit(String pruefzeit) {
		notifyPropertyChanged("Pruefzeit", pruefzeit, this.Pruefzeit);
		this.Pruefzeit = pruefzeit;
	}

	/**
	 * Foreign key text that the relation on the Leistung field resolves against leistungen.guid;
	 * setLeistung overwrites it, and setting it alone leaves the held Leistung object unchanged.
	 */
	@ORColumn(columnName = "fidleistung", dataBaseType = DatabaseType.DB_Text)
	private String Fidleistung;

	public String getFidleistung() {
		return this.Fidleistung;
	}

	public void setFidleistung(String fidleistung) {
		notifyPropertyChanged("Fidleistung", fidleistung, this.Fidleistung);
		this.Fidleistung = fidleistung;
	}

	@ORColumn(columnName = "geplant", dataBaseType = DatabaseType.DB_Bool)
	private boolean Geplant;

	public boolean getGeplant() {
		return this.Geplant;
	}

	public void setGeplant(boolean geplant) {
		notifyPropertyChanged("Geplant", geplant, this.Geplant);
		this.Geplant = geplant;
		// Only a Leistung that is already held is updated: true switches its type code to
		// GeplantePruefung and false switches it back to Pruefung. A Leistung attached later
		// through setLeistung keeps whatever code it already had until setGeplant is called again.
		if (Leistung != null) {
			Leistung.setLeistungstypkennzeichen(Leistung.getLeistungstypekennzeichen(geplant ? Leistungstyp.GeplantePruefung : Leistungstyp.Pruefung));
		}
	}

	@ORColumn(columnName = "last_change", dataBaseType = DatabaseType.DB_DateTime)
	private Date Last_change;

	public Date getLast_change() {
		return this.Last_change;
	}

	public void setLast_change(Date last_change) {
		notifyPropertyChanged("Last_change", last_change, this.Last_change);
		this.Last_change = last_change;
	}

	@ORRelation(primaryKeyTableName = "leistungen", dataObjectClass = Leistung.class , foreignKeyFieldName = "Fidleistung", primaryKeyColumnName = "guid")
	private Leistung Leistung;

	@Override
	public Leistung getLeistung() {
		return this.Leistung;
	}

	public void setLeistung(Leistung leistung) {
		notifyPropertyChanged("Leistung", leistung, this.Leistung);
		this.Leistung = leistung;
		// Copies the new Leistung's guid into Fidleistung at the moment of linking, and sets it to
		// null when the Leistung is removed.
		setFidleistung(leistung != null ? leistung.getGuid() : null);
	}

	/**
	 * Each new Pruefung starts with its own Leistung built from the current Guid and typed as
	 * Pruefung; it goes through setLeistung rather than a plain assignment so that Fidleistung is
	 * filled in as well.
	 */
	public Pruefung() {
		setLeistung(new Leistung(this.getGuid()));
		Leistung.setLeistungstypkennzeichen(Leistung.getLeistungstypekennzeichen(Leistungstyp.Pruefung));
	}

	@Override
	public boolean isDirty() {
		boolean ret = super.isDirty();

		// The non-short-circuit | still runs Leistung.isDirty() even after super.isDirty() has
		// returned true. A null Leistung counts as clean, so the result is true when either this
		// row or its Leistung has changes.
		ret = (Leistung != null ? Leistung.isDirty() : false) | ret;

		return ret;
	}

	@Override
	public String toMobiDataString(Context context) throws Exception {
		return String.format(Locale.GERMAN,
				"%s%s|%s|%s|%s|%s|%s|%s|%s|%s|%s|%s|%s|%s|%s|%s|%s|%s|%s|",
				getLeistung().toMobiDataString(context),
				getBeginn() != null ? getBeginn() : "",
				Global.getBooleanString(getTheorie()),
				Global.getBooleanString(getPraxis()),
				Global.getBooleanString(getAbfahrtkontrolle()),
				Global.getCurrencyString(getTuev_gebuehr()),
				getPruefer() != null ? getPruefer() : "",
				getErgebnis_theorie() != null ? getErgebnis_theorie() : " ",
				getErgebnis_praxis() != null ? getErgebnis_praxis() : " ",
				getErgebnis_abfahrtkontrolle() != null ? getErgebnis_abfahrtkontrolle() : " ",
				getLetzte_pruefung() != null ? Global.MobiDataDateFormat.format(getLetzte_pruefung()) : "",
				Global.getIntString(getLfdnr_theorie()),
				Global.getIntString(getLfdnr_praxis()),
				Global.getBooleanString(getErste_pruefung()),
				getVerstaendigt() != null ? getVerstaendigt() : "",
				getPruefzeit() != null ? getPruefzeit() : "",
				getVortest() != null ? getVortest() : "",
				"",
				"False");
	}

	/**
	 * True when at least one of the two results counts: if Ergebnis_praxis is in Pruefung_Zaehlbar
	 * and Ergebnis_abfahrtkontrolle is not, this returns true while
	 * praktischePruefungenKomplettZaehlbar returns false.
	 */
	public boolean anyPraktischePruefungZaehlbar() {
		return pruefungZaehlbar(getErgebnis_praxis()) ||
				pruefungZaehlbar(getErgebnis_abfahrtkontrolle());
	}

	/**
	 * Needs both results to count, so it can only be true when anyPraktischePruefungZaehlbar is
	 * also true.
	 */
	public boolean praktischePruefungenKomplettZaehlbar() {
		return pruefungZaehlbar(getErgebnis_praxis()) &&
				pruefungZaehlbar(getErgebnis_abfahrtkontrolle());
	}

	/**
	 * This method and the next two each pass a single result to pruefungZaehlbar, so null and
	 * empty results are handled exactly as in the paired checks above.
	 */
	public boolean theoriepruefungZaehlbar() {
		return pruefungZaehlbar(getErgebnis_theorie());
	}

	public boolean praxisPruefungZaehlbar() {
		return pruefungZaehlbar(getErgebnis_praxis());
	}

	public boolean abfahrtkontrolleZaehlbar() {
		return pruefungZaehlbar(getErgebnis_abfahrtkontrolle());
	}

	/**
	 * This is the static form of the same check, for results that are not held in a Pruefung. Null
	 * and an empty string are treated as a single space.
	 */
	public static boolean pruefungZaehlbar(String pruefergebnis) {
		return Pruefergebnis.Pruefung_Zaehlbar.contains(pruefergebnis == null || pruefergebnis.isEmpty() ? " " : pruefergebnis);
	}

	@Override
	public boolean schuelerNeccessary() {
		return true;
	}
}
