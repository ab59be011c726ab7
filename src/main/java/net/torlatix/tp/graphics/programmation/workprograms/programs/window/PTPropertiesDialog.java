package net.torlatix.tp.graphics.programmation.workprograms.programs.window;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.MouseWheelEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Collection;
import java.util.Map;

import javax.swing.JDialog;
import javax.swing.WindowConstants;

import net.torlatix.component.OCUtils;
import net.torlatix.core.GMAOTPDataFactory;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp2.graphics.cic.GenericObjectErrorActionReasonDialog;
import net.torlatix.objects.GMAOObject;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.alerts.wrapper.interfaces.IObjectWrapper;
import net.torlatix.shared.graphics.table.detailledpanel.interfaces.IDetailedPanelObserver;
import net.torlatix.tp.graphics.programmation.workprograms.currentworkprograms.table.model.WorkProgramsWrapper;
import net.torlatix.tp.objects.work.PT;

public class PTPropertiesDialog extends JDialog implements IDetailedPanelObserver {

    private static final long serialVersionUID = 6269565701378843644L;

    /* Message d'erreur en cas d'échec de suppression de l'objet, que ce soit à l'échape ou à l'annulation d'un nouvel élément */
    private static final String ERR_DELETE_TITLE = "Erreur de suppression";

    private static final String ERR_DELETE = "Erreur à la suppression de l'objet.";

    private final WorkProgramsWrapper ptWrapper;
    private final PT pt;
    private Map<String, GMAOObject> mapSources;
    private boolean isUsedInMultipleCreation ;
    /**
     * @param owner
     * @param modalityType
     * @param dialogTitle
     * @param sources
     * @param usedInMultipleCreation : booléen indiquant si le panel est utilisé dans le cadre d'une création de PT multiple
     */
    public PTPropertiesDialog(Frame owner, boolean modalityType, String dialogTitle, Map<String, GMAOObject> sources, boolean midQualification, boolean usedInMultipleCreation)
    {
        super(owner, dialogTitle, modalityType);
        isUsedInMultipleCreation =  usedInMultipleCreation;
        mapSources = sources;
        // A new PT is created straight away from the sources, so closing or cancelling must delete
        // it again to avoid leaving an orphan object.
        pt = (PT) GMAOTPDataFactory.getTPDataFactory().createPT(DeskTopFrame.getCurrentWorkspace().getId(),
                                                                           DeskTopFrame.getDeskTopManager().getUserId(),
                                                                           mapSources, midQualification);
        ptWrapper = new WorkProgramsWrapper(pt);
        initialize();
    }

    /**
     * @param owner
     * @param modalityType
     * @param dialogTitle
     * @param wpw : wrapper du PT à afficher
     */
    public PTPropertiesDialog(Frame owner, boolean modalityType, String dialogTitle, WorkProgramsWrapper wpw)
    {
        super(owner, dialogTitle, modalityType);
        // The edit constructor leaves mapSources unset and isUsedInMultipleCreation false.
        pt = wpw.getWork();
        ptWrapper = wpw;
        initialize();
    }

    protected void initialize()
    {
        // Document-modal overrides the boolean modality passed to the super constructor.
        setModalityType(Dialog.ModalityType.DOCUMENT_MODAL);
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setPreferredSize(new Dimension(900, 650));
        PTPropertiesPanel panel = new PTPropertiesPanel(ptWrapper, true)
        {
            private static final long serialVersionUID = 1L;

            @Override
            protected boolean isCreatedFromDT()
            {
                // The panel always treats the PT as created from a work request, including when it
                // is opened through the edit constructor.
                return true;
            }
            
            
            /**
             * @return booléen spécifiant si le panel est utilisé dans l'écran de création en masse
             *          de pt.
             */
            @Override
            protected boolean isUsedInMultipleCreation()
            {
                
                return PTPropertiesDialog.this.isUsedInMultipleCreation;
            }
            
            /**
             * gère les actions à éffectuer de la sauvegarde
             */
            @Override
            public void manageFinalSaveActionResult(boolean validate, boolean error)
            {
                    if(validate)
                    {
                        // Both calls go to the dialog hooks, which do nothing unless a subclass
                        // overrides them.
                        PTPropertiesDialog.this.reportCreation();
                    }
                    if(error)
                    {
                        PTPropertiesDialog.this.reportError();
                    }
            }
        };
        panel.addObserver(this);
        // The panel opens directly in modification mode.
        panel.manageObjectModification(true);
        add(panel);
        pack();
        addWindowListener(new WindowAdapter()
        {
            @Override
            public void windowClosing(WindowEvent e)
            {
                // Only a PT that is still new gets deleted when the window closes. Deletion errors
                // are not shown on this path, unlike in onCloseForm.
                if (pt.isNew())
                {
                    PTPropertiesDialog.this.manageCloseForm(pt);
                }
            }
        });
        setLocationRelativeTo(DeskTopFrame.getInstance());
    }


