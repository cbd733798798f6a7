/*
 * Contract every mapped object meets: numeric id and guid identity, cloning, an optional child
 * object, and a last-change date. It also covers property-change listeners, a dirty flag, and
 * reflective access to get and set methods by field name.
 */
package com.dallenix.android.ormapper;

import java.lang.reflect.Method;
import java.util.Date;

public interface IDataObject
{
	int getId();
    void setId(int Id);

    String getGuid();    
    void setGuid(String value);
    
    Object clone() throws CloneNotSupportedException;
    Object clone(boolean cloneEverything) throws CloneNotSupportedException;

    IDataObject getChild();
    void setChild(IDataObject dataObjectChild);

    Date getLastChange();
    void setLastChange(Date value);

    void registerPropertyChangedListener(PropertyChangedListener listener);
    void unregisterPropertyChangedListener(PropertyChangedListener listener);
    
    Method getGetMethod(String fieldName);
	Method getSetMethod(String fieldName);

    void setDirty(boolean value);
    boolean isDirty();
    String getListItemName();
}
