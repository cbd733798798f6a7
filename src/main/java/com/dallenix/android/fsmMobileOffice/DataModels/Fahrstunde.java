/*
 * Represents one driving lesson as an OR-mapped row of table fahrstunden, and every column setter
 * reports the new and old value through notifyPropertyChanged before assigning. Related vehicles,
 * the lesson type and the owning Fahrlehrerleistung are held both as objects and as guid foreign
 * keys, and the object setters rewrite the matching key so the two stay consistent. Leistung and
 * Schueler are reached through the Fahrlehrerleistung child, which also counts toward dirtiness.
 * For sync, toMobiDataString appends this lesson's fields to the child's own serialized string,
 * loading related rows by guid when the cached objects cannot be used.
 */
package com.dallenix.android.fsmMobileOffice.DataModels;

import android.content.Context;

import com.dallenix.android.fsmMobileOffice.DataModels.Fahrstundenart.FahrstundenartEnum;
import com.dallenix.android.fsmMobileOffice.Global;
import com.dallenix.android.fsmMobileOffice.SettingsGeneral;
import com.dallenix.android.ormapper.DataObject;
import com.dallenix.android.ormapper.DatabaseType;
import com.dallenix.android.ormapper.IDataObject;
import com.dallenix.android.ormapper.IRepository;
import com.dallenix.android.ormapper.ORColumn;
import com.dallenix.android.ormapper.ORObject;
import com.dallenix.android.ormapper.ORRelation;
import com.dallenix.android.ormapper.RepositoryFactory;

import java.util.Locale;

/**
 * Datenmodell einer Fahrstunde
 */
@ORObject(tableName = "fahrstunden", primaryKeyColumn = "_id")
public class Fahrstunde extends DataObject implements IMobiDataObject, ILeistung, ISyncableObject {
	/**
	 * Integer primary key in column _id; the guid, not this id, is what other tables reference
	 * through their foreign keys.
	 */
	@ORColumn(dataBaseType = DatabaseType.DB_Integer, columnName = "_id")
	private int Id;
	@ORColumn(columnName = "guid", dataBaseType = DatabaseType.DB_Text)
	private String Guid;
	/**
	 * Foreign key holding the guid of a fahrstundenarten row; setFahrstundenart keeps it in step
	 * with the Fahrstundenart field.
	 */
	@ORColumn(columnName = "fidfahrstundenart", dataBaseType = DatabaseType.DB_Text)
	private String Fidfahrstundenart;
	@ORColumn(columnName = "fidfahrzeug", dataBaseType = DatabaseType.DB_Text)
	private String Fidfahrzeug;
	/**
	 * Second vehicle reference; it points into the same fahrzeuge table as Fidfahrzeug but is
	 * resolved into the separate Begleitfahrzeug field.
	 */
	@ORColumn(columnName = "fidbegleitfahrzeug", dataBaseType = DatabaseType.DB_Text)
	private String Fidbegleitfahrzeug;
	@ORColumn(columnName = "bemerkung", dataBaseType = DatabaseType.DB_Text)
	private String Bemerkung;
	@ORColumn(columnName = "bezahlt", dataBaseType = DatabaseType.DB_Bool)
	private boolean Bezahlt;
	@ORColumn(columnName = "kilometer", dataBaseType = DatabaseType.DB_Integer)
	private int Kilometer;
	@ORColumn(columnName = "schecknr", dataBaseType = DatabaseType.DB_Text)
	private String Schecknr;
	@ORColumn(columnName = "geplant", dataBaseType = DatabaseType.DB_Bool)
	private boolean Geplant;
	@ORColumn(columnName = "inhalte", dataBaseType = DatabaseType.DB_Text)
	private String Inhalte;
	@ORColumn(columnName = "unterschrieben", dataBaseType = DatabaseType.DB_Bool)
	private boolean Unterschrieben;
	@ORColumn(columnName = "folgeeintrag", dataBaseType = DatabaseType.DB_Bool)
	private boolean Folgeeintrag;
	@ORColumn(columnName = "fidfahrlehrerleistung", dataBaseType = DatabaseType.DB_Text)
	private String Fidfahrlehrerleistung;
	/**
	 * Stored as DB_Float but held as a double; toMobiDataString passes it to
	 * Global.getCurrencyString.
	 */
	@ORColumn(columnName = "zahlbetrag", dataBaseType = DatabaseType.DB_Float)
	private double Zahlbetrag;
	
