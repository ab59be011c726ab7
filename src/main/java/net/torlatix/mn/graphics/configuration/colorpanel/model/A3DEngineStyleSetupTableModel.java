/*
 * Supplies the tree table model for the style setup panel, where each row wraps a style, an object
 * type or a condition and shows five columns: name, type, condition, colour and elevation. A
 * static map keyed by STL_GK, OBJ_GK and CND_GK holds one list of five field resolvers per row
 * kind and is handed to the superclass constructor. Style and object type rows bind only the name
 * column to a real property, while condition rows bind all five. Editability, the condition editor
 * context and the elevation converter are then chosen per cell from the row's wrapper class, the
 * resolver's identity and the condition type.
 */
package net.torlatix.mn.graphics.configuration.colorpanel.model;

import com.jidesoft.converter.ConverterContext;
import com.jidesoft.converter.DoubleConverter;
import com.jidesoft.grid.ContextSensitiveTableModel;
import com.jidesoft.grid.EditorContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.torlatix.jme_engine.jmeui.swingui.components.a3denginecolorpanel.hierarchicaltable.containers.A3DEngineColorHierarchicalConditionRow;
import net.torlatix.mn.graphics.configuration.colorpanel.wrappers.ConditionWrapper;
import net.torlatix.mn.graphics.configuration.colorpanel.wrappers.ObjetTypeWrapper;
import net.torlatix.mn.graphics.configuration.colorpanel.wrappers.StyleWrapper;
import net.torlatix.shared.alerts.wrapper.interfaces.IObjectWrapper;
import net.torlatix.shared.graphics.table.fields.AbstractFieldResolver;
import net.torlatix.shared.graphics.table.fields.DynamicFieldResolver;
import net.torlatix.shared.graphics.table.fields.FieldResolver;
import net.torlatix.shared.graphics.treetable.interfaces.ITreeTableObjectWrapper;
import net.torlatix.shared.graphics.treetable.model.AbstractObjectWrapperTreeTableModel;
import net.torlatix.shared.graphics.treetable.model.object.RootObjectWrapperTreeTable;
import net.torlatix.shared.lang.Resources;

/**
 * Concrete implementation of AbstractObjectWrapperTreeTableModel for displaying the style setup tree table.
 */
