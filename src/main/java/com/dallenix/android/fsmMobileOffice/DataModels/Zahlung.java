/*
 * Zahlung maps one row of the zahlung table through the ORM annotations and pairs it with a
 * Leistung record, which the constructor creates and which is linked back by guid through
 * Fidleistung. Each setter reports the new and old value through notifyPropertyChanged before
 * assigning, and isDirty also checks the Leistung, so a change in either one marks the payment
 * dirty. Six part amounts are reached by a tax code from 1 to 6 through getTeilbetrag and
 * setTeilbetrag. toMobiDataString loads the Kassenbuch by Fidkassenbuch when needed and appends
 * the amounts, cash book identifier, remark and tax-free flag to the Leistung's own string.
 */
package com.dallenix.android.fsmMobileOffice.DataModels;

import android.content.Context;
import android.text.TextUtils;

import com.dallenix.android.fsmMobileOffice.Global;
import com.dallenix.android.ormapper.DataObject;
import com.dallenix.android.ormapper.DatabaseType;
import com.dallenix.android.ormapper.IDataObject;
import com.dallenix.android.ormapper.ORColumn;
import com.dallenix.android.ormapper.ORObject;
import com.dallenix.android.ormapper.ORRelation;

import java.util.Locale;

/**
 * The persistent class for the zahlung database table.
 * 
 */
@ORObject(tableName = "zahlung", primaryKeyColumn = "_id")
public class Zahlung extends DataObject implements IMobiDataObject, ILeistung, ISyncableObject {

	/**
	 * The Leistung is built from whatever guid this object holds once super() returns. setLeistung
	 * then copies the Leistung's guid into Fidleistung, and the type marker for
	 * Leistungstyp.Zahlung tags it as a payment.
	 */
	public Zahlung() {
		super();
		this.setLeistung(new Leistung(this.getGuid()));
		this.getLeistung().setLeistungstypkennzeichen(Leistung.getLeistungstypekennzeichen(Leistungstyp.Zahlung));
	}

