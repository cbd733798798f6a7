/*
 * Keeps one signature record for the signature screen and converts its stored bytes to a bitmap.
 * One initData overload takes a record that already exists, and the other creates a new empty
 * record for a given fidleistung. The screen then reads the record, the bitmap and the exists
 * flag, and passes captured image bytes back through setBitmapData.
 */
package com.dallenix.android.fsmMobileOffice.Controller;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.dallenix.android.fsmMobileOffice.DataModels.Unterschrift;
import com.dallenix.android.fsmMobileOffice.Global;

/**
 * Holds one signature record and its decoded bitmap for the signature screen. The exists flag is
 * set to true for a stored record and cleared for a new empty one.
 */
public class UnterschriftActivityController {

    private Bitmap _bitmap;
    private Unterschrift _unterschrift;
    private boolean _unterschriftExists = true;
    private Context _context;

    public UnterschriftActivityController(Context context) {
        _context = context;
    }

    public void initData(Unterschrift unterschrift) {

        _unterschrift = unterschrift;
        _unterschriftExists = true;

        // The bitmap is decoded only when the record has data. If it has none, _bitmap keeps
        // whatever value it held before and is not reset to null.
        if (_unterschrift.getDaten() != null) {
            byte[] data = unterschrift.getDaten();
            _bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        }

    }

    public void initData(String guidLeistung) {

        try {
            // A null argument leaves the previous record and the exists flag unchanged.
            if (guidLeistung != null) {
                _unterschrift = new Unterschrift();
                _unterschrift.setFidleistung(guidLeistung);
                _unterschrift.setDaten(null);
                _unterschriftExists = false;
            }
        } catch (Exception ex) {
            Log.e("UnterschriftActivityController", Global.getExceptionString(_context, ex));
        }
    }

    public Unterschrift getUnterschrift() {
        return _unterschrift;
    }
    public Bitmap getBitmap() {
        return _bitmap;
    }
    public boolean unterschriftExists() {
        return _unterschriftExists;
    }
    public void setBitmapData(byte[] bitmapData) {
        // If neither initData overload has run, there is no record, so the bytes are silently
        // dropped.
        if (_unterschrift != null) {
            _unterschrift.setDaten(bitmapData);
        }
    }
}
