/*
 * Keeps a named, ordered group of reports for one workspace and tells listeners when the group
 * goes away. Each report added through addEReport is checked for a duplicate id, the list is
 * re-sorted by name ignoring case, and the group registers itself as that report's observer, so
 * the report's delete callbacks remove it from the list again. Group observers are stored by guid
 * and are told about the group's end by both clean() and delete(). initiateNodeParser fills the
 * fields from an XML node, setting the workspace id before the name because setName uses it to
 * build the BDC name.
 */
package net.torlatix.gtp2.objects.gtpreportgroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.torlatix.bdc.datautils.A3DKnowledgeFactory;
import net.torlatix.gtp2.interfaces.objects.report.IGTPEReport;
import net.torlatix.gtp2.interfaces.objects.report.IGTPEReportGroup;
import net.torlatix.gtp2.interfaces.observers.IGTPEReportGroupObserver;
import net.torlatix.gtp2.interfaces.observers.IGTPEReportObserver;
import net.torlatix.gtp2.objects.ObjGTPCore;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DXMLUtils;
import net.torlatix.shared.constants.A3DGTPConstants;

import org.apache.log4j.Logger;
import org.w3c.dom.Node;

/**
 * Objet fonctionnel groupe d'états GTP
 * 
 */
public class GTPEReportGroup extends ObjGTPCore implements IGTPEReportGroup,IGTPEReportObserver
{
	private static final long                         serialVersionUID  = 7301911786517482738L;

	private static final Logger logger = Logger.getLogger(GTPEReportGroup.class);

	/**
	 * Id du groupe d'états
	 */
	public final static String CST_EREPORT_GROUP_ID       = "ETAT_V2_GROUP_NUM_ID";
	
	/**
	 * Child tag that initiateNodeParser reads for the group name.
	 */
	public final static String CST_EREPORT_GROUP_NAME    = "ETAT_V2_GROUP_NAME";
	
	/**
	 * Child tag read for the display order, which is kept as a string.
	 */
	public final static String CST_EREPORT_GROUP_ORDER    = "ETAT_V2_GROUP_ORDER";
	
	/**
	 * Child tag whose value is passed to the inherited setA3dId.
	 */
	public final static String CST_EREPORT_GROUP_A3D_ID    = "ETAT_V2_GROUP_A3D_NUM_ID";
	
	public final static String GTP_EREPORT_GROUP              = "GTP_ETAT_V2_GROUP";

	/**
	 * Group tag with a trailing dot, giving "GTP_ETAT_V2_GROUP.".
	 */
	public final static String GTP_EREPORT_GROUP_WITH_RIGHT              = GTP_EREPORT_GROUP+".";
	
	protected String                                  id;

	protected String                                  name;

	protected String                                  order;
	
	protected String                                  workspaceId;
	
	/**
	 * Null until the first successful addEReport; after each add it holds the reports sorted by
	 * name, ignoring case.
	 */
	protected List<IGTPEReport>        lstEReport;
	
	/**
	 * Keyed by observer guid, so a second observer with the same guid is refused; it is created
	 * lazily by addObserver.
	 */
	protected Map<String, IGTPEReportGroupObserver>        mapObservers;

	
	/**
	 * Instanciation de la classe
	 */
	public GTPEReportGroup()
	{
		super();
		// Starts from all-null data; mapObservers is already null here because it has no
		// initializer.
		init();
	}
	
	/**
	 * Méthode d'initialisation des données du groupe. Attention, ne pas appeler
	 * le clean() dans cette méthode !
	 */
	protected void init()
	{
		id = null;
		name = null;
		order = null;
		workspaceId = null;
		// mapObservers is left alone, so delete() can call init() and keep its listeners.
		lstEReport = null;
	}
	
	
	@Override
	public void clean(boolean reinitData,boolean deepClean)
	{
		if (mapObservers != null)
		{
			// Observers are told before the map is cleared, while they can still see this group's
			// data.
			for(IGTPEReportGroupObserver cObs:mapObservers.values())
			{
				cObs.onDeleteGTPEReportGroup(this);
			}
			mapObservers.clear();
		}
		mapObservers = null;
		if (lstEReport!=null)
			lstEReport.clear();
		lstEReport = null;
		// The parent cleanup runs last, after the group's own references are released.
		super.clean(reinitData,deepClean);
	}



	@Override
	public String getId()
	{
		return id;
	}

	@Override
	public String getName()
	{
		return name;
	}

	@Override
	protected String getTag()
	{
		return GTP_EREPORT_GROUP;
	}

	@Override
	public Class<?> getObjectInterface()
	{
		return IGTPEReportGroup.class;
	}

	@Override
	public String getWorkspaceId()
	{
		return workspaceId;
	}
	
	@Override
	public List<IGTPEReport> getLstEReport() {
		return lstEReport;
	}

	@Override
	public void setId(String id)
	{
		// A null or empty id is ignored, and the previous id stays in place.
		if(A3DStringUtils.stringNotNullOrEmpty(id))
			this.id = id;
	}
	
	@Override
	public void setName(String name)
	{
		if(A3DStringUtils.stringNotNullOrEmpty(name))
		{
			this.name = name;
			// The BDC name is built from the fixed prefix, the new name and the current workspace
			// id, so the workspace id has to be set first to be part of it.
			String nName = A3DKnowledgeFactory.generateBDCName("GTP_STATE_GRP", this.name, this.getWorkspaceId());
			updateBdcNameIfNecessary(nName);
		}
	}

	@Override
	public void setOrder(String order)
	{
		if(A3DStringUtils.stringNotNullOrEmpty(order))
			this.order = order;
	}

