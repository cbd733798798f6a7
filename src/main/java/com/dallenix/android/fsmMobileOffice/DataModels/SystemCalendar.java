/*
 * Plain in-memory holder for a calendar's name, id and guid; unlike the mapped models it carries
 * no table annotations, and its setters assign directly without notifyPropertyChanged.
 */
package com.dallenix.android.fsmMobileOffice.DataModels;

import com.dallenix.android.ormapper.DataObject;

public class SystemCalendar extends DataObject
{
    private String _name;
    private int _id;
    private String _guid;

    /**
     * The guid is not set here and stays null until setGuid is called.
     */
    public SystemCalendar(String name, int id)
    {
        _name = name;
        _id = id;
    }

    public void setName(String name)
    {
        _name = name;
    }

    @Override
    public void setId(int id)
    {
        _id = id;
    }

    @Override
    public int getId()
    {
        return _id;
    }

    public String getName()
    {
        return _name;
    }

    @Override
    public String getGuid()
    {
        return _guid;
    }

    @Override
    public void setGuid(String guid)
    {
        _guid = guid;
    }
}
