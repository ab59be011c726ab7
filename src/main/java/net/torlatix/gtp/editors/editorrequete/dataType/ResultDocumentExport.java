/*
 * Writes a query result to a file as XML, CSV or an Excel sheet, shaped by the dataTab table and
 * the row and column mapping arrays passed in. The XML path edits a deep copy of the result
 * document and serializes it. The CSV and XLS paths first write header cells, then call
 * computeDataTab, which lays out one id column and one status column per object type ahead of the
 * data columns. Each public method returns true on success and false after an I/O failure.
 */
package net.torlatix.gtp.editors.editorrequete.dataType;

import org.apache.xml.serialize.XMLSerializer;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;

import jxl.Workbook;
import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import jxl.write.WriteException;

import net.torlatix.gtp.editors.editorrequete.dataType.XmlResult.XMLResultDocument;
import net.torlatix.gtp.editors.editorrequete.dataType.XmlResult.XMLResultFieldDescription;
import net.torlatix.gtp.editors.editorrequete.dataType.resultAdapters.ChooseAdapter;
import net.torlatix.gtp.editors.editorrequete.dataType.resultAdapters.ResultAdapterModel;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ResultDocumentExport {
  private static final Logger logger =
      Logger.getLogger(ResultDocumentExport.class);

  /**
   * The document is deep-cloned before any change, so the caller's resultDoc keeps its original
   * status values and row order.
   */
  public static boolean exportToXml(
      XMLResultDocument resultDoc,
      String fileToSave,
      Object[][] dataTab,
      int[] mappingRowTab,
      int[] mappingColTab) {
    try {
      Document result =
          (Document) resultDoc.getDocument().cloneNode(
              true);

      // modif status
      UtilsRequeteur.replaceStatusInNodeForExport(result);

      // recupere les resData
      Node resData = null;

      // Only the first resData element is used; its children are the row nodes that are collected,
      // removed and then re-appended below.
      NodeList data =
          result.getElementsByTagName("resData");
      resData = data.item(0);

      int dataLenght = resData.getChildNodes().getLength();
      Node[] dataNode = new Node[dataLenght];
      UtilsRequeteur.getDataNode(result, dataNode);
      //fin resData

      //enleve tous les resData
      while (resData.getChildNodes().getLength() > 0)
        resData.removeChild(resData.getChildNodes().item(0));

      //reordonne sans les lignes et colonnes cachées
      for (int i = 0; i < dataTab.length; i++) {
        // For each displayed row i, the node at mappingRowTab[i] is appended back, so the rows
        // follow display order and only rows present in dataTab are kept.
        if (i < dataNode.length && dataNode[i] != null)
          resData.appendChild(dataNode[mappingRowTab[i]]);
      }

      BufferedWriter out =
          new BufferedWriter(new OutputStreamWriter(
              new FileOutputStream(fileToSave),
              "UTF8"));

      XMLSerializer serializer = new XMLSerializer();
      serializer.setOutputCharStream(out);
      serializer.serialize(result);
      out.close();

      return true;
    } catch (IOException e) {
      logger.error(e);
      return false;
    }
  }

  /**
   * Builds the full CSV text in memory first, then writes it with FileWriter, which uses the
   * platform default encoding rather than the UTF-8 of the XML export.
   */
  public static boolean exportToCsv(
      XMLResultDocument resultDoc,
      String fileToSave,
      Object[][] dataTab,
      int[] mappingRowTab,
      int[] mappingColTab) {
    try {
      StringBuffer csvData =
          convertResultToCsv(
              resultDoc,
              dataTab,
              mappingRowTab,
              mappingColTab);
      FileWriter fileWriter = new FileWriter(new File(fileToSave));
      fileWriter.write(csvData.toString());
      fileWriter.flush();
      fileWriter.close();
      return true;

    } catch (IOException e) {
      logger.error(e);
      return false;
    }
  }

  /**
   * Uses the same layout as the CSV: row 0 holds titles, data rows start at row 1, and with n
   * object types the first 2n columns hold ids and statuses. A WriteException from the spreadsheet
   * library is printed rather than logged, and both kinds of failure return false.
   */
  public static boolean exportToXls(
      XMLResultDocument resultDoc,
      String fileToSave,
      Object[][] dataTab,
      int[] mappingRowTab,
      int[] mappingColTab) {
    try {
      WritableWorkbook workbook =
          Workbook.createWorkbook(new File(fileToSave));
      WritableSheet sheet =
          workbook.createSheet("Premier classeur", 0);

      XMLResultFieldDescription[] tabFieldDescription =
          resultDoc.getDataDescripttion();
      String[] tabIdName =
          resultDoc.getTabPossibleObjTypeId();
      ResultAdapterModel[] adapterModel;
      adapterModel =
          new ResultAdapterModel[tabFieldDescription.length];

      int nbCols = 0;
      int nbColNoDatas = 0;

      // ajout des cols des ids et status
      if (tabIdName != null && tabIdName.length > 0) {
        // Object type i gets column 2i for its id and column 2i+1 for its status; with two types,
        // columns 0 to 3 are taken and data titles start at column 4.
        for (int i = 0; i != tabIdName.length; i++) {
          sheet.addCell(new Label(
              2 * i,
              0,
              "idA3d_" + tabIdName[i]));
          sheet.addCell(new Label(
              2 * i + 1,
              0,
              "a3d_" + tabIdName[i] + "_status"));
          nbColNoDatas += 2;
          nbCols += 2;
        }
      }

      // ajout des cols datas
      for (int i = 0; i != tabFieldDescription.length; i++) {
        adapterModel[i] =
            ChooseAdapter.getAdapter(tabFieldDescription[i].getType());
        sheet.addCell(adapterModel[i].getXlsTitle(
            tabFieldDescription[mappingColTab[i]].getName(),
            nbColNoDatas + i,
            0));
        nbCols++;
      }

      Object[][] allDataTab =
          computeDataTab(
              resultDoc,
              dataTab,
          mappingRowTab,
              mappingColTab,
              nbCols,
              nbColNoDatas);
      // Cells are typed by column: even columns in the id block become numbers, odd ones become
      // text, and data columns go through the adapter of their mapped source column. Null cells
      // are still written, as empty labels.
      for (int i = 0; i < (allDataTab.length); i++) {
        for (int j = 0; j != allDataTab[0].length; j++) {
          if (allDataTab[i][j] != null) {
            if (j < nbColNoDatas && j % 2 == 0)
              sheet.addCell(new jxl.write.Number(
                  j,
                  i + 1,
                  ((Integer) allDataTab[i][j]).intValue()));
            else if (j < nbColNoDatas && j % 2 == 1)
              sheet.addCell(new Label(j, i + 1, (String) allDataTab[i][j]));

            else
              sheet.addCell(adapterModel[mappingColTab[j - nbColNoDatas]].getXlsValue(
                  (String) allDataTab[i][j],
                  false,
                  j,
                  i + 1));
          } else
            sheet.addCell(new Label(j, i + 1, null));
        }
      }

      workbook.write();
      workbook.close();
    } catch (IOException e) {
      logger.error(e);
      return false;
    } catch (WriteException e) {
      e.printStackTrace();
      return false;
    }
    return true;
  }

  /**
   * Builds a header line and then one line per row of the table from computeDataTab, separating
   * cells with ';'. In the header, each id/status pair adds two titles, each followed by ';', and
   * the data titles are then joined by ';'.
   */
  private static StringBuffer convertResultToCsv(
      XMLResultDocument resultDoc,
      Object[][] dataTab,
      int[] mappingRowTab,
      int[] mappingColTab) {

    int nbCols = 0;
    int nbColNoDatas = 0;
    String[] tabIdName =
        resultDoc.getTabPossibleObjTypeId();

    StringBuffer sb = new StringBuffer();

    if (tabIdName != null && tabIdName.length > 0) {
      for (int i = 0; i != tabIdName.length; i++) {
        sb.append("idA3d_");
        sb.append(tabIdName[i]);
        sb.append(";");
        sb.append("a3d_");
        sb.append(tabIdName[i]);
        sb.append("_status");
        sb.append(";");
        nbCols = nbCols + 2;
        nbColNoDatas += 2;
      }
    }

    XMLResultFieldDescription[] tabFieldDescription =
        resultDoc.getDataDescripttion();
    ResultAdapterModel[] adapterModel;
    adapterModel =
        new ResultAdapterModel[tabFieldDescription.length];
    for (int i = 0; i != tabFieldDescription.length; i++) {
      adapterModel[i] =
          ChooseAdapter.getAdapter(tabFieldDescription[i].getType());
      if (i != 0) {
        sb.append(";");
      }
      sb.append(adapterModel[i].getCsvTitle(tabFieldDescription[mappingColTab[i]].getName()));
      nbCols++;
    }

    sb.append("\n");

    Object[][] allDataTab =
        computeDataTab(
            resultDoc,
            dataTab,
            mappingRowTab,
            mappingColTab,
            nbCols,
            nbColNoDatas);
    // A null cell leaves an empty field between separators, so every line has the same number of
    // fields.
    for (int i = 0; i < (allDataTab.length); i++) {
      for (int j = 0; j < allDataTab[0].length; j++) {
        if (j != 0) {
          sb.append(";");
        }

        if (allDataTab[i][j] != null) {
          // Data columns use the adapter of their mapped source column. Separators and newlines
          // inside a value are replaced so that each row stays one CSV line.
          if (j >= nbColNoDatas) {
            sb.append(adapterModel[mappingColTab[j - nbColNoDatas]].getCsvValue(
                String.valueOf(allDataTab[i][j]),
                false).replace(";", ",").replace("\n", " "));
          } else
            sb.append(allDataTab[i][j]);
        }

      }
      sb.append("\n");
    }
    return sb;
  }

  // builds the export table: id/status columns first, then the data columns in display order
  private static Object[][] computeDataTab(
      XMLResultDocument resultDoc,
      Object[][] dataTab,
      int[] mappingRowTab,
      int[] mappingColTab,
      int nbcol,
      int nbcolNoDatas) {

    int[][] idTab = resultDoc.getTabIdObj();
    String[] tabIdName =
        resultDoc.getTabPossibleObjTypeId();
    int[][] statusTab = resultDoc.getTabStatusObj();
    // The row count is the length of dataTab, capped at the length of the id arrays when those are
    // shorter; for example, 50 data rows against 40 ids give 40 rows.
    int nbRow = dataTab.length;
    if (idTab != null && idTab.length > 0
        && dataTab.length > idTab[0].length) {
      nbRow = idTab[0].length;
    }

    Object[][] completeDataTab =
        new Object[nbRow][nbcol];

    for (int i = 0; i < (nbRow); i++) {
      if (tabIdName != null && tabIdName.length > 0) {
        for (int j = 0; j != tabIdName.length; j++) {
          // Source rows are reached through mappingRowTab. A negative id means there is no object
          // of that type, and the cell stays null.
          if ((idTab[j][mappingRowTab[i]]) >= 0) {
            completeDataTab[i][2 * j] =
                idTab[j][mappingRowTab[i]];
          } else {
            completeDataTab[i][2 * j] = null;
          }

          // Status 0 is written as ARCHIVE and status 1 as ACTIF. A negative status leaves the
          // cell null, and so does any other value, since nothing assigns it.
          if ((statusTab[j][mappingRowTab[i]]) >= 0) {
            if (statusTab[j][mappingRowTab[i]] == 0) {
              completeDataTab[i][2 * j + 1] = "ARCHIVE";
            }
            if (statusTab[j][mappingRowTab[i]] == 1) {
              completeDataTab[i][2 * j + 1] = "ACTIF";
            }
          } else {
            completeDataTab[i][2 * j + 1] = null;
          }
        }
      }

      // Data cells are copied through mappingColTab, so column j after the id block holds dataTab
      // column mappingColTab[j].
      for (int j = 0; j != nbcol - nbcolNoDatas; j++) {
        completeDataTab[i][(j + nbcolNoDatas)] =
            dataTab[i][mappingColTab[j]];
      }
    }

    return completeDataTab;
  }

  /**
   * Writes every row and column of the result in source order, with no display mapping. tabData is
   * indexed as [column][line], so the line count comes from the length of the first column. Each
   * line starts with a newline rather than ending with one, and a null value is passed to the
   * adapter with the flag set.
   */
  @Deprecated
  private static StringBuffer convertResultToCsv(XMLResultDocument resultDoc) {

    XMLResultFieldDescription[] tabFieldDescription =
        resultDoc.getDataDescripttion();
    String[] tabIdName =
        resultDoc.getTabPossibleObjTypeId();
    ResultAdapterModel[] adapterModel;
    adapterModel =
        new ResultAdapterModel[tabFieldDescription.length];
    int[][] idTab = resultDoc.getTabIdObj();
    int[][] statusTab = resultDoc.getTabStatusObj();

    StringBuffer sb = new StringBuffer();

    if (tabIdName != null && tabIdName.length > 0) {
      for (int i = 0; i != tabIdName.length; i++) {
        sb.append("idA3d_");
        sb.append(tabIdName[i]);
        sb.append(";");
        sb.append("a3d_");
        sb.append(tabIdName[i]);
        sb.append("_status");
        sb.append(";");
      }
    }

    for (int i = 0; i != tabFieldDescription.length; i++) {
      adapterModel[i] =
          ChooseAdapter.getAdapter(tabFieldDescription[i].getType());
      if (i != 0) {
        sb.append(";");
      }
      sb.append(adapterModel[i].getCsvTitle(tabFieldDescription[i].getName()));

    }

    String[][] tabResult = resultDoc.getTabData();

    int nbCol = tabFieldDescription.length;
    int nbLine = tabResult[0].length;

    for (int i = 0; i != nbLine; i++) {
      sb.append("\n");
      if (tabIdName != null && tabIdName.length > 0) {
        for (int j = 0; j != tabIdName.length; j++) {
          if (idTab[j][i] >= 0) {
            sb.append(idTab[j][i]);
          }
          sb.append(";");

          if (statusTab[j][i] >= 0) {
            if (statusTab[j][i] == 0) {
              sb.append("ARCHIVE");
            }
            if (statusTab[j][i] == 1) {
              sb.append("ACTIF");
            }
          }
          sb.append(";");
        }
      }
      for (int j = 0; j != nbCol; j++) {
        if (j != 0) {
          sb.append(";");
        }
        sb.append(adapterModel[j].getCsvValue(
            tabResult[j][i],
            tabResult[j][i] == null).replace(";", ",").replace("\n", " "));
      }

    }
    return sb;
  }
}
