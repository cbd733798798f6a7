/*
 * Maps one driving-lesson row of table termine_fahrstunden to an object and writes it out as a
 * pipe-delimited text line. Each related record (two vehicles, student, lesson type, appointment)
 * is held twice: as a guid text column and as an object field tied to that column by @ORRelation.
 * Each object setter also rewrites the matching guid, so the two stay in step. The appointment is
 * the child and setTermin links it both ways: its guid is stored here, and this record's guid goes
 * into its Fiddetails. toMobiDataString reads the guids back and reloads the related rows through
 * repositories before formatting.
 */
package com.dallenix.android.fsmMobileOffice.DataModels;

import android.content.Context;

import com.dallenix.android.fsmMobileOffice.Global;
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
 * Rows are keyed by the integer _id column, while links between records, including the Termin
 * back-reference, use the text guid.
 */
@ORObject(tableName = "termine_fahrstunden", primaryKeyColumn = "_id")
public class TerminFahrstunde extends DataObject implements ISyncableObject {
    @ORColumn(columnName = "_id", dataBaseType = DatabaseType.DB_Integer)
    private int Id;
    @ORColumn(columnName = "guid", dataBaseType = DatabaseType.DB_Text)
    private String Guid;
    /**
     * Guid of the appointment row in termine; setTermin keeps it in step with the Termin field.
     */
    @ORColumn(columnName = "fidtermin", dataBaseType = DatabaseType.DB_Text)
    private String Fidtermin;
    @ORColumn(columnName = "fidfahrzeug", dataBaseType = DatabaseType.DB_Text)
    private String Fidfahrzeug;
    /**
     * Guid of an optional second vehicle, resolved against fahrzeuge like Fidfahrzeug; when no
     * vehicle is found, the export leaves its field empty.
     */
    @ORColumn(columnName = "fidfahrzeug2", dataBaseType = DatabaseType.DB_Text)
    private String Fidfahrzeug2;
    /**
     * Stored as the plain class name rather than a guid, and copied unchanged into the export
     * line.
     */
    @ORColumn(columnName = "ausbildungsklasse", dataBaseType = DatabaseType.DB_Text)
    private String AusbildungsklasseName;
    @ORColumn(columnName = "fidschueler", dataBaseType = DatabaseType.DB_Text)
    private String Fidschueler;
    @ORColumn(columnName = "fidfahrstundenart", dataBaseType = DatabaseType.DB_Text)
    private String Fidfahrstundenart;


    /**
     * Object side of Fidfahrzeug: the mapper joins that field to fahrzeuge.guid. Fahrzeug2 below
     * uses the same table through Fidfahrzeug2.
     */
    @ORRelation(foreignKeyFieldName = "Fidfahrzeug", primaryKeyTableName = "fahrzeuge", primaryKeyColumnName = "guid", dataObjectClass = Fahrzeug.class)
    private Fahrzeug Fahrzeug;
    @ORRelation(foreignKeyFieldName = "Fidfahrzeug2", primaryKeyTableName = "fahrzeuge", primaryKeyColumnName = "guid", dataObjectClass = Fahrzeug.class)
    private Fahrzeug Fahrzeug2;
    @ORRelation(foreignKeyFieldName = "Fidschueler", primaryKeyTableName = "schueler", primaryKeyColumnName = "guid", dataObjectClass = Schueler.class)
    private Schueler Schueler;
    @ORRelation(foreignKeyFieldName = "Fidfahrstundenart", primaryKeyTableName = "fahrstundenarten", primaryKeyColumnName = "guid", dataObjectClass = Fahrstundenart.class)
    private Fahrstundenart Fahrstundenart;
    @ORRelation(foreignKeyFieldName = "Fidtermin", primaryKeyTableName = "termine", primaryKeyColumnName = "guid", dataObjectClass = Termin.class)
    private Termin Termin;

