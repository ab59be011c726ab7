/*
 * Hosts a properties editor for the current workspace's regulation configuration object, placed
 * above an OK/Cancel bar. Construction loads and caches the configuration, installs a knowledge
 * adviser built from it, lays out the panels and registers for workspace changes. It then loads
 * the object into the editor with both buttons disabled. Edits reported by the editor enable the
 * buttons. OK saves through the configuration and reloads, while Cancel discards the edits and
 * reloads. A workspace change notification for this class drops the cached configuration, so the
 * reload reads the new workspace's object.
 */
package net.torlatix.sr.graphics.configuration.modulesr;

import java.awt.BorderLayout;
import java.util.Collection;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JPanel;

import net.torlatix.bdc.datautils.A3DKnowledgeUserDataFactory;
import net.torlatix.bdc.objects.base.ObjAction;
import net.torlatix.component.A3DOptionPane;
import net.torlatix.component.A3DValidationButtonsPanel;
import net.torlatix.component.OCUtils;
import net.torlatix.component.event.A3DValidationPanelEvent;
import net.torlatix.core.GMAODataManager;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp2.graphics.cic.GenericObjectErrorActionReasonDialog;
import net.torlatix.gtp2.graphics.interfaces.IProgressBarPanelCommunication;
import net.torlatix.gtp2.graphics.objects.A3DObjectPropertiesMainPanel;
import net.torlatix.gtp2.graphics.objects.interfaces.IA3DObjectPropertiesMainPanelObserver;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.IGTPWorkspace;
import net.torlatix.gtp2.objects.ObjGTPCore;
import net.torlatix.gtp2.rights.bdc.layers.A3DBDCLayerAdviserFactory;
import net.torlatix.gtp2.rights.bdc.layers.interfaces.IA3DBdcGtpAdviser;
import net.torlatix.objects.GMAOObject;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.lang.Resources;

public class ConfigurationSRMainPanel extends JPanel implements A3DValidationPanelEvent, Observer, IA3DObjectPropertiesMainPanelObserver
{
    private static final long serialVersionUID = -9016964426653619215L;

    /**
     * Messages shown after a successful save, after a failed save, and when the current workspace
     * has no regulation configuration.
     */
    protected final String CONFIG_SR_SUCCESS_SAVE = "L'objet paramétrage a bien été enregistré.";
    protected final String CONFIG_SR_ERROR_SAVE = "L'objet paramétrage n'a pas été enregistré.";
    protected final String CONFIG_SR_ERROR = "ACTIVe3D n'est pas paramétré correctement. Veuillez contacter l'administrateur.";

    protected A3DValidationButtonsPanel validationPanel;
    private A3DObjectPropertiesMainPanel objectPanel;
    protected JPanel validationPanelContainer;


    // to manage on workspace change 
    protected IGTPWorkspace workspace;
    /**
     * Cached by getConfigGMAOObj and reset to null only in update, so the next access fetches the
     * configuration of the new current workspace.
     */
    protected GMAOObject configObj;
    private String userId;

    public ConfigurationSRMainPanel()
    {
        super(new BorderLayout());
        // A missing configuration only shows a warning dialog. The code below still runs, with
        // getConfigGTPObj giving null.
        if (getConfigGMAOObj() == null)
        {
            A3DOptionPane.showMessageDialog(OCUtils.getJFrame(this), CONFIG_SR_ERROR);
        }

        this.workspace = DeskTopFrame.getCurrentWorkspace();
        // The adviser is built from the configuration object, has its view list cleared, and is
        // made the current adviser of the knowledge adviser center.
        final IA3DBdcGtpAdviser a3dKnowledgeAdviser = A3DBDCLayerAdviserFactory.getBdcGtpAdviser((ObjGTPCore) getConfigGTPObj(), true);
        a3dKnowledgeAdviser.setLstViews(null);
        A3DKnowledgeUserDataFactory.getAdviserCenter().setCurrentAdviser(a3dKnowledgeAdviser);

        initGUI();
        initEvent();
        initObject();
    }

    protected void initGUI()
    {
        this.add(getObjectPanel(), BorderLayout.CENTER);
        this.add(getValidationPanelContainer(), BorderLayout.PAGE_END);
    }

    protected void initEvent()
    {
        DeskTopFrame.addWorkspaceChangeObserver(this);
        // The current workspace is cast to ObjAction, so it must be an ObjAction when the panel is
        // constructed.
        A3DKnowledgeUserDataFactory.getA3DKnowledgeAdviser().updateCurrentContext((ObjAction) DeskTopFrame.getCurrentWorkspace());
    }

    /**
     * Loads the cached configuration object into the editor and subscribes to its modification
     * events. It runs at construction and after every cancel or successful save, and it ends with
     * both buttons disabled since nothing has been modified yet.
     */
    protected void initObject()
    {
        if (getConfigGTPObj() != null)
        {
            getObjectPanel().initalizeData(getConfigGTPObj(), null);
            getObjectPanel().addObserver(this);
        }
        setEnabledButtons(false);
        repaint();
    }

