/*
 * Converts attribute values between cells of a jxcell View and GTP object attributes, choosing
 * each conversion by an integer attribute-type code. The IExcelDocument argument is always cast to
 * View, so callers must pass a View implementation. Row arguments are treated as one-based and
 * decremented before every cell call, while columns are passed through unchanged. setValue exports
 * an attribute into a cell, readValue turns a cell into a Java value, and writeValue stores such a
 * value on an attribute, so the "$" separator for multiple enum values and the "A3D_DELETE" file
 * marker must stay the same in all three. getObjectAtPos and convertObjectToImage locate an
 * embedded sheet object by its anchor and decode its picture bytes.
 */
package net.torlatix.utils.ExcelInOut.utils;

import com.jxcell.CellException;
import com.jxcell.CellFormat;
import com.jxcell.DataValidation;
import com.jxcell.GRObject;
import com.jxcell.View;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Observer;

import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttribute;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttributeValue;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPEnumValue;
import net.torlatix.shared.A3DDateUtils;
import net.torlatix.shared.A3DFileUtils;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.constants.system.A3DSystemConstants;
import net.torlatix.utils.Conversion;
import net.torlatix.utils.ExcelInOut.interfaces.ExcelFormatterException;
import net.torlatix.utils.ExcelInOut.interfaces.ExcelPictureException;
import net.torlatix.utils.ExcelInOut.interfaces.IExcelDocument;
import net.torlatix.utils.ExcelInOut.interfaces.IExcelFormatter;
import net.torlatix.utils.ExcelInOut.xmlparser.objects.MappingAttExcel;

import org.apache.log4j.Logger;

/**
 * Stateless apart from the logger, so one instance can serve any number of documents.
 */
public class DefaultExcelFormatter implements IExcelFormatter {
	
	private static final Logger logger = Logger.getLogger(DefaultExcelFormatter.class);
	
	/**
	 * Returns the first object with type code 7 whose anchor matches the given block, or null;
	 * rowMax and colMax are inclusive, and the anchor's end coordinates are one past them.
	 */
	protected GRObject getObjectAtPos(View view, int sheetNumber, int row, int col, int rowMax, int colMax) {
		GRObject result = null;
		GRObject tmpObj = null;
		boolean foundObject = false;
		try {		
			// Selects the sheet first because getFirstObject walks the objects of the current
			// sheet only.
			view.setSheet(sheetNumber);			
			// Recherche d'abord d'un objet occupant exactement la zone, puis d'un objet contenu dans la zone
			tmpObj = view.getFirstObject();
			// First pass wants an exact match: for row=2, col=1, rowMax=4, colMax=3 the anchor
			// must be X1=1, X2=4, Y1=2, Y2=5.
			while (tmpObj != null && !foundObject) {
				if (tmpObj instanceof GRObject && tmpObj.getType() == 7) {
					if (tmpObj.getPos().getX1() == col && tmpObj.getPos().getX2() == colMax+1 &&
							tmpObj.getPos().getY1() == row && tmpObj.getPos().getY2() == rowMax+1) {
						result = tmpObj;
						foundObject = true;
					}
				}
				tmpObj = tmpObj.getNextObject();
			}
			// Second pass, run only when no exact match exists, accepts the first object lying
			// wholly inside the block, so a smaller picture inside the area is still found.
			if (!foundObject) {
				tmpObj = view.getFirstObject();
				while (tmpObj != null && !foundObject) {
					if (tmpObj instanceof GRObject && tmpObj.getType() == 7) {
						if (tmpObj.getPos().getX1() >= col && tmpObj.getPos().getX2() <= colMax+1 &&
								tmpObj.getPos().getY1() >= row && tmpObj.getPos().getY2() <= rowMax+1) {
							result = tmpObj;
							foundObject = true;
						}
					}
					tmpObj = tmpObj.getNextObject();
				}
			}
		} catch (CellException e) {
			e.printStackTrace();
		}
		// A CellException partway through leaves foundObject false, so the method returns null
		// rather than a half-checked object.
		if (!foundObject) {
			result = null;
		}
		return result;
	}
	
