/*
 * Wizard page where the user picks places from a tree of spatial views. When the configuration
 * yields no views, it shows an access message instead and locks navigation. generateMainComponent
 * flattens the configured spatial view map into object types and views, and the choice panel is
 * then built once from those lists. Each checkbox change reloads the inherited placeMap through
 * manageCheckPlace and refires the NEXT event. setupWizardButtons reads placeMap and the blocked
 * flag to choose the button events.
 */
package net.torlatix.no.graphics.syncmanager.wizardpages.spatialperimeter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import javax.swing.JComponent;

import net.torlatix.component.a3dxmltree.node.A3DXMLTreeNode;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.interfaces.nodes.IGTPViewNode;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.IGTPViewType;
import net.torlatix.gtp2.interfaces.objects.IObjGTPCore;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;
import net.torlatix.mi.graphics.configuration.coordinator.common.interfaces.adapter.ObjectChoiceAdapterObserver;
import net.torlatix.mi.graphics.shared.A3DObjectChoicePanel;
import net.torlatix.no.graphics.syncmanager.wizardpages.A3DNomadeAbstractPage;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.ImgResources;
import net.torlatix.shared.lang.Resources;

public class A3DSpatialPerimeterPage extends A3DNomadeAbstractPage {
	private static final long	serialVersionUID	= 8064539306940185064L;
	
	private A3DObjectChoicePanel placeChoicePanel;
	private boolean blocked; // If user has no access to the views
	
	/**
	 * Both lists are replaced on each generateMainComponent call, but the choice panel is built
	 * only once and keeps the lists it was first given.
	 */
	private List<IGTPView> lstViews;
	private List<String> lstOT;
	
	public A3DSpatialPerimeterPage() {
		super(
				NomadeSyncPageType.SPATIAL_PERIMETERS
				, Resources.getString("net.torlatix.no.graphics.syncmanager.pages.spatialperimeter.title")
				, ImgResources.I_REFERENTIEL_PATRIMOINE
				);
	}//--------------------------------------------------------- Constructeur

	public JComponent createWizardContent() {
		return generateMainComponent();
	}//------------------------------------------------------------------------

	@Override
	public void setPageEnabled(boolean enabled) {
		// The argument is ignored, so the page is always passed on as enabled.
		super.setPageEnabled(true);
	}//------------------------------------------------------------------------

	@Override
	public boolean isMandatory() {
		return true;
	}//------------------------------------------------------------------------

	@Override
	public void setupWizardButtons() {
		super.setupWizardButtons();
		// Event 3301 is fired for NEXT when at least one place is checked, and 3302 when none is.
		// manageCheckPlace makes the same choice on every checkbox change.
		if (A3DUtils.mapNotNullOrEmpty(placeMap)) {
			fireButtonEvent(3301, "NEXT");
		} else {
			fireButtonEvent(3302, "NEXT");
		}
		fireButtonEvent(3300, "FINISH");
		fireButtonEvent(3301, "CANCEL");
		// With no view access, BACK and NEXT both get event 3302 last, which overrides the NEXT
		// event fired above.
		if(blocked) {
			fireButtonEvent(3302, "BACK");
			fireButtonEvent(3302, "NEXT");
		}
	}//------------------------------------------------------------------------
	
	/**
	 * Walks the tree depth first and collects checked nodes whose user data is an object view
	 * node, looking each object up by the node's id attribute. An unchecked node's children are
	 * always visited. A checked node's children are visited only in PROPAGATE and
	 * PROPAGATE_UP_ONLY, so in another mode a checked parent yields at most itself. The HashSet
	 * keeps one copy of equal objects.
	 */
	protected Set<IObjGTPCore> customGetNodeObj(A3DXMLTreeNode node, A3DObjectChoicePanel.CheckingMode checkmode) {
		
		A3DXMLTreeNode child = null;
		Set<IObjGTPCore> result = new HashSet<IObjGTPCore>();
		
		if (node.getCheckedValue() > Integer.valueOf("0")) {
			
			String idObject = node.getElement().getAttribute("id");
			if (node.getUserData() != null
					&& node.getUserData().getMatchedObject() != null
					&& node.getUserData().getMatchedClass().equals(IGTPViewNode.class)
					&& ((IGTPViewNode) node.getUserData().getMatchedObject()).isObjectViewNode()) {
				
				IGTPObject object = GTPDataFactory.getGTPDataFactory().getDataManager().getObject(idObject);
				result.add(object);
				
			}
			
			if (checkmode == A3DObjectChoicePanel.CheckingMode.PROPAGATE
					|| checkmode == A3DObjectChoicePanel.CheckingMode.PROPAGATE_UP_ONLY) {
				
				int nodeChldCount = node.getChildCount();
				if (nodeChldCount != 0) {
					
					for (int i = 0; i < nodeChldCount; i++) {
						
						child = (A3DXMLTreeNode)node.getChildAt(i);
						result.addAll(customGetNodeObj(child, checkmode));
						
					}
					
				}
				
			} // parcourt des enfants en mode PROPAGATION
			
		} else {
			// Descending through unchecked nodes means checked descendants under an unchecked
			// parent are found in every mode.
			int nodeChldCount = node.getChildCount();
			if (nodeChldCount != 0) {
				
					for (int i = 0; i < nodeChldCount; i++) {
					
					child = (A3DXMLTreeNode)node.getChildAt(i);
					result.addAll(customGetNodeObj(child, checkmode));
					
				}
			}
		}
		return result;
	}//------------------------------------------------------------------------

