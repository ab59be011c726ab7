package net.torlatix.utils.ExcelInOut.utils;

import com.jxcell.CellException;
import com.jxcell.GRObject;
import com.jxcell.View;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Observer;

import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttribute;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttributeValue;
import net.torlatix.shared.A3DFileUtils;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.constants.system.A3DSystemConstants;
import net.torlatix.utils.ExcelInOut.interfaces.ExcelFormatterException;
import net.torlatix.utils.ExcelInOut.interfaces.ExcelPictureException;
import net.torlatix.utils.ExcelInOut.interfaces.IExcelDocument;
import net.torlatix.utils.ExcelInOut.interfaces.IExcelFormatter;
import net.torlatix.utils.ExcelInOut.xmlparser.objects.MappingAttExcel;

import org.apache.log4j.Logger;

/**
 * Class InlinePictureExcelFormatter. Formatter de données pour l'insertion d'une image inline dans une cellule Excel. 
 */
public class InlinePictureExcelFormatter implements IExcelFormatter {

	/** les logguers */
	private static final Logger logger = Logger.getLogger(InlinePictureExcelFormatter.class);

	/**
	 * Retourne l'objet GR à la position donnée
	 * 
	 * @param sheetNumber
	 * @param row
	 * @param col
	 * @return
	 */
	private GRObject getObjectAtPos(View view, int sheetNumber, int row, int col, int rowMax, int colMax) {
		GRObject res = null;
		GRObject tmpObj = null;
		boolean foundObject = false;
		try {
			view.setSheet(sheetNumber);
			// The search stops at the first picture, the type 7 object, whose anchor is exactly
			// col..colMax+1 by row..rowMax+1. Pictures anchored any other way are ignored.
			for (tmpObj = view.getFirstObject(); tmpObj != null && !foundObject; tmpObj = tmpObj.getNextObject()) {
				/** Si on a bien un objet GR et que celui ci est une image */
				if (tmpObj instanceof GRObject && tmpObj.getType() == 7) {
					/** Si les positions correspondent */
					if (tmpObj.getPos().getX1() == col && tmpObj.getPos().getX2() == (colMax + 1) && tmpObj.getPos().getY1() == row && tmpObj.getPos().getY2() == (rowMax + 1)) {
						res = tmpObj;
						foundObject = true;
					}
				}
			}
		} catch (CellException e) {
			logger.error("Erreur de flux", e);
		}
		if (!foundObject) {
			res = null;
		}
		return res;
	}

	/**
	 * Conversion de l'objet GRObject en objet Image
	 * 
	 * @param grObject
	 * @return
	 */
	private Image convertObjectToImage(View view, GRObject grObject) {
		Image res = null;
		FileOutputStream outputStream = null;
		try {
			// The temporary file is written and then deleted in the finally block, so the decoded
			// image is built only from the in-memory bytes. A write failure is logged and does not
			// stop decoding.
			byte[] imageBytes = grObject.getImage();
			/** création d'un fichier temporaire pour l'écrire sur le disque */
			File tempFile = null;
			try {
				tempFile = File.createTempFile("tmpImage", ".bmp");
				outputStream = new FileOutputStream(tempFile);
				outputStream.write(imageBytes);
			} catch (Exception e) {
				logger.error("Erreur de flux", e);
			} finally {
				try {
					if (outputStream != null) {
						outputStream.close();
					}
					if (tempFile != null) {
						tempFile.delete();
					}
					outputStream = null;
				} catch (Exception e) {
					logger.error("Erreur de flux", e);
				} finally {
					outputStream = null;
				}
			}
			// An empty picture yields null rather than an exception.
			if (imageBytes.length > 0) {
				res = ImageUtils.toBufferedImage(ImageUtils.getImageFromByteArray(imageBytes));
			}
		} catch (CellException e) {
			logger.error("Erreur de flux", e);
		}
		return res;
	}

