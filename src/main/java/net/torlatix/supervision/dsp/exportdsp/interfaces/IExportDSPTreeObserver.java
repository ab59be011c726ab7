package net.torlatix.supervision.dsp.exportdsp.interfaces;

import net.torlatix.gtp2.interfaces.objects.IGTPViewType;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.gtp2.interfaces.objects.category.IGTPAttributeTypeCategory;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.gtp2.interfaces.objects.report.IGTPEReport;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;

/**
 * Obesrver of tree in supervisor dsp export
 *
 */
public interface IExportDSPTreeObserver {

	/**
	 * Management of a attribute checked in a tree
	 * @param gtpObjectType object type of the attribute
	 * @param gtpAttributeTypeCategory category
	 * @param att the att to check
	 * @param children true if check children relate to parent
	 * @param parent true if check parent relate to children
	 */
	void manageAttributeChecked(final IGTPObjectType gtpObjectType, final IGTPAttributeTypeCategory gtpAttributeTypeCategory,
			final IGTPAttributeType att, final boolean children, final boolean parent);
	
	/**
	 * Management of a checked OT
	 * @param gtpObjectType
	 * @param children
	 * @param parent
	 */
	void manageObjectChecked(final IGTPObjectType gtpObjectType, final boolean children, final boolean parent);
	
	/**
	 * Management of a checked view
	 * @param view
	 * @param children
	 * @param parent
	 */
	void manageViewChecked(final IGTPView view, final boolean children, final boolean parent);

	/**
	 * Management of a checked view type
	 * @param viewType
	 * @param parent
	 */
	void manageViewTypeChecked(final IGTPViewType viewType, final boolean parent);

	/**
	 * Management of a checked E Report
	 * @param eReport
	 * @param parent
	 */
	void manageEReportChecked(final IGTPEReport eReport, final boolean parent);

	//TODO rajouter les req & relaTy
}
