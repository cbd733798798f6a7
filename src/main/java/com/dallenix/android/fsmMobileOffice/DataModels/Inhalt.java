/*
 * Maps one row of the inhalte table, holding an integer key, a guid and a text label, through the
 * ORObject and ORColumn annotations. Each setter passes the property name, new value and old value
 * to notifyPropertyChanged before storing.
 */
package com.dallenix.android.fsmMobileOffice.DataModels;

import com.dallenix.android.ormapper.DataObject;
import com.dallenix.android.ormapper.DatabaseType;
import com.dallenix.android.ormapper.ORColumn;
import com.dallenix.android.ormapper.ORObject;

@ORObject(primaryKeyColumn = "_id", tableName = "inhalte")
public class Inhalt extends DataObject {

	@Override
	public int getId() {
		return Id;
	}
	/**
	 * The notification must come before the assignment, because this.Id is read as the old value.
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

	public String getBezeichnung() {
		return Bezeichnung;
	}
	public void setBezeichnung(String value) {
		notifyPropertyChanged("Bezeichnung", value, this.Bezeichnung);
		this.Bezeichnung = value;
	}
	@ORColumn(columnName = "bezeichnung",dataBaseType = DatabaseType.DB_Text)
	private String Bezeichnung;


}
