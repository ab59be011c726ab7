/*
 * Evaluates a constraint's formula for one object and turns the outcome into a new attribute value
 * of the constraint's attribute type, catching any exception and returning null. Request
 * constraints run the stored request named in the formula's GTP_REQ tag and copy every result row
 * into a table value. Calculated constraints first replace each single-column GTP_REQ tag with its
 * result, then replace each CAT_ATT tag with an attribute value, then evaluate the text according
 * to the type code: JEP arithmetic, date plus or minus duration, string truncation, or enum id
 * lists. All methods are static and parse the tags by plain text search.
 */
package net.torlatix.gtp2.objects.gtpobjecttype.gtpobjecttypeconstraint.gtpcalculconstraint;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.interfaces.IGTPDataManager;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttribute;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttributeValue;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPCalculConstraint;
import net.torlatix.gtp2.interfaces.objects.request.IGTPRequest;
import net.torlatix.gtp2.interfaces.objects.request.IGTPRequestParamCompleter;
import net.torlatix.gtp2.interfaces.objects.request.IGTPRequestResult;
import net.torlatix.gtp2.interfaces.objects.request.IGTPRequestResultCell;
import net.torlatix.gtp2.interfaces.objects.request.IGTPRequestResultColumn;
import net.torlatix.gtp2.objects.gtpattribute.GTPAttribute;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;

import org.nfunk.jep.JEP;

public abstract class GTPCalculConstraintUtils
{
  /**
   * Match the positions of the array built by getFormulaRequestInfo: request id, default value,
   * and the use-object-id flag.
   */
  public static final int CST_REQ_ID          = 0;
  public static final int CST_REQ_DEF_VALUE   = 1;
  public static final int CST_REQ_USE_OBJ_ID   = 2;

