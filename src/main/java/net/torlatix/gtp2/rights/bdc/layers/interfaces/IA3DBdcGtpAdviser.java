/*
 * Declares an adviser contract extending IA3DBdcAdviser with a settable map from view type to view
 * lists, plus boolean permission flags and string lists.
 */
package net.torlatix.gtp2.rights.bdc.layers.interfaces;

import java.util.List;
import java.util.Map;

import net.torlatix.bdc.interfaces.IA3DBdcAdviser;
import net.torlatix.gtp2.interfaces.objects.IGTPViewType;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;

public interface IA3DBdcGtpAdviser extends IA3DBdcAdviser
{
	Map<IGTPViewType, List<IGTPView>> getLstViews();

	/**
	 * The view map is the only member here with a setter; the flags and lists are exposed through
	 * getters alone.
	 */
	void setLstViews(Map<IGTPViewType, List<IGTPView>> p_lstViews);
	
	boolean isModifyingObjectTypeCompositionAllowed();
	
	boolean isAddingNecessaryAttTypeAllowed();
	
	List<String> getLstForbiddenA3DContainer();
	
	List<String> getLstForbiddenA3DContent();
	
	boolean isCreateObjectAllowed();
	
	List<String> getLstReadOnlyA3DRelationTypeGroup();
	
	List<String> getLstReadOnlyA3DRelationType();
}