	/**
	 * Decodes the object's picture bytes into a BufferedImage; an empty byte array or a
	 * CellException from getImage yields null.
	 */
	protected Image convertObjectToImage(View view, GRObject grObject) {		
		Image image = null;
		
		FileOutputStream stream = null;
		try {
			byte[] imageBytes = grObject.getImage();
			File tempFile = null;
			try {
				// The temporary file is closed and deleted in the finally block below, so nothing
				// is left on disk whether or not the write succeeds.
				tempFile = File.createTempFile("tmpImage", ".bmp");	
				stream = new FileOutputStream(tempFile);
				stream.write(imageBytes);
			} catch (Exception e) {
				logger.error("Erreur de flux", e);
			} finally {
				try {
					if(stream != null) {
						stream.close();
					}
					if(tempFile != null) {
						tempFile.delete();
					}
					stream = null;
				} catch (Exception ex) {
					logger.error("Erreur de flux", ex);
					stream = null;
				}
			}
			
			// The image is built from the in-memory byte array, not from the temporary file, so it
			// does not depend on that file still existing.
			if (imageBytes.length > 0) {											
					image = ImageUtils.toBufferedImage(ImageUtils.getImageFromByteArray(imageBytes));
			}			
		} catch (CellException e) {
			e.printStackTrace();
		}
		return image;
	}
	
