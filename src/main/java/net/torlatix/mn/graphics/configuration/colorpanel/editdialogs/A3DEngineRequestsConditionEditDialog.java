/*
 * Condition dialog whose value is a set of saved requests, edited in a JRequestChose for the
 * current workspace. resetComponentData parses the stored string into EtatRequestAndTableName
 * rows, and getEditorComponentValue writes the table back as id, table name, request name triples;
 * the two must change together. The anonymous subclass uses an A3DMNRequestsTableModel, hides the
 * edit button and leaves table renaming empty. It also confirms deletions and adds a selected
 * request only when it is not already listed and its root object type equals the dialog's object
 * type.
 */
package net.torlatix.mn.graphics.configuration.colorpanel.editdialogs;

import java.awt.Component;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.JToolBar;

import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp.editors.editoretatv2.dataType.EtatRequestAndTableName;
import net.torlatix.gtp.editors.editoretatv2.visualComponant.subComponant.JRequestChose;
import net.torlatix.gtp.editors.editoretatv2.visualComponant.subComponant.RequestModel;
import net.torlatix.gtp.editors.editorrequete.dataType.RequestData;
import net.torlatix.gtp.editors.editorrequete.visualComponant.JImageIconList;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.mn.graphics.configuration.requests.model.A3DMNRequestsTableModel;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.ImgResources;

public class A3DEngineRequestsConditionEditDialog extends A3DEngineAbstractConditionEditDialog
{
    private static final long serialVersionUID = 1L;
    private JRequestChose jLoadRequestTree;

    public A3DEngineRequestsConditionEditDialog(Frame owner, String value, IGTPObjectType objType)
    {
        super(owner, value, objType);
    }

    @Override
    protected void resetComponentData()
    {
        if (getConditionValue() != null)
        {

            List<EtatRequestAndTableName> requests = new ArrayList<EtatRequestAndTableName>();
            // The value is a list printed as "[id, name, name, id, name, name, ...]"; only its own
            // brackets are taken off, so brackets inside a name stay.
            String value = getConditionValue().replaceAll("^\\[|\\]$", "");
            // A value such as "[12, Tab, Req]" becomes ["12", "Tab", "Req"]. Names are written
            // without commas, since a name containing ", " would shift the following triples.
            List<String> requestDataList = A3DStringUtils.stringToList(value, ", ");

            // Reads triples; an incomplete trailing group is skipped, and a non-numeric id makes
            // parseInt throw.
            for (int i = 0; i + 2 < requestDataList.size(); i = i + 3)
            {
                // Builds one row per triple from the parsed id and the second and third entries,
                // in the positions getEditorComponentValue writes them.
                EtatRequestAndTableName rqstData = new EtatRequestAndTableName(Integer.parseInt(requestDataList.get(i)),
                        requestDataList.get(i + 1), requestDataList.get(i + 2));
                requests.add(rqstData);
            }

            ((JRequestChose) getEditorComponent()).setRequestList(requests);
        }
    }

