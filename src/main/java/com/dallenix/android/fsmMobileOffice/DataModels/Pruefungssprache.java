/*
 * Maps one row of the pruefungssprache table: an _id key, a guid, a change timestamp, a Kennung
 * and Bezeichnung text pair, and two fee amounts. As in the other mapped classes, each setter
 * reports the name, the new value and the old value through notifyPropertyChanged before assigning
 * the field, and the ORColumn annotations tell the mapper which column and storage type each field
 * uses.
 */
package com.dallenix.android.fsmMobileOffice.DataModels;

import com.dallenix.android.ormapper.DataObject;
import com.dallenix.android.ormapper.DatabaseType;
import com.dallenix.android.ormapper.ORColumn;
import com.dallenix.android.ormapper.ORObject;

import java.util.Date;

@ORObject(tableName = "pruefungssprache", primaryKeyColumn = "_id")
public class Pruefungssprache extends DataObject {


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

	/**
	 * Held as a Date in a DB_DateTime column; nothing in this class sets it on its own, so it
	 * changes only when setLast_change is called.
	 */
	@ORColumn(columnName = "last_change", dataBaseType = DatabaseType.DB_DateTime)
	private Date Last_change;

	public Date getLast_change() {
		return this.Last_change;
	}

	public void setLast_change(Date last_change) {
		notifyPropertyChanged("Last_change", last_change, this.Last_change);
		this.Last_change = last_change;
	}

	@ORColumn(columnName = "kennung", dataBaseType = DatabaseType.DB_Text)
	private String Kennung;

	public String getKennung() {
		return this.Kennung;
	}

	public void setKennung(String kennung) {
		notifyPropertyChanged("Kennung", kennung, this.Kennung);
		this.Kennung = kennung;
	}

	@ORColumn(columnName = "bezeichnung", dataBaseType = DatabaseType.DB_Text)
	private String Bezeichnung;

	public String getBezeichnung() {
		return this.Bezeichnung;
	}

	public void setBezeichnung(String bezeichnung) {
		notifyPropertyChanged("Bezeichnung", bezeichnung, this.Bezeichnung);
		this.Bezeichnung = bezeichnung;
	}

	/**
	 * Both fee fields are Java doubles stored in DB_Float columns; this class only stores them and
	 * applies neither value to any other amount.
	 */
	@ORColumn(columnName = "aufpreis_tuev_gebuehr", dataBaseType = DatabaseType.DB_Float)
	private double Aufpreis_tuev_gebuehr;

	public double getAufpreis_tuev_gebuehr() {
		return this.Aufpreis_tuev_gebuehr;
	}

	public void setAufpreis_tuev_gebuehr(double aufpreis_tuev_gebuehr) {
		notifyPropertyChanged("Aufpreis_tuev_gebuehr", aufpreis_tuev_gebuehr, this.Aufpreis_tuev_gebuehr);
		this.Aufpreis_tuev_gebuehr = aufpreis_tuev_gebuehr;
	}

	@ORColumn(columnName = "ersatz_tuev_gebuehr", dataBaseType = DatabaseType.DB_Float)
	private double Ersatz_tuev_gebuehr;

	public double getErsatz_tuev_gebuehr() {
		return this.Ersatz_tuev_gebuehr;
	}

	public void setErsatz_tuev_gebuehr(double ersatz_tuev_gebuehr) {
		notifyPropertyChanged("Ersatz_tuev_gebuehr", ersatz_tuev_gebuehr, this.Ersatz_tuev_gebuehr);
		this.Ersatz_tuev_gebuehr = ersatz_tuev_gebuehr;
	}
}