	/**
	 * Ecriture de la valeur de l'attribut donné à la cellule indiquée dans le document excel.
	 * <br>le Formatter de données est réservé au type de données Fichier. 
	 * <br>Si une autre type est indiqué, une exception sera levée
	 * 
	 * @param excelDocument le document excel
	 * @param sheetNumber le numéro de la feuille
	 * @param row le numéro de la ligne de la cellule
	 * @param col le numéro de la colonne de la cellule
	 * @param obj l'objet associé à la cellule
	 * @param att l'attribut associé à la cellule
	 * @param rowMax le numéro de la ligne de la cellule
	 * @param colMax le numéro de la colonne de la cellule
	 * @param value la valeur à copier dans la cellule
	 * @throws ExcelFormatterException
	 */
	@Override
	public void setValue(String userId, IExcelDocument excelDocument, int sheetNumber, int row, int col, IGTPObject obj, IGTPAttribute att, int rowMax, int colMax, String value) throws ExcelFormatterException, ExcelPictureException {
		View view = (View)excelDocument;
		if (att != null && att.getValue() != null) {
			try {
				if (att.getAttributeType() != null) {
					switch (att.getAttributeType().getTypeAsInt()) {
						case 15:
							String path = att.getValue().getFileName();
							if (A3DStringUtils.stringNotNullOrEmpty(path) && ImageUtils.isImageExtension(A3DFileUtils.getFileExtension(path))) {
								try {
									String finalFile = GTPDataFactory.getGTPDataFactory().getDataManager().downloadFile(userId, att.getValue().getFileId(), path, A3DSystemConstants.DIRRECUPDOC, new ArrayList<Observer>());
									/** conversion de l'image en jpg */
									BufferedImage image = ImageUtils.convertImageToJPG(finalFile);
									/** si l'image a bien été convertie, alors on l'insère dans la feuille */
									if (image != null) {
										/** si les positions de la sélection ne sont pas valorisées, alors par défaut on considère une sélection d'une cellule */
										if (rowMax == -1) {
											// row is 1-based, and the anchor later uses row-1, so
											// this default gives a picture spanning one row.
											// Because the parameter is reassigned, the -1 value is
											// not seen after this point.
											rowMax = row + 1;
										}
										if (colMax == -1) {
											colMax = col + 1;
										}
										view.setSheet(sheetNumber);
										/** On écrit dans les cellules via JXcels */
										view.addPicture(col, row - 1, colMax + 1, rowMax, finalFile);
									}
									else {
										throw new ExcelPictureException("Impossible de convertir l'image " + finalFile + " en jpeg.");
									}
								} catch (Exception e) {
									String attTypeName = (att != null && att.getAttributeType() != null) ? " appartenant à l'attribut type \"" + att.getAttributeType().getName() + "\"" : "";
									String objName = (obj != null) ? " de l'objet \"" + obj.getName() + "\"" : "";
									throw new ExcelPictureException("Avertissement : La copie dans le fichier Excel de l'image \"" + path + "\"" + attTypeName + objName + " est impossible.<br>");
								}
							}
							else {
								// A file that is not an image, or has no name, is written as its
								// visible text in the same cell.
								view.setText(sheetNumber, row - 1, col, att.getValue().getVisibleAttributeValue());
							}
						break;
						/** Impossible d'envoyer un autre type de variable */
						default:
							throw new ExcelFormatterException("La classe de formattage de données InlinePictureExcelFormatter ne supporte que le type de données \"Fichier\"");
					}
				}
			} catch (ExcelPictureException e) {
				throw e;
			} catch (ExcelFormatterException e) {
				throw new ExcelFormatterException(e.getMessage(), e);
			} catch (Exception e) {
				throw new ExcelFormatterException("Erreur pendant l'écriture du fichier Excel", e);
			}
		}
	}

