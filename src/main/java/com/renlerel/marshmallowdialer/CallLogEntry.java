/*
 * Holds one call-log row as the loaders copy it: number, cached name, date, call type, duration,
 * row id and a contact id. Every value stays as the cursor's string except type, which is stored
 * as the CallLog.Calls type int.
 */
package com.renlerel.marshmallowdialer;

public class CallLogEntry
{

    /**
     * Null when the call log has no cached name; the fragment then shows the number instead.
     */
    private String name;
    private String number;
    /**
     * Epoch milliseconds as a decimal string, read with Long.valueOf by the fragment.
     */
    private String date;
    int type;
    String duration;
    /**
     * The call log _ID, parsed with Integer.parseInt before RecentsDatabase lookups.
     */
    String id;
    String contactId;
    String pendingNote="";
    public void setName(String name)
    {
        this.name = name;
    }
    public String getName()
    {
        return  name;
    }

    public void setNumber(String number)
    {
        this.number = number;
    }
    public String getNumber()
    {
        return  number;
    }
    public void setDate(String date)
    {
        this.date = date;
    }
    public String getDate()
    {
        return  date;
    }

    public void setType(int type)
    {
        this.type = type;
    }
    public int getType()
    {
        return type;
    }
    void setDuration(String duration)
    {
        this.duration = duration;
    }
    String getDuration()
    {
        return  duration;
    }
    void setId(String id)
    {
        this.id = id;
    }
    String getId()
    {
        return  id;
    }

    void setContactId(String contactId)
    {
        this.contactId = contactId;
    }
    String getContactId()
    {
        return  contactId;
    }

}
