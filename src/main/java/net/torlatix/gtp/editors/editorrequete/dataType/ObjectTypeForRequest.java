/*
 * Wraps an object type for the request editor: its id, name, icon, the user's right on it and an
 * energy flag, plus the attribute table that getTabAttribute flattens out of the wrapped
 * IGTPObjectType. setIGTPObjectType must be called before getTabAttribute. That method reads the
 * type's composition, maps each category id key to a category name from the current workspace, and
 * adds one Attribute per plain attribute or per table column. toString returns the name, so lists
 * of these objects show the object type name.
 */
package net.torlatix.gtp.editors.editorrequete.dataType;

import java.util.LinkedHashMap;
import java.util.List;

import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.gtp2.interfaces.objects.category.IGTPAttributeTypeCategory;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.shared.A3DUtils;

public class ObjectTypeForRequest {
	protected Integer id;
	protected String name;
	protected String icone;
	/**
	 * Public and also read through isRightOnObject; the no-argument constructor starts it false.
	 */
	public boolean haveRight;
	protected TabAttribute tabAttribute;
	protected boolean haveTabAttribute = false;
	protected Integer idUser;
	
	protected IGTPObjectType objectType;
	/**
	 * Starts true for every instance; only setEnergy changes it.
	 */
	protected boolean isEnergy = true;
	
	public ObjectTypeForRequest(Integer id, String name, String icone, boolean haveRight, Integer idUser) {
		this.id = id;
		this.name = name;
		this.icone = icone;
		this.haveRight= haveRight;
		this.idUser = idUser;
	}
	
	public ObjectTypeForRequest() {
		this.id = null;
		this.name = null;
		this.icone = null;
		this.haveRight = false;
		this.idUser = null;
	}
	
	public String getIcone() {
		return icone;
	}
	public void setIcone(String icone) {
		this.icone = icone;
	}
	public Integer getId() {
		return id;
	}
	public IGTPObjectType getIGTPObjectType() {
		return objectType;
	}	
	public void setId(Integer id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public boolean isRightOnObject() {
		return haveRight;
	}
	public void setHaveRight(boolean haveRight) {
		this.haveRight = haveRight;
	}	
	public void setIGTPObjectType(IGTPObjectType obj) {
		this.objectType = obj;
	}
	/**
	 * Builds the attribute table from the object type's composition; table attributes
	 * contribute one entry per column.
	 */
	public synchronized TabAttribute getTabAttribute() {		
		// The table is built whenever haveTabAttribute is false and is then stored in
		// tabAttribute. Because the method is synchronized, two callers on the same instance
		// cannot build it at the same time.
		if(!haveTabAttribute){			
			TabAttribute result = new TabAttribute();
			final LinkedHashMap<String, List<IGTPAttributeType>> compo = objectType.getComposition();
			Object [] keys = compo.keySet().toArray();
			for(int i=0 ; i <  keys.length; i++){
				List <IGTPAttributeType> attributs = compo.get(keys[i]);				
				for(int j = 0; j < attributs.size(); j++){
					final IGTPAttributeType attribut = attributs.get(j);		
					final List<IGTPAttributeTypeCategory> lisCatAtts = DeskTopFrame.getCurrentWorkspace().getAttributeTypeCategoryList(attribut);
					// Composition keys are category ids in text form; a key that is not a number
					// makes parseInt throw NumberFormatException, which aborts the whole build.
					final Integer idCategory=Integer.parseInt(keys[i].toString());
					IGTPAttributeTypeCategory cat=null;
					// Takes the first category whose id equals the key, and setting cats to the
					// list size ends the loop. If none matches, the category name stays null.
					for(int cats=0;cats<lisCatAtts.size();cats++){
						if((lisCatAtts.get(cats).getId()).equals(String.valueOf(idCategory))){
							cat=lisCatAtts.get(cats);
							cats=lisCatAtts.size();
						}
					}
					
					String nameCategory=null;
					if(cat!=null) nameCategory=cat.getName();
					Integer idAttribute=Integer.valueOf(attribut.getId());
					String nameAttribute=null;
					String nameTable=null;
					String typeChamp=null;
					// Plain attributes keep idTable -1 and nameTable null; only table attributes
					// set them to the table's own id and name.
					Integer idTable=-1;
					Integer precision =-1;
					String unit = null;
					
					if(attribut.getType().equals("TAB"))
					{
						idTable=idAttribute;						
						nameTable=attribut.getName();
						List<IGTPAttributeType> lstCol = attribut.getConstraint().getLstColumn();
						// A table attribute with a null or empty column list adds no entry at all;
						// otherwise each column becomes its own Attribute carrying the table's id
						// and name.
						if(A3DUtils.listNotNullOrEmpty(lstCol)){
							for(int nbcols=0;nbcols < lstCol.size(); nbcols++){
								IGTPAttributeType attributcolonne = attribut.getConstraint().getLstColumn().get(nbcols);
								nameAttribute=attributcolonne.getName();
								typeChamp=attributcolonne.getType();
								idAttribute=Integer.valueOf(attributcolonne.getId());
								// Any failure while reading the scale, such as a missing
								// constraint or non-numeric text, gives precision -1; a scale of 2
								// gives precision 2.
								try{
									precision = Integer.parseInt(attributcolonne.getConstraint().getScale()); 
								}catch(Exception e){
									precision = -1;
								}
								// unit is reset for each column, so a column with no unit
								// is recorded without a unit.
								unit = null;
								if(attributcolonne.getUnit() != null){
									unit = attributcolonne.getUnit().getName();
								}
								// Only the enumerated types ENU, ENM and ENF pass their enum value
								// list into the Attribute; every other type gets null, so
								// getEnumValues returns null for it.
								if(typeChamp.equals("ENU") || typeChamp.equals("ENM") || typeChamp.equals("ENF")) {
									result.addAttribute(new Attribute(idCategory,nameCategory,idTable,nameTable,idAttribute,nameAttribute, unit, precision, typeChamp, attributcolonne.getConstraint().getLstEnumValue()));
								} else {
									result.addAttribute(new Attribute(idCategory,nameCategory,idTable,nameTable,idAttribute,nameAttribute, unit, precision, typeChamp, null));
								}
							}
						}
					}
					else
					{
							typeChamp=attribut.getType();
							nameAttribute=attribut.getName();
							nameTable=null;
							try{
								precision = Integer.parseInt(attribut.getConstraint().getScale());
							}catch(Exception e){
								precision = -1;
							}
							if(attribut.getUnit() != null){
								unit = attribut.getUnit().getName();
							}
							if(typeChamp.equals("ENU") || typeChamp.equals("ENM") || typeChamp.equals("ENF")) {
								result.addAttribute(new Attribute(idCategory,nameCategory,idTable,nameTable,idAttribute,nameAttribute, unit, precision, typeChamp, attribut.getConstraint().getLstEnumValue()));
							} else {
								
								result.addAttribute(new Attribute(idCategory,nameCategory,idTable,nameTable,idAttribute,nameAttribute, unit, precision, typeChamp, null));
							}
					}
				}			
		
			}

			tabAttribute = result;
		}
	
		return tabAttribute;
	}
	
	public String toString(){
		return this.getName();
	}

	/**
	 * @return the idUser
	 */
	public Integer getIdUser() {
		return idUser;
	}

	/**
	 * @param idUser the idUser to set
	 */
	public void setIdUser(Integer idUser) {
		this.idUser = idUser;
	}

	public boolean isEnergy() {
		return isEnergy;
	}

	public void setEnergy(boolean b) {
		this.isEnergy = b;
	}
	
	
	
}
