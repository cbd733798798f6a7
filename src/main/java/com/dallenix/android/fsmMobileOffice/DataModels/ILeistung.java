/*
 * Exposes a backing Leistung and the schuelerNeccessary flag on top of ISyncableObject.
 */
package com.dallenix.android.fsmMobileOffice.DataModels;

public interface ILeistung extends ISyncableObject {
    Leistung getLeistung();

    boolean schuelerNeccessary();
}