    /**
     * @see net.torlatix.shared.graphics.table.detailledpanel.interfaces.IDetailedPanelObserver#onObjSaved(net.torlatix.shared.alerts.wrapper.interfaces.IObjectWrapper)
     */
    public void onObjSaved(IObjectWrapper objWrapper)
    {
        // Once the object is saved the dialog is disposed and nothing is deleted.
        setVisible(false);
        dispose();
    }

    /**
     * @see net.torlatix.shared.graphics.table.detailledpanel.interfaces.IDetailedPanelObserver#onObjChanged(boolean)
     */
    public void onObjChanged(boolean isChanged)
    {
    }

    /**
     * @see net.torlatix.shared.graphics.table.detailledpanel.interfaces.IDetailedPanelObserver#onNewObjCanceled(net.torlatix.shared.alerts.wrapper.interfaces.IObjectWrapper)
     */
    public void onNewObjCanceled(IObjectWrapper objWrapper)
    {
        // Cancelling a new object deletes it. Any deletion errors are shown first, and the dialog
        // is disposed whether the deletion succeeded or failed.
        Map<String, Collection<String>> err = manageNewObjCanceled(objWrapper.getGMAOObject());
        if(A3DUtils.mapNotNullOrEmpty(err))
        {
            GenericObjectErrorActionReasonDialog.showGenericObjectErrorActionReasonDialog(OCUtils.getJFrame(this), err,
                                                                                          ERR_DELETE_TITLE, ERR_DELETE);
        }
        setVisible(false);
        dispose();
    }
    
    
    public void reportCreation()
    {
        // cette méthode doit être surchargée pour avoir un sens
    }
    
    
    public void reportError()
    {
        // cette méthode doit être surchargée pour avoir un sens
    }

    /**
     * @see net.torlatix.shared.graphics.table.detailledpanel.interfaces.IDetailedPanelObserver#onMouseWheelChanged(java.awt.event.MouseWheelEvent)
     */
    public void onMouseWheelChanged(MouseWheelEvent e)
    {
    }

    /**
     * @see net.torlatix.shared.graphics.table.detailledpanel.interfaces.IDetailedPanelObserver#onExistingObjCanceled(net.torlatix.shared.alerts.wrapper.interfaces.IObjectWrapper)
     */
    public void onExistingObjCanceled(IObjectWrapper objWrapper)
    {
    }

    public void refreshPanel()
    {
    }

    /**
     * gère la suppresion de l'objet en cas d'annulation.
     * @param obj
     */
    protected Map<String, Collection<String>> manageNewObjCanceled(GMAOObject obj)
    {
        // on supprime l'objet créé!
        if(obj != null)
        {
            // The delete is performed as the current desktop user, and the returned map holds any
            // errors; a null obj yields null.
            return obj.delete(DeskTopFrame.getDeskTopManager().getUserId());
        }
        return null;
    }

 
    /**
     * gère la fermeture de l'écran sans action explusive de la part de l'utilisateur
     * @param obj : si l'objet au focus est nouveau on le supprime
     * @return les erreurs de suppression, ou null
     */
    protected Map<String, Collection<String>> manageCloseForm(GMAOObject obj)
    {
        // Existing objects are never deleted on close.
        if(obj.isNew())
        {
            return manageNewObjCanceled(obj);
        }
        return null;
    }

    public void onFitTabChanged()
    {
    }

    /**
     * @see net.torlatix.shared.graphics.table.detailledpanel.interfaces.IDetailedPanelObserver#onCloseForm()
     */
    public void onCloseForm()
    {
        Map<String, Collection<String>> err = manageCloseForm(pt);
        if(A3DUtils.mapNotNullOrEmpty(err))
        {
            GenericObjectErrorActionReasonDialog.showGenericObjectErrorActionReasonDialog(OCUtils.getJFrame(this), err,
                                                                                          ERR_DELETE_TITLE, ERR_DELETE);
        }
        setVisible(false);
        dispose();
    }
}
