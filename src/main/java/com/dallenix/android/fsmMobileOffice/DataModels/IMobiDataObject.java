package com.dallenix.android.fsmMobileOffice.DataModels;

import android.content.Context;

public interface IMobiDataObject {
    /***
     * Convert object into data string.
     *
     * @return the data string.
     */
    String toMobiDataString(Context context) throws Exception;
    /**
     * Each implementation names the Leistung it belongs to; the interface puts no rule on whether
     * it may be null.
     */
    Leistung getLeistung();
}
