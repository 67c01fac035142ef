/*
 * Carries one contact's lookup result for the recents list: display name, contact id, label,
 * status and source, each with a plain setter and getter.
 */
package com.renlerel.marshmallowdialer;

public class ContactInfo {
	
	private String displayName;
    /**
     * The fragment passes this to Long.parseLong for the photo, so it must be a decimal string
     * there.
     */
    String contactId;
    private String label;
    /**
     * The fragment uses the contact's photo and name only when status is 1.
     */
    private int status;
    int source;

	public void setDisplayName(String displayName)
	{
        this.displayName = displayName;
	}
	
	public String getDisplayName()
	{
        return displayName;
	}

	public void setLabel(String label)
	{
        this.label = label;
	}
	
	public String getLabel()
	{
        return label;
	}
	public void setContactId(String contactId)
	{
        this.contactId = contactId;
	}
	public String getContactId()
	{
        return contactId;
	}

	public void setSource(int  source)
	{
        this.source = source;
	}
	
	public int getSource()
	{
        return source;
	}
public void setStatus(int status)
	{
        this.status = status;
	}
	
	int getStatus()
	{
        return status;
	}

}
