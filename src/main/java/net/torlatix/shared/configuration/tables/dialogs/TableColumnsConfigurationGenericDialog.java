/*
 * Modal dialog in which the user picks and orders the columns of a table, then gets the choice
 * back as XML. The constructor first fills the special-column list, then builds the UI, then loads
 * the given XML into the available panel and refreshes the button states. That order matters
 * because the available panel is created from the special list. Building the UI lazily creates the
 * used, available, preview and button panels and registers the dialog as observer of both column
 * panels. The panels call back through the observer methods, and OK serialises the used columns
 * into the string that getXML returns.
 */
package net.torlatix.shared.configuration.tables.dialogs;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.xml.parsers.DocumentBuilderFactory;

import net.torlatix.component.A3DValidationButtonsPanel;
import net.torlatix.component.event.A3DValidationPanelEvent;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.shared.A3DXMLUtils;
import net.torlatix.shared.configuration.tables.components.TableColumnsParser;
import net.torlatix.shared.configuration.tables.components.columns.CustomGenericTableColumn;
import net.torlatix.shared.configuration.tables.interfaces.ITableColumnsObserver;
import net.torlatix.shared.configuration.tables.panels.TableColumnsAvailableColumnsAbstractPanel;
import net.torlatix.shared.configuration.tables.panels.TableColumnsAvailableColumnsPanel;
import net.torlatix.shared.configuration.tables.panels.TableColumnsPreviewTable;
import net.torlatix.shared.configuration.tables.panels.TableColumnsUsedColumnsPanel;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public abstract class TableColumnsConfigurationGenericDialog extends JDialog implements ITableColumnsObserver {

    private static final long                        serialVersionUID  = 1298042050078009299L;

    /**
     * Parsed form of the XML passed to the constructor; set by initData.
     */
    protected TableColumnsParser                     config;
    /**
     * Holds the output of a completed OK; it stays null until then, so reading it after Cancel
     * gives null.
     */
    protected String                                 xml;

    protected JPanel                                 mainPanel;
    protected A3DValidationButtonsPanel              validationButtons;
    protected TableColumnsUsedColumnsPanel           usedPanel;
    protected TableColumnsAvailableColumnsPanel      availablePanel;
    protected TableColumnsPreviewTable               previewPanel;
    protected JSplitPane                             splitPane;

    protected IGTPObjectType                         objectType;

    /**
     * Extra columns offered beside the object type's attributes; created on first use by
     * getSpecialColumns.
     */
    protected List<CustomGenericTableColumn>         specialColumnsList;

    public TableColumnsConfigurationGenericDialog(Frame owner, String xml) {
        // Modal, so setVisible(true) blocks the caller until OK or Cancel disposes the dialog.
        super(owner, true);
        setTitle(getTitle());
        // The input XML only feeds initData; this field holds the output and starts empty.
        this.xml = null;
        // Must run before initUI, because the available panel receives this list when it is
        // created. Overrides run inside this constructor, before subclass fields are initialised.
        this.initSpecialColumns();
        this.initUI(owner);
        this.initData(xml);
        this.manageEnableButtons();
    }

    public abstract String getTitle();

    protected void initData(String xml) {
        // Every column parsed from the XML is offered in the available panel; an empty
        // configuration adds nothing.
        this.config = new TableColumnsParser(xml);
        for(CustomGenericTableColumn col : this.config.getColumnList()) {
            this.getAvailableColumnsPanel().addColumn(col);
        }
    }

    /**
     * Hook for subclasses; by default the dialog offers no special columns.
     */
    protected void initSpecialColumns() {

    }

    protected String getWorkspaceId() {
        return DeskTopFrame.getCurrentWorkspace().getId();
    }

    protected IGTPObjectType getObjectType() {
        return GTPDataFactory.getGTPDataFactory().getDataManager().getA3DObjectType(this.getWorkspaceId(), this.getObjectTypeA3DId());
    }

    protected abstract String getObjectTypeA3DId();

    protected List<CustomGenericTableColumn> getSpecialColumns() {
        // Returns the same list on every call, so the columns added by initSpecialColumns are the
        // ones the available panel later receives.
        if(this.specialColumnsList == null)
            this.specialColumnsList = new ArrayList<CustomGenericTableColumn>();
        return this.specialColumnsList;
    }

    protected void initUI(Frame owner) {
        this.setSize(800, 600);
        this.setLocationRelativeTo(owner);
        this.setLayout(new BorderLayout());

        // The split pane sits in the centre, with the preview under it, and the OK/Cancel panel
        // sits below both.
        this.mainPanel = new JPanel();
        this.mainPanel.setLayout(new BorderLayout());
        this.mainPanel.add(this.getSplitPanel(), BorderLayout.CENTER);
        this.mainPanel.add(this.getPreviewPanel(), BorderLayout.SOUTH);
        this.add(this.mainPanel, BorderLayout.CENTER);
        this.add(this.getValidationButtons(), BorderLayout.SOUTH);
    }

    protected JSplitPane getSplitPanel() {
        if(this.splitPane == null) {
            this.splitPane = new JSplitPane();
            this.splitPane.setLeftComponent(this.getUsedColumnsPanel());
            this.splitPane.setRightComponent(this.getAvailableColumnsPanel());
            // Gives 60% of any extra width to the used-columns side, on the left, when the dialog
            // is resized.
            this.splitPane.setResizeWeight(0.6D);
        }
        return this.splitPane;
    }

    protected TableColumnsPreviewTable getPreviewPanel() {
        if(this.previewPanel == null) {
            // Starts with no columns; manageUpdatePreview replaces it with a preview built from
            // the used columns.
            this.previewPanel = new TableColumnsPreviewTable(null);
        }
        return this.previewPanel;
    }

    protected TableColumnsUsedColumnsPanel getUsedColumnsPanel() {
        if(this.usedPanel == null) {
            this.usedPanel = new TableColumnsUsedColumnsPanel();
            this.usedPanel.addObserver(this);
        }
        return this.usedPanel;
    }

    protected TableColumnsAvailableColumnsPanel getAvailableColumnsPanel() {
        if(this.availablePanel == null) {
            // Built from the workspace object type plus the special columns, so getSpecialColumns
            // must already be filled; the dialog registers itself to receive the panel's
            // callbacks.
            this.availablePanel = new TableColumnsAvailableColumnsPanel(this.getObjectType(), this.getSpecialColumns());
            this.availablePanel.addObserver(this);
        }
        return this.availablePanel;
    }

    protected A3DValidationButtonsPanel getValidationButtons() {
        if(this.validationButtons == null) {
            this.validationButtons = new A3DValidationButtonsPanel();
            // OK and Cancel route to manageOk and manageCancel, so subclasses can override either.
            this.validationButtons.addMyA3DValidationPanelEvent(new A3DValidationPanelEvent() {

                @Override
                public void onCancelButtonEvent() {
                    TableColumnsConfigurationGenericDialog.this.manageCancel();
                }

                @Override
                public void onOkButtonEvent() {
                    TableColumnsConfigurationGenericDialog.this.manageOk();
                }
            });
        }
        return this.validationButtons;
    }

    // *************************//
    // * Gestion des actions *//
    // *************************//

    protected void manageOk() {
        // With no used column the dialog stays open and nothing is written.
        if(!this.isAColumnUsed()) {
            JOptionPane.showMessageDialog(this, "Vous devez sélectionner au moins une colonne.", "Aucune colonne sélectionnée", JOptionPane.ERROR_MESSAGE);
            return;
        }

        try {

            Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
            doc.setXmlVersion("1.0");
            doc.setXmlStandalone(true);

            /* Debut enregistrement */
            int i = 1;
            // Writes one COLUMN per used column, in display order, under a single COLUMNS root.
            // NUM is set after the column writes its own attributes, so it always holds the
            // 1-based position; the third used column gets NUM 3.
            Element columns = doc.createElement("COLUMNS");
            for(CustomGenericTableColumn col : this.getUsedColumnsPanel().getAllItems()) {
                Element column = doc.createElement("COLUMN");
                col.createXMLElement(column);
                column.setAttribute("NUM", "" + (i++));
                columns.appendChild(column);
            }
            doc.appendChild(columns);
            // The field changes only when serialisation succeeds; on an exception the dialog still
            // closes and keeps its previous value.
            this.xml = A3DXMLUtils.printObjDescription(doc);
        } catch(Exception ex) {

        }
        this.dispose();
        JOptionPane.showMessageDialog(this, "Sauvegardez le paramétrage pour appliquer les modifications.", "Enregistrement", JOptionPane.INFORMATION_MESSAGE);
    }

    protected void manageCancel() {
        this.dispose();
    }

    public String getXML() {
        // Read after the modal dialog returns; null means OK never completed.
        return this.xml;
    }

    /********************************************/
    /** Gestion des boutons Add,Remove         **/
    /********************************************/

    @Override
    public void manageAddColumn(CustomGenericTableColumn column) {
        // Wraps a single column so that both add paths share manageAddColumns.
        List<CustomGenericTableColumn> res = new ArrayList<CustomGenericTableColumn>();
        res.add(column);
        this.manageAddColumns(res);
    }

    @Override
    public void manageAddColumns(List<CustomGenericTableColumn> columns) {
        this.getUsedColumnsPanel().addColumns(columns);
    }

    @Override
    public void manageRemoveColumnButtonAction(boolean removeAll) {
        // The used panel removes either all its entries or the selected ones and returns them;
        // each is also removed from the available panel before the preview is rebuilt.
        List<CustomGenericTableColumn> removedItems = this.getUsedColumnsPanel().manageRemove(removeAll);
        for(CustomGenericTableColumn col : removedItems) {
            this.getAvailableColumnsPanel().removeColumn(col);
        }
        this.manageUpdatePreview();
    }

    @Override
    public boolean isAColumnUsed() {
        return this.getUsedColumnsPanel().isAColumnUsed();
    }

    @Override
    public boolean isAnUsedColumnSelected() {
        return this.getUsedColumnsPanel().isAnUsedColumnSelected();
    }

    @Override
    public void manageEnableButtons() {

        // Each panel updates its own buttons; this also runs once at the end of construction.
        this.getAvailableColumnsPanel().manageEnableButtons();
        this.getUsedColumnsPanel().manageEnableButtons();
    }

    @Override
    public void manageAvailablePanelFocusGained(TableColumnsAvailableColumnsAbstractPanel panel) {
        this.getAvailableColumnsPanel().manageAvailablePanelFocusGained(panel);
    }

    @Override
    public void manageAvailableListAddInput() {
        this.getAvailableColumnsPanel().manageAdd();
    }

    @Override
    public void manageUsedListRemoveInput() {
        this.getAvailableColumnsPanel().manageRemove();
    }

    @Override
    public void manageUpdatePreview() {
        // Swaps the preview for a new one built from the current used columns; it reads mainPanel
        // and previewPanel directly, so initUI must have run first.
        this.mainPanel.remove(this.previewPanel);
        this.previewPanel = new TableColumnsPreviewTable(this.getUsedColumnsPanel().getAllItems());
        this.mainPanel.add(this.previewPanel, BorderLayout.SOUTH);
    }

}
