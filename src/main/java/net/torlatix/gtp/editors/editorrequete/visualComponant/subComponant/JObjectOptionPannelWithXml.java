package net.torlatix.gtp.editors.editorrequete.visualComponant.subComponant;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import net.torlatix.gtp.editors.editorrequete.dataType.AllData;
import net.torlatix.gtp.editors.editorrequete.dataType.TreeNodeObject;
import net.torlatix.gtp.editors.editorrequete.event.EventObjectModify;

/**
 * <b>JObjectOptionPannelWithXml est l'extension de JObjectOptionPannel, elle répercute les options sur l'objet de requête courant</b><br>
 */
public class JObjectOptionPannelWithXml extends JObjectOptionPannel
{

    private static final long   serialVersionUID = 6507988267513513406L;

    // Contains the requester main classes
    protected AllData           allData;
    // The current object
    protected TreeNodeObject    currentObject;
    // The event attach with the JObjectOptionPannelWithXml
    protected EventObjectModify modifyEvents;

    // <--------------------------------------------Méthodes-------------------------------------------------------------------------------------------------------------------->/

    /**
     * <b>Définit l'écouteur notifié lors de la modification des paramètres de l'objet</b><br>
     * <p>
     */
    public void addModifyEvents(EventObjectModify modifyEvent)
    {
        // Only one listener is kept: a second call replaces the first instead of adding to it.
        this.modifyEvents = modifyEvent;
    }

    // <-------------------------------------------- Constructeur -----------------------------------------------------------------------------------------------------------------> /
    public JObjectOptionPannelWithXml()
    {
        // The create of the actionListener
        ActionListener monActionListener = new ActionListener()
        {
            // All three options are written back on every click, whichever box changed, so the
            // request object always matches the three boxes together.
            @Override
            public void actionPerformed(ActionEvent arg0)
            {
                // currentObject is only set by setAttributeList; a click before that first call
                // throws NullPointerException here.
                currentObject.getAttachedRequestObject().setObjetWithArchive(isWithArchive());
                currentObject.getAttachedRequestObject().setObjetWithLink(isObjectLink());
                currentObject.getAttachedRequestObject().setObjetWithoutLeftOuterJoin(isWithoutLeftOuterJoin());
            }

        };

        // Add the actionListener to the checkBoxes
        setActionListener(monActionListener);

    }

    // <--------------------------------------------Méthodes-------------------------------------------------------------------------------------------------------------------->/

    /**
     * <b>Affiche les valeurs d'un panel</b><br>
     * <p>
     */
    public void setAttributeList(AllData allData, TreeNodeObject currentObject)
    {
        // allData is stored but not read anywhere in this class.
        this.allData = allData;
        this.currentObject = currentObject;

        // setSelected changes the boxes without firing ActionEvents, so loading an object here
        // does not run the write-back listener above.
        setObjectLink(currentObject.getAttachedRequestObject().isObjectWithLink());
        setWithArchive(currentObject.getAttachedRequestObject().isObjectWithArchive());
        setWithoutLeftOuterJoin(currentObject.getAttachedRequestObject().isObjectWithoutLeftOuterJoin());

        // Trigger event
        if (modifyEvents != null)
            modifyEvents.onObjectParametersModif();

    }

}