	/** (non-Javadoc)
	 * lecture de l'image à la position indiquée
	 *
	 * @see net.torlatix.utils.ExcelInOut.interfaces.IExcelFormatter#readValue(net.torlatix.utils.ExcelInOut.interfaces.IExcelDocument, int, int, int, int, int, int)
	 */
	@Override
	public Object readValue(IExcelDocument excelDocument, int sheetNumber, int row, int col, int attType, int rowMax, int colMax) throws ExcelFormatterException {
		Object res = null;
		View view = (View)excelDocument;
		try {
			switch (attType) {
				case 15:
					/** si les positions de la sélection ne sont pas valorisées, alors par défaut on considère une sélection d'une cellule */
					if (rowMax == -1) {
						rowMax = row + 1;
					}
					if (colMax == -1) {
						colMax = col + 1;
					}
					view.setSheet(sheetNumber);
					// row is converted to 0-based and rowMax is lowered by one, so the search box
					// matches the one used by setValue for the same arguments.
					GRObject grObject = getObjectAtPos(view, sheetNumber, row - 1, col, rowMax - 1, colMax);
					if (grObject != null) {
						res = convertObjectToImage(view, grObject);
					}
				break;
				/** Impossible d'envoyer un autre type de variable */
				default :
					throw new ExcelFormatterException("La classe de formattage de données InlinePictureExcelFormatter ne supporte que le type de données \"Fichier\"");
			}
		} catch (CellException e) {
			try {
				// The column letter comes from getExcelColumn, which throws for columns above 255
				// while this error message is being built.
				throw new ExcelFormatterException("Erreur pendant l'écriture du fichier Excel. Cellule (" + ExcelUtils.getExcelColumn(col) + row + "), onglet " + view.getSheetName(sheetNumber), e);
			} catch (CellException e1) {
				throw new ExcelFormatterException("Onglet non trouvé", e);
			}
		}
		return res;
	}
	
	/** (non-Javadoc)
	 * ecriture de la valeur dans l'attribut GTPattribute
	 *
	 * @see net.torlatix.utils.ExcelInOut.interfaces.IExcelFormatter#writeValue
	 */
	@Override
	public void writeValue(String userId, Object value, IGTPAttribute att, IGTPObject currObject, IGTPAttribute tabAtt, int row, boolean ignoreEmptyValue, MappingAttExcel currMappingAttExcel) throws ExcelFormatterException {

		/** si on a pas importé la valeur pour cause de value vide */
		if (!currObject.isInCreation()) {
			if (value == null) {
				value = "";
			}
			if (ignoreEmptyValue && !A3DStringUtils.stringNotNullOrEmpty(value.toString())) {
				return;
			}
		}
		
		if (att != null && value != null) {
			switch (att.getAttributeType().getTypeAsInt()) {
				case 15:
					IGTPAttributeValue attValue = att.getNewValue();
					if (A3DStringUtils.stringNotNullOrEmpty(value.toString())) {
						try {
							File file = File.createTempFile("tmpImage", ".jpg");
							// The value must be a BufferedImage, as returned by readValue. Any
							// other non-empty object fails the cast and is reported as an upload
							// error.
							ImageUtils.save(file.getAbsolutePath(), (BufferedImage) value, "jpg");
							List<Observer> observers = new ArrayList<Observer>();
							String idDoc = GTPDataFactory.getGTPDataFactory().getDataManager().uploadFile(userId, A3DFileUtils.getExtension(file), file, observers);
							file.delete();
							if (idDoc != null) {
								if (!attValue.setFileId(idDoc)) {
									throw new ExcelFormatterException("Erreur dans le dépôt de fichier (id="+idDoc+")");
								}
								// The stored name and path point to the temporary file, which has
								// already been deleted.
								attValue.setFileName(file.getAbsolutePath());
								attValue.setFilePath(file.getAbsolutePath());
								attValue.setIsGedFile(false);
								att.setValue(attValue);
							}
						} catch (Exception e) {
							throw new ExcelFormatterException("Impossible de déposer un fichier sur le serveur.", e);
						}
					}
					else {
						attValue.setFileName("");
						attValue.setFilePath("");
						attValue.setFileId("");
						att.setValue(attValue);
					}
					// The attribute is marked modified even when the upload returned a null id and
					// no value was set.
					att.setModified(true);
				break;
				default:
					throw new ExcelFormatterException("La classe de formattage de données InlinePictureExcelFormatter ne supporte que le type de données \"Fichier\"");
			}
		}
	}
}