	/**
	 * Writes one attribute into the cell at one-based row and column col; when the attribute or
	 * its value is null, customValue is written as text instead, and an empty customValue leaves
	 * the cell untouched.
	 */
	@Override
	public void setValue(String userId, IExcelDocument excelDocument, int sheetNumber, int row,
			int col, IGTPObject obj, IGTPAttribute att, int rowMax, int colMax, String customValue)
					throws ExcelFormatterException, ExcelPictureException {
		
		View view = (View) excelDocument;				
		if(att != null && att.getValue() != null) {	
			DataValidation dataValidation = view.CreateDataValidation();	
			try {
				if (att.getAttributeType() != null) {		
					
					// Type codes not listed below fall to the default branch and are written as
					// their visible text.
					switch(att.getAttributeType().getTypeAsInt()) {
	                    			                    
	                    case 5: // entier
	                    	try {
	                    		if (A3DStringUtils.stringNotNullOrEmpty(att.getValue().getVisibleAttributeValue())) {
	                        		// The visible text is parsed here, so a non-numeric value
	                        		// surfaces as the ExcelFormatterException below instead of a
	                        		// text cell.
	                        		view.setNumber(sheetNumber, row-1, col, Conversion.parseStringToInt(att.getValue().getVisibleAttributeValue()));
	                    		}
	                    	} catch (NumberFormatException e) {
	                    		throw new ExcelFormatterException("La valeur de l'attribut "+att.getName()+" ("+att.getValue().getVisibleAttributeValue()+") n'est pas un entière.", e);	                    		
	                    	}
	                    	break;
	                    	
	                    case 10: // réel
	                    	try {
	                    		if (A3DStringUtils.stringNotNullOrEmpty(att.getValue().getVisibleAttributeValue())) {
	                        		view.setNumber(sheetNumber, row-1, col, Conversion.parseStringToDoubleThrowsException(att.getValue().getVisibleAttributeValue()));
	                    		}
	                    	} catch (NumberFormatException e) {
	                    		throw new ExcelFormatterException("La valeur de l'attribut "+att.getName()+" ("+att.getValue().getVisibleAttributeValue()+") n'est pas un réelle.", e);	                    		
	                    	}
	                    	break;
	                    	
	                    case 15: // fichier externe
	                    	String path = att.getValue().getFileName();
	                    	// Only non-empty paths whose extension ImageUtils accepts are embedded
	                    	// as pictures; any other file attribute skips this block and is
	                    	// written as its visible text.
	                    	if (A3DStringUtils.stringNotNullOrEmpty(path) && ImageUtils.isImageExtension(A3DFileUtils.getFileExtension(path))) {		                    		
	                    		try {
	                    			// Downloads the stored file using the attribute's file id and
	                    			// returns the local path that is then embedded.
	                    			String finalFile = GTPDataFactory.getGTPDataFactory().getDataManager().downloadFile(userId, att.getValue().getFileId(), path, A3DSystemConstants.DIRRECUPDOC, new ArrayList<Observer>());
	                    			// The JPEG conversion serves as a check that the download is a
	                    			// readable image; a null result aborts the embedding.
	                    			BufferedImage image = ImageUtils.convertImageToJPG(finalFile);
	                    			if (image != null) {
	                    				// With no explicit block, the picture spans a default
	                    				// area: row=5, col=2 gives rowMax=6, colMax=3, so
	                    				// addPicture gets corners (2,4) and (4,6).
	                    				if (rowMax == -1) {
	                    					rowMax = row+1;
	                    				}
	                    				if (colMax == -1) {
	                    					colMax = col+1;
	                    				}		
	                    				view.setSheet(sheetNumber);
	                    				view.addPicture(col, row-1, colMax+1, rowMax, finalFile);
	                    				// Leaves the switch so the file name is not also written
	                    				// as text over the picture.
	                    				break;
	                    			}
	                    			else {
	                    				throw new ExcelPictureException("Impossible de convertir l'image "+finalFile+" en jpeg.");
	                    			}
	                    		} catch (Exception e) {		                    			
	                    			// Every failure above, including the JPEG conversion error,
	                    			// ends here and is replaced by one warning naming the image
	                    			// path, the attribute type and the object, without the
	                    			// original cause.
	                    			String attTypeName = (att != null && att.getAttributeType() != null) ? " appartenant à l'attribut type \""+att.getAttributeType().getName()+"\"" : "";
	                    			String objName = (obj != null) ? " de l'objet \""+obj.getName()+"\"" : "";
	                    			throw new ExcelPictureException("Avertissement : La copie dans le fichier Excel de l'image \""+path+"\""+attTypeName+objName+" est impossible.<br>");
	                    		}
	                    	}
	                    	view.setText(sheetNumber, row-1, col, att.getValue().getVisibleAttributeValue());
	                    	break;
	                    	
                		// Both codes write the visible text; the sheet is selected first.
                		case 6: 
                		case 17:
                			view.setSheet(sheetNumber);
                			view.setText(sheetNumber, row-1, col, att.getValue().getVisibleAttributeValue());
	                		break;
	                		
	                    case 7: // valeurs énumérées multiples, séparées par "$"
	                    	if (att.getValue() != null && A3DUtils.collectionNotNullOrEmpty(att.getValue().getLstEnumValue())) {	
	                    		String enumValueList = null;
	                    		// Joins the non-empty enum values with "$", skipping empty ones,
	                    		// so ["A", "", "B"] becomes "A$B", the form writeValue splits
	                    		// again.
	                    		for (IGTPEnumValue enumValue : att.getValue().getLstEnumValue()) {
	                    			if (A3DStringUtils.stringNotNullOrEmpty(enumValue.toString())) {
	                    				if (enumValueList == null) {
	                    					enumValueList = enumValue.toString();
	                    				} else {
	                    					enumValueList = enumValueList+"$"+enumValue.toString();
	                    				}
	                    			}
	                    		}	                    		
	                    		// If every enum value is empty the cell is left untouched rather
	                    		// than cleared.
	                    		if (A3DStringUtils.stringNotNullOrEmpty(enumValueList)) {
	                    			view.setText(sheetNumber, row-1, col, enumValueList);
	                    		}
	                    	}
	                    	break;	
	                    	
	                    // Adds a user-type data validation to the cell before writing its text;
	                    // the validation is attached to the active cell, which is why the sheet
	                    // and cell are selected first.
	                    case 1:
	                    	String dataValidationatt = "\"OUI"+(char)0+"NON"+(char)34;
	        				dataValidation.setType(DataValidation.eUser);
	        				dataValidation.setFormula1(dataValidationatt);
	        				view.setSheet(sheetNumber);
	        				view.setActiveCell(row-1, col);
	        			    view.setDataValidation(dataValidation);
	                    	view.setText(sheetNumber, row-1, col, att.getValue().getVisibleAttributeValue());
	                    	break;
	                    	
	                    default: 
	                    	view.setText(sheetNumber, row-1, col, att.getValue().getVisibleAttributeValue());
	                    	break;
					}
				} else {
					// Without an attribute type the value is written as a float when it parses,
					// e.g. "12.5" becomes a number cell, and as text otherwise.
					try {
						if (A3DStringUtils.stringNotNullOrEmpty(att.getValue().getVisibleAttributeValue())) {
							Float number = Float.parseFloat(att.getValue().getVisibleAttributeValue());
							view.setNumber(sheetNumber, row-1, col, number.floatValue());
						}
					} catch (NumberFormatException nfe) {
						view.setText(sheetNumber, row-1, col, att.getValue().getVisibleAttributeValue());
					}
				}	
			} catch(ExcelPictureException epe) {				
				// Picture warnings pass through unchanged so callers can tell them from formatting
				// errors.
				throw epe;
			} catch(ExcelFormatterException efe) {				
				// Formatting errors are rewrapped with the same message; any other exception
				// becomes a generic write error with the cause attached.
				throw new ExcelFormatterException(efe.getMessage(), efe);
			} catch (Exception e) {				
				throw new ExcelFormatterException("Erreur pendant l'écriture du fichier Excel", e);
			}
		} else {
			if (A3DStringUtils.stringNotNullOrEmpty(customValue)) {
				try {				
					view.setText(sheetNumber, row-1, col, customValue);
				} catch (Exception e) {				
					throw new ExcelFormatterException("Erreur pendant l'écriture du fichier Excel", e);
				}
			}
		}
	}
	
