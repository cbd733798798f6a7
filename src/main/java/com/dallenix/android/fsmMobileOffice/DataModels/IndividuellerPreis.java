/*
 * Maps one row of the individuelle_preise table to an object through the ORObject and ORColumn
 * annotations, and offers it as an IPreis. Each annotated private field is one column. Each setter
 * reports the change through notifyPropertyChanged with the property name, new value and old value
 * before storing. The IPreis half-base-fee flag has no column of its own: it is read from the
 * theorie column.
 */
package com.dallenix.android.fsmMobileOffice.DataModels;

import com.dallenix.android.ormapper.DataObject;
import com.dallenix.android.ormapper.DatabaseType;
import com.dallenix.android.ormapper.ORColumn;
import com.dallenix.android.ormapper.ORObject;

@ORObject(primaryKeyColumn = "_id", tableName = "individuelle_preise")
public class IndividuellerPreis extends DataObject implements IPreis {

	@Override
	public int getId() {
		return Id;
	}
	/**
	 * The old value is read from the field as an argument before the assignment runs, so
	 * notifyPropertyChanged must stay above the assignment; reversing the two lines would pass the
	 * new value twice. Every setter below follows this order.
	 */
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

	public String getKennung() {
		return Kennung;
	}
	public void setKennung(String value) {
		notifyPropertyChanged("Kennung", value, this.Kennung);
		this.Kennung = value;
	}
	@ORColumn(columnName = "kennung",dataBaseType = DatabaseType.DB_Text)
	private String Kennung;

	public String getFidSchueler() {
		return FidSchueler;
	}
	public void setFidSchueler(String value) {
		notifyPropertyChanged("FidSchueler", value, this.FidSchueler);
		this.FidSchueler = value;
	}
	@ORColumn(columnName = "fidschueler",dataBaseType = DatabaseType.DB_Text)
	private String FidSchueler;


	/**
	 * getHalbe_grundgebuehr also returns this value, so setTheorie changes what the object reports
	 * through IPreis as well.
	 */
	public boolean getTheorie() {
		return Theorie;
	}
	public void setTheorie(boolean value) {
		notifyPropertyChanged("Theorie", value, this.Theorie);
		this.Theorie = value;
	}
	@ORColumn(columnName = "theorie",dataBaseType = DatabaseType.DB_Bool)
	private boolean Theorie;

	public boolean getPraxis() {
		return Praxis;
	}
	public void setPraxis(boolean value) {
		notifyPropertyChanged("Praxis", value, this.Praxis);
		this.Praxis = value;
	}
	@ORColumn(columnName = "praxis",dataBaseType = DatabaseType.DB_Bool)
	private boolean Praxis;

	public boolean getAbfahrtkontrolle() {
		return Abfahrtkontrolle;
	}
	public void setAbfahrtkontrolle(boolean value) {
		notifyPropertyChanged("Abfahrtkontrolle", value, this.Abfahrtkontrolle);
		this.Abfahrtkontrolle = value;
	}
	@ORColumn(columnName = "abfahrtkontrolle",dataBaseType = DatabaseType.DB_Bool)
	private boolean Abfahrtkontrolle;

	public String getFidfahrzeug() {
		return Fidfahrzeug;
	}
	public void setFidfahrzeug(String value) {
		notifyPropertyChanged("Fidfahrzeug", value, this.Fidfahrzeug);
		this.Fidfahrzeug = value;
	}
	@ORColumn(columnName = "fidfahrzeug",dataBaseType = DatabaseType.DB_Text)
	private String Fidfahrzeug;

	public String getFidfahrstundenart() {
		return Fidfahrstundenart;
	}
	public void setFidfahrstundenart(String value) {
		notifyPropertyChanged("Fidfahrstundenart", value, this.Fidfahrstundenart);
		this.Fidfahrstundenart = value;
	}
	@ORColumn(columnName = "fidfahrstundenart",dataBaseType = DatabaseType.DB_Text)
	private String Fidfahrstundenart;

	public String getFidausbildungsklasse() {
		return Fidausbildungsklasse;
	}
	public void setFidausbildungsklasse(String value) {
		notifyPropertyChanged("Fidausbildungsklasse", value, this.Fidausbildungsklasse);
		this.Fidausbildungsklasse = value;
	}
	@ORColumn(columnName = "fidausbildungsklasse",dataBaseType = DatabaseType.DB_Text)
	private String Fidausbildungsklasse;

	public String getFidsteuersatz() {
		return Fidsteuersatz;
	}
	public void setFidsteuersatz(String value) {
		notifyPropertyChanged("Fidsteuersatz", value, this.Fidsteuersatz);
		this.Fidsteuersatz = value;
	}
	@ORColumn(columnName = "fidsteuersatz",dataBaseType = DatabaseType.DB_Text)
	private String Fidsteuersatz;

	/**
	 * The amount IPreis callers read; it is stored apart from Zahlung, and no code here relates
	 * the two.
	 */
	@Override
	public double getBetrag() {
		return Betrag;
	}
	public void setBetrag(double value) {
		notifyPropertyChanged("Betrag", value, this.Betrag);
		this.Betrag = value;
	}
	/**
	 * Stored with the DB_Float column type but held as a double in memory.
	 */
	@ORColumn(columnName = "betrag",dataBaseType = DatabaseType.DB_Float)
	private double Betrag;

	public double getZahlung() {
		return Zahlung;
	}
	public void setZahlung(double value) {
		notifyPropertyChanged("Zahlung", value, this.Zahlung);
		this.Zahlung = value;
	}
	/**
	 * Has no IPreis accessor; it is reached only through this class's own getter and setter.
	 */
	@ORColumn(columnName = "zahlung",dataBaseType = DatabaseType.DB_Float)
	private double Zahlung;

	@Override
	public String getBezeichnung() {
		return Bezeichnung;
	}
	public void setBezeichnung(String value) {
		notifyPropertyChanged("Bezeichnung", value, this.Bezeichnung);
		this.Bezeichnung = value;
	}
	@ORColumn(columnName = "bezeichnung",dataBaseType = DatabaseType.DB_Text)
	private String Bezeichnung;

	public String getLeistungsartkennzeichen() {
		return Leistungsartkennzeichen;
	}
	public void setLeistungsartkennzeichen(String value) {
		notifyPropertyChanged("Leistungsartkennzeichen", value, this.Leistungsartkennzeichen);
		this.Leistungsartkennzeichen = value;
	}
	@ORColumn(columnName = "leistungsartkennzeichen",dataBaseType = DatabaseType.DB_Text)
	private String Leistungsartkennzeichen;

	/**
	 * Returns the Theorie flag, so a row with theorie true reports a half base fee and one with
	 * theorie false does not.
	 */
	@Override
	public boolean getHalbe_grundgebuehr() {
		return this.getTheorie();
	}
}
