/*
 * Identifies a group of report entries by id, with a display name, an optional GTP report group,
 * and rename and remove flags that start as true. Equality and ordering both use only the id. Two
 * groups with different names but the same id are therefore one key in EtatList's TreeMap.
 */
package net.torlatix.gtp.editors.editoretatv2.dataType;

import net.torlatix.gtp2.interfaces.objects.report.IGTPEReportGroup;

public class EtatGroup implements Cloneable,Comparable<Object>
{
	protected String name;
	protected int id;
	protected IGTPEReportGroup reportGroup = null;
	protected boolean renameEnabled = true;
	protected boolean removeEnabled = true;

	
	public EtatGroup(String name,int id)
	{
		this.name=name;
		this.id=id;
	}
	
	public EtatGroup(String name,int id,IGTPEReportGroup reportGroup)
	{
		this.name=name;
		this.id=id;
		this.reportGroup=reportGroup;
	}
	
	public String getName()
	{
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getId() {
		return id;
	}

	public boolean equals(Object obj)
	{
		if(obj instanceof EtatGroup)
		{
			EtatGroup newGroup = (EtatGroup)obj;
			return (newGroup.getId() == getId());
		}
		else
			return false;
	}
    
	public String toString()
	{
		String a="toto";
		a.compareTo("");
		return name;
	}

	/**
	 * The smaller id sorts first, so the placeholder group with id -1 comes before any group with
	 * an id of 0 or more. A null or non-EtatGroup argument gives -1.
	 */
	public int compareTo(Object o) {
		if((o !=null) && (o instanceof EtatGroup ))
		{
			return (id-((EtatGroup)o).getId());
		}
		else
			return -1;
	}

	public boolean isRenameEnabled() {
		return renameEnabled;
	}

	public void setRenameEnabled(boolean renameEnabled) {
		this.renameEnabled = renameEnabled;
	}

	public boolean isRemoveEnabled() {
		return removeEnabled;
	}

	public void setRemoveEnabled(boolean removeEnabled) {
		this.removeEnabled = removeEnabled;
	}
	
	public IGTPEReportGroup getGtp2Group()
	{
		return reportGroup;
	}
	
	/**
	 * Returns false when no report group is linked.
	 */
	public boolean isA3DGroupState()
	{
		if(reportGroup!=null)
		{
			return reportGroup.isA3DObject();
		}	
		return false;
	}	
}