    /**
     * Each new instance starts with its own Termin child, built from the guid held at
     * construction, and setTermin wires the two together before any caller sees the object.
     */
    public TerminFahrstunde() {
        setTermin(new Termin(getGuid()));
    }

    public int getId() {
        return Id;
    }

    /**
     * notifyPropertyChanged takes the new value first and the old one second. It runs before the
     * assignment so that this.Id still holds the old value, and the other notifying setters keep
     * the same order.
     */
    public void setId(int id) {
        notifyPropertyChanged("Id", id, this.Id);
        Id = id;
    }

    public String getGuid() {
        return Guid;
    }

    public void setGuid(String guid) {
        notifyPropertyChanged("Guid", guid, this.Guid);
        Guid = guid;
    }

    /**
     * The appointment is the child the mapping layer sees; setChild casts back to Termin, so any
     * other IDataObject there throws ClassCastException.
     */
    @Override
    public IDataObject getChild() {
        return this.Termin;
    }

    @Override
    public void setChild(IDataObject termin) {
        setTermin((Termin) termin);
    }

    public String getFidtermin() {
        return Fidtermin;
    }

    public void setFidtermin(String fidtermin) {
        this.Fidtermin = fidtermin;
    }

    public String getFidfahrzeug() {
        return Fidfahrzeug;
    }

    public void setFidfahrzeug(String fidfahrzeug) {
        notifyPropertyChanged("Fidfahrzeug", fidfahrzeug, this.Fidfahrzeug);
        Fidfahrzeug = fidfahrzeug;
    }

    public String getFidfahrzeug2() {
        return Fidfahrzeug2;
    }

    public void setFidfahrzeug2(String fidfahrzeug) {
        notifyPropertyChanged("Fidfahrzeug2", fidfahrzeug, this.Fidfahrzeug2);
        Fidfahrzeug2 = fidfahrzeug;
    }

    public String getAusbildungsklasseName() {
        return AusbildungsklasseName;
    }

    public void setAusbildungsklasseName(String ausbildungsklasseName) {
        notifyPropertyChanged("AusbildungsklasseName", ausbildungsklasseName, this.AusbildungsklasseName);
        this.AusbildungsklasseName = ausbildungsklasseName;
    }

    public String getFidschueler() { return Fidschueler; }

    public void setFidschueler(String fidschueler) {
        notifyPropertyChanged("Fidschueler", fidschueler, this.Fidschueler);
        this.Fidschueler = fidschueler;
    }

    public String getFidfahrstundenart() {
        return Fidfahrstundenart;
    }

    public void setFidfahrstundenart(String fidfahrstundenart) {
        notifyPropertyChanged("Fidfahrstundenart", fidfahrstundenart, this.Fidfahrstundenart);
        this.Fidfahrstundenart = fidfahrstundenart;
    }

    public Fahrzeug getFahrzeug() {
        return Fahrzeug;
    }

    /**
     * Setting the object also sets Fidfahrzeug to its guid, or to null when cleared, so the column
     * that is saved follows the object. Setting only Fidfahrzeug does not change this field.
     */
    public void setFahrzeug(Fahrzeug fahrzeug) {
        notifyPropertyChanged("Fahrzeug", fahrzeug, this.Fahrzeug);
        this.Fahrzeug = fahrzeug;
        setFidfahrzeug(fahrzeug != null ? fahrzeug.getGuid() : null);
    }

    public Fahrzeug getFahrzeug2() {
        return Fahrzeug2;
    }

    public void setFahrzeug2(Fahrzeug fahrzeug) {
        notifyPropertyChanged("Fahrzeug2", fahrzeug, this.Fahrzeug2);
        this.Fahrzeug2 = fahrzeug;
        setFidfahrzeug2(fahrzeug != null ? fahrzeug.getGuid() : null);
    }

    public Schueler getSchueler() { return Schueler; }

    public void setSchueler(Schueler schueler) {
        notifyPropertyChanged("Schueler", schueler, this.Schueler);
        this.Schueler = schueler;
        setFidschueler(schueler != null ? schueler.getGuid() : null);
    }