	/**
	 * Each relation names the field holding the foreign key and matches it against the guid column
	 * of the related table, so the annotation string must equal the Java field name exactly.
	 */
	@ORRelation(
			foreignKeyFieldName = "Fidfahrlehrerleistung",
			dataObjectClass = Fahrlehrerleistung.class,
			primaryKeyColumnName = "guid",
			primaryKeyTableName = "fahrlehrerleistungen" )
	private Fahrlehrerleistung Fahrlehrerleistung;
	
	@ORRelation(
			foreignKeyFieldName = "Fidfahrstundenart",
			dataObjectClass = Fahrstundenart.class,
			primaryKeyColumnName = "guid",
			primaryKeyTableName = "fahrstundenarten")
	private Fahrstundenart Fahrstundenart;
	
	@ORRelation(
			foreignKeyFieldName = "Fidfahrzeug",
			dataObjectClass = Fahrzeug.class,
			primaryKeyColumnName = "guid",
			primaryKeyTableName = "fahrzeuge")
	private Fahrzeug Fahrzeug;
	@ORRelation(
			foreignKeyFieldName = "Fidbegleitfahrzeug",
			dataObjectClass = Fahrzeug.class,
			primaryKeyColumnName = "guid",
			primaryKeyTableName = "fahrzeuge")
	private Fahrzeug Begleitfahrzeug;
	
	/**
	 * Neither ORColumn nor ORRelation is present, so this field is not mapped, and its setter
	 * raises no change notification.
	 */
	private Unterschrift Unterschrift;
	
	public Fahrstunde() {
		// Creates the child from the current getGuid() value. Because this goes through
		// setFahrlehrerleistung, Fidfahrlehrerleistung is set from the child's guid immediately.
		setFahrlehrerleistung(new Fahrlehrerleistung(getGuid()));
		// Depends on the line above: getLeistung delegates to the child, so the child must exist
		// before the Leistung can be typed as Fahrstunde.
		getLeistung().setLeistungstypkennzeichen(Leistung.getLeistungstypekennzeichen(Leistungstyp.Fahrstunde));
	}
	
	@Override
	public int getId() {
		return Id;
	}
	
	@Override
	public void setId(int id) {
		notifyPropertyChanged("Id", id, Id);
		Id = id;
	}
	
	@Override
	public boolean isDirty(){
		boolean result = super.isDirty();
		// The child is saved with this lesson, so a change made only on the Fahrlehrerleistung or
		// its Leistung still marks the lesson dirty; a null child adds nothing.
		result |= getFahrlehrerleistung() != null ? getFahrlehrerleistung().isDirty() : false;
		return result;
	}
	
	@Override
	public String getGuid() {
		return Guid;
	}
	
	@Override
	public void setGuid(String guid) {
		notifyPropertyChanged("Guid", guid, Guid);
		Guid = guid;
		
	}
	
	@Override
	public IDataObject getChild() {
		// The child exposed to the mapper is the Fahrlehrerleistung.
		return Fahrlehrerleistung;
	}
	
	@Override
	public void setChild(IDataObject dataObject) {
		// The cast throws ClassCastException for any other IDataObject; routing through the setter
		// also rewrites Fidfahrlehrerleistung.
		this.setFahrlehrerleistung((Fahrlehrerleistung) dataObject);
	}
	
