/*
 * Maps one theory-lesson row of table termine_theoriestunden, linked to an appointment and a
 * branch (Filiale), and writes it out as a pipe-delimited line. The Termin child is linked both
 * ways by setTermin, just as for driving lessons. setFiliale keeps the Fidfiliale guid in step
 * with the object. toMobiDataString fills the same thirteen-slot layout as the driving-lesson
 * export, leaving vehicle, lesson type and card number empty.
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

@ORObject(tableName = "termine_theoriestunden", primaryKeyColumn = "_id")
public class TerminTheoriestunde extends DataObject implements ISyncableObject {
    @ORColumn(columnName = "_id", dataBaseType = DatabaseType.DB_Integer)
    private int Id;
    @ORColumn(columnName = "guid", dataBaseType = DatabaseType.DB_Text)
    private String Guid;
    @ORColumn(columnName = "fidtermin", dataBaseType = DatabaseType.DB_Text)
    private String Fidtermin;
    @ORColumn(columnName = "ausbildungsklasse", dataBaseType = DatabaseType.DB_Text)
    private String AusbildungsklasseName;
    /**
     * Guid of the branch in filialen; toMobiDataString loads the branch by this value, not from
     * the Filiale field.
     */
    @ORColumn(columnName = "fidfiliale", dataBaseType = DatabaseType.DB_Text)
    private String Fidfiliale;
    /**
     * Chapter stored as free text; the export shown here does not include it.
     */
    @ORColumn(columnName = "theoriekapitel", dataBaseType = DatabaseType.DB_Text)
    private String Theoriekapitel;

    @ORRelation(foreignKeyFieldName = "Fidtermin", primaryKeyTableName = "termine", primaryKeyColumnName = "guid", dataObjectClass = Termin.class)
    private Termin Termin;
    @ORRelation(foreignKeyFieldName = "Fidfiliale", primaryKeyTableName = "filialen", primaryKeyColumnName = "guid", dataObjectClass = Filiale.class)
    private Filiale Filiale;

    /**
     * Creates the Termin child at construction so getChild and getTermin return an object from the
     * start.
     */
    public TerminTheoriestunde(){
        setTermin(new Termin(getGuid()));
    }

    public int getId() {
        return Id;
    }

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

    @Override
    public void setChild(IDataObject child) {
        setTermin((Termin) child);
    }

    @Override
    public IDataObject getChild() {
        return this.Termin;
    }

    public String getAusbildungsklasseName() {
        return AusbildungsklasseName;
    }

    public void setAusbildungsklasseName(String ausbildungsklasseName) {
        notifyPropertyChanged("AusbildungsklasseName", ausbildungsklasseName, this.AusbildungsklasseName);
        this.AusbildungsklasseName = ausbildungsklasseName;
    }

    public String getFidfiliale() {
        return Fidfiliale;
    }

    public void setFidfiliale(String fidfiliale) {
        notifyPropertyChanged("Fidfiliale", fidfiliale, this.Fidfiliale);
        Fidfiliale = fidfiliale;
    }

    public String getFidtermin() {
        return Fidtermin;
    }

    public void setFidtermin(String fidtermin) {
        Fidtermin = fidtermin;
    }

    public String getTheoriekapitel() {
        return Theoriekapitel;
    }

    public void setTheoriekapitel(String theoriekapitel) {
        notifyPropertyChanged("Theoriekapitel", theoriekapitel, this.Theoriekapitel);
        this.Theoriekapitel = theoriekapitel;
    }

    public Termin getTermin() {
        return Termin;
    }

    /**
     * The Termin gets this record's guid as Fiddetails at call time and hands its own guid to
     * Fidtermin; null clears Fidtermin and sets no back-reference.
     */
    public void setTermin(Termin termin){
        notifyPropertyChanged("Termin", termin, this.Termin);
        this.Termin = termin;
        if (this.Termin != null) {
            this.Termin.setFiddetails(this.getGuid());
        }
        setFidtermin(termin != null ? termin.getGuid() : null);
    }

    public Filiale getFiliale() {
        return Filiale;
    }

    public void setFiliale(Filiale filiale) {
        notifyPropertyChanged("Filiale", filiale, this.Filiale);
        this.Filiale = filiale;
        setFidfiliale(filiale != null ? filiale.getGuid() : null);
    }

    /**
     * Instructor guid comes from the termin argument, branch guid from this record; each lookup
     * that yields null becomes an empty field.
     */
    public String toMobiDataString(Context context, Termin termin) throws Exception {
        IRepository<Fahrlehrer> repositoryFahrlehrer = RepositoryFactory.createRepository(context, Fahrlehrer.class);
        IRepository<Filiale> repositoryFiliale = RepositoryFactory.createRepository(context, Filiale.class);

        Fahrlehrer fahrlehrer = repositoryFahrlehrer.getItem(termin.getFidfahrlehrer());
        Filiale filiale = repositoryFiliale.getItem(getFidfiliale());

        String erg;
        // Slot order matches the driving-lesson export: the branch code (through Global.rightPad
        // with width 3) takes the vehicle slot. Second vehicle, lesson type and the last slot are
        // always empty. A class of exactly "Grundstoff" is written as empty, and any other name is
        // written unchanged.
        erg = String.format(Locale.GERMAN, "%s|%s|%s|%s|%s|%s|%s|%s|%s|%s|%s|%s|%s|",
                Global.MobiDataDateFormat.format(termin.getDatum()),
                termin.getVon(),
                termin.getBis(),
                fahrlehrer != null ? fahrlehrer.getKennung() : "",
                filiale != null? Global.rightPad(filiale.getKennung(), 3) : "",
                "",
                "Grundstoff".equals(getAusbildungsklasseName()) ? "" : getAusbildungsklasseName(),
                termin.getKennzeichen(),
                "",
                termin.getBemerkung(),
                termin.getTexte(),
                Integer.toString(termin.getMin()),
                "");


        return erg;
    }
}
