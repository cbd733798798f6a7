/*
 * Maps one row of the kassenbuecher table and builds display names and identifiers for it. The
 * result depends on two SettingsGeneral flags, accounting active and per-instructor registers.
 * These are read on every call, so the same object can yield different text after a settings
 * change.
 */
package com.dallenix.android.fsmMobileOffice.DataModels;

import com.dallenix.android.fsmMobileOffice.Global;
import com.dallenix.android.fsmMobileOffice.SettingsGeneral;
import com.dallenix.android.ormapper.DataObject;
import com.dallenix.android.ormapper.DatabaseType;
import com.dallenix.android.ormapper.ORColumn;
import com.dallenix.android.ormapper.ORObject;

import java.util.Locale;

@ORObject(primaryKeyColumn = "_id", tableName = "kassenbuecher")
public class Kassenbuch extends DataObject {

	@Override
	public int getId() {
		return Id;
	}
	@Override
	public void setId(int value) {
		notifyPropertyChanged("Id", value, this.Id);
		this.Id = value;
	}
	@ORColumn(columnName = "_id",dataBaseType = DatabaseType.DB_Integer)
	private int Id;

	@Override
	public String getGuid() {
		return Guid;
	}
	@Override
	public void setGuid(String value) {
		notifyPropertyChanged("Guid", value, this.Guid);
		this.Guid = value;
	}
	@ORColumn(columnName = "guid",dataBaseType = DatabaseType.DB_Text)
	private String Guid;

	/**
	 * Picks one of four formats from the two settings. With accounting active, only the first five
	 * characters of Kennung are used, so a shorter Kennung is used whole and a null Kennung
	 * throws. In the other branches a null value is formatted as the text null.
	 */
	public String getBezeichnung() {
		String bezeichnung;
		if (SettingsGeneral.getInstance().isBuchhaltungAktiv()) {
			if (SettingsGeneral.getInstance().fahrlehrerKassen()) {
				// No space separates Bezeichnung and Fahrlehrer here; e.g. Kennung "1000ABC",
				// Bezeichnung "Kasse", Fahrlehrer "M" gives "1000A KasseM".
				bezeichnung = String.format(Locale.GERMAN, "%s %s%s", this.Kennung.substring(0, Math.min(this.Kennung.length(), 5)), this.Bezeichnung, this.Fahrlehrer);
			} else {
				bezeichnung = String.format(Locale.GERMAN, "%s %s", this.Kennung.substring(0, Math.min(this.Kennung.length(), 5)), this.Bezeichnung);
			}
		} else {
			if (SettingsGeneral.getInstance().fahrlehrerKassen()) {
				// The trim removes the trailing space when Fahrlehrer is empty; e.g. "Kasse" and
				// "" give "Kasse".
				bezeichnung = String.format(Locale.GERMAN, "%s %s", this.Bezeichnung, this.Fahrlehrer).trim();
			} else {
				bezeichnung = String.format(Locale.GERMAN, "%s %s", this.Kennung, this.Bezeichnung);
			}
		}
		return bezeichnung;
	}
	/**
	 * With accounting active the identifier equals getBezeichnung. Otherwise it is built from
	 * Nummer through Global.getIntString, and Fahrlehrer is appended when registers are per
	 * instructor.
	 */
	public String getIdentifier() {
		String identifier;
		if (SettingsGeneral.getInstance().isBuchhaltungAktiv()) {
			identifier = this.getBezeichnung();
		} else {
			if (SettingsGeneral.getInstance().fahrlehrerKassen()) {
				// The trim drops the trailing space when Fahrlehrer is empty.
				identifier = String.format(Locale.GERMAN, "%s %s", Global.getIntString(this.Nummer), this.Fahrlehrer).trim();
			} else {
				identifier = Global.getIntString(this.Nummer);
			}
		}
		return identifier;
	}
	public void setBezeichnung(String value) {
		notifyPropertyChanged("Bezeichnung", value, this.Bezeichnung);
		this.Bezeichnung = value;
	}
	@ORColumn(columnName = "bezeichnung",dataBaseType = DatabaseType.DB_Text)
	private String Bezeichnung;

	public String getKennung() {
		return Kennung;
	}
	public void setKennung(String value) {
		notifyPropertyChanged("Kennung", value, this.Kennung);
		this.Kennung = value;
	}
	@ORColumn(columnName = "kennung",dataBaseType = DatabaseType.DB_Text)
	private String Kennung;

	public String getFirma() {
		return Firma;
	}
	public void setFirma(String value) {
		notifyPropertyChanged("Firma", value, this.Firma);
		this.Firma = value;
	}
	@ORColumn(columnName = "firma",dataBaseType = DatabaseType.DB_Text)
	private String Firma;

	public String getFahrlehrer() {
		return Fahrlehrer;
	}
	public void setFahrlehrer(String value) {
		notifyPropertyChanged("Fahrlehrer", value, this.Fahrlehrer);
		this.Fahrlehrer = value;
	}
	@ORColumn(columnName = "fahrlehrer",dataBaseType = DatabaseType.DB_Text)
	private String Fahrlehrer;

	public int getNummer() {
		return Nummer;
	}
	public void setNummer(int value) {
		notifyPropertyChanged("Nummer", value, this.Nummer);
		this.Nummer = value;
	}
	@ORColumn(columnName = "nummer",dataBaseType = DatabaseType.DB_Integer)
	private int Nummer;


}