public class A3DEngineStyleSetupTableModel
	extends AbstractObjectWrapperTreeTableModel<ITreeTableObjectWrapper>
	implements ContextSensitiveTableModel
{
	/**
	 * Seriable ID for this class.
	 */
	private static final long	serialVersionUID		= 66946041902060839L;

	/**
	 * Constants.
	 */
	public static final String	COL_NAME				= Resources.getString("net.torlatix.mn.graphics.configuration.colorpanel.model.libelle"), 
																COL_TYPE				= Resources.getString("net.torlatix.mn.graphics.configuration.colorpanel.model.type"),
																COL_CONDITION		= Resources.getString("net.torlatix.mn.graphics.configuration.colorpanel.model.condition"),
																COL_COLOR				= Resources.getString("net.torlatix.mn.graphics.configuration.colorpanel.model.color"),
                        		 COL_ELEV       = Resources.getString("net.torlatix.mn.graphics.configuration.colorpanel.model.elevation");
	
	/**
	 * Numbers of columns.
	 */
	public static final int			NUM_COL_NAME		= 0, 
																NUM_COL_TYPE		= 1, 
																NUM_COL_CONDITION	= 2,
																NUM_COL_COLOR		= 3,
                              NUM_COL_ELEV    = 4;
	
	/**
	 * EditorContext for the conditions DefaultContextSensitiveCellEditor.
	 */
	public static final EditorContext requestsEditorContext = new EditorContext("RequestsCondition");
	/**
	 * These three contexts, with requestsEditorContext above, are the only values
	 * getEditorContextAt returns besides null, one per condition type (Attribut, Requete, Objet,
	 * Texte), so a separate cell editor can serve each type in the condition column.
	 */
	public static final EditorContext attributesEditorContext = new EditorContext("AttributesCondition");
	public static final EditorContext objectsEditorContext = new EditorContext("ObjectsCondition");
	public static final EditorContext textEditorContext = new EditorContext("TextCondition");

	/**
	 * DynamicFieldResolvers (usefull to permit translating columns name).
	 */
	protected static AbstractFieldResolver	libelleStyle					= new DynamicFieldResolver(
																																			new FieldResolver(StyleWrapper.class,
																																				"StyleName", COL_NAME,
																																				1), COL_NAME),
																					typeStyle							= new DynamicFieldResolver(
																																			new FieldResolver(StyleWrapper.class,																																				
																																				"Empty", COL_TYPE,
																																				1), COL_TYPE),
																					conditionStyle				= new DynamicFieldResolver(
																																			new FieldResolver(StyleWrapper.class,																																				
																																				"Empty", COL_CONDITION,
																																				1), COL_CONDITION),
																					colorStyle						= new DynamicFieldResolver(
																																			new FieldResolver(StyleWrapper.class,																																				
																																				"Empty", COL_COLOR,
																																				1), COL_COLOR),
                                          elevationStyle = new DynamicFieldResolver(
                                              new FieldResolver(StyleWrapper.class, 
                                                  "Empty", COL_ELEV,
                                                    1), COL_ELEV);
                                          
	/**
	 * Object type rows reuse the column names, but only the name column reads a real property,
	 * Name; the four other resolvers read the property named Empty, as the style resolvers above
	 * do.
	 */
	protected static AbstractFieldResolver	libelleObjType				= new DynamicFieldResolver(
																																			new FieldResolver(ObjetTypeWrapper.class,
																																				"Name", COL_NAME,
																																				1), COL_NAME),
																					typeObjType						= new DynamicFieldResolver(
																																			new FieldResolver(ObjetTypeWrapper.class,																																				
																																				"Empty", COL_TYPE,
																																				1), COL_TYPE),
																					conditionObjType			= new DynamicFieldResolver(
																																			new FieldResolver(ObjetTypeWrapper.class,																																				
																																				"Empty", COL_CONDITION,
																																				1), COL_CONDITION),
																					colorObjType					= new DynamicFieldResolver(
																																			new FieldResolver(ObjetTypeWrapper.class,																																				
																																				"Empty", COL_COLOR,
																																				1), COL_COLOR),
                                          elevationObjStyle = new DynamicFieldResolver(
                                              new FieldResolver(ObjetTypeWrapper.class, 
                                                  "Empty", COL_ELEV,
                                                    1), COL_ELEV);
																					
	/**
	 * Condition rows are the only kind whose five columns all read condition properties;
	 * colorCondition, conditionCondition and elevationCondStyle are also the exact instances
	 * isCellEditable compares against, so they must stay the objects stored in the CND_GK list.
	 */
	protected static AbstractFieldResolver	libelleCondition			= new DynamicFieldResolver(	
																																			new FieldResolver(ConditionWrapper.class,
																																				"ConditionName", COL_NAME,
																																				1), COL_NAME),
																					typeCondition					= new DynamicFieldResolver(
																																			new FieldResolver(ConditionWrapper.class,
																																				"ConditionType", COL_TYPE,
																																				1), COL_TYPE),
																					conditionCondition		= new DynamicFieldResolver(
																																			new FieldResolver(ConditionWrapper.class,																																				
																																				"ConditionWrapperValue", COL_CONDITION,
																																				1), COL_CONDITION),
																					colorCondition				= new DynamicFieldResolver(
																																			new FieldResolver(ConditionWrapper.class,																																				
																																				"ConditionColor", COL_COLOR,
																																				1), COL_COLOR),
                                          elevationCondStyle = new DynamicFieldResolver(
                                              new FieldResolver(ConditionWrapper.class, 
                                                  "ConditionElevation", COL_ELEV,
                                                    1), COL_ELEV);
	
	/**
	 * Map containing all fields for the style, object type and condition rows.
	 */
	protected static Map<String, List<AbstractFieldResolver>>	fieldsMap	= new HashMap<String, List<AbstractFieldResolver>>();
	/**
	 * Each list is filled in column order, so its index matches NUM_COL_NAME through NUM_COL_ELEV;
	 * isCellEditable calls get(columnIndex) on these lists, so a new column needs a resolver
	 * appended to all three lists at the same position, or that call throws
	 * IndexOutOfBoundsException.
	 */
	static
	{
		fieldsMap.put("STL_GK", new ArrayList<AbstractFieldResolver>());
		fieldsMap.get("STL_GK").add(libelleStyle);
		fieldsMap.get("STL_GK").add(typeStyle);	
		fieldsMap.get("STL_GK").add(conditionStyle);	
		fieldsMap.get("STL_GK").add(colorStyle);
		fieldsMap.get("STL_GK").add(elevationStyle);

		// Object type rows use their own resolver instances, so identity checks against the
		// condition resolvers never match them.
		fieldsMap.put("OBJ_GK", new ArrayList<AbstractFieldResolver>());
    fieldsMap.get("OBJ_GK").add(libelleObjType);
    fieldsMap.get("OBJ_GK").add(typeObjType); 
    fieldsMap.get("OBJ_GK").add(conditionObjType); 
    fieldsMap.get("OBJ_GK").add(colorObjType);
    fieldsMap.get("OBJ_GK").add(elevationObjStyle); 
		
		fieldsMap.put("CND_GK", new ArrayList<AbstractFieldResolver>());
    fieldsMap.get("CND_GK").add(libelleCondition);
		fieldsMap.get("CND_GK").add(typeCondition);	
		fieldsMap.get("CND_GK").add(conditionCondition);	
		fieldsMap.get("CND_GK").add(colorCondition); 
		fieldsMap.get("CND_GK").add(elevationCondStyle); 
	}
	
	/**
	 * Constructor.
	 */
	public A3DEngineStyleSetupTableModel()
	{
		// Every instance shares the one static map and its resolver objects, which is what lets
		// isCellEditable identify condition columns by comparing with the static fields.
		super(fieldsMap);
	}	
	
	/**
	 * Picks the resolver list from the row's wrapper class, takes the resolver at columnIndex,
	 * then grants editing by its column name plus identity with a condition resolver; name and
	 * type cells are never editable, and style and object type rows hold no condition resolvers,
	 * so every cell on them is read-only.
	 */
	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex) {

		boolean cellEditable = false;
		AbstractFieldResolver colResolver = null;
		// A row whose wrapped object is null, or is none of the three wrapper classes, leaves
		// colResolver null and the cell read-only.
		IObjectWrapper currentObjWrp = this.getRowAt(rowIndex).getObjectWrapped();
		if(currentObjWrp != null) {
			
			if(currentObjWrp instanceof StyleWrapper) {
				colResolver = this.fieldsMap.get("STL_GK").get(columnIndex);
			}
			else if(currentObjWrp instanceof ObjetTypeWrapper) {
				colResolver = this.fieldsMap.get("OBJ_GK").get(columnIndex);
			}
			else if(currentObjWrp instanceof ConditionWrapper) {
				colResolver = this.fieldsMap.get("CND_GK").get(columnIndex);
			}
		}
		if(colResolver != null) {
			
      //condition cell is editable if the condition has a value and is not an object condition
			if(colResolver.getName().equals(COL_CONDITION)) {	
				// For example a Requete condition with a non-null value is editable, while an
				// Objet condition, or any condition whose value is still null, is not.
				if(colResolver.equals(conditionCondition) && currentObjWrp instanceof ConditionWrapper 
            && ((ConditionWrapper) currentObjWrp).getConditionWrapperValue() != null                    
            && ((ConditionWrapper) currentObjWrp).getConditionType() != A3DEngineColorHierarchicalConditionRow.ConditionType.Objet) {
					cellEditable = true;
				}
			}		
      
			//color cell is editable only on condition rows
			else if(colResolver.getName().equals(COL_COLOR)) {
        // Identity, not name, decides here: colorStyle and colorObjType share COL_COLOR but are
        // different objects, so they never match.
        if (colResolver.equals(colorCondition)) {
					cellEditable = true;
				}
			}
      
      else if(colResolver.getName().equals(COL_ELEV)) {
        // Elevation follows the colour rule: editable only where the resolver is the condition
        // one, that is on condition rows.
        if (colResolver.equals(elevationCondStyle)) {
          cellEditable = true;
        }
      }
		}
		return cellEditable;
	}

  /**
   * Reports the runtime class of the resolved value so the table can pick a renderer and editor
   * per cell rather than per column; an elevation holding a Double yields Double.class, and a null
   * value falls back to Object.class.
   */
  @Override
  public Class<?> getCellClassAt(int rowIndex, int columnIndex) {
    
    Object res = this.getValueAt(rowIndex, columnIndex);
    
    return (res != null ? res.getClass() : Object.class);
  }

  /**
   * Function used to get the editor context for the current column.
   */
  public EditorContext getEditorContextAt(int row, int col) {   
    // Stays null for every column but the condition column and for rows that are not condition
    // rows.
    EditorContext res = null;
    
    // condition column
    if(col == NUM_COL_CONDITION) {
      
      Object obj = this.getRowAt(row);  
      
      // The root row carries no condition, so it is skipped before its wrapped object is read.
      if (obj instanceof RootObjectWrapperTreeTable == false && obj != null  
          && ITreeTableObjectWrapper.class.isInstance(obj)) {    
        
        IObjectWrapper rowWrapper = ((ITreeTableObjectWrapper) obj).getObjectWrapped();          
        if(rowWrapper != null && rowWrapper instanceof ConditionWrapper){

          // Each condition type maps to its own context; a type outside these four leaves the
          // result null.
          if (((ConditionWrapper) rowWrapper).getConditionType().equals(A3DEngineColorHierarchicalConditionRow.ConditionType.Attribut)) {
            res = attributesEditorContext;
          }
          else if (((ConditionWrapper) rowWrapper).getConditionType().equals(A3DEngineColorHierarchicalConditionRow.ConditionType.Requete)) {
            res = requestsEditorContext;
          }
          else if (((ConditionWrapper) rowWrapper).getConditionType().equals(A3DEngineColorHierarchicalConditionRow.ConditionType.Objet)) {
            res = objectsEditorContext;
          }
          else if (((ConditionWrapper) rowWrapper).getConditionType().equals(A3DEngineColorHierarchicalConditionRow.ConditionType.Texte)) {
            res = textEditorContext;
          }
        }
      }
    }
    return res;
  }

  /**
   * Elevation cells get the fraction number context so their values are converted as fractional
   * numbers; every other column uses the default context, whatever the row.
   */
  public ConverterContext getConverterContextAt(int row, int column) {    
    switch (column) {
      case NUM_COL_ELEV:
        return DoubleConverter.CONTEXT_FRACTION_NUMBER;      
      default:
        return ConverterContext.DEFAULT_CONTEXT;
    }
  }
}