	/**
	 * Called by the panel observer; keeping placeMap current lets setupWizardButtons later see the
	 * same selection.
	 */
	private void manageCheckPlace() {
		
		placeMap = getPlaceChoicePanel().getCheckedObjectsMap();
		if (A3DUtils.mapNotNullOrEmpty(placeMap)) {
			fireButtonEvent(3301, "NEXT");
		} else {
			fireButtonEvent(3302, "NEXT");
		}
		
		getPlaceChoicePanel().repaintPanel();
		
	}//------------------------------------------------------------------------
	
	private JComponent generateMainComponent() {
	
		JComponent res = null;

		lstViews = new ArrayList<IGTPView>();
		lstOT = new ArrayList<String>();
		// Every view type adds all its object type keys, so a type shared by two view types
		// appears twice in lstOT.
		Map<IGTPViewType, List<IGTPView>> configViewMap = getNOConfiguration().getSpatialViewMap();
		Iterator<Entry<IGTPViewType, List<IGTPView>>> iViewMap = configViewMap.entrySet().iterator();
		Entry<IGTPViewType, List<IGTPView>> cEntry;
		while (iViewMap.hasNext()) {
			cEntry = iViewMap.next();
			lstOT.addAll(cEntry.getKey().getObjectTypeMap().keySet());
			lstViews.addAll(cEntry.getValue());
		}

		// With no views, blocked is set, which makes setupWizardButtons fire 3302 for BACK and
		// NEXT.
		if (A3DUtils.collectionNotNullOrEmpty(lstViews)) {
			// tp panel for places
			res = getPlaceChoicePanel();
		} else {
			res = generateErrorMessage("Vous n'avez pas d'accès suffisants aux vues permettant l'initialisation"
					+ " de l'outil de rapatriement nomade.\n\n"
					+ "Veuillez contacter votre administrateur.");
			blocked = true;
		}
		
		return res;
	}//------------------------------------------------------------------------
	
	/**
	 * lstOT and lstViews must already be filled by generateMainComponent, since the constructor
	 * and setListOfView take them as they are at first call.
	 */
	private A3DObjectChoicePanel getPlaceChoicePanel() {
		if (placeChoicePanel == null) {
			
			placeChoicePanel = new A3DObjectChoicePanel(lstOT, false) {					
				private static final long	serialVersionUID	= 3713588468256124085L;

				@Override
				protected void getNodeObj(A3DXMLTreeNode node) {
					// Checked objects come from customGetNodeObj using the panel's checkingMode,
					// which is set to PROPAGATE_UP_ONLY below.
					getCheckedNodeList().addAll(customGetNodeObj(node, checkingMode));
				};

			};
			
			placeChoicePanel.setListOfView(lstViews);
			placeChoicePanel.setOwnerIsDialog(true);
			placeChoicePanel.setCheckingMode(A3DObjectChoicePanel.CheckingMode.PROPAGATE_UP_ONLY);
			placeChoicePanel.setEnabledObjectTypeSelection(true);
			placeChoicePanel.setCheckUncheckAllEnabled(true);
			placeChoicePanel.addObserver(new ObjectChoiceAdapterObserver() {
				public void onCheckBoxStateChanged(Set<?> lstSelectedObj) {
					manageCheckPlace();
				};
			});
			
			placeChoicePanel.setEnabled(true);
		}
		
		return placeChoicePanel;
	}//------------------------------------------------------------------------

	public void setPlaceChoiceEnabled(boolean enabled) {
		getPlaceChoicePanel().setEnabled(enabled);
	}
	
}//================================================== FIN DE LA CLASSE =====
