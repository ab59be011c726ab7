package net.torlatix.workflow.graphics.process;

import com.jidesoft.grid.BooleanCheckBoxCellEditor;
import com.jidesoft.grid.CellEditorFactory;
import com.jidesoft.grid.CellEditorManager;

import java.util.List;

import javax.swing.CellEditor;

import net.torlatix.core.GMAODataManager;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.factory.Factory;
import net.torlatix.mi.graphics.shared.ObjectWrapper;
import net.torlatix.objects.GMAOObject;
import net.torlatix.shared.alerts.wrapper.interfaces.IObjectWrapper;
import net.torlatix.shared.constants.A3DFixedConstants;
import net.torlatix.shared.graphics.customfiltereditor.MultipleCustomFilterEditorPanel;
import net.torlatix.shared.graphics.table.detailledpanel.AbstractDetailedPanel;
import net.torlatix.shared.graphics.table.models.AbstractObjectGenericTableModel;
import net.torlatix.shared.graphics.table.panel.CommonHierarchicalTable;
import net.torlatix.shared.graphics.table.renderers.gtp2.BooleanCellRenderer;
import net.torlatix.wf.objects.process.WFProcessModel;
import net.torlatix.workflow.graphics.process.data.ProcessModelWrapper;

import org.w3c.dom.NodeList;

/**
 * Table panel listing the workspace's process models, where only the activation column can be
 * edited; creation, wrapping and the detail panel all return null here.
 */
public class ProcessMainPanel extends CommonHierarchicalTable {
	private static final String TITLE = "Paramétrage des processus";

	/*Model associé à la table*/
	private ProcessModelTableModel tableModel;

	@Override
	protected NodeList getAttributesList (final List<String> idList) {
		return this.getAttributesList(idList, getProcessModelAttributesList());
	}

	@Override
	public void initData() {
		// En première instance on s'assure que la BdD est à jour par rapport au WF server
		Factory.getFacadeFactory().getWFFacade().synchronizeProcesses();
		// Clearing first means a repeated call replaces the rows rather than adding duplicates.
		getDataModel().clean();
		final List<WFProcessModel> wfProcessModelList = GMAODataManager.getWFDataManager().getWFProcessModelList(DeskTopFrame.getCurrentWorkspace().getId());
		// A null list leaves the table empty, because the model has already been cleaned.
		if (wfProcessModelList == null) return;
		for (final WFProcessModel wfProcessModel : wfProcessModelList) {
			getDataModel().add(new ProcessModelWrapper(wfProcessModel));
		}
	}

	@Override
	protected AbstractObjectGenericTableModel<ProcessModelWrapper> createModel() {
		// The model is created once and reused, so repeated calls return the same instance.
		if (this.tableModel == null) {
			this.tableModel = new ProcessModelTableModel();
		}
		return this.tableModel;
	}

	@Override
	protected void initRenderers() {
		super.initRenderers();
		// Affectation d'un renderer particulier pour afficher les colonnes de type booléen (Coche au lieu du true/false)
		this.getTable().getColumnModel().getColumn(2).setCellRenderer( new BooleanCellRenderer());
		final CellEditorFactory factoryCheckBox = new CellEditorFactory() {
			@Override
			public CellEditor create() {
				return new BooleanCheckBoxCellEditor();
			}
		};
		// Enregistrement de manière globale pour toutes les colonnes qui contiennent un Boolean.class
		CellEditorManager.registerEditor(Boolean.class, factoryCheckBox);
	}

	@Override
	protected GMAOObject createNewObject(final String wkId, final String usrId) {
		return null;
	}

	@Override
	protected ObjectWrapper createWrapper(final GMAOObject p) {
		return null;
	}

	@Override
	protected AbstractDetailedPanel createDetailedPanel(final IObjectWrapper w, final boolean miIncreation) {
		return null;
	}

	@Override
	public String getTitre() {
		return TITLE;
	}

	@Override
	protected String getOTA3dId() {
		return A3DFixedConstants.A3D_OBJ_WF_PROCESS_TYPE_A3D_ID;
	}

	@Override
	protected MultipleCustomFilterEditorPanel getCustomFilterEditorPanel() {
		// Pas de liste des filtres pour l'instant dans ce panel
		return null;
	}

	/**
	 * Liste des attributs principaux d'un processus : le libelle, la version et le statut de l'activation
	 * @return Les identifiants des catégories & attributes principaux d'un processus
	 */

	private String [] [] getProcessModelAttributesList() {
		// This array is read in parallel with tabAtt: entry i gives the category of attribute i,
		// so both arrays must keep the same length and order.
		final String [] tabCat = new String [] {A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, "18", "18"};
		final String [] tabAtt = new String [] {"4", "692", "694"};
		return new String [] [] {tabCat, tabAtt};
	}
}