	public String getFidfahrstundenart() {
		return Fidfahrstundenart;
	}
	
	public void setFidfahrstundenart(String fidfahrstundenart) {
		notifyPropertyChanged("Fidfahrstundenart", fidfahrstundenart, Fidfahrstundenart);
		Fidfahrstundenart = fidfahrstundenart;
	}
	
	public String getFidfahrzeug() {
		return Fidfahrzeug;
	}
	
	public void setFidfahrzeug(String fidfahrzeug) {
		notifyPropertyChanged("Fidfahrzeug", fidfahrzeug, Fidfahrzeug);
		Fidfahrzeug = fidfahrzeug;
	}
	
	public String getFidbegleitfahrzeug() {
		return Fidbegleitfahrzeug;
	}
	
	public void setFidbegleitfahrzeug(String fidbegleitfahrzeug) {
		notifyPropertyChanged("Fidbegleitfahrzeug", fidbegleitfahrzeug, Fidbegleitfahrzeug);
		Fidbegleitfahrzeug = fidbegleitfahrzeug;
	}
	
	public String getBemerkung() {
		return Bemerkung;
	}
	
	public void setBemerkung(String bemerkung) {
		notifyPropertyChanged("Bemerkung", bemerkung, Bemerkung);
		Bemerkung = bemerkung;
	}
	
	public int getKilometer() {
		return Kilometer;
	}
	
	public void setKilometer(int kilometer) {
		notifyPropertyChanged("Kilometer", kilometer, Kilometer);
		Kilometer = kilometer;
	}
	
	public boolean getGeplant() {
		return Geplant;
	}
	
	public void setGeplant(boolean geplant) {
		notifyPropertyChanged("Geplant", geplant, Geplant);
		Geplant = geplant;
	}
	
	public boolean getBezahlt() {
		return Bezahlt;
	}
	
	public void setBezahlt(boolean bezahlt) {
		notifyPropertyChanged("Bezahlt", bezahlt, Bezahlt);
		Bezahlt = bezahlt;
	}
	
	public boolean getUnterschrieben() {
		return Unterschrieben;
	}
	
	public void setUnterschrieben(boolean unterschrieben) {
		notifyPropertyChanged("Unterschrieben", unterschrieben, Unterschrieben);
		Unterschrieben = unterschrieben;
	}
	
	public String getSchecknr() {
		return Schecknr;
	}
	
	public void setSchecknr(String schecknr) {
		notifyPropertyChanged("Schecknr", schecknr, Schecknr);
		Schecknr = schecknr;
	}
	
	public String getInhalte() {
		return Inhalte;
	}
	
	public void setInhalte(String inhalte) {
		notifyPropertyChanged("Inhalte", inhalte, Inhalte);
		Inhalte = inhalte;
	}
	
	public String getFidfahrlehrerleistung() {
		return Fidfahrlehrerleistung;
	}
	
	public void setFidfahrlehrerleistung(String fidfahrlehrerleistung) {
		notifyPropertyChanged("Fidfahrlehrerleistung", fidfahrlehrerleistung, Fidfahrlehrerleistung);
		Fidfahrlehrerleistung = fidfahrlehrerleistung;
	}
	
	public boolean getFolgeeintrag() {
		return Folgeeintrag;
	}
	
	public void setFolgeeintrag(boolean folgeeintrag) {
		notifyPropertyChanged("Folgeeintrag", folgeeintrag, Folgeeintrag);
		Folgeeintrag = folgeeintrag;
	}
	
	public double getZahlbetrag() {
		return Zahlbetrag;
	}
	
	public void setZahlbetrag(double zahlbetrag) {
		notifyPropertyChanged("Zahlbetrag", zahlbetrag, Zahlbetrag);
		Zahlbetrag = zahlbetrag;
	}
	
	public Fahrlehrerleistung getFahrlehrerleistung() {
		return Fahrlehrerleistung;
	}
	