    protected String getUserId()
    {
        if (this.userId == null)
        {
            userId = DeskTopFrame.getDeskTopManager().getUserId();
        }
        return this.userId;
    }

    protected A3DObjectPropertiesMainPanel getObjectPanel()
    {
        if (this.objectPanel == null)
        {
            this.objectPanel = new A3DObjectPropertiesMainPanel((IProgressBarPanelCommunication) null);
        }
        return this.objectPanel;
    }

    public GMAOObject getConfigGMAOObj()
    {
        if (this.configObj == null)
        {
            this.configObj = GMAODataManager.getSRDataManager().getRegulationConfiguration(DeskTopFrame.getCurrentWorkspace().getId());
        }
        return this.configObj;
    }

    protected IGTPObject getConfigGTPObj()
    {
        if (getConfigGMAOObj() != null)
        {
            return getConfigGMAOObj().getObject();
        }
        return null;
    }

    protected JPanel getValidationPanelContainer()
    {
        if (this.validationPanelContainer == null)
        {
            this.validationPanelContainer = new JPanel();
            this.validationPanelContainer.setLayout(new BorderLayout());
            this.validationPanelContainer.add(getValidationPanel(), BorderLayout.EAST);
        }
        return this.validationPanelContainer;
    }

    protected A3DValidationButtonsPanel getValidationPanel()
    {
        if (this.validationPanel == null)
        {
            this.validationPanel = new A3DValidationButtonsPanel();
            this.validationPanel.addMyA3DValidationPanelEvent(this);
            // The buttons are enabled at creation, but initObject turns both off right after the
            // constructor builds the GUI.
            this.validationPanel.setOKButtonEnabled(true);
            this.validationPanel.setCancelButtonEnabled(true);
        }
        return this.validationPanel;
    }

    public String getTitre()
    {
        return Resources.getString("net.torlatix.sr.graphics.configuration.modulesr.ConfigurationSRMainPanel.Titre");
    }

    private void setEnabledButtons(boolean b)
    {
        getValidationPanel().setCancelButtonEnabled(b);
        getValidationPanel().setOKButtonEnabled(b);
    }

    @Override
    public void onCancelButtonEvent()
    {
        // Values are reset and the modification set and category panels are emptied before
        // initObject refills the editor from the configuration.
        getObjectPanel().resetAttributesValues();
        getObjectPanel().getEnsModif().clear();
        getObjectPanel().getPanneauDesCategories().removeAll();
        initObject();
    }

    @Override
    public void onOkButtonEvent()
    {
        Map<String, Collection<String>> mapIsSavable = null;
        // Nothing happens here when the editor reports the object as unsavable.
        if (getObjectPanel().checkIfObjectIsSavable())
        {
            // save returns reasons keyed by string, and a null or empty map means success. On
            // success the editor is cleared and reloaded with the buttons disabled before the
            // confirmation dialog. A non-empty map goes to the error dialog instead.
            if ((!A3DUtils.mapNotNullOrEmpty(mapIsSavable = getConfigGMAOObj().save(getUserId(), false))))
            {
                setEnabledButtons(false);
                getObjectPanel().getEnsModif().clear();
                getObjectPanel().getPanneauDesCategories().removeAll();
                initObject();
                A3DOptionPane.showMessageDialog(OCUtils.getJFrame(this), CONFIG_SR_SUCCESS_SAVE);
            }
            else
            {
                GenericObjectErrorActionReasonDialog.showGenericObjectErrorActionReasonDialog(OCUtils.getJFrame(ConfigurationSRMainPanel.this), mapIsSavable, "Impossible de sauvegarder", "L'objet " + getConfigGTPObj().getName() + " n'est pas sauvegardable.");
            }
        }
    }

    @Override
    public void update(Observable o, Object arg)
    {
        // reload the configuration when the current workspace has changed
        if ((getClass().getName().equals(arg)) && (!this.workspace.getId().equals(DeskTopFrame.getCurrentWorkspace().getId())))
        {
            this.workspace = DeskTopFrame.getCurrentWorkspace();
            // Clearing the cache before onCancelButtonEvent makes its initObject load the new
            // workspace's configuration instead of the old one.
            this.configObj = null;
            onCancelButtonEvent();
        }

    }

    //////////////////////////////////
    // Observer object methods
    //////////////////////////////////

    @Override
    public void onObjectModified()
    {
        // Any modification reported by the editor enables both OK and Cancel.
        setEnabledButtons(true);
    }

    @Override
    public void onObjectSave()
    {

    }

    @Override
    public boolean onObjectCancelModification(IGTPObject obj)
    {
        return true;
    }
}