    @Override
    protected Component getEditorComponent()
    {
        if (jLoadRequestTree == null)
        {
            // The workspace id is read once, on the first call, and kept for the life of this
            // editor.
            jLoadRequestTree = new JRequestChose(Integer.valueOf(DeskTopFrame.getCurrentWorkspace().getId()),
                    new JImageIconList())
            {
                private static final long serialVersionUID = 1L;

                @Override
                protected RequestModel getTableModel()
                {
                    // Lazily creates the inherited tableModel field, so all calls to getTableModel
                    // share one A3DMNRequestsTableModel.
                    if (tableModel == null)
                    {
                        tableModel = new A3DMNRequestsTableModel();
                    }

                    return tableModel;

                }

                @Override
                public JToolBar getToolBar()
                {
                    // The superclass builds the toolbar first; the edit button is hidden
                    // afterwards, each time the toolbar is fetched.
                    JToolBar res = super.getToolBar();
                    buttonEditRequest.setVisible(false);
                    return res;
                }

                @Override
                protected String getDeletionDialogTitle()
                {
                    return "Suppression de la requ" + "\u00EA" + "te";
                }

                @Override
                protected void manageDelButtonClic()
                {
                    Object[] options = { "Oui", "Non" };

                    // A row must be selected: the message uses the first column of the first
                    // selected row, and getSelectedRows()[0] throws on an empty selection.
                    String message = "<html>Vous allez suprimer la requ" + "\u00EA" + "te <i>" + "'"
                            + getTableModel().getValueAt(this.getTableChoseRequest().getSelectedRows()[0], 0)
                                    .toString()
                            + "'</i>" + "." + "<br>Voulez-vous continuer?<br>";

                    int confirmDialogResult = JOptionPane.showOptionDialog(this, message, getDeletionDialogTitle(),
                            JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE,
                            ImgResources.getImageIcon(ImgResources.I_WARNING), options, options[0]);

                    if (confirmDialogResult == JOptionPane.YES_OPTION)
                    {
                        // The modification time is stamped here only after confirmation, whereas
                        // manageNewButtonClic stamps it on every call, even when nothing is added.
                        lastModificationTime = Calendar.getInstance().getTimeInMillis();

                        getTableModel().removeRequest(this.getTableChoseRequest().getSelectedRows()[0]);
                        // Both buttons are disabled because the row they referred to has just been
                        // removed.
                        buttonRemoveRequest.setEnabled(false);
                        buttonEditRequest.setEnabled(false);
                    }
                }

                @Override
                protected void manageNewButtonClic()
                {
                    lastModificationTime = Calendar.getInstance().getTimeInMillis();

                    // Only RequestData selections are handled; any other selected element is
                    // ignored.
                    Object currentElem = getRequestTree().getSelectedElement();

                    if (currentElem instanceof RequestData)
                    {
                        RequestData currentRequestData = (RequestData) currentElem;

                        // Ignore requests already present in the table
                        for (EtatRequestAndTableName req : getTableModel().getRequestTable())
                        {
                            if (currentRequestData.getId() == req.getIdRequest())
                            {
                                return;
                            }
                        }

                        // A request qualifies only when its root object type id equals the
                        // dialog's object type id; a request rooted on another type gets a warning
                        // and is not added.
                        if (!currentRequestData.getIGtpRequest().getRootObjectTypeId()
                                .equals(A3DEngineRequestsConditionEditDialog.this.getObjectType().getId()))
                        {
                            // The final argument 2 is JOptionPane.WARNING_MESSAGE.
                            JOptionPane.showMessageDialog(this,
                                    "Veuillez ajouter une requ" + "\u00EA" + "te dont l'objet type racine est "
                                            + A3DEngineRequestsConditionEditDialog.this.getObjectType().getName() + ".",
                                    "Requ" + "\u00EA" + "te contextuelle", 2);
                        } else
                        {
                            // The request name fills both name fields, so a new row starts with
                            // its table name equal to its request name.
                            EtatRequestAndTableName ERT = new EtatRequestAndTableName(currentRequestData.getId(),
                                    currentRequestData.getName(), currentRequestData.getName());

                            getTableModel().addRequest(ERT);
                        }
                    }
                }

                // Overridden with an empty body, so a rename request on a cell does nothing in
                // this editor.
                @Override
                public void changeTableName(int indRow, int indCol)
                {
                }
            };
        }

        return jLoadRequestTree;
    }

    @Override
    protected String getEditorComponentValue()
    {
        // An empty table shows a prompt and returns null, keeping the dialog open; "Non" or
        // closing the confirmation also ends in null.
        List<EtatRequestAndTableName> requestList = ((JRequestChose) getEditorComponent()).getRequestList();

        if (requestList.isEmpty())
        {
            JOptionPane.showMessageDialog(null, "Veuillez ajouter une ou plusieurs requ" + "\u00EA" + "tes " + "\u00E0"
                    + " la condition.");
        } else
        {
            int confirmEdit = confirmConditionEdited();
            if (confirmEdit == 0)
            {

                // Writes the id, the table name and the request name for each request, e.g. "[12,
                // Tab, Req]", which resetComponentData reads back. Commas are stripped from the names
                // because List.toString joins entries with ", ".
                List<String> requestStrings = new ArrayList<String>();

                for (EtatRequestAndTableName rqst : requestList)
                {
                    // For example, a row with id 12, table "T,1" and request "Req" produces "[12,
                    // T1, Req]".
                    requestStrings.add(rqst.getIdRequest().toString());
                    requestStrings.add(rqst.getTableName().replaceAll(",", ""));
                    requestStrings.add(rqst.getRequestName().replaceAll(",", ""));
                }

                return requestStrings.toString();

            }
        }
        return null;
    }
}
