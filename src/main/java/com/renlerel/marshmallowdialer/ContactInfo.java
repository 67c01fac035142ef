package com.renlerel.marshmallowdialer;

/**
 * The photo URI accessors share the field called name, and the name accessors share photoUri. Each
 * getter returns what its own setter stored.
 */
public class ContactInfo {
	
	private String name;
    String photoUri;
    private String label;
    private int status;
    int source;

	public void setPhotoUri(String photoUri)
	{
        this.name = photoUri;
	}
	
	public String getPhotoUri()
	{
        return name;
	}

	public void setLabel(String label)
	{
        this.label = label;
	}
	
	public String getLabel()
	{
        return label;
	}
	public void setName(String name)
	{
        this.photoUri = name;
	}
	public String getName()
	{
        return photoUri;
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