	@Override
	public void setWorkspaceId(String id)
	{
		if(A3DStringUtils.stringNotNullOrEmpty(id))
			workspaceId = id;
	}
	
	@Override
	public boolean addEReport(IGTPEReport report)
	{
		if (report!=null)
		{
			boolean res = false;
			if (lstEReport == null)
				lstEReport = new ArrayList();
			// Duplicates are found by id, so every stored report and the new one need a non-null
			// getId(); on a match the list is left as it was and false is returned.
			for(IGTPEReport request:lstEReport)
			{
				if (request.getId().equals(report.getId()))
				{
					logger.error("Tentative d'ajout d'une requete déjà existante dans le groupe");
					return false;
				}
			}
			// The new report goes at the end, and then the whole list is copied into a fresh,
			// sorted list.
			lstEReport.add(report);
			// Création d'un tri basique, à améliorer.
			List<IGTPEReport> resultat = new ArrayList();
			IGTPEReport current = null; 
			IGTPEReport next = null;
			int tailleTableau = 0;
			int i = 0;
			// Insertion sort: each element is appended to resultat, and if its name sorts before
			// its predecessor it is shifted left. Example with names b, c, a: at i=2 resultat is
			// [b,c,a]; j=2 copies c right to give [b,c,c]; j=1 copies b right to give [b,b,c] and,
			// since j==1, puts a at index 0, giving [a,b,c].
			for(Iterator<IGTPEReport> it = lstEReport.iterator(); it.hasNext(); i++ )
			{
				current = it.next();
				resultat.add(current);
				if (i > 0)
				{
					next = resultat.get(i-1);
					//Changement si next.getName est plus grand que current.getName.
					if (current.getName().compareToIgnoreCase(next.getName()) < 0)
					{
						tailleTableau = i;
						for(int j = tailleTableau; j > 0; j--)
						{
							next = resultat.get(j-1);
							if (current.getName().compareToIgnoreCase(next.getName()) < 0)
							{
								//On fait remonter cette valeur.
								resultat.set(j, next);
								// Once the shift reaches the front, the loop ends, so current is
								// written into slot 0 here.
								if(j == 1) resultat.set(j-1, current);
							}
							else
							{
								//On insère à cette place là le nouvel élément.
								resultat.set(j, current);
								// The first predecessor that is not greater marks where current
								// belongs, so the shifting stops there.
								break;
							}
						}
					}
				}
			} 
			// The field now points to a new list, so a list obtained earlier from getLstEReport no
			// longer reflects the group.
			lstEReport = resultat;

			// Registration happens only after a successful insert, so a report refused as a
			// duplicate is not observed.
			report.addObserver(this);
			res = true;
			return res;
		}
		return false;
	}
	
	@Override
	public boolean onRemoveGTPEReportFromAllGroup(IGTPEReport report)
	{
		// Removing a report from all groups is handled exactly like deleting it.
		return onDeleteGTPEReport(report);
	}
	
	@Override
	public boolean onDeleteGTPEReport(IGTPEReport report)
	{
		boolean res = false;
		if (report != null && lstEReport != null)
		{
			// Removal uses the report's equals; true is returned even if the report was not in the
			// list.
			lstEReport.remove(report);
			res = true;
		}
		return res;
	}

	@Override
	public boolean initiateNodeParser(Node currentNode)
	{
		// The loading flag covers all the setter calls below and is cleared whether or not the
		// parent parse succeeded.
		setLoadingData(true);
		boolean res = false;
		res = super.initiateNodeParser(currentNode);
		if (res)
		{
			setId(A3DXMLUtils.tryToGetValue(currentNode, CST_EREPORT_GROUP_ID));
			setOrder(A3DXMLUtils.tryToGetValue(currentNode, CST_EREPORT_GROUP_ORDER));
			// The workspace id is set before setName on the next line so that the generated BDC
			// name includes it.
			setWorkspaceId(A3DXMLUtils.tryToGetValue(currentNode, A3DGTPConstants.CST_WORKSPACE_ID));
			setName(A3DXMLUtils.tryToGetValue(currentNode, CST_EREPORT_GROUP_NAME));
			setA3dId(A3DXMLUtils.tryToGetValue(currentNode, CST_EREPORT_GROUP_A3D_ID));
		}
		setLoadingData(false);
		return res;
	}


	@Override
	public boolean addObserver(IGTPEReportGroupObserver obs)
	{
		boolean res = false;
		if(mapObservers == null)
			mapObservers = new HashMap<String,IGTPEReportGroupObserver>();
		// obs must not be null because its guid is read; an existing guid keeps the first observer
		// and returns false.
		if (!mapObservers.containsKey(obs.getGuid()))
		{
			mapObservers.put(obs.getGuid(),obs);
			res = true;
		}
		return res;
	}

	@Override
	public boolean removeObserver(IGTPEReportGroupObserver obs)
	{
		boolean res = false;
		if(mapObservers != null)
		{
			// True is returned whenever the map exists, even if no observer had that guid.
			mapObservers.remove(obs.getGuid());
			res = true;
		}
		return res;	
	}

	@Override
	public boolean delete()
	{
		boolean res = true;
		// res starts as true, so this block always runs and delete() always returns true.
		if (res)
		{
			if (lstEReport!=null)
			{
				for(IGTPEReport report:lstEReport)
				{
					// Each report drops this group as observer, so later report deletions no
					// longer reach the group.
					report.removeObserver(this);
				}
			}
			if(mapObservers != null)
			{
				for(IGTPEReportGroupObserver current:mapObservers.values())
				{
					current.onDeleteGTPEReportGroup(this);
				}
			}
			// Resets id, name, order, workspace id and the report list; the observer map is kept.
			init();
		}
		return res;
	}
}
