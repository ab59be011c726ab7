/*
 * Builds a grid that shows, for each line wrapper of the given VisitModelObjectWrapper, a bold
 * label with its visit type and three ObjectFilePanel instances: Excel model, import mapping and
 * export mapping. Each line wrapper takes two grid rows. The label, the Excel panel and the import
 * panel sit on the first row, and the export panel sits under the import panel. Every panel gets
 * the line's attribute, its visit type, the wrapper, this panel and the Xfer object.
 */
package net.torlatix.gtp2.graphics.objects.attributs.custom.audits.configuration.dialog;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

import net.torlatix.gtp2.graphics.interfaces.IGTPObjectPropertiesXfer;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttribute;

public class VisitModelObjectDetailedPanel extends JPanel {
    private static final long serialVersionUID = -3044660222385676871L;
    /**
     * Supplies the lines through getLstLineWrapper; read only while initGUI builds the grid.
     */
    private final VisitModelObjectWrapper tw;
    /**
     * Not used by the panel itself; it is handed to every ObjectFilePanel it creates.
     */
    private final IGTPObjectPropertiesXfer Xfer;

    public VisitModelObjectDetailedPanel(VisitModelObjectWrapper tw, IGTPObjectPropertiesXfer Xfer) {
        super(new GridBagLayout());

        this.tw = tw;
        this.Xfer = Xfer;

        // Runs after both fields are set, because the loop reads tw and each file panel needs
        // Xfer.
        initGUI();
    }

    public void initGUI() {
        setLayout(new GridBagLayout());

        // Counts the line wrappers; rows are 2*i, so the third wrapper (i = 2) uses rows 4 and 5.
        int i = 0;
        for (ObjectLineWrapper lw : tw.getLstLineWrapper()) {
            JLabel lblValEnum = new JLabel();
            // Keeps the label's default font family but forces bold at 12 points.
            lblValEnum.setFont(new Font(lblValEnum.getFont().getFamily(), Font.BOLD, 12));
            lblValEnum.setText(lw.getVisitType().toString());
            IGTPAttribute excelModelAtt = lw.getExcelFile();
            IGTPAttribute mappageImportAtt = lw.getMappageImportFile();
            IGTPAttribute mappageExportAtt = lw.getMappageExportFile();

            ObjectFilePanel excelModelPanel = new ObjectFilePanel("Modèle Excel", excelModelAtt, lw.getVisitType(), tw, this, Xfer);

            ObjectFilePanel mappageImportFilePanel = new ObjectFilePanel("Mappage Import", mappageImportAtt, lw.getVisitType(), tw, this, Xfer);

            ObjectFilePanel mappageExportFilePanel = new ObjectFilePanel("Mappage Export", mappageExportAtt, lw.getVisitType(), tw, this, Xfer);

            GridBagConstraints gbcLblValEnum = new GridBagConstraints();
            GridBagConstraints gbcExcelModelPanel = new GridBagConstraints();
            GridBagConstraints gbcImportMappageFilePanel = new GridBagConstraints();
            GridBagConstraints gbcExportMappageFilePanel = new GridBagConstraints();

            gbcLblValEnum.gridx = 0;
            gbcLblValEnum.gridy = 2 * i;
            // The label is anchored top-left with 8 pixels of top and right inset, so it lines up
            // with the top of the file panels beside it.
            gbcLblValEnum.anchor = GridBagConstraints.FIRST_LINE_START;
            gbcLblValEnum.fill = GridBagConstraints.NONE;
            gbcLblValEnum.insets.right = 8;
            gbcLblValEnum.insets.top = 8;

            gbcExcelModelPanel.gridx = 1;
            gbcExcelModelPanel.gridy = 2 * i;
            gbcExcelModelPanel.anchor = GridBagConstraints.PAGE_START;
            gbcExcelModelPanel.insets.right = 8;

            gbcImportMappageFilePanel.gridx = 2;
            gbcImportMappageFilePanel.gridy = 2 * i;
            gbcImportMappageFilePanel.anchor = GridBagConstraints.FIRST_LINE_END;

            // Same column as the import panel but one row down, so import and export are stacked
            // while columns 0 and 1 stay empty on odd rows.
            gbcExportMappageFilePanel.gridx = 2;
            gbcExportMappageFilePanel.gridy = 2 * i + 1;
            gbcExportMappageFilePanel.anchor = GridBagConstraints.FIRST_LINE_END;

            add(lblValEnum, gbcLblValEnum);
            add(excelModelPanel, gbcExcelModelPanel);
            add(mappageImportFilePanel, gbcImportMappageFilePanel);
            add(mappageExportFilePanel, gbcExportMappageFilePanel);

            i++;
        }
    }
}