	/**
	 * Reads the cell at one-based row and column col and converts it by attType; empty cells give
	 * null for dates and numbers, and conversion failures raise ExcelFormatterException naming the
	 * cell and sheet.
	 */
	@Override
	public Object readValue(IExcelDocument excelDocument, int sheetNumber, int row, int col, int attType, int rowMax, int colMax)
			throws ExcelFormatterException {
		
		Object result = null;
		View view = (View)excelDocument;
		try {
			
			switch(attType) {
			
				// Returns the date as a "dd/MM/yyyy" string, not as a Date object.
				case 2: // date
					CellFormat cellFormat = view.getCellFormat(sheetNumber, row-1, col, sheetNumber, row-1, col);
					// Forces a day/month/year display format on the cell and writes it back to the
					// document, so reading a date cell also changes its format.
					cellFormat.setCustomFormat("dd/mm/yyyy");
					
					SimpleDateFormat inFormat = new SimpleDateFormat("dd/MM/yyyy");
					// Non-lenient parsing rejects impossible day and month combinations instead of
					// rolling them over into the next month.
					inFormat.setLenient(false);
					view.setCellFormat(cellFormat, sheetNumber, row-1, col, sheetNumber, row-1, col);
					
					result = view.getFormattedText(sheetNumber, row-1, col);
					if (A3DStringUtils.stringNotNullOrEmpty(result.toString())) {  
						// The text must pass A3DDateUtils' conversion and check before it is
						// parsed below.
						if (!A3DDateUtils.verifyBDDDate(A3DDateUtils.formatDateToBDD(result.toString()))) {
							result = null;
							throw new ExcelFormatterException("La cellule "+ExcelUtils.getExcelColumn(col)+row+" de l'onglet "+excelDocument.getSheetNameFromSheetNumber(sheetNumber)+" ne contient pas une date lisible. La valeur lue est \""+view.getFormattedText(sheetNumber, row-1, col)+"\".",null);
						}
						Date date;
						try {
							date = inFormat.parse((String)result);
							SimpleDateFormat outFormat = new SimpleDateFormat("dd/MM/yyyy");
							result = outFormat.format(date);
						} catch (ParseException e) {
							result = null;
							throw new ExcelFormatterException("La cellule "+ExcelUtils.getExcelColumn(col)+row+" de l'onglet "+excelDocument.getSheetNameFromSheetNumber(sheetNumber)+" ne contient pas une date lisible. La valeur lue est \""+view.getFormattedText(sheetNumber, row-1, col)+"\".", e);
						}
				    } else {
				    	result = null;
				    }
					break;
					
				// The result is a Long, so callers get Long and not Integer for integer cells.
				case 5: // entier
				case 9999: // colonne numéro, peut contenir le code de création
					try {
						String stringRes = null;
				    	stringRes = view.getText(sheetNumber, row-1, col);
				    	
				    	// For the number column, the text "A3D_CREATE" in any letter case is
				    	// returned unchanged as a String instead of being parsed.
				    	if (attType == 9999 && stringRes.equalsIgnoreCase("A3D_CREATE")) {
				    		result = stringRes;
				    	} else {
					    	try {
					    		if (A3DStringUtils.stringNotNullOrEmpty(stringRes)) {
					    			result = Long.parseLong(stringRes);
					    		}
					    	} catch(NumberFormatException e) {
					    		throw new ExcelFormatterException("La cellule "+ExcelUtils.getExcelColumn(col)+row+" de l'onglet "+excelDocument.getSheetNameFromSheetNumber(sheetNumber)+" ne contient pas un entier. La valeur lue est \""+view.getText(sheetNumber, row-1, col)+"\".", e);
					    	}
				    	}
					} catch (CellException e) {
						throw new ExcelFormatterException("La cellule "+ExcelUtils.getExcelColumn(col)+row+" de l'onglet "+excelDocument.getSheetNameFromSheetNumber(sheetNumber)+" ne contient pas un entier. La valeur lue est \""+view.getText(sheetNumber, row-1, col)+"\".", e);
					}
					break;
					
				// Returns a Double; empty cells stay null.
				case 10: // réel
					String stringRes = null;
					stringRes = view.getText(sheetNumber, row-1, col);
					try {
						if (A3DStringUtils.stringNotNullOrEmpty(stringRes)) {
							// Accepts a decimal comma, so "3,5" is read as 3.5.
							stringRes = stringRes.replace(',', '.');	
							result = Double.parseDouble(stringRes);
						}
					} catch(NumberFormatException e) {
						throw new ExcelFormatterException("La cellule "+ExcelUtils.getExcelColumn(col)+row+" de l'onglet "+excelDocument.getSheetNameFromSheetNumber(sheetNumber)+" ne contient pas un réel. La valeur lue est \""+view.getText(sheetNumber, row-1, col)+"\".", e);
					}
					break;
					
				// Returns the canonical path of the referenced file; an empty cell or the
				// "A3D_DELETE" marker is returned as the cell text without any file check.
				case 15: // fichier externe
					result = view.getFormattedText(sheetNumber, row-1, col);
					File resolvedFile = null;
					if (A3DStringUtils.stringNotNullOrEmpty(result.toString()) && !result.toString().equalsIgnoreCase("A3D_DELETE")) {
						// The cell path is tried first relative to the workbook's directory:
						// "img/a.png" in a workbook stored in directory D resolves to D/img/a.png.
						File excelFile = new File(excelDocument.getFileName());
						String path = excelFile.getParent();
						resolvedFile = new File(path, result.toString()); // chemin relatif au fichier du classeur
						
						//On vérifie que le chemin relatif au classeur soit bon ou non
						if (!resolvedFile.exists())
						{
							resolvedFile = new File(result.toString()); // chemin de la cellule (relatif au répertoire de travail)	
							//On vérifie que le chemin de la cellule soit correcte ou non
							if (!resolvedFile.exists())
							{
								throw new ExcelFormatterException("Le fichier " + result + " spécifié à la cellule "+ExcelUtils.getExcelColumn(col)+row+" de l'onglet "+excelDocument.getSheetNameFromSheetNumber(sheetNumber)+" est introuvable.");
							}
						}
						try {
							// The canonical path removes "." and ".." parts, so writeValue
							// receives an absolute file location.
							result = resolvedFile.getCanonicalPath(); // Récupérer le fichier sous forme de chaine de caractères
						} catch (IOException ioe) {
							throw new ExcelFormatterException("Le fichier "+result+" spécifié à la cellule "+ExcelUtils.getExcelColumn(col)+row+" est introuvable ou inaccessible.");
						}
					}
					resolvedFile = null;
					break;
                    	
                default:
					// Other type codes return the cell's formatted text as displayed.
					result = view.getFormattedText(sheetNumber, row-1, col);
                	break;				
			}
		} catch(CellException e) {
			// Rebuilding the message needs the sheet name, which can itself fail; in that case the
			// message says the sheet was not found and keeps the original cause.
			try {
				throw new ExcelFormatterException("Erreur pendant l'écriture du fichier Excel. Cellule ("+ExcelUtils.getExcelColumn(col)+row+"), onglet "+view.getSheetName(sheetNumber), e);
			} catch (CellException e1) {
				throw new ExcelFormatterException("Onglet non trouvé", e);
			}
		}
		return result;
	}
	
