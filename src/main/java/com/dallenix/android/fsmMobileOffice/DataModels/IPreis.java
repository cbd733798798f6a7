/*
 * Price contract: display name, a half-base-fee flag and an amount.
 */
package com.dallenix.android.fsmMobileOffice.DataModels;

import com.dallenix.android.ormapper.IDataObject;

public interface IPreis extends IDataObject {
    String getBezeichnung();
    boolean getHalbe_grundgebuehr();
    double getBetrag();
}
