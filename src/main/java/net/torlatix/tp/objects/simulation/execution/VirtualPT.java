/*
 * Models an in-memory PT inside a work simulation and writes it back as XML text. The PT groups
 * VirtualDT entries under a source WorkSimulationGroup. It is built either from a label, a source
 * and an optional DT list, or by parsing a PT DOM node whose VirtualDT children are added one by
 * one. Planned start, planned end, period, total cost and origin list are derived from the DTs on
 * first request and then cached in fields, so a value read from XML or computed once is reused.
 * The label has an edit cycle: setLibelle marks a change, then validLibelleModification commits it
 * or cancelLibelleModification restores the saved label.
 */
package net.torlatix.tp.objects.simulation.execution;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import net.torlatix.core.GMAODataManager;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPEnumValue;
import net.torlatix.objects.GMAOObject;
import net.torlatix.shared.A3DDateUtils;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.A3DXMLUtils;
import net.torlatix.tp.objects.simulation.WorkSimulationGroup;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class VirtualPT
//---------------------
{
	public static String CST_XML_TAG_NAME = "PT";
	public static String CST_XML_ATT_NAME = "name";
	public static String CST_XML_ATT_SRC = "src";
	public static String CST_XML_ATT_CODE = "code";
	public static String CST_XML_ATT_ORIGIN = "origin";
	public static String CST_XML_ATT_COST = "cost";
	public static String CST_XML_ATT_PDS = "pds";
	public static String CST_XML_ATT_PDE = "pde";
	public static String CST_XML_ATT_PP = "pp";
	
	/**
	 * Used only to pass to each VirtualDT built while parsing.
	 */
	private final String workspaceId;
	
	/**
	 * Set by setLibelle when the label changes, and cleared by validLibelleModification and
	 * cancelLibelleModification.
	 */
	private boolean isLibelleModified;
	
	/**
	 * Last committed label: cancelLibelleModification restores it and validLibelleModification
	 * replaces it with the current label.
	 */
	private String backupLibelle;
	
	/**
	 * Cache for getXMLNode; once built, it is returned as is, whatever later changes are made or
	 * whatever document is passed in.
	 */
	private Element element;
	private String guid;
	private String libelle;
	private String code;
	/**
	 * The planned fields and the cost and origin fields are lazily derived: each getter computes
	 * its value only while the field is null, and nothing in this class resets them.
	 */
	private String plannedDateStart;
	private String plannedDateEnd;
	private String plannedPeriod;
	private String dtCost;
	private List<IGTPEnumValue> origin;
	private WorkSimulationGroup source;
	/**
	 * May be null until first read or add; getVirtualDTLst and addVirtualDT create an empty list
	 * on demand.
	 */
	private List<VirtualDT> virtualDTLst;

	/**
	 * True when at least one parsed DT child reported itself invalid; such DTs are still kept in
	 * the list.
	 */
	private boolean invalidDT;

    public VirtualPT(String workspaceId, String _libelle, WorkSimulationGroup _source)
    //--------------------------------------------------------------------------
    {
    	this(workspaceId, _libelle, _source, null);
    }

    /**
     * The given list is stored by reference, not copied, so a caller's later changes to it show up
     * here and in any derived value not yet cached.
     */
    public VirtualPT(String workspaceId, String _libelle, WorkSimulationGroup _source, List<VirtualDT> _virtualDTLst)
    //--------------------------------------------------------------------------
    {
    	this.workspaceId = workspaceId;
    	this.isLibelleModified = false;
    	this.invalidDT = false;
    	
    	// Fixes the random identifier at creation time.
    	getUuid();
    	libelle = _libelle;
    	// The starting label is the committed one, so a cancel before any edit keeps it.
    	backupLibelle = getLibelle();
    	setSource(_source);
    	setVirtualDTLst(_virtualDTLst);
    }

	public VirtualPT(String workspaceId, Node domNode)
    //------------------------------------------------
    {
    	this.workspaceId = workspaceId;
    	this.isLibelleModified = false;
    	this.invalidDT = false;
    	
    	getUuid();
    	
    	// The source group is looked up by id; when the id is empty or unknown the source stays
    	// null, and getXMLNode then fails on getSource().
    	String srcId = A3DXMLUtils.tryToGetAttributeValue(domNode, CST_XML_ATT_SRC);
    	libelle     = A3DXMLUtils.tryToGetAttributeValue(domNode, CST_XML_ATT_NAME);
    	backupLibelle = getLibelle();
    	// Cost and origin are not read back, so they are derived from the DT children on first
    	// request. When the planned attributes yield a non-null value, the getters return it
    	// instead of deriving one from the DTs.
    	setCode(A3DXMLUtils.tryToGetAttributeValue(domNode, CST_XML_ATT_CODE));
    	plannedDateStart = A3DXMLUtils.tryToGetAttributeValue(domNode, CST_XML_ATT_PDS);
    	plannedDateEnd = A3DXMLUtils.tryToGetAttributeValue(domNode, CST_XML_ATT_PDE);
    	plannedPeriod = A3DXMLUtils.tryToGetAttributeValue(domNode, CST_XML_ATT_PP);
    	if (A3DStringUtils.stringNotNullOrEmpty(srcId))
    	{
	    	GMAOObject src = GMAODataManager.getDataManager().getGMAOObject(srcId);
	    	if (src != null)
	    	{
		    	setSource((WorkSimulationGroup)src);
	    	}	    	
    	}

		VirtualDT curDt = null;

    	// Walks the direct children by sibling links and parses only elements named
    	// VirtualDT.CST_XML_TAG_NAME; other nodes, such as whitespace text, are skipped.
    	for (Node currentNode = domNode.getChildNodes().item(0); (currentNode != null); currentNode = currentNode.getNextSibling())
    	{
			if (currentNode.getNodeName().equals(VirtualDT.CST_XML_TAG_NAME))
			{
				curDt = new VirtualDT(this.workspaceId, currentNode);
				// Invalid DTs are added too, so the list mirrors the XML; only the invalidDT flag
				// records the difference.
				if (curDt != null && curDt.isValid())
				{
					addVirtualDT(curDt);
				}
				else
				{
					invalidDT = true;
					addVirtualDT(curDt);
				}
			}    		
    	}
    }
    
    @Deprecated
    public Element getXMLNode(Document document)
    //------------------------------------------
    {
    	// Builds the element once and reuses it afterwards. It carries only name, src and code
    	// plus the DT children, none of the derived planned or cost attributes.
    	if (element == null)
    	{
    		element = document.createElement(CST_XML_TAG_NAME);
    		element.setAttribute(CST_XML_ATT_NAME, getLibelle());
    		element.setAttribute(CST_XML_ATT_SRC, getSource().getObjectId());
    		element.setAttribute(CST_XML_ATT_CODE, getCode());    		
    		for (VirtualDT dtv : getVirtualDTLst())
    		{
    			element.appendChild(dtv.getXMLNode(document));
    		}
    	}
    	return element;
    }    
    /**
     * Builds the element as text by appending the attributes and then each DT's own text. The name
     * is escaped; other values are appended as they are.
     */
    public StringBuilder getSBNode()
    //------------------------------------------
    {
    	StringBuilder res = new StringBuilder(SimulationExecutor.CST_XML_BALISE_OPEN);
    	res.append(CST_XML_TAG_NAME);
    	
    	res.append(SimulationExecutor.CST_XML_SPACE);
    	res.append(CST_XML_ATT_NAME);
    	res.append(SimulationExecutor.CST_XML_ATT_OPEN);
    	res.append(escapeXmlAttribute(getLibelle()));
    	res.append(SimulationExecutor.CST_XML_ATT_CLOSE);
    	    	
    	res.append(SimulationExecutor.CST_XML_SPACE);
    	res.append(CST_XML_ATT_SRC);
    	res.append(SimulationExecutor.CST_XML_ATT_OPEN);
    	// A missing source writes an empty src attribute here.
    	res.append(getSource() == null ? "" : getSource().getObjectId());
    	res.append(SimulationExecutor.CST_XML_ATT_CLOSE);
    	
    	res.append(SimulationExecutor.CST_XML_SPACE);
    	res.append(CST_XML_ATT_CODE);
    	res.append(SimulationExecutor.CST_XML_ATT_OPEN);
    	res.append(getCode());
    	res.append(SimulationExecutor.CST_XML_ATT_CLOSE);
    	
    	res.append(SimulationExecutor.CST_XML_SPACE);
    	res.append(CST_XML_ATT_PDS);
    	res.append(SimulationExecutor.CST_XML_ATT_OPEN);
    	// Reading these getters fills their caches, so DTs added later no longer change the
    	// output.
    	res.append(getPlannedDateStart());
    	res.append(SimulationExecutor.CST_XML_ATT_CLOSE);

    	res.append(SimulationExecutor.CST_XML_SPACE);
    	res.append(CST_XML_ATT_PDE);
    	res.append(SimulationExecutor.CST_XML_ATT_OPEN);
    	res.append(getPlannedDateEnd());
    	res.append(SimulationExecutor.CST_XML_ATT_CLOSE);

    	res.append(SimulationExecutor.CST_XML_SPACE);
    	res.append(CST_XML_ATT_PP);
    	res.append(SimulationExecutor.CST_XML_ATT_OPEN);
    	res.append(getPlannedPeriod());
    	res.append(SimulationExecutor.CST_XML_ATT_CLOSE);
    	
    	res.append(SimulationExecutor.CST_XML_SPACE);
    	res.append(CST_XML_ATT_COST);
    	res.append(SimulationExecutor.CST_XML_ATT_OPEN);
    	res.append(getDTCost());
    	res.append(SimulationExecutor.CST_XML_ATT_CLOSE);
    	
    	res.append(SimulationExecutor.CST_XML_SPACE);
    	res.append(CST_XML_ATT_ORIGIN);
    	res.append(SimulationExecutor.CST_XML_ATT_OPEN);

		// Origins are joined by their ids with "$" and no separator at either end, e.g. ids A, B
		// and C give "A$B$C". An empty origin list yields an empty attribute.
		StringBuilder bddOrigin = new StringBuilder();
		if (A3DUtils.listNotNullOrEmpty(getOrigin()))
		{
			for (IGTPEnumValue e : getOrigin())
			{
				if (bddOrigin.length() > 0)
				{
					bddOrigin.append("$");
				}
				bddOrigin.append(e.getId());
			}
		}
    	res.append(bddOrigin.toString());
    	res.append(SimulationExecutor.CST_XML_ATT_CLOSE);
    	
    	res.append(SimulationExecutor.CST_XML_BALISE_CLOSE);
    	
    	// DT elements are nested after the opening tag closes, in list order, before the closing
    	// PT tag.
    	for (VirtualDT dtv : getVirtualDTLst())
		{
			res.append(dtv.getSBNode());
		}
    	
    	res.append(SimulationExecutor.CST_XML_END_BALISE_OPEN);
    	res.append(CST_XML_TAG_NAME);
    	res.append(SimulationExecutor.CST_XML_BALISE_CLOSE);

    	return res;
		
    }

	/**
	 * Ampersand is replaced first so the entities added by the later replacements are not escaped
	 * again, e.g. a<b becomes a&lt;b, not a&amp;lt;b. Null passes through as null.
	 */
	private static String escapeXmlAttribute(String value)
	{
		if (value == null)
		{
			return null;
		}
		return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&apos;");
	}

	/**
	 * Only set while parsing from XML; DTs added through addVirtualDT are not checked.
	 */
	public boolean containsInvalidDT() {
		return invalidDT;
	}

	public boolean isLibelleModified() {
		return isLibelleModified;
	}
	
    /**
     * Lazily creates a random UUID; since the constructors call this method, each instance gets
     * its id at creation. The id is not written to XML, so a PT rebuilt from XML gets a new one.
     */
    public String getUuid()
    //-----------------------
    {
    	if (guid == null)
    	{
			guid = UUID.randomUUID().toString();
    	}
    	return guid;
    }
    public String getLibelle()
    //-------------------------
    {
    	return libelle;
    }
    public String getCode()
    //---------------------
    {
    	return code;
    }
    public WorkSimulationGroup getSource()
    //------------------------------------
    {
    	return source;
    }

    public List<VirtualDT> getVirtualDTLst()
    //--------------------------------------
    {
    	if (virtualDTLst == null)
    	{
    		virtualDTLst = new ArrayList<VirtualDT>();
    	}
    	return virtualDTLst;
    }
    
    
    /**
     * Earliest DT date, computed once and cached. A value read from XML is never recomputed, and
     * adding DTs later does not change a cached value. With no DTs, the value is empty.
     */
    public String getPlannedDateStart() 
    //-----------------------------------
	{
    	if (plannedDateStart == null)
    	{
    		Date min = null;
			for (VirtualDT dt : getVirtualDTLst()) 
	    	{
	    		if ((min == null) || (dt.getDttv().compareTo(min) < 0))
	        	{
					min = dt.getDttv();
	        	}
	    	}
			plannedDateStart = (min == null) ? "" : SimulationExecutor.getDateFormat().format(min);
    	}
		return plannedDateStart;
	}

    /**
     * Mirrors getPlannedDateStart with the latest DT date: an empty string when there are no DTs,
     * cached after the first call.
     */
    public String getPlannedDateEnd() 
    //-----------------------------------
	{
    	if (plannedDateEnd == null)
    	{
    		Date max = null;
			for (VirtualDT dt : getVirtualDTLst()) 
	    	{
	    		if ((max == null) || (dt.getDttv().compareTo(max) > 0))
	        	{
					max = dt.getDttv();
	        	}
	    	}
			plannedDateEnd = (max == null) ? "" : SimulationExecutor.getDateFormat().format(max);
    	}
		return plannedDateEnd;
	}	
    
    public String getPlannedPeriod() 
    //------------------------------
	{
    	// Only computed when both dates are non-empty. Otherwise, and also when parsing fails, the
    	// field stays null, so the next call tries again.
    	if (plannedPeriod == null)
    	{
    		String start = getPlannedDateStart();
    		String end = getPlannedDateEnd();
    		if (A3DStringUtils.stringNotNullOrEmpty(start) && A3DStringUtils.stringNotNullOrEmpty(end))
    		{
    			try
				{
					// The period is end minus start in milliseconds, both parsed back with the
					// same shared format, e.g. dates two and a half hours apart give 9,000,000 ms
					// before conversion to a time value.
					long ms = SimulationExecutor.getDateFormat().parse(end).getTime() - SimulationExecutor.getDateFormat().parse(start).getTime();
					plannedPeriod = A3DDateUtils.convertMillisecondToTimeValue(ms, true, true, true, false);
				} 
    			catch (ParseException e) 
				{
					e.printStackTrace();
				}
    		}
    	}
		return plannedPeriod;
	}
    
    /**
     * Sums each DT's cost as a double and caches its Double.toString form, e.g. costs 100.5 and 20
     * give "120.5", and no DTs give "0.0".
     */
    public String getDTCost() 
    //------------------------
	{
    	if (dtCost == null)
    	{
    		Double sum = 0d;
			for (VirtualDT dt : getVirtualDTLst()) 
	    	{
    			sum += dt.getCtm();
	    	}
			dtCost = sum.toString();
    	}
		return dtCost;
	}
    
    /**
     * Distinct origins in order of first appearance among the DTs, with equals deciding
     * duplicates. The cached list itself is returned, so every caller shares it.
     */
    public List<IGTPEnumValue> getOrigin() 
    //-------------------------------------
    {
    	if (origin == null)
    	{
    		origin = new ArrayList<IGTPEnumValue>();
    		for (VirtualDT dt : getVirtualDTLst()) 
    		{
    			if (origin.contains(dt.getOrigin()) == false)
    			{
    				origin.add(dt.getOrigin());
    			}				
    		}
    	}
		return origin;
	}
    
	public void setLibelleModified(boolean b) 
    //---------------------------------
    {
    	isLibelleModified = b;
    }
	
	/**
	 * Replaces the label without setting the modified flag or touching the backup.
	 */
	public void setLibelleBis(String lib)
    //-------------------
    {
    	libelle = lib;
    }

	public void setLibelle(String lib)
    //-------------------
    {
    	// Both null means no change. Otherwise the label is replaced and flagged unless old and
    	// new are both non-empty and equal; a null or empty value on either side always counts as
    	// a change.
    	if (!((getLibelle() == null) && (lib == null)))
    	{
    		if ((!A3DStringUtils.stringNotNullOrEmpty(getLibelle())) || (!A3DStringUtils.stringNotNullOrEmpty(lib)) || (!getLibelle().equals(lib)))
    		{
    			setLibelleModified(true);
    			libelle = lib;
    		}
    	}
    }

	
    public void setCode(String c)
    //----------------------------
    {
    	code = c;
    }

    public void setSource(WorkSimulationGroup s)
    //-------------------------------------------
    {
    	source = s;
    }

    protected void setVirtualDTLst(List<VirtualDT> vdtLst)
    //----------------------------------------------------
    {
    	virtualDTLst = vdtLst;
    }

    @Override
    public String toString()
    //----------------------
    {
    	return getLibelle();
    }

    /**
     * Appends without resetting the cached dates, period, cost or origin, so those keep reflecting
     * the DTs present when they were first read.
     */
    public void addVirtualDT(VirtualDT virtualDT)
    //-------------------------------------------
    {
    	if (virtualDTLst == null)
    	{
    		virtualDTLst = new ArrayList<VirtualDT>();
    	}
    	virtualDTLst.add(virtualDT);
    }
	
    /**
     * Commits the current label as the new backup and clears the modified flag.
     */
    public void validLibelleModification()
    //----------------------------------------
	{
		setLibelleModified(false);
		backupLibelle = getLibelle();
	}

	/**
	 * Restores the label saved at construction or at the last validLibelleModification, which also
	 * undoes setLibelleBis changes made since then.
	 */
	public void cancelLibelleModification()
    //----------------------------------------
	{
		setLibelleModified(false);
		libelle = backupLibelle;
	}

}
