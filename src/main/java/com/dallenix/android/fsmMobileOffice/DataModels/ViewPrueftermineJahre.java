/*
 * Maps the svi_prueftermine_jahre table to a DataObject with a single text column, jahre, whose
 * setter notifies before assigning like the other models.
 */
package com.dallenix.android.fsmMobileOffice.DataModels;

import com.dallenix.android.ormapper.DataObject;
import com.dallenix.android.ormapper.DatabaseType;
import com.dallenix.android.ormapper.ORColumn;
import com.dallenix.android.ormapper.ORObject;

@ORObject(tableName = "svi_prueftermine_jahre", primaryKeyColumn = "_id")
public class ViewPrueftermineJahre extends DataObject {
    @ORColumn(columnName = "jahre", dataBaseType = DatabaseType.DB_Text)
    private String Jahre;

    public String getJahre() {
        return Jahre;
    }

    public void setJahre(String jahre) {
        this.notifyPropertyChanged("Jahre", jahre, this.Jahre);
        Jahre = jahre;
    }

    /**
     * No id or guid is kept: getId returns 0 and getGuid returns null for every instance, and both
     * setters discard their argument.
     */
    @Override
    public int getId() {
        return 0;
    }

    @Override
    public void setId(int id) { }

    @Override
    public String getGuid() {
        return null;
    }

    @Override
    public void setGuid(String id) {

    }
}