	/**
	 * Stores a value read by readValue on att, using a fresh attribute value from
	 * att.getNewValue(); type codes not handled below leave the attribute unchanged.
	 */
	@Override
	public void writeValue(String userId, Object value, IGTPAttribute att, IGTPObject currObject, IGTPAttribute tabAtt, int row, boolean ignoreEmptyValue, MappingAttExcel currMappingAttExcel) throws ExcelFormatterException {
		
		// For existing objects a null value counts as empty, and with ignoreEmptyValue an empty
		// cell keeps the current attribute value; objects in creation skip both rules, so a null
		// value there sets nothing at all.
		if (!currObject.isInCreation()) {
			if (value == null) {			
				value = "";
			}
			if (ignoreEmptyValue) {
				if (!A3DStringUtils.stringNotNullOrEmpty(value.toString())) {				
					return;
				}
			}
		}	
		if(att != null && value != null) {		
			IGTPAttributeValue attValue = att.getNewValue();			
			switch(att.getAttributeType().getTypeAsInt()) {
			
				// Each path in this block ends in break or throw, so control never falls into case
				// 7.
				case 17: 
	            case 6:	
	            	if (A3DStringUtils.stringNotNullOrEmpty(value.toString())) {
	            		// findEnumValue also receives the object, the table attribute and the row
	            		// to resolve the value against.
	            		IGTPEnumValue val = ExcelUtils.findEnumValue(att.getAttributeType(), value.toString(), currObject, tabAtt, row);
	            		if (val != null) {		
	            			attValue.addEnumValue(val);
	            			att.setValue(attValue);
	    					break;
	            		} else if (att.getAttributeType().getTypeAsInt() == 6) {
	            			throw new ExcelFormatterException("Impossible de trouver la valeur énumérée "+value.toString()+" dans l'attribut type "+att.getAttributeType().getName()+" à la colonne "+currMappingAttExcel.getCol()+".");
	            		} else {
	            			throw new ExcelFormatterException("Impossible de trouver la valeur énumérée "+value.toString()+" dans l'attribut type "+att.getAttributeType().getName()+" à la colonne "+currMappingAttExcel.getCol()+". Veuillez vérifier cette valeur ou bien celle de l'énumération parente.");
	            		}            		
	            	} else {
	            		// An empty cell stores the fresh empty value, clearing any previous
	            		// selection.
	            		att.setValue(attValue);
	    				break;
	            	}
	        		
	            case 7: // valeurs énumérées multiples, séparées par "$"
	            	if (A3DStringUtils.stringNotNullOrEmpty(value.toString())) {
	            		// The "$" is escaped because split takes a regular expression; "A$B" gives
	            		// two lookups, A and B.
	            		String[] values = value.toString().split("\\$");     			            		
	            		for (String strValue : values) {            			
	            			// The first unknown part aborts the whole attribute, and the message
	            			// quotes the full cell value, not just that part.
	            			IGTPEnumValue enumVal = ExcelUtils.findEnumValue(att.getAttributeType(), strValue, currObject, tabAtt, row);
	            			if (enumVal != null) {            				
	            				attValue.addEnumValue(enumVal);            				
	            			} else {
	            				throw new ExcelFormatterException("Impossible de trouver la valeur énumérée "+value.toString()+" dans l'attribut type "+att.getAttributeType().getName()+" à la colonne "+currMappingAttExcel.getCol()+".");
	            			}            			 
	            		}
	            	} else {
	            		att.setValue(attValue);
	            	}
	        		att.setValue(attValue);
	        		break;	

	                    
	                    case 10: // réel
	                    	// The scale comes from the attribute type's constraint;
	                    	// A3DStringUtils.toInteger falls back to -1 when it cannot give a
	                    	// number, and then the value is stored as read.
	                    	int s = A3DStringUtils.toInteger(att.getAttributeType().getConstraint().getScale(), -1);
	                    	// With a scale of zero or more the value goes through
	                    	// completeFloatScale before falling into the shared text branch below.
	                    	if (s > -1) {
	                    		value = A3DStringUtils.completeFloatScale(value.toString(), s);                    		
	                    	}
	                    	//pas de break pour faire le traitement ci-dessous
	                		
	                	case 1:                    	
		                case 2: 
		                case 3:
		                case 4:
		                case 5:
		                case 11:
		                case 12:
		                	// All these codes, and code 10 after scaling, store the value as its
		                	// string form.
		                	attValue.setValue(value.toString());
		                	att.setValue(attValue);
	                    	break;  
	                    	
	                    case 15: // fichier externe
	                    	if (A3DStringUtils.stringNotNullOrEmpty(value.toString())) {
	                    		try {
	                    			// The delete marker removes the file referenced by the
	                    			// attribute's current value, then stores a value whose file
	                    			// name, path and id are empty.
	                    			if (value.toString().equalsIgnoreCase("A3D_DELETE")) {
	                    				GTPDataFactory.getGTPDataFactory().getDataManager().removeFile(att.getValue().getFileId());
	                    				attValue.setFileName("");
	                    				attValue.setFilePath("");
	                    				attValue.setFileId("");
	                    				att.setValue(attValue);
	                    				break;
	                    			} else {	
		                    			String idDoc = null;
		                    			// A relative path here is resolved against the working
		                    			// directory; readValue already returns canonical paths.
		                    			File file = new File(value.toString());
		                    			if (file.exists()) {
		     		                			List<Observer> observers = new ArrayList<Observer>();
		     		                			// The upload returns the new document id, which must
		     		                			// be non-null for the value to be set below.
		     		                			idDoc = GTPDataFactory.getGTPDataFactory().getDataManager().uploadFile(userId, A3DFileUtils.getExtension(file), file, observers);
		     		                			
		                    			} else {
		                    				throw new ExcelFormatterException("Le fichier "+value+" est introuvable.");
		                    			}            	    				
		                    			// When uploadFile returns null, no value is set and the
		                    			// attribute keeps its previous value.
		                    			if (idDoc != null) {
		                    				// setFileId reports through its boolean whether the id
		                    				// was accepted; only then are name and path filled
		                    				// with the absolute local path.
		                    				if(attValue.setFileId(idDoc)) {
		                    					attValue.setFileName(file.getAbsolutePath());
		                    					attValue.setFilePath(file.getAbsolutePath());
		                    					attValue.setIsGedFile(false);
		                    					att.setValue(attValue);
		            	    					break;
		                    				} else {
		                    					throw new ExcelFormatterException("Erreur dans le dépôt de fichier "+value+"(id="+idDoc+")");
		                    				}  		                						  				                    				
		                    			}                			            	    				                      				                  				
		                    		}
	                    		} catch (Exception e) {
	                    			// Every failure in this block, including a missing file or a
	                    			// rejected id, is rethrown with this single message and the
	                    			// original cause attached.
	                    			throw new ExcelFormatterException("Impossible de déposer un fichier sur le serveur.", e);
	                    		}
	                    	} else {
	                    		// An empty cell clears the file reference by storing empty name,
	                    		// path and id.
	                    		attValue.setFileName("");
								attValue.setFilePath("");
								attValue.setFileId("");
								att.setValue(attValue);
		    					break;
	                    	}                    	
	                    	break;
	                    	
	                    default: 	                    	
	                    	break;
	                    	
			}
		}
	}
}