	@Override
	public int getId() {
		return Id;
	}
	@Override
	public void setId(int _id) {
		// The new value is passed first and the old one second, and the call comes before the
		// assignment, so listeners still find the old value in the field.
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
	/**
	 * The cast means any child that is not a Leistung throws ClassCastException. Otherwise the
	 * call goes through setLeistung, so Fidleistung follows the new child.
	 */
	@Override
	public void setChild(IDataObject dataObject) {
		this.setLeistung((Leistung) dataObject);
	}

	@Override
	public IDataObject getChild() {
		return this.Leistung;
	}

	
	public String getKonto() {
		// Surrounding whitespace is removed on read only, so the stored value keeps it; null stays
		// null.
		return Konto != null ? Konto.trim() : null;
	}

	public void setKonto(String konto) {
		this.notifyPropertyChanged("Konto", konto, this.Konto);
		Konto = konto;
	}


	public String getBemerkung() {
		return Bemerkung;
	}

	public void setBemerkung(String bemerkung) {
		this.notifyPropertyChanged("Bemerkung", bemerkung, this.Bemerkung);
		Bemerkung = bemerkung;
	}


	public double getTeilbetrag1() {
		return Teilbetrag1;
	}

	public void setTeilbetrag1(double teilbetrag1) {
		this.notifyPropertyChanged("Teilbetrag1", teilbetrag1, this.Teilbetrag1);
		Teilbetrag1 = teilbetrag1;
	}

	
	public double getTeilbetrag2() {
		return Teilbetrag2;
	}

	public void setTeilbetrag2(double teilbetrag2) {
		this.notifyPropertyChanged("Teilbetrag2", teilbetrag2, this.Teilbetrag2);
		Teilbetrag2 = teilbetrag2;
	}

	
	public double getTeilbetrag3() {
		return Teilbetrag3;
	}

	public void setTeilbetrag3(double teilbetrag3) {
		this.notifyPropertyChanged("Teilbetrag3", teilbetrag3, this.Teilbetrag3);
		Teilbetrag3 = teilbetrag3;
	}

	
	public double getTeilbetrag4() {
		return Teilbetrag4;
	}

	public void setTeilbetrag4(double teilbetrag4) {
		this.notifyPropertyChanged("Teilbetrag4", teilbetrag4, this.Teilbetrag4);
		Teilbetrag4 = teilbetrag4;
	}

	
	public double getTeilbetrag5() {
		return Teilbetrag5;
	}

	public void setTeilbetrag5(double teilbetrag5) {
		this.notifyPropertyChanged("Teilbetrag5", teilbetrag5, this.Teilbetrag5);
		Teilbetrag5 = teilbetrag5;
	}

	
	public double getTeilbetrag6() {
		return Teilbetrag6;
	}

	public void setTeilbetrag6(double teilbetrag6) {
		this.notifyPropertyChanged("Teilbetrag6", teilbetrag6, this.Teilbetrag6);
		Teilbetrag6 = teilbetrag6;
	}


	public String getFidleistung() {
		return Fidleistung;
	}

	public void setFidleistung(String fidleistung) {
		this.notifyPropertyChanged("Fidleistung", fidleistung, this.Fidleistung);
		Fidleistung = fidleistung;
	}
	
	public boolean getZahlung_zu_stunde() {
		return Zahlung_zu_stunde;
	}

	public void setZahlung_zu_stunde(boolean zahlung_zu_stunde) {
		this.notifyPropertyChanged("Zahlung_zu_stunde", zahlung_zu_stunde, this.Zahlung_zu_stunde);
		Zahlung_zu_stunde = zahlung_zu_stunde;
	}
	
	public boolean getSteuerfrei_verbuchen() {
		return Steuerfrei_verbuchen;
	}

	public void setSteuerfrei_verbuchen(boolean steuerfrei_verbuchen) {
		this.notifyPropertyChanged("Steuerfrei_verbuchen", steuerfrei_verbuchen, this.Steuerfrei_verbuchen);
		Steuerfrei_verbuchen = steuerfrei_verbuchen;
	}


	public Leistung getLeistung() {
		return Leistung;
	}

	/**
	 * Fidleistung is kept in step with the object here: passing null clears both the reference and
	 * the foreign key guid.
	 */
	public void setLeistung(Leistung leistung) {
		this.notifyPropertyChanged("Leistung", leistung, this.Leistung);
		this.Leistung = leistung;
		this.setFidleistung(leistung != null ? leistung.getGuid() : null);
	}


	/**
	 * Codes outside 1 to 6 fall to the default branch and yield 0. For example, getTeilbetrag(7)
	 * returns 0.0, the same as an empty slot.
	 */
	public double getTeilbetrag(int steuerkennung) {
		double ret = 0;
		switch (steuerkennung) {
		case 1:
			ret = this.getTeilbetrag1();
			break;
		case 2:
			ret = this.getTeilbetrag2();
			break;
		case 3:
			ret = this.getTeilbetrag3();
			break;
		case 4:
			ret = this.getTeilbetrag4();
			break;
		case 5:
			ret = this.getTeilbetrag5();
			break;
		case 6:
			ret = this.getTeilbetrag6();
			break;
		default:
			break;
		}
		return ret;
	}
	
	/**
	 * The int code is turned into text with Global.getIntString and passed to the String overload,
	 * which changes a field only for the results "1" to "6".
	 */
	public void setTeilbetrag(double betrag, int steuerkennung) {
		setTeilbetrag(betrag, Global.getIntString(steuerkennung));
	}

	/**
	 * The constant is on the left of equals, so a null code matches nothing and no exception is
	 * thrown; an unknown code leaves all six amounts unchanged.
	 */
	public void setTeilbetrag(double betrag, String steuerkennung) {
		if ("5".equals(steuerkennung)) {
			this.setTeilbetrag5(betrag);
		} else if ("2".equals(steuerkennung)) {
			this.setTeilbetrag2(betrag);
		} else if ("3".equals(steuerkennung)) {
			this.setTeilbetrag3(betrag);
		} else if ("4".equals(steuerkennung)) {
			this.setTeilbetrag4(betrag);
		} else if ("1".equals(steuerkennung)) {
			this.setTeilbetrag1(betrag);
		} else if ("6".equals(steuerkennung)) {
			this.setTeilbetrag6(betrag);
		}
	}

	/**
	 * Only the foreign key is an ORColumn, so only setFidkassenbuch reports a change; the object
	 * reference itself is not persisted.
	 */
	public void setKassenbuch(Kassenbuch kassenbuch) {
		this._kassenbuch = kassenbuch;
		this.setFidkassenbuch(kassenbuch != null ? kassenbuch.getGuid() : null);
	}

	public Kassenbuch getKassenbuch() {
		return _kassenbuch;
	}
	
	public String getFidkassenbuch() {
		return Fidkassenbuch;
	}

	public void setFidkassenbuch(String fidkassenbuch) {
		this.notifyPropertyChanged("Fidkassenbuch", fidkassenbuch, this.Fidkassenbuch);
		Fidkassenbuch = fidkassenbuch;
	}
	
	@Override
	public String toMobiDataString(Context context) throws Exception {
		// The Kassenbuch is loaded only when no object is held and a guid is present, and the
		// result is kept in _kassenbuch for later calls.
		if (this._kassenbuch == null && !TextUtils.isEmpty(this.Fidkassenbuch))
			this._kassenbuch = Kassenbuch.getItemByGuid(context, Kassenbuch.class, this.Fidkassenbuch);
		// The Leistung string comes directly before the first amount with no separator, and every
		// later field ends with "|". A cash book with a non-blank identifier is right-padded to 5
		// through Global.rightPad; otherwise two spaces are written. A null remark becomes an
		// empty field.
		return String.format(
				Locale.GERMAN,
				"%s%s|%s|%s|%s|%s|%s|%s|%s|%s|",
				this.getLeistung().toMobiDataString(context),
				Global.getCurrencyString(this.getTeilbetrag1(), false),
				Global.getCurrencyString(this.getTeilbetrag2(), false),
				Global.getCurrencyString(this.getTeilbetrag3(), false),
				Global.getCurrencyString(this.getTeilbetrag4(), false),
				Global.getCurrencyString(this.getTeilbetrag5(), false),
				Global.getCurrencyString(this.getTeilbetrag6(), false),
				(this._kassenbuch != null && !this._kassenbuch.getIdentifier().trim().isEmpty() ? 
						Global.rightPad(this._kassenbuch.getIdentifier(), 5) : "  "),
				this.getBemerkung() != null ? this.getBemerkung() : "",
				Global.getBooleanString(this.getSteuerfrei_verbuchen()));
	}
	
	@Override
	public boolean isDirty() {
		boolean dirty = super.isDirty();
		// A null Leistung counts as clean, so the result then comes from the base class alone.
		dirty |= this.getLeistung() != null ? this.getLeistung().isDirty() : false;
		return dirty;
	}
	
	/**
	 * Always true for this type, whatever the field values.
	 */
	@Override
	public boolean schuelerNeccessary() {
		return true;
	}
	

	@ORColumn(columnName = "_id", dataBaseType = DatabaseType.DB_Integer)
	private int Id;

	@ORColumn(columnName = "guid", dataBaseType = DatabaseType.DB_Text)
	private String Guid;

	@ORColumn(columnName = "konto", dataBaseType = DatabaseType.DB_Text)
	private String Konto;

	@ORColumn(columnName = "bemerkung", dataBaseType = DatabaseType.DB_Text)
	private String Bemerkung;

	/**
	 * Teilbetrag1 to Teilbetrag6 are the slots that getTeilbetrag and setTeilbetrag reach by tax
	 * code.
	 */
	@ORColumn(columnName = "teilbetrag1", dataBaseType = DatabaseType.DB_Float)
	private double Teilbetrag1;

	@ORColumn(columnName = "teilbetrag2", dataBaseType = DatabaseType.DB_Float)
	private double Teilbetrag2;
	
	@ORColumn(columnName = "teilbetrag3", dataBaseType = DatabaseType.DB_Float)
	private double Teilbetrag3;

	@ORColumn(columnName = "teilbetrag4", dataBaseType = DatabaseType.DB_Float)
	private double Teilbetrag4;

	@ORColumn(columnName = "teilbetrag5", dataBaseType = DatabaseType.DB_Float)
	private double Teilbetrag5;

	@ORColumn(columnName = "teilbetrag6", dataBaseType = DatabaseType.DB_Float)
	private double Teilbetrag6;
	
	@ORColumn(columnName = "fidkassenbuch", dataBaseType = DatabaseType.DB_Text)
	private String Fidkassenbuch;

	@ORColumn(columnName = "fidleistung", dataBaseType = DatabaseType.DB_Text)
	private String Fidleistung;

	@ORColumn(columnName = "zahlung_zu_stunde", dataBaseType = DatabaseType.DB_Bool)
	private boolean Zahlung_zu_stunde;
	
	@ORColumn(columnName = "steuerfrei_verbuchen", dataBaseType = DatabaseType.DB_Bool)
	private boolean Steuerfrei_verbuchen;

	/**
	 * Links Fidleistung to the guid column of the leistungen table; setLeistung keeps the two in
	 * step.
	 */
	@ORRelation(dataObjectClass = Leistung.class, primaryKeyTableName = "leistungen", primaryKeyColumnName = "guid", foreignKeyFieldName = "Fidleistung")
	private Leistung Leistung;

	/**
	 * Not annotated, so the ORM does not map it. It is filled by setKassenbuch or loaded inside
	 * toMobiDataString from Fidkassenbuch.
	 */
	private Kassenbuch _kassenbuch;
}