  /**
   * Sends the constraint to the request path or the calculated path. Any exception is printed and
   * yields null, so callers must accept a null value.
   */
  public static IGTPAttributeValue calculateFormula(IGTPCalculConstraint constraint, IGTPObject object,Map<IGTPAttribute, IGTPAttributeValue>  mapValue, IGTPRequestParamCompleter completer)
  {
    IGTPAttributeValue res = null;
    
    try
    {
      if(constraint.isCalculConstraint())
        res = calculateCalculConstraintFormula(constraint, object, mapValue, completer);
      else
        res = calculateRequestConstraintFormula(constraint, object, mapValue, completer);
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
    
    return res;
  }
  
  /**
   * Returns null when the formula has no GTP_REQ tag, the request id is unknown, or the request
   * gives no result.
   */
  protected static IGTPAttributeValue calculateRequestConstraintFormula(IGTPCalculConstraint constraint, IGTPObject object,Map<IGTPAttribute, IGTPAttributeValue>  mapValue, IGTPRequestParamCompleter completer)
  {
    IGTPRequestResult requestRes = null;
    
    String[] tabRequestInfo = getFormulaRequestInfo(constraint.getFormula());
    if(tabRequestInfo != null)
    {
      IGTPRequest request = GTPDataFactory.getGTPDataFactory().getDataManager().getRequestWithoutRight(tabRequestInfo[0]);
      if(request != null)
      {
        String objId = null;

        // The flag is "0" unless a use_objID attribute follows val_def in the tag, so the request
        // gets a null object id by default.
        if(tabRequestInfo[2].equals("1"))
          objId = object.getId();
        
        requestRes = request.getResult(objId,completer.getRequestParameter(request)); 
      }
    }
    
    return ((requestRes != null) ? getRequestConstraintResult(constraint, object, requestRes) : null);
  }

  /**
   * Request tags are replaced before the type-specific helper runs, because each helper only
   * replaces CAT_ATT tags. When request replacement gives null (multi-column result or unknown
   * request), the helper throws on the null text, the catch below prints it, and null is returned.
   */
  protected static IGTPAttributeValue calculateCalculConstraintFormula(IGTPCalculConstraint constraint, IGTPObject object,Map<IGTPAttribute, IGTPAttributeValue>  mapValue, IGTPRequestParamCompleter completer)
  {
    IGTPAttributeValue res = null;

    try
    {
      int type = constraint.getAttributeType().getTypeAsInt();
      String formule = getFormulaWithRequestValuesReplaced(constraint.getFormula(), object, completer);
      String formuleCalculee = null;
      // Codes with no case leave the result null. Codes 6 and 7 pass the text unchanged, to be
      // read as enum ids.
      switch (type)
      {
        case 2:;
        case 3:
          formuleCalculee = calculateDateFormula(formule,object,mapValue);
          break;
        case 4:;
        case 11:;
        case 12:
          formuleCalculee = calculateStringFormula(formule, constraint, object, mapValue);
          break;
        case 5:
          formuleCalculee = calculateIntegerFormula(formule,object,mapValue);
          break;
        case 6:;
        case 7:
          formuleCalculee = formule;
          break;
        case 10:
          formuleCalculee = calculateRealFormula( formule,constraint,object,mapValue);
          break;
        default:
          break;
      }
      
      // The helpers return an empty string, not null, when evaluation fails, so a value holding ""
      // is still built then.
      if(formuleCalculee != null)
        res = getCalculConstraintResult(constraint, object, formuleCalculee);
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }

    return res;
  }
  
  /**
   * Builds a fresh value from the attribute type, so no earlier value of the object is changed
   * here.
   */
  protected static IGTPAttributeValue getCalculConstraintResult(IGTPCalculConstraint constraint, IGTPObject object, String formuleCalculee)
  {
    IGTPAttributeValue res = null;
    
    switch (constraint.getAttributeType().getTypeAsInt())
    {
      case 6:;
      case 7:
        // Enumerated values: the formula holds a comma-separated list of enum value ids
        res = constraint.getAttributeType().getNewAttributeValue();
        // Each id is looked up and added in order, so "12,15" gives two enum values; an empty
        // formula gives one lookup of "".
        String[] tabIds = formuleCalculee.split(",");
        IGTPDataManager manager = GTPDataFactory.getGTPDataFactory().getDataManager();
        for (int i = 0; i < tabIds.length; i++)
        {
          res.addEnumValue(manager.getEnumValue(tabIds[i]));
        }
        break;
      default:
        res = constraint.getAttributeType().getNewAttributeValue();
        res.setValue(formuleCalculee);
        break;
    }
    
    return res;
  }
  
  /**
   * Selects every row: a result with three rows gives the indexes "0", "1" and "2".
   */
  protected static IGTPAttributeValue getRequestConstraintResult(IGTPCalculConstraint constraint, IGTPObject object, IGTPRequestResult requestResult)
  {
    IGTPAttributeValue res = null;

    List<String> selectedLine = new ArrayList<String>();
    for(int i = 0; i < requestResult.getNbRow(); i++)
    {
      selectedLine.add(i+"");
    }
    
    res = requestResultToIGTPAttributeTableValue(constraint,requestResult, selectedLine);
    
    return res;
  }
  
  /**
   * Returns null when no line is selected or the result has no rows. Column headers and cells are
   * typed through the constraint mapping, whose keys are attribute type ids and whose values are
   * result column names.
   */
  protected static IGTPAttributeValue requestResultToIGTPAttributeTableValue(IGTPCalculConstraint constraint, IGTPRequestResult requestResult, List<String> selectedLine)
  {
    IGTPAttributeValue res = null;
    
    if(A3DUtils.listNotNullOrEmpty(selectedLine) && requestResult.getNbRow() > 0)
    {
      res = constraint.getAttributeType().getNewAttributeValue();
      IGTPAttributeType attType = null;
      IGTPDataManager manager = GTPDataFactory.getGTPDataFactory().getDataManager();
      int j = 1;
      List<IGTPRequestResultCell> row = null;
      // When several mapping entries name the same column, the last one seen during iteration sets
      // the type.
      Map<String, String> mapping = constraint.getMapping(); 
      TreeMap<Integer, IGTPAttributeType> lstCol = new TreeMap<Integer, IGTPAttributeType>();
      // Header keys start at 1 and follow the iteration order of getLstColumn.
      for(Map.Entry<String, IGTPRequestResultColumn> cell : requestResult.getLstColumn().entrySet())
      {
        attType = null;
        for(Map.Entry<String, String> currentMap : mapping.entrySet())
        {
          if(currentMap.getValue().equals(cell.getValue().getName()))
          {
            attType = manager.getAttributeType(currentMap.getKey());
          }
        }
        
        // A column absent from the mapping still gets a header, an unregistered type named after
        // the column.
        if(attType == null)
        {
          attType = GTPDataFactory.getGTPDataFactory().createUnregisteredAttributeType();
          attType.setName(cell.getValue().getName());
        }
        
        lstCol.put(j, attType);
        j++;
      }
      res.setLstColumn(lstCol);
      
      IGTPAttribute attribute = null;
      // The row index rises only for rows that exist, so a missing row leaves no gap in the table.
      int i = -1;
      for(String currentLine : selectedLine)
      {
        // Entries of selectedLine must be decimal row indexes; any other text makes parseInt
        // throw.
        row = requestResult.getRow(Integer.parseInt(currentLine));
        if(row != null)
        {
          i++;
          j = 0;
          // Cell positions start at 0 for each row.
          for(IGTPRequestResultCell cell : row)
          {
            if(cell != null)
            {
              attType = null;
              for(Map.Entry<String, String> currentMap : mapping.entrySet())
              {
                if(currentMap.getValue().equals(cell.getColumn().getName()))
                {
                  attType = manager.getAttributeType(currentMap.getKey());
                }
              }
              
              
              attribute = GTPDataFactory.getGTPDataFactory().createUnregisteredAttribute();
              ((GTPAttribute)attribute).setAttributeType(attType);
              // The cell converts its own content to the mapped type.
              attribute.setValue(cell.getAttributeValue(attType));
              res.setValue(i, j, attribute);
            }
            // Incremented even for a null cell, so later cells keep their column position: a row
            // [a, null, c] fills positions 0 and 2.
            j++;
          }
        }
      }
    }
    
    return res;
  }

  /**
   * Replaces attribute tags with their visible values, evaluates with JEP, and formats to the
   * type's scale. Any failure while reading or formatting the value gives "".
   */
  private static String calculateRealFormula(String formula, IGTPCalculConstraint constraint,IGTPObject object,Map<IGTPAttribute, IGTPAttributeValue>  mapValue)
      throws Exception
  {
    JEP calculator = new JEP();
    DecimalFormatSymbols dfs = new DecimalFormatSymbols();
    // Only the decimal separator is forced, and grouping is off below, so 1234.5 at scale 2
    // becomes "1234.50" whatever the default locale.
    dfs.setDecimalSeparator('.');

    DecimalFormat df = new DecimalFormat();
    df.setGroupingUsed(false);
    df.setDecimalFormatSymbols(dfs);
    
    String formuleCalculee = getFormulaWithAttributeValuesReplaced(formula, object, mapValue,false);
    // Brackets in the formula are grouping marks for JEP, so "[2+3]*4" is evaluated as "(2+3)*4".
    formuleCalculee = formuleCalculee.replace('[', '(');
    formuleCalculee = formuleCalculee.replace(']', ')');

    // The function table is filled before the symbol table and constants, and parsing comes last,
    // after all functions and constants are registered.
    calculator.initFunTab();
    calculator.addStandardFunctions();
    calculator.setTraverse(true);
    calculator.initSymTab();
    calculator.addStandardConstants();
    calculator.addComplex();
    calculator.parseExpression(formuleCalculee);

    try
    {
      // A JEP error or complex result fails the toString or the parseDouble below and lands in the
      // catch.
      formuleCalculee = calculator.getValueAsObject().toString();
      int precision = 0;
      // A missing or empty scale gives 0 decimals, so 3.7 becomes "4" under DecimalFormat's
      // default half-even rounding.
      String scale = constraint.getAttributeType().getConstraint().getScale();
      if (A3DStringUtils.stringNotNullOrEmpty(scale))
        precision = Integer.parseInt(scale); 
      // Equal minimum and maximum fix the decimals: 3.14159 with scale "2" gives "3.14", and 3
      // gives "3.00".
      df.setMinimumFractionDigits(precision);
      df.setMaximumFractionDigits(precision);
      double d = Double.parseDouble(formuleCalculee);
      formuleCalculee = df.format(d);
    }
    catch (Exception e)
    {
      formuleCalculee = "";
    }

    return formuleCalculee;
  }
  
  /**
   * Same JEP evaluation as the real case, with the result cut to an integer string and "" on
   * failure.
   */
  private static String calculateIntegerFormula(String formula,IGTPObject object,Map<IGTPAttribute, IGTPAttributeValue>  mapValue)
      throws Exception
  {
    JEP calculator = new JEP();
    
    String formuleCalculee = getFormulaWithAttributeValuesReplaced(formula, object, mapValue,false);
    formuleCalculee = formuleCalculee.replace('[', '(');
    formuleCalculee = formuleCalculee.replace(']', ')');
    
    calculator.initFunTab();
    calculator.addStandardFunctions();
    calculator.setTraverse(true);
    calculator.initSymTab();
    calculator.addStandardConstants();
    calculator.addComplex();
    calculator.parseExpression(formuleCalculee);
    
    try
    {
      // intValue truncates toward zero: 7/2 = 3.5 gives "3", and -3.5 gives "-3".
      formuleCalculee = Integer.toString(Double.valueOf(calculator.getValueAsObject().toString()).intValue());
    }
    catch(Exception e)
    {
      formuleCalculee = "";
    }
    
    return formuleCalculee;
  }
  
  /**
   * Applies durations to dates left to right. A parse failure on a date returns "", while a
   * malformed duration throws to the caller.
   */
  private static String calculateDateFormula(String formula, IGTPObject object,Map<IGTPAttribute, IGTPAttributeValue>  mapValue)
      throws Exception
  {
    // Passing true wraps date and duration values in GTP_ATT_DAT and GTP_ATT_DUR markers, which
    // the token loop looks for.
    String formuleCalcule = getFormulaWithAttributeValuesReplaced(formula, object,mapValue, true);

    // Split the formula into date, operator and duration tokens
    formuleCalcule = formuleCalcule.replace("+", "&+&");
    formuleCalcule = formuleCalcule.replace("-", "&-&");
    String operateur = "";
    Date valDate = null;
    Date valDateCalculee = null;
    String valTemp = "";
    int annee = 0, mois = 0, jour = 0, heure = 0;
    boolean calcul = false, date = false, duree = false;
    Calendar valFinale = Calendar.getInstance();
    // "GTP_ATT_DAT[d] + GTP_ATT_DUR[0$1$0$0]" splits into the date, "+", and the duration tokens.
    Object[] tabDate = formuleCalcule.split("&");

    DateFormat dateFormatter = new SimpleDateFormat("yyyyMMdd");
    for (int i = 0; i < tabDate.length; i++)
    {
      valTemp = (String) tabDate[i];
      int indDate = valTemp.indexOf("GTP_ATT_DAT[");
      int indDuree = valTemp.indexOf("GTP_ATT_DUR[");
      // Dates are read as yyyyMMdd. Text before or after the marker is dropped by the two
      // replacements.
      if (indDate != -1)
      {
        valTemp = valTemp.replace("GTP_ATT_DAT[", "");
        valTemp = valTemp.replace("]", "").trim();
        try
        {
          valDate = dateFormatter.parse(valTemp);
          date = true;
        }
        catch (Exception e)
        {
          formuleCalcule = "";
          return formuleCalcule;
        }
      }
      else
      {
        // The first untagged token with no pending operator becomes the operator. Once an operator
        // is pending, the next non-date token is read as a duration even without its marker.
        if (indDuree == -1 && operateur.equals(""))
        {
          operateur = ((String) tabDate[i]).trim();
          calcul = true;
        }
        else
        {
          valTemp = valTemp.replace("GTP_ATT_DUR[", "");
          valTemp = valTemp.replace("]", "").trim();
          // Only the first duration after an operator counts. Later ones are skipped until the
          // calculation resets the flag.
          if (!duree)
          {
            if (A3DStringUtils.stringNotNullOrEmpty(valTemp))
            {
              // Duration format: years$months$days$hours
              String[] tab1 = valTemp.split("\\$", 4);
              // Empty parts count as zero: "$$5$" means five days. Fewer than four parts makes the
              // index throw.
              if (tab1[0].compareTo("") == 0)
                tab1[0] = "0";
              if (tab1[1].compareTo("") == 0)
                tab1[1] = "0";
              if (tab1[2].compareTo("") == 0)
                tab1[2] = "0";
              if (tab1[3].compareTo("") == 0)
                tab1[3] = "0";
              annee = Integer.valueOf(tab1[0]);
              mois = Integer.valueOf(tab1[1]);
              jour = Integer.valueOf(tab1[2]);
              heure = Integer.valueOf(tab1[3]);
              duree = true;
            }
          }
        }
      }
      // The date flag is never reset, so after one step "d + X - Y" subtracts Y from the date
      // already shifted by X.
      if (calcul && duree && date)
      {
        // Prefixing "-" negates each amount: "-" with 2 years gives parseInt("-2") = -2.
        if (operateur.equals("+"))
          operateur = "";
        // valDate is cleared after each step, so later steps start from valDateCalculee.
        valFinale.setTime((valDate != null) ? valDate : valDateCalculee);
        valFinale.add(Calendar.YEAR, Integer.parseInt(operateur + annee));
        valFinale.add(Calendar.MONTH, Integer.parseInt(operateur + mois));
        valFinale.add(Calendar.DAY_OF_YEAR, Integer.parseInt(operateur + jour));
        valFinale.add(Calendar.HOUR, Integer.parseInt(operateur + heure));
        valDateCalculee = valFinale.getTime();
        operateur = "";
        calcul = false;
        duree = false;
        valDate = null;
        // Only the day survives formatting: adding 30 hours moves the day by one and drops the six
        // hours. When no step completes, the tokenised text with its & marks is returned instead.
        formuleCalcule = dateFormatter.format(valDateCalculee);
      }
    }
    
    return formuleCalcule;
  }
  
  /**
   * Replaces attribute tags, then cuts the text to the type's length: length "5" turns "abcdefgh"
   * into "abcde". A missing or non-numeric length means no cut.
   */
  private static String calculateStringFormula(String formula, IGTPCalculConstraint constraint, IGTPObject object,Map<IGTPAttribute, IGTPAttributeValue>  mapValue)
  {
    String formuleCalculee = getFormulaWithAttributeValuesReplaced(formula, object, mapValue,false);
    
    int tailleMax = 0;
    try
    {
      String maxLength = constraint.getAttributeType().getConstraint().getLength();
      if(A3DStringUtils.stringNotNullOrEmpty(maxLength))
        tailleMax = Integer.parseInt(maxLength); 
    }
    catch(Exception e)
    {
      tailleMax = 0;
    }

    if(tailleMax > 0 && formuleCalculee.length() > tailleMax)
         formuleCalculee = formuleCalculee.substring(0,tailleMax);

    return formuleCalculee;
  }

  /**
   * Reads the first GTP_REQ tag only. For example, <GTP_REQ val_def="0"
   * use_objID="1">R12</GTP_REQ> gives {"R12", "0", "1"}. Returns null when there is no tag. A
   * missing closing tag makes substring throw.
   */
  public static String[] getFormulaRequestInfo(String formula)
  {
    String[] res = null;
    int index = formula.indexOf("<GTP_REQ",0);
    if(index != -1)
    {
      res = new String[3];
      String idRequete = null;
      String valDefBDD = "";
      String useObjId = "0";
      int posDeb = -1;
      // use_objID is looked for only after val_def, so a tag with use_objID but no val_def takes
      // the last branch and keeps the flag "0".
      int indexValAtt = formula.indexOf("val_def=\"",index);
      if (indexValAtt != -1)
      {
        int posValAtt = indexValAtt + "val_def=\"".length();
        valDefBDD = formula.substring(posValAtt, formula.indexOf("\"", posValAtt));
        indexValAtt = formula.indexOf("use_objID=\"",posValAtt);
        if(indexValAtt != -1)
        {
          posValAtt = indexValAtt + "use_objID=\"".length();
          posDeb = formula.indexOf("\">",index)+ "\">".length();
          useObjId = formula.substring(posValAtt, formula.indexOf("\"", posValAtt));
          idRequete = formula.substring(posDeb, formula.indexOf("</GTP_REQ>", posDeb));
        }
        else
        {
          // With val_def but no use_objID, the default is read again up to the '">' that closes
          // the tag.
          indexValAtt = formula.indexOf("val_def=\"",index);
          posValAtt = indexValAtt + "val_def=\"".length();
          posDeb = formula.indexOf("\">",index)+ "\">".length();
          valDefBDD = formula.substring(posValAtt, formula.indexOf("\">", posValAtt));
          idRequete = formula.substring(posDeb, formula.indexOf("</GTP_REQ>", posDeb));          
        }
      }
      else
      {
        // With no attributes, the id runs from the first '>' after the tag start to the closing
        // tag.
        posDeb = formula.indexOf(">",index)+ ">".length();
        idRequete = formula.substring(posDeb, formula.indexOf("</GTP_REQ>", posDeb));        
      }
      res[0] = idRequete;
      res[1] = valDefBDD;
      res[2] = useObjId;
    }
    
    return res;
  }

  /**
   * The "<CAT_" check skips the scan for formulas without attribute tags. transformValues is true
   * only for date and alert calculations.
   */
  private static String getFormulaWithAttributeValuesReplaced(String formula, IGTPObject object, Map<IGTPAttribute, IGTPAttributeValue>  mapValue, boolean transformValues )
  {
    String res = formula;
    
    int attributeIndex = res.indexOf("<CAT_");
    if(attributeIndex != -1)    
      res = replaceAttributeValues(res,object, mapValue, transformValues);

    return res;
  }
  
  /**
   * Replaces GTP_REQ tags one by one, from first to last. Returns null when a request id is
   * unknown or a result does not have exactly one column.
   */
  private static String getFormulaWithRequestValuesReplaced(String formula, IGTPObject object, IGTPRequestParamCompleter completer)
  {
    String res = null;
    String workingFormula = formula;
    String patternBDD = null;
    String patternValue = null;
    
    IGTPDataManager manager = GTPDataFactory.getGTPDataFactory().getDataManager();
    manager.getWorkspace(object.getTheObjectType().getWorkspaceId()).getLstRequest();
    IGTPRequest request = null;
    String[] tabRequestInfo = null;
    String objId;
    boolean arret = false;
    IGTPRequestResult requestResult = null;
    // Each pass handles the first remaining tag. The loop ends only when no tag is left or a
    // request cannot be substituted.
    while(!arret)
    {
      tabRequestInfo = getFormulaRequestInfo(workingFormula);
      if(tabRequestInfo != null)
      {
        // The tag is rebuilt with both attributes, so a tag in the formula must be written exactly
        // in this form to be removed; otherwise getFormulaRequestInfo finds it again on the next
        // pass.
        patternBDD = "<GTP_REQ val_def=\""+tabRequestInfo[1]+"\" use_objID=\""+tabRequestInfo[2]+"\">"+tabRequestInfo[0]+"</"+"GTP_REQ"+">";
        request = manager.getRequestWithoutRight(tabRequestInfo[0]);
        if(request != null)
        {
          objId = null;

          if(tabRequestInfo[2].equals("1"))
            objId = object.getId();
          
          requestResult = request.getResult(objId,completer.getRequestParameter(request));
          
          // Only single-column results are substituted: no row gives the tag's default value, and
          // one row gives its first cell.
          switch (requestResult.getNbColumn())
          {
            case 1:
              switch (requestResult.getNbRow())
              {
                case 0:
                  patternValue = tabRequestInfo[1];
                  break;
                case 1:
                  patternValue = requestResult.getData().get(0).get(0).getValue();
                  break;
                // Several rows blank the whole formula, so the next pass finds no tag and returns
                // "".
                default:
                  workingFormula = "";
                  break;
              }
              
              if(patternValue == null)
                patternValue = "";
              workingFormula = workingFormula.replace(patternBDD, patternValue);
              break;

            default:
              arret = true;
              break;
          }
        }
        else
        {
          arret = true;
        }
      }
      else
      {
        arret = true;
        res = workingFormula;
      }
    }
   
    return res;
  }
  
  /**
   * Replaces CAT_ATT tags, always searching from the start of the text, until none remain. Each
   * tag must be written as <CAT_ATT val_def="...">attId:catId</CAT_ATT>, because the rebuilt
   * pattern has to match it for the loop to move on.
   */
  protected static String replaceAttributeValues(String formula, IGTPObject object, Map<IGTPAttribute, IGTPAttributeValue> mapValue, boolean transformValues)
  {
    String res = formula;
    int index = 0;
    
    String valDefBDD = null;
    String idAtt = null;
    String idCat = null;
    String attCat = null;
    String[] attCatTab = null;
    String patternBDD = null;
    String patternValue = null;
    IGTPAttribute attribute = null;
    String attValue = null;
    IGTPAttributeValue value = null;
    
    while (index != -1)
    {
      index = res.indexOf("<CAT_ATT", 0);
      if (index != -1)
      {
        valDefBDD = "";
        
        int indexValAtt = res.indexOf("val_def=\"",index);
        int posDeb = res.indexOf(">",index)+ ">".length();
        if(indexValAtt != -1)
        {
          int posValAtt = indexValAtt + "val_def=\"".length();
          // The default value runs up to the '">' that closes the opening tag.
          valDefBDD = res.substring(posValAtt, res.indexOf("\">", posValAtt));
        }
        // The text between the tags is split on ':' and needs both parts; without the category
        // part, index 1 throws.
        attCat = res.substring(posDeb, res.indexOf("<", posDeb));
        attCatTab = attCat.split(":");

        idAtt = attCatTab[0];
        idCat = attCatTab[1];
        
        patternBDD = "<CAT_ATT val_def=\""+valDefBDD+"\">"+idAtt+":"+idCat+"</"+"CAT_ATT"+">";
        // The lookup takes the category first, the reverse of the order in the tag: "A1:C2" looks
        // up category C2, attribute A1.
        attribute = object.getAttribute(idCat, idAtt);
        attValue = valDefBDD;
        
        if(attribute != null)
        {
          // A value in mapValue takes precedence over the attribute's stored value, so values not
          // yet stored can be used.
          if(mapValue != null && mapValue.get(attribute) != null)
            value = mapValue.get(attribute);
          else
            value = attribute.getValue();
          
          // A null value leaves the tag's default in place.
          if(value != null)
            attValue = value.getVisibleAttributeValue();

          // Date and duration values are tagged so date formulas can recognise them
          if(transformValues)
            switch (attribute.getAttributeType().getTypeAsInt())
            {
              case 2:
                attValue = "GTP_ATT_DAT["+value.getValue()+"]";
                break;
              case 3:
                attValue = "GTP_ATT_DUR["+value.getValue()+"]";
                break;

              default:
                break;
            }
          
          // With transformValues, a type 2 or 3 attribute gives a marker around the raw value
          // rather than the visible value, as the date parser expects yyyyMMdd.
          patternValue = attValue;
        }
        
        // The same text is replaced everywhere it appears in the formula, so repeated tags are
        // resolved in one pass.
        if(patternValue == null)
          patternValue = "";
        res = res.replace(patternBDD, patternValue);
      }      
    }
    
    return res;
  }
  
  /**
   * Needs the shape "SYSDATE ± duration - date % duration". It counts the days from the date to
   * today shifted by the first duration, then returns that count modulo the day length of the
   * second duration; any failure gives "".
   */
  public static String calculateAlertDate(IGTPCalculConstraint constraint, IGTPObject object,Map<IGTPAttribute, IGTPAttributeValue> mapValue)
  {
    String formuleCalcule = getFormulaWithAttributeValuesReplaced(constraint.getFormula(), object,mapValue, true);

    // Parentheses are dropped so the & split gives tokens in fixed positions: 1 is the operator, 2
    // the duration, 4 the date and 6 the period.
    formuleCalcule = formuleCalcule.replace("(", "");
    formuleCalcule = formuleCalcule.replace(")", "");
    formuleCalcule = formuleCalcule.replace("+", "&+&");
    formuleCalcule = formuleCalcule.replace("-", "&-&");
    formuleCalcule = formuleCalcule.replace("%", "&%&");
    String formuleCalculee = "";
    DateFormat dateFormatter = new SimpleDateFormat("yyyyMMdd");
    GregorianCalendar dateReference = new GregorianCalendar(1900, 0, 1);
    
    Calendar dateDuJour = Calendar.getInstance(Locale.FRANCE);
    
    String operateur = "";
    int annee = 0, mois = 0, jour = 0, heure = 0;

    // Token 0 is never read; the shift always starts from the current time held in dateDuJour.
    formuleCalcule = formuleCalcule.replace("SYSDATE", dateFormatter.format(dateDuJour.getTime()));
    
    try
    {
      Object[] tabFormule = formuleCalcule.split("&");
      operateur = (String) tabFormule[1];
      String valTemp = (String) tabFormule[2];
      valTemp = valTemp.replace("GTP_ATT_DUR[","");
      valTemp = valTemp.replace("]","");
      String[] tab1 = valTemp.split("\\$", 4);
      if (tab1[0].compareTo("") == 0)
        tab1[0] = "0";
      if (tab1[1].compareTo("") == 0)
        tab1[1] = "0";
      if (tab1[2].compareTo("") == 0)
        tab1[2] = "0";
      if (tab1[3].compareTo("") == 0)
        tab1[3] = "0";
      annee = Integer.valueOf(tab1[0]);
      mois = Integer.valueOf(tab1[1]);
      jour = Integer.valueOf(tab1[2]);
      heure = Integer.valueOf(tab1[3]);
      // "-" is kept as a sign, so "-" with 10 days moves today back ten days.
      if (operateur.equals("+"))
        operateur = "";
      
      dateDuJour.add(Calendar.YEAR, Integer.parseInt(operateur + annee));
      dateDuJour.add(Calendar.MONTH, Integer.parseInt(operateur + mois));
      dateDuJour.add(Calendar.DAY_OF_YEAR, Integer.parseInt(operateur + jour));
      dateDuJour.add(Calendar.HOUR, Integer.parseInt(operateur + heure));

      // This instant keeps the current time of day, while the date below is at midnight, so the
      // day count is truncated.
      long timeInMillis1 = dateDuJour.getTimeInMillis();
      
      valTemp = (String) tabFormule[4];
      valTemp = valTemp.replace("GTP_ATT_DAT[","");
      valTemp = valTemp.replace("]","");
      // The date token must start with eight yyyyMMdd digits; the month is made zero-based for
      // GregorianCalendar.
      long timeInMillis2 = new GregorianCalendar(Integer.parseInt(valTemp.substring(0, 4)), Integer.parseInt(valTemp.substring(4, 6)) - 1, Integer.parseInt(valTemp.substring(6, 8))).getTimeInMillis();
      // Milliseconds are divided by 86,400,000, so 45.6 days counts as 45.
      long nbJour = (timeInMillis1 - timeInMillis2) / (86400 * 1000);
      
      valTemp = (String) tabFormule[6];
      valTemp = valTemp.replace("GTP_ATT_DUR[","");
      valTemp = valTemp.replace("]","");
      String[] tab2 = valTemp.split("\\$", 4);
      if (tab2[0].compareTo("") == 0)
        tab2[0] = "0";
      if (tab2[1].compareTo("") == 0)
        tab2[1] = "0";
      if (tab2[2].compareTo("") == 0)
        tab2[2] = "0";
      if (tab2[3].compareTo("") == 0)
        tab2[3] = "0";
      annee = Integer.valueOf(tab2[0]);
      mois = Integer.valueOf(tab2[1]);
      jour = Integer.valueOf(tab2[2]);
      heure = Integer.valueOf(tab2[3]);
      
      // The period is measured from a fixed reference date, so month lengths are those of the
      // calendar months that follow it.
      timeInMillis1 = dateReference.getTimeInMillis();
      
      // Length of the period in days, measured from a fixed reference date
      dateReference.add(Calendar.YEAR, annee);
      dateReference.add(Calendar.MONTH, mois);
      dateReference.add(Calendar.DAY_OF_YEAR, jour);
      dateReference.add(Calendar.HOUR, heure);
      timeInMillis2 = dateReference.getTimeInMillis();
      // A zero period gives 0 here, and the modulo below then throws, which gives "".
      long nbJourMod = (timeInMillis2 - timeInMillis1) / (86400 * 1000);
      // Java keeps the dividend's sign: 45 days with a 30-day period gives "15", and -45 gives
      // "-15".
      formuleCalculee = String.valueOf(nbJour % nbJourMod);
    }
    catch(Exception e)
    {
      formuleCalculee = "";
    }

    return formuleCalculee;
  }
  
  /**
   * Collects the text between '>' and the next '<' after each GTP_REQ tag, in order and with
   * duplicates. Returns null when the formula is null or has no tag.
   */
  protected static List<String> getRequestIdList(String formula)
  {
    List<String> res = null;
    
    if(formula != null)
    {
      String reqId = null;
      int index = 0, end = 0;
      boolean arret = false;
      while(!arret)
      {
        index = formula.indexOf("<GTP_REQ", index);
        if(index == -1)
        {
          arret = true;
        }
        else
        {
          index = formula.indexOf(">", index);
          end = formula.indexOf("<", index);
          // For <GTP_REQ val_def="">R1</GTP_REQ> the id is "R1". The search resumes at the closing
          // tag, so each tag is read once.
          reqId = formula.substring(index+1, end);
          if(res == null)
            res = new ArrayList<String>();
          res.add(reqId);
          
          index = end;
        }
      }
    }
    
    return res;
  }
  
  /**
   * Groups the attribute ids of all CAT_ATT tags by category, keeping duplicates. Returns null
   * when the formula is null or has no tag.
   */
  protected static Map<String, List<String>> getAttributeTypeMap(String formula)
  {
    Map<String, List<String>> res = null;
    
    if(formula != null)
    {
      String tmp = null;
      String[] tab = null;
      int index = 0, end = 0;
      boolean arret = false;
      while(!arret)
      {
        index = formula.indexOf("<CAT_ATT", index);
        if(index == -1)
        {
          arret = true;
        }
        else
        {
          index = formula.indexOf(">", index);
          end = formula.indexOf("<", index);
          tmp = formula.substring(index+1, end);
          tab = tmp.split(":");
          if(res == null)
            res = new HashMap<String, List<String>>();
          // The key is the part after ':': "A1:C2" and "A3:C2" give {C2=[A1, A3]}.
          if(!res.containsKey(tab[1]))
            res.put(tab[1], new ArrayList<String>());
            
          res.get(tab[1]).add(tab[0]);
          
          index = end;
        }
      }
    }
    
    return res;
  }
}