	public void setFahrlehrerleistung(Fahrlehrerleistung fahrlehrerleistung) {
		notifyPropertyChanged("Fahrlehrerleistung", fahrlehrerleistung, Fahrlehrerleistung);
		Fahrlehrerleistung = fahrlehrerleistung;
		// A null argument clears the foreign key too, so the object and its key never point at
		// different rows after this call.
		this.setFidfahrlehrerleistung(fahrlehrerleistung != null ? fahrlehrerleistung.getGuid() : null);
	}
	
	/* (non-Javadoc)
	 * @see com.dallenix.android.fsmMobileOffice.DataModels.ILeistung#getLeistung()
	 */
	@Override
	public Leistung getLeistung() {
		// Throws NullPointerException if the child was set to null; getSchueler checks getLeistung
		// for null but not the child.
		return Fahrlehrerleistung.getLeistung();
	}
	
	public void setFahrstundenart(Fahrstundenart fahrstundenart) {
		notifyPropertyChanged("Fahrstundenart", fahrstundenart, Fahrstundenart);
		Fahrstundenart = fahrstundenart;
		// Same pattern as setFahrlehrerleistung: the foreign key follows the object, and null
		// clears it.
		this.setFidfahrstundenart(fahrstundenart != null ? fahrstundenart.getGuid() : null);
	}
	
	public Fahrstundenart getFahrstundenart() {
		return Fahrstundenart;
	}
	
	public void setFahrzeug(Fahrzeug fahrzeug) {
		notifyPropertyChanged("Fahrzeug", fahrzeug, Fahrzeug);
		Fahrzeug = fahrzeug;
		this.setFidfahrzeug(fahrzeug != null ? fahrzeug.getGuid() : null);
	}
	
	public Fahrzeug getFahrzeug() {
		return Fahrzeug;
	}
	
	public void setBegleitfahrzeug(Fahrzeug begleitfahrzeug) {
		notifyPropertyChanged("Begleitfahrzeug", begleitfahrzeug, Begleitfahrzeug);
		Begleitfahrzeug = begleitfahrzeug;
		this.setFidbegleitfahrzeug(begleitfahrzeug != null ? begleitfahrzeug.getGuid() : null);
	}
	
	public Fahrzeug getBegleitfahrzeug() {
		return Begleitfahrzeug;
	}
	
	public Schueler getSchueler() {
		return getLeistung() != null ? getLeistung().getSchueler() : null;
	}
	
	public Unterschrift getUnterschrift() {
		return Unterschrift;
	}
	
	public void setUnterschrift(Unterschrift unterschrift) {
		Unterschrift = unterschrift;
	}
	
	/**
	 * Ignores the cached Fahrstundenart field and reloads the row by Fidfahrstundenart, then maps
	 * its two-letter Originalart to an enum value. For example, a row with Originalart "NF" yields
	 * Nachtfahrt; any code not listed below yields null.
	 */
	public FahrstundenartEnum getFahrstundenart(Context context) throws Exception {
		IRepository<Fahrstundenart> repositoryFahrstundenart = RepositoryFactory.createRepository(context, Fahrstundenart.class);
        final Fahrstundenart fahrstundenart = repositoryFahrstundenart.getItem(getFidfahrstundenart());
		if ("AF".equals(fahrstundenart.getOriginalart())) {
			return FahrstundenartEnum.Autobahnfahrt;
		} else if ("SI".equals(fahrstundenart.getOriginalart())) {
			return FahrstundenartEnum.Fehlstunde;
		} else if ("GF".equals(fahrstundenart.getOriginalart())) {
			return FahrstundenartEnum.Grundfahrstunde;
		} else if ("NF".equals(fahrstundenart.getOriginalart())) {
			return FahrstundenartEnum.Nachtfahrt;
		} else if ("PF".equals(fahrstundenart.getOriginalart())) {
			return FahrstundenartEnum.Pruefungsfahrt;
		} else if ("UL".equals(fahrstundenart.getOriginalart())) {
			return FahrstundenartEnum.Ueberlandfahrt;
		} else if ("UF".equals(fahrstundenart.getOriginalart())) {
			return FahrstundenartEnum.Uebungsfahrt;
		} else if ("UW".equals(fahrstundenart.getOriginalart())) {
			return FahrstundenartEnum.Unterweisung;
		}
		return null;
	}
	
