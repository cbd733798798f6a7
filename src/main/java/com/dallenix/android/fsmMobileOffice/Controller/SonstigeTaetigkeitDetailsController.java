/*
 * Edits one sonstige Taetigkeit, which is held together with its Leistung and Fahrlehrerleistung.
 * initData loads it by id or by Leistung guid, or prepares a new one, optionally copied from a
 * previous entry. It also fills the shared lookup lists of Taetigkeiten, Fahrzeuge, Fahrlehrer and
 * Filialen. The setters keep start time, duration and end time consistent. store first removes the
 * old version's contribution from the Leistungen saldos, then adds the new one, then writes the
 * object, mobidata and a sync entry in one transaction. A static method deletes an entry and
 * reverses its saldo contribution the same way.
 */
package com.dallenix.android.fsmMobileOffice.Controller;

import android.content.Context;
import android.util.Log;

import com.dallenix.android.fsmMobileOffice.BusinessLogic.LeistungenSaldenCalculator;
import com.dallenix.android.fsmMobileOffice.DataModels.Fahrlehrer;
import com.dallenix.android.fsmMobileOffice.DataModels.Fahrlehrerleistung;
import com.dallenix.android.fsmMobileOffice.DataModels.Fahrzeug;
import com.dallenix.android.fsmMobileOffice.DataModels.Filiale;
import com.dallenix.android.fsmMobileOffice.DataModels.Leistung;
import com.dallenix.android.fsmMobileOffice.DataModels.MobiData;
import com.dallenix.android.fsmMobileOffice.DataModels.SonstigeTaetigkeit;
import com.dallenix.android.fsmMobileOffice.DataModels.SyncObject;
import com.dallenix.android.fsmMobileOffice.DataModels.Taetigkeit;
import com.dallenix.android.fsmMobileOffice.Global;
import com.dallenix.android.fsmMobileOffice.R;
import com.dallenix.android.fsmMobileOffice.SettingsDevice;
import com.dallenix.android.fsmMobileOffice.Time;
import com.dallenix.android.fsmMobileOffice.Utils;
import com.dallenix.android.ormapper.IRepository;
import com.dallenix.android.ormapper.RepositoryFactory;
import com.dallenix.android.ormapper.TransactionSet;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class SonstigeTaetigkeitDetailsController extends LeistungDetailsController {

    // The current sonstigeTaetigkeit object
    private SonstigeTaetigkeit _sonstigeTaetigkeit;
    /**
     * Deep copy of the loaded entry, or null for a new one; store uses it to take back the old
     * saldo contribution and as the old state for the sync entry.
     */
    private SonstigeTaetigkeit _oldSonstigeTaetigkeit;

    /**
     * These lists are static, so every instance of this controller shares them, and each initData
     * call reassigns all four through loadObjectList.
     */
    private static List<Taetigkeit> _taetigkeiten = null;
    private static List<Fahrzeug> _fahrzeuge = null;
    private static List<Fahrlehrer> _fahrlehrer = null;
    private static List<Filiale> _filialen = null;

    /**
     * Constructor
     *
     * @param context
     */
    public SonstigeTaetigkeitDetailsController(Context context) {
        super(context);
    }

    /**
     * Ermittelt, ob sich die Daten geändert haben
     */
    @Override
    public boolean isDirty() {
        return (_sonstigeTaetigkeit != null) ? _sonstigeTaetigkeit.isDirty() : false;
    }

    /**
     * Initialisiert das Datenobjekt
     */
    @Override
    public void initData(int id) {
        // Loading by id never supplies a template object.
        initData(id, null);
    }

    /**
     * Initialisiert das Datenobjekt anhand der Guid der Leistung
     *
     * @param guidLeistung
     */
    @Override
    public void initData(String guidLeistung) {
        try {
            // Load fahrlehrerleistung
            Fahrlehrerleistung fahrlehrerleistung = Fahrlehrerleistung.getItem(_context, Fahrlehrerleistung.class, "fidleistung = ?", new String[]{guidLeistung});

            // Resolves the chain from Leistung guid to Fahrlehrerleistung to SonstigeTaetigkeit.
            // If either lookup finds nothing, the next dereference throws; the error is only
            // logged and the controller stays uninitialised.
            SonstigeTaetigkeit sonstigeTaetigkeit = SonstigeTaetigkeit.getItem(_context, SonstigeTaetigkeit.class, "fidfahrlehrerleistung = ?", new String[]{fahrlehrerleistung.getGuid()});
            initData(sonstigeTaetigkeit.getId());
        } catch (Exception ex) {
            Log.e(TAG, Global.getExceptionString(ex));
        }
    }

    /**
     * Initialisiert das Datenobjekt
     */
    public void initData(int id, SonstigeTaetigkeit oldSonstigeTaetigkeit) {
        // Cleared first so that only the new-entry-without-template branch below turns default
        // values on.
        _useDefaultValues = false;

        _taetigkeiten = loadObjectList(_taetigkeiten, Taetigkeit.class);
        _fahrzeuge = loadObjectList(_fahrzeuge, Fahrzeug.class);
        _fahrlehrer = loadObjectList(_fahrlehrer, Fahrlehrer.class);
        _filialen = loadObjectList(_filialen, Filiale.class);

        try {
            if (id != -1) {
                IRepository<SonstigeTaetigkeit> repositorySonstigeTaetigkeit = RepositoryFactory.createRepository(_context, SonstigeTaetigkeit.class);
                _sonstigeTaetigkeit = repositorySonstigeTaetigkeit.getItem(id);
                _oldSonstigeTaetigkeit = _sonstigeTaetigkeit != null ? (SonstigeTaetigkeit) _sonstigeTaetigkeit.clone(true) : null;
                // When no SonstigeTaetigkeit has this id, the id is read as a Leistung id and
                // followed through its Fahrlehrerleistung. A failure along that path throws and is
                // logged below, and init is then skipped.
                if (_sonstigeTaetigkeit == null) {
                    // Fallback: treat the id as the id of the Leistung
                    Leistung leistung = Leistung.getItem(_context, Leistung.class, id);

                    Fahrlehrerleistung fahrlehrerleistung = Fahrlehrerleistung.getItem(_context, Fahrlehrerleistung.class, "fidleistung = ?", new String[]{leistung.getGuid()});
                    _sonstigeTaetigkeit = repositorySonstigeTaetigkeit.getItem("fidfahrlehrerleistung = ?", new String[]{fahrlehrerleistung.getGuid()}, "");
                    _oldSonstigeTaetigkeit = (SonstigeTaetigkeit) _sonstigeTaetigkeit.clone(true);
                }
                _editMode = EditMode.Edit;
            } else {
                _oldSonstigeTaetigkeit = null;
                // Copying the previous object lets a new entry start from its values.
                // _oldSonstigeTaetigkeit is cleared for the new entry, and no deep copy is
                // requested here.
                if (oldSonstigeTaetigkeit != null) {
                    // Copying the previous object lets a new entry start from its values;
                    // _oldSonstigeTaetigkeit is cleared for the new entry, and no deep copy is
                    // requested here.
                    _sonstigeTaetigkeit = (SonstigeTaetigkeit) oldSonstigeTaetigkeit.clone();
                } else {
                    _sonstigeTaetigkeit = new SonstigeTaetigkeit();
                    _useDefaultValues = true;
                }
                _editMode = EditMode.Create;
            }
            // Reached on both edit and create paths, after _sonstigeTaetigkeit is set; it is
            // skipped only when an exception is thrown first.
            init(_sonstigeTaetigkeit);
        } catch (Exception ex) {
            Log.e(TAG, Global.getExceptionString(_context, ex));
        }
    }

    /**
     * re-initalisiert die Daten
     */
    @Override
    public void reinit() {
        _useDefaultValues = false;

        // The previous end time is captured before super.reinit and initData replace the state.
        // The new entry then starts where the last one ended: with a 45-minute duration, an entry
        // of 10:00–10:45 is followed by one of 10:45–11:30.
        Time _lastTimeEnd = new Time(getDateBis());
        super.reinit();
        initData(-1, _sonstigeTaetigkeit);
        setTimeVon(_lastTimeEnd);
    }

    /**
     * Prüft, ob die Daten gültig sind
     */
    @Override
    public String validate() {
        String retVal = super.validate();

        // Validate von and bis
        if (retVal == null && getDateVon().equals(getDateBis()) || getDateVon().after(getDateBis())) {
            retVal = _context.getString(R.string.validation_error_time);
        }
        return retVal;
    }

    /**
     * Speichert das Datenobjekt im Repository
     */
    @Override
    public void store() throws Exception {
        // The base class store runs first, outside this method's transaction set.
        super.store();

        IRepository<SonstigeTaetigkeit> repositorySonstigeTaetigkeit = RepositoryFactory.createRepository(_context, SonstigeTaetigkeit.class);
        TransactionSet transactionSet = new TransactionSet();
        try {
            transactionSet.addAndStartTransaction(repositorySonstigeTaetigkeit);

            int fsmId = _sonstigeTaetigkeit.getLeistung().getFsmid();
            // A Leistung that has never had an FSM id (0) is given a new one from MobiData before
            // the saldos and mobidata are written.
            if (fsmId == 0) {
                _sonstigeTaetigkeit.getLeistung().setFsmid(MobiData.getNewFsmId(_context));
            }

            // Delete old involvement
            if (_oldSonstigeTaetigkeit != null) {
                // The -1 factor takes the old version's contribution back out of the saldos before
                // the +1 pass adds the edited version's. Running only the +1 pass on an edit would
                // count the entry twice.
                LeistungenSaldenCalculator leistungenSaldenCalculator = new LeistungenSaldenCalculator(_context, transactionSet, -1);
                _oldSonstigeTaetigkeit.accept(leistungenSaldenCalculator);
            }

            // Update all leistungen saldos
            LeistungenSaldenCalculator leistungenSaldenCalculator = new LeistungenSaldenCalculator(_context, transactionSet, 1);
            _sonstigeTaetigkeit.accept(leistungenSaldenCalculator);

            // Replace object and associated object
            repositorySonstigeTaetigkeit.store(_sonstigeTaetigkeit);

            // Update mobidata
            MobiData.addEntry(_context, transactionSet, _sonstigeTaetigkeit.getLeistung().getErfassungsartkennzeichen(), _sonstigeTaetigkeit);

            // add sync entry
            SyncObject.addSyncLogEntry(_context, transactionSet, _sonstigeTaetigkeit, _oldSonstigeTaetigkeit, (_editMode == EditMode.Create) ? "add" : "upd");
            transactionSet.commit();

        } catch (Exception ex) {
            // The failure is logged, rolled back and rethrown to the caller.
            Log.e(TAG, Global.getExceptionString(ex));
            transactionSet.rollback();
            throw ex;
        }
    }

    /**
     * Löscht eine sonstige tätigkeit
     *
     * @param context                    the context
     * @param idSonstigeTaetigkeit
     */
    public static void sonstigeTaetigkeitLoeschen(Context context, int idSonstigeTaetigkeit) {
        // The outer catch only logs, so a failed delete is rolled back and reported to nobody;
        // callers get no exception and no result.
        try {
            IRepository<SonstigeTaetigkeit> repositorySonstigeTaetigkeit = RepositoryFactory.createRepository(context, SonstigeTaetigkeit.class);
            IRepository<Fahrlehrerleistung> repositoryFahrlehrerleistung = RepositoryFactory.createRepository(context, Fahrlehrerleistung.class);
            IRepository<Leistung> repositoryLeistung = RepositoryFactory.createRepository(context, Leistung.class);
            SonstigeTaetigkeit sonstigeTaetigkeit = repositorySonstigeTaetigkeit.getItem(idSonstigeTaetigkeit);

            TransactionSet transactionSet = new TransactionSet();
            try {
                transactionSet.addAndStartTransaction(repositoryLeistung);
                transactionSet.addAndStartTransaction(repositoryFahrlehrerleistung);
                transactionSet.addAndStartTransaction(repositorySonstigeTaetigkeit);

                LeistungenSaldenCalculator leistungenSaldenCalculator = new LeistungenSaldenCalculator(context, transactionSet, -1);
                // Saldos are reversed while the loaded object still holds its Leistung and
                // Fahrlehrerleistung; the three deletes then remove the rows in order Leistung,
                // Fahrlehrerleistung, SonstigeTaetigkeit.
                sonstigeTaetigkeit.accept(leistungenSaldenCalculator);

                repositoryLeistung.delete(sonstigeTaetigkeit.getLeistung().getId());
                repositoryFahrlehrerleistung.delete(sonstigeTaetigkeit.getFahrlehrerleistung().getId());
                repositorySonstigeTaetigkeit.delete(idSonstigeTaetigkeit);

                // An entry that already has an FSM id gets a "GL" mobidata entry: its mobidata
                // string followed by four "False|" flags. An entry without one has its pending
                // mobidata entries deleted instead.
                if (sonstigeTaetigkeit.getLeistung().getFsmid() > 0) {
                    String data = sonstigeTaetigkeit.toMobiDataString(context);
                    MobiData.addEntry(context, transactionSet, "GL", String.format(Locale.GERMAN, "%sFalse|False|False|False|", data), sonstigeTaetigkeit.getLeistung().getFsmid());
                } else
                    MobiData.deleteEntries(context, transactionSet, sonstigeTaetigkeit);

                SyncObject.addSyncLogEntry(context, transactionSet, sonstigeTaetigkeit, "del");
                transactionSet.commit();
            } catch (Exception e) {
                transactionSet.rollback();
                throw e;
            }
        } catch (Exception ex) {
            Log.e("SonstigeTaetigkeitDetailsController", Global.getExceptionString(context, ex));
        }
    }

    /**
     * The day comes from the Leistung datum, or today when it is null. Hour and minute are parsed
     * from the Fahrlehrerleistung's von text, and any value of -1 or lower is clamped to 0, so an
     * unparsable time reads as midnight. Seconds and milliseconds are not reset.
     */
    public Calendar getDateVon() {
        Calendar cal = Calendar.getInstance();
        if (_sonstigeTaetigkeit.getLeistung().getDatum() != null)
            cal.setTime(_sonstigeTaetigkeit.getLeistung().getDatum());
        int hour = Utils.getHour(_sonstigeTaetigkeit.getFahrlehrerleistung().getVon());
        int minute = Utils.getMinute(_sonstigeTaetigkeit.getFahrlehrerleistung().getVon());

        if (hour <= -1)
            hour = 00;
        cal.set(Calendar.HOUR_OF_DAY, hour);

        if (minute <= -1)
            minute = 00;
        cal.set(Calendar.MINUTE, minute);

        return cal;
    }

    /**
     * Built the same way as getDateVon, but from the bis text, on the same day. A bis earlier than
     * von is therefore not moved to the next day.
     */
    public Calendar getDateBis() {
        Calendar cal = Calendar.getInstance();
        if (_sonstigeTaetigkeit.getLeistung().getDatum() != null)
            cal.setTime(_sonstigeTaetigkeit.getLeistung().getDatum());
        int hour = Utils.getHour(_sonstigeTaetigkeit.getFahrlehrerleistung().getBis());
        int minute = Utils.getMinute(_sonstigeTaetigkeit.getFahrlehrerleistung().getBis());

        if (hour <= -1)
            hour = 00;
        cal.set(Calendar.HOUR_OF_DAY, hour);

        if (minute <= -1)
            minute = 00;
        cal.set(Calendar.MINUTE, minute);

        return cal;
    }


    public int getDuration() {
        // Difference in whole minutes, truncated: 10:00 to 10:45 gives 2,700,000 ms, then 2,700 s,
        // then 45. It is negative when bis lies before von.
        long dif = (getDateBis().getTimeInMillis() - getDateVon().getTimeInMillis()) / 1000 / 60;
        return (int) dif;
    }

    public String getBemerkung() {
        return _sonstigeTaetigkeit.getLeistung().getBeschreibung();
    }

    public String getFidFahrzeug() {
        return _sonstigeTaetigkeit.getFidfahrzeug();
    }

    public String getFidfiliale() {
        return _sonstigeTaetigkeit.getLeistung().getFidfiliale();
    }

    public int getKilometer() {
        return _sonstigeTaetigkeit.getKilometer();
    }

    public boolean isBezahlt() {
        return _sonstigeTaetigkeit.getBezahlt();
    }

    public boolean isPraktischeTaetigkeit() {
        return _sonstigeTaetigkeit.getPraktischetaetigkeit();
    }

    public String getFidFahrlehrer() {
        return _sonstigeTaetigkeit.getLeistung().getFidfahrlehrer();
    }

    public List<Fahrlehrer> getFahrlehrerList() {
        return _fahrlehrer;
    }

    public List<Fahrzeug> getFahrzeugeList() {
        return _fahrzeuge;
    }

    public int getDauer() {
        return _sonstigeTaetigkeit.getLeistung().getMinuten();
    }

    public void setTimeVon(Time time) {
        _sonstigeTaetigkeit.getFahrlehrerleistung().setVon(time.toString());
        // The end is always recomputed from the new start plus the stored duration, so changing
        // the start keeps the duration and shifts the end.
        setTimeBis(time.addMinutes(getDauer()));
        doOnDataChanged();
    }

    /**
     * Private because callers change the end only through setTimeVon or setDauer, which keeps
     * start, duration and end consistent.
     */
    private void setTimeBis(Time time) {
        _sonstigeTaetigkeit.getFahrlehrerleistung().setBis(time.toString());
    }

    /**
     * Setzt die Dauer der Leistung und passt die Endzeit an
     */
    public void setDauer(int dauer) {
        _sonstigeTaetigkeit.getLeistung().setMinuten(dauer);

        Calendar cal = Calendar.getInstance();
        cal.setTime(getDateVon().getTime());
        // Calendar.add rolls past midnight, so a start of 23:30 plus 45 minutes gives 00:15 on the
        // next day; only the resulting time is passed on as the new end.
        cal.add(Calendar.MINUTE, dauer);

        setTimeBis(new Time(cal));
        doOnDataChanged();
    }

    public void setKilometer(String km) {
        Integer result = 0;
        try {
            // Integer.decode also reads hex ("0x1F" is 31) and a leading zero as octal ("010" is
            // 8). Empty or non-numeric text throws NumberFormatException, which is ignored, so the
            // kilometre value becomes 0.
            result = Integer.decode(km);
        } catch (NumberFormatException ignored) {
        }

        _sonstigeTaetigkeit.setKilometer(result);
        doOnDataChanged();
    }

    public void setBemerkung(String bemerkung) {
        _sonstigeTaetigkeit.getLeistung().setBeschreibung(bemerkung);
        doOnDataChanged();
    }

    public void setBezahlt(boolean bezahlt) {
        _sonstigeTaetigkeit.setBezahlt(bezahlt);
        doOnDataChanged();
    }

    public void setPraktischeTaetigkeit(boolean praktischetaetigkeit) {
        _sonstigeTaetigkeit.setPraktischetaetigkeit(praktischetaetigkeit);
        doOnDataChanged();
    }

    public void setFahrlehrer(Fahrlehrer fahrlehrer) {
        _sonstigeTaetigkeit.getLeistung().setFahrlehrer(fahrlehrer);
        doOnDataChanged();
    }

    public void setFiliale(Filiale filiale) {
        _sonstigeTaetigkeit.getLeistung().setFiliale(filiale);
        doOnDataChanged();
    }

    public void setFahrzeug(Fahrzeug fahrzeug) {
        _sonstigeTaetigkeit.setFahrzeug(fahrzeug);
        doOnDataChanged();
    }

    public List<Taetigkeit> getTaetigkeitenList() {
        return _taetigkeiten;
    }

    public List<Filiale> getFilialenList() {
        return _filialen;
    }

    @Override
    protected void setDefaultValues() {
        // If we need to default values, we initialize the form with default data
        beginUpdate();
        try {
            String kennungFahrlehrerDefault = SettingsDevice.getInstance().getDefaultFahrlehrer();
            if (kennungFahrlehrerDefault != null) {
                // The device default is stored as a Fahrlehrer kennung; when no Fahrlehrer matches
                // it, the Fahrlehrer is left unset.
                Fahrlehrer fahrlehrer = Fahrlehrer.getItem(_context, Fahrlehrer.class, "kennung = ?", new String[]{kennungFahrlehrerDefault});
                if (fahrlehrer != null)
                    setFahrlehrer(fahrlehrer);
            }
            Calendar cal = Calendar.getInstance();
            int hour = cal.get(Calendar.HOUR_OF_DAY);
            int minute = cal.get(Calendar.MINUTE);
            int dayOfMonth = cal.get(Calendar.DAY_OF_MONTH);
            int month = cal.get(Calendar.MONTH);
            int year = cal.get(Calendar.YEAR);

            int validMinutes = SettingsDevice.getInstance().getDefaultFahrstundenDuration();
            // The current time rounded to 15 minutes becomes the end time, and the start lies the
            // default duration before it. For example, 13:58 rounded to 14:00 with 45 minutes
            // gives a start of 13:15.
            Time endTime = Utils.roundMinute(new Time(hour, minute), 15);
            Time startTime = endTime.addMinutes(-validMinutes);

            // setTimeVon must run before setDauer, because setDauer computes the end from the
            // start already set; the end then comes out at start plus validMinutes.
            setTimeVon(startTime);
            setDauer(validMinutes);

            // The Date constructor counts years from 1900 and takes a zero-based month, which
            // matches the Calendar.MONTH value read above.
            setDatum(new Date(year - 1900, month, dayOfMonth));

            setBezahlt(true);
        } catch (Exception ex) {
            Log.e(TAG, Global.getExceptionString(_context, ex));
        }
        endUpdate();
    }
}
