package net.torlatix.wf.objects.setting;

import java.util.List;

import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttributeValue;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;
import net.torlatix.objects.setting.GMAOCommonConfiguration;
import net.torlatix.utils.GMAOUtils;

/**
 * Workflow module configuration that caches the coordinator views built from its stored filter.
 */
public class WFConfiguration extends GMAOCommonConfiguration
{
	/*** Fields ***/
	
	private static final String NAME = "Configuration module Workflow";
	
	// Coordinator Workflow
	private List<IGTPView> listViewCoordinatorWF;
	
	
	/*** Constructors ***/
	
	public WFConfiguration ()
	{
		init ();
	}
	
	
	/**
	 * Initialize the object
	 */
	protected void init ()
	{
		super.init ();
		
		// Null marks the views as not yet built, so the next getListViewWFCoordinator call
		// rebuilds them.
		listViewCoordinatorWF = null;
	}

	
	/*** Implementing GTPApplicableObject function ****/	
	
	/** Return true if the object is associated to Workflow module */
	public boolean isWF () { return true; }
	
	
	/** Name of the category containing the label */
	@Override
	protected String getLibelleCategoryA3DId () { return null; }
	
	
	/** Return name of the preference */
	public String getName () 
	{
		return NAME;
	}
	
	
	/** Return null on purpose */
	@Override
	public List<Integer> getAuthorizedActions () { return null; }
	
	
	/** Get the root tag to be used if the object is created with a create action */
	public String getXMLTag ()
	{ 
		// Shares its root tag with the maintenance intervention configuration.
		return "MAINTENANCE_INTERVENTION_CONFIGURATION";
	}

	
	/** Lazily build the Workflow coordinator views from the configured filter */
	public List<IGTPView> getListViewWFCoordinator () {
		// Built once and cached; later calls return the same list without re-reading the filter.
		if (listViewCoordinatorWF == null) {
			IGTPAttributeValue attrValue = getObjectAttributeValue(	"5", 
																	"683");
			// When attribute "683" of category "5" is missing the cache stays null, so callers get
			// null and the lookup is retried on every call.
			if (attrValue != null) {
				listViewCoordinatorWF = GMAOUtils.convertFilterToListOfView(workspace, attrValue.getValue());
			}
		}
		return listViewCoordinatorWF;
	}
}