    public Fahrstundenart getFahrstundenart() {
        return Fahrstundenart;
    }

    public void setFahrstundenart(Fahrstundenart fahrstundenart) {
        notifyPropertyChanged("Fahrstundenart", fahrstundenart, this.Fahrstundenart);
        this.Fahrstundenart = fahrstundenart;
        setFidfahrstundenart(fahrstundenart != null ? fahrstundenart.getGuid() : null);
    }

    public Termin getTermin() {
        return Termin;
    }

    /**
     * Steps run in order: store the Termin, give it this record's current guid as its Fiddetails
     * back-reference, then copy its guid into Fidtermin. A guid given later through setGuid does
     * not reach the Termin unless setTermin runs again.
     */
    public void setTermin(Termin termin) {
        notifyPropertyChanged("Termin", termin, this.Termin);
        this.Termin = termin;
        if (this.Termin != null) {
            this.Termin.setFiddetails(this.getGuid());
        }
        setFidtermin(termin != null ? termin.getGuid() : null);
    }

    /**
     * All appointment values, the instructor guid among them, come from the termin argument; this
     * object's own Termin field is not read. Related rows are fetched fresh by the stored guids,
     * so the relation fields need not be loaded first.
     */
    public String toMobiDataString(Context context, Termin termin) throws Exception {
        IRepository<Fahrzeug> repositoryFahrzeug = RepositoryFactory.createRepository(context, Fahrzeug.class);
        IRepository<com.dallenix.android.fsmMobileOffice.DataModels.Fahrlehrer> repositoryFahrlehrer = RepositoryFactory.createRepository(context, com.dallenix.android.fsmMobileOffice.DataModels.Fahrlehrer.class);
        IRepository<Schueler> repositorySchueler = RepositoryFactory.createRepository(context, Schueler.class);
        IRepository<Fahrstundenart> repositoryFahrstundenart = RepositoryFactory.createRepository(context, Fahrstundenart.class);

        // Wherever a lookup yields null, the export writes an empty field for that entry, so a
        // missing vehicle or instructor does not stop the line.
        Fahrzeug fahrzeug = repositoryFahrzeug.getItem(getFidfahrzeug());
        Fahrzeug fahrzeug2 = repositoryFahrzeug.getItem(getFidfahrzeug2());
        com.dallenix.android.fsmMobileOffice.DataModels.Fahrlehrer fahrlehrer = repositoryFahrlehrer.getItem(termin.getFidfahrlehrer());
        Schueler schueler = repositorySchueler.getItem(getFidschueler());
        Fahrstundenart fahrstundenart = repositoryFahrstundenart.getItem(getFidfahrstundenart());

        // Thirteen values, each followed by a pipe: date, von, bis, instructor, vehicle, second
        // vehicle, class, Kennzeichen, lesson type, Bemerkung, Texte, minutes, Karteinr. For
        // example, with no second vehicle and 45 minutes, the sixth field is empty and the twelfth
        // reads 45, and the line ends with a pipe.
        String erg = String.format(Locale.GERMAN, "%s|%s|%s|%s|%s|%s|%s|%s|%s|%s|%s|%s|%s|",
                Global.MobiDataDateFormat.format(termin.getDatum()),
                termin.getVon(),
                termin.getBis(),
                fahrlehrer != null ? fahrlehrer.getKennung() : "",
                fahrzeug != null ? fahrzeug.getKennung() : "",
                fahrzeug2 != null ? fahrzeug2.getKennung() : "",
                getAusbildungsklasseName(),
                termin.getKennzeichen(),
                fahrstundenart.getKennung(), // todo check what is neccessary - name or kennung
                termin.getBemerkung(),
                termin.getTexte(),
                Integer.toString(termin.getMin()),
                Integer.valueOf(schueler.getKarteinr())
        );
        return erg;
    }
}