	public boolean ersatzscheck() {
		// Only applies while checks are enabled in the general settings; otherwise the answer is
		// always false.
		boolean result = SettingsGeneral.getInstance().schecksAktiv();
		// With checks enabled, the result is true for a null or blank Schecknr, or one starting
		// with "00". For example, "0042" gives true, while "0" gives false because the length test
		// comes first, and "1234" also gives false.
		return result && (Schecknr == null || "".equals(Schecknr.trim()) || Schecknr.length() > 1 && "00".equals(Schecknr.substring(0, 2)));
	}
	
	/* (non-Javadoc)
	 * @see com.dallenix.android.fsmMobileOffice.DataModels.IMobiDataObject#toMobiDataString(android.content.Context)
	 */
	@Override
	public String toMobiDataString(Context context) throws Exception {
		Fahrzeug fahrzeug = getFahrzeug();
		// Reloads by guid when no vehicle is cached or when its guid is not the same String object
		// as Fidfahrzeug. The comparison uses !=, so it checks whether both refer to the same
		// String instance, not whether their text is equal.
		if(fahrzeug == null || fahrzeug.getGuid() != Fidfahrzeug){
			fahrzeug = getItemByGuid(context, Fahrzeug.class, Fidfahrzeug);
		}
		Fahrzeug begleitfahrzeug = getBegleitfahrzeug();
		// Same reload rule for the companion vehicle; a null Fidbegleitfahrzeug yields whatever
		// getItemByGuid returns for null, and a null result becomes an empty padded field.
		if(begleitfahrzeug == null || begleitfahrzeug .getGuid() != Fidbegleitfahrzeug){
			begleitfahrzeug = getItemByGuid(context, Fahrzeug.class, Fidbegleitfahrzeug);
		}
		Fahrstundenart fahrstundenart = getFahrstundenart();
		if(fahrstundenart == null || fahrstundenart.getGuid() != Fidfahrstundenart){
			fahrstundenart = getItemByGuid(context, Fahrstundenart.class, Fidfahrstundenart);
		}
		// Output is the child's string followed directly, with no separator, by eleven fields that
		// each end in '|'. Vehicle identifiers are passed to rightPad with width 3 and the lesson
		// type with width 2, and a null text field becomes empty. The field order must match what
		// the sync receiver expects.
		String result = String.format(Locale.GERMAN,
				"%s%s|%s|%s|%s|%s|%s|%s|%s|%s|%s|%s|",
				getFahrlehrerleistung().toMobiDataString(context),
				Global.rightPad(fahrzeug != null ? fahrzeug.getKennung() : "", 3),
				Global.rightPad(begleitfahrzeug != null ? begleitfahrzeug.getKennung() : "", 3),
				getBemerkung() != null ? getBemerkung() : "",
				Global.getBooleanString(getBezahlt()),
				Global.getBooleanString(getGeplant()),
				Global.rightPad(fahrstundenart != null ? fahrstundenart.getKennung() : "", 2),
				getInhalte() != null ? getInhalte() : "",
				getSchecknr() != null ? getSchecknr() : "",
				Integer.toString(getKilometer()),
				Global.getBooleanString(getUnterschrieben()),
				Global.getCurrencyString(getZahlbetrag(), false)
		);
		return result;
	}
	
	@Override
	public boolean schuelerNeccessary() {
		// Always true, so a lesson is treated as requiring an assigned student.
		return true;
	}
	
}
