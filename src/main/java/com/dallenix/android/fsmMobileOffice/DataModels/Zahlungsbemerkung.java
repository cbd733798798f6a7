/*
 * Zahlungsbemerkung maps one row of the zahlungsbemerkungen table, an id, a guid and a remark
 * text, each held in an ORColumn field. Each setter reports the new and old value through
 * notifyPropertyChanged before it assigns, so the DataObject base sees every change.
 */
package com.dallenix.android.fsmMobileOffice.DataModels;

import com.dallenix.android.ormapper.DataObject;
import com.dallenix.android.ormapper.DatabaseType;
import com.dallenix.android.ormapper.ORColumn;
import com.dallenix.android.ormapper.ORObject;

/**
 * The persistent class for the zahlungsbemerkungen database table.
 * 
 */
@ORObject(tableName="zahlungsbemerkungen", primaryKeyColumn = "_id")
public class Zahlungsbemerkung extends DataObject {

	@Override
	public int getId() {
		return Id;
	}
	@Override
	public void setId(int _id) {
		this.notifyPropertyChanged("Id", _id, this.Id);
		Id = _id;
	}

	@Override
	public String getGuid() {
		return Guid;
	}
	@Override
	public void setGuid(String guid) {
		this.notifyPropertyChanged("Guid", guid, this.Guid);
		Guid = guid;
	}
	
	public String getBemerkung() {
		return Bemerkung;
	}

	public void setBemerkung(String bemerkung) {
		this.notifyPropertyChanged("Bemerkung", bemerkung, this.Bemerkung);
		Bemerkung = bemerkung;	
	}
	
	@ORColumn(columnName = "_id", dataBaseType = DatabaseType.DB_Integer)
	private int Id;

	@ORColumn(columnName = "guid", dataBaseType = DatabaseType.DB_Text)
	private String Guid;

	@ORColumn(columnName = "bemerkung", dataBaseType = DatabaseType.DB_Text)
	private String Bemerkung;
	
}
