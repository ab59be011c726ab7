package net.torlatix.ifc.utils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import net.torlatix.ifc.client.Attribute;
import net.torlatix.ifc.client.Context;
import net.torlatix.ifc.client.GenericNode;
import net.torlatix.ifc.client.MemoryModel;
import net.torlatix.shared.lang.Resources;

import org.apache.log4j.Logger;

public class Searcher {

	private static final Logger logger = Logger.getLogger(Searcher.class);
	
	public static final String PSET_A3D = "ACTIVe3D OBJECT";
	public static final String PSET_EDIBATEC = "EdibatecProperties";
	private static final String[] commonInfo = {
			"Gid",
			"Name",
			"Label",
			"A3DProperties"
		};
	private static final String[] specificInfo = {
			"Building.{ElevationOfRefHeight,ElevationOfTerrain}",
			"BuildingStorey.Elevation",
			"Door.{Height,Width,DoorStyle}",
			"Site.{RefElevation,RefLatitude,RefLongitude}",
			"Space.{ElevationWithFlooring,Boundaries}",
			"Wall.MaterialLayerSetUsage",
			"Window.{Height,Width,WindowStyle}", };
	
	/**
	 * Parameter signature shared by every reflective search method: one GenericNode.
	 */
	private static final Class<?>[] TGN_CLASS = { GenericNode.class };
	
	/**
	 * Shared static argument array, so concurrent callSearch calls can overwrite each other's
	 * node.
	 */
	private static final Object[] TGN_OBJECT = new Object[1];

	private MemoryModel mm;
	
	/**
	 * Returns the localized report label for the unit of the given type, or null when there is no
	 * Contains context, no Unites node or no matching unit.
	 */
	public static String getUnite(MemoryModel model,String type){
		GenericNode gn=null;
		String typeUnite=null;
		String prefixUnite=null;
		String nameUnite=null;
		Vector unite = null;
		
		Context c = model.searchContext("Contains");
		if(c!=null){
			GenericNode gnProject = c.getContext();
			gn = gnProject.searchChild("Unites");
			if(gn==null)return null;
			unite = gn.getChilds();
			if(unite==null)return null;
			
			int size = unite.size();
			for(int i=0;i<size;i++){
				gn = (GenericNode)unite.get(i);
				typeUnite = gn.searchAttributeValue("Type");
				if(typeUnite!=null && typeUnite.equals(type)){
					prefixUnite = gn.searchAttributeValue("Prefix");
					nameUnite = gn.searchAttributeValue("Name");
					// A "$" prefix means none, so the key is "Report." plus the unit name alone.
					if("$".equals(prefixUnite))prefixUnite="";
					return Resources.getString("Report."+prefixUnite+ nameUnite);
				}
			}
			
		}
		return null;
	}

	public Searcher(MemoryModel mm) {
		this.mm = mm;
	}

	/** Appelle la méthode de recherche contenue dans cette classe */
	public Object callSearch(GenericNode gn, String infoName) {
		Object obj = null;
		try {
			Method m = this.getClass().getDeclaredMethod("search" + infoName,
					TGN_CLASS);
			TGN_OBJECT[0] = gn;
			obj = m.invoke(this, TGN_OBJECT);
		} catch (Exception e) {
			logger.error(e);
		}
		return obj;
	}

	/** Recherche toutes les information en allant les chercher sur le document */
	public HashMap<String, Object> searchAllInformation(GenericNode gn) {
		HashMap<String, Object> res = null;
		res = new HashMap<String, Object>(3);

		int size = commonInfo.length;
		for (int i = 0; i < size; i++) {
			String nameInfo = commonInfo[i];
			res.put(nameInfo, callSearch(gn, nameInfo));
		}
		String nameGn = gn.getName();
		size = specificInfo.length;
		for (int i = 0; i < size; i++) {
			String s = specificInfo[i];
			// Entries have the form "Type.Info" or "Type.{A,B}"; e.g.
			// "Door.{Height,Width,DoorStyle}" calls searchHeight, searchWidth and searchDoorStyle.
			String[] token = s.split("\\.");
			String nameInfo = token[0];
			if (nameGn.equals(nameInfo)) {
				if (token[1].startsWith("{")) {
					s = token[1].substring(1, token[1].length() - 1);
					token = s.split(",");
					int size1 = token.length;
					for (int j = 0; j < size1; j++) {
						nameInfo = token[j];
						res.put(nameInfo, callSearch(gn, nameInfo));
					}
				} else {
					nameInfo = token[1];
					res.put(nameInfo, callSearch(gn, nameInfo));
				}
			}
		}
		return res;
	}

	/** Renvoi le PropertySet ACTIVe3D de l'objet s'il existe */
	private GenericNode searchA3DProperties(GenericNode gn) {
		return searchPropertySet(PSET_A3D, gn);
	}

	/** Recherche les boundaries d'une space s'il y en a */
	public Vector<?> searchBoundaries(GenericNode gn) {
		String gid = gn.searchAttributeValue("Gid");
		return this.mm.searchBoundariesOfObject(gid);
	}

	/** Renvoi le GenericNode du style de la porte */
	public GenericNode searchDoorStyle(GenericNode gn) {
		String gid = gn.searchAttributeValue("Gid");
		Vector<?> v = this.mm.searchPropertiesOfObject(gid);
		if(v == null) return null;
		for (int i = 0; i < v.size(); i++) {
			GenericNode prop = (GenericNode) v.get(i);
			if ("Style".equals(prop.getName())) {
				return prop;
			}
		}
		return null;
	}

	/** Renvoi l'attribut Elevation s'il existe */
	public Attribute searchElevation(GenericNode gn) {
		return gn.searchAttribute("Elevation");
	}

	/** Renvoi l'attribut ElevationOfRefHeight s'il existe */
	public Attribute searchElevationOfRefHeight(GenericNode gn) {
		return gn.searchAttribute("ElevationOfRefHeight");
	}

	/** Renvoi l'attribut ElevationOfTerrain s'il existe */
	public Attribute searchElevationOfTerrain(GenericNode gn) {
		return gn.searchAttribute("ElevationOfTerrain");
	}

	/** Renvoi l'attribut ElevationWithFlooring s'il existe */
	public Attribute searchElevationWithFlooring(GenericNode gn) {
		return gn.searchAttribute("ElevationWithFlooring");
	}

	/** Renvoi l'attribut Gid s'il existe */
	public Attribute searchGid(GenericNode gn) {
		return gn.searchAttribute("Gid");
	}

	/** Renvoi l'attribut Height s'il existe */
	public Attribute searchHeight(GenericNode gn) {
		return gn.searchAttribute("Height");
	}

	/** Renvoi l'attribut Label s'il existe */
	public Attribute searchLabel(GenericNode gn) {
		return gn.searchAttribute("Label");
	}

	/**
	 * Renvoi le GenericNode du MaterialLayerSetUsage suivant le gn rentré en
	 * argument
	 */
	public GenericNode searchMaterialLayerSetUsage(GenericNode gn) {
		if (gn == null)
			return null;
		String gid = gn.searchAttributeValue("Gid");
		Vector properties = this.mm.searchPropertiesOfObject(gid);
		if(properties==null) return null;
		
		int size = properties.size();
		for (int i = 0; i < size; i++) {
			GenericNode gnTemp = (GenericNode) properties.get(i);
			if ("MaterialLayerSetUsage".equals(gnTemp.getName())) {
				return gnTemp;
			}
		}
		return null;
	}

	/**
	 * Recherche les couches constituant un material et renvoi un tableau
	 * d'object contenant des tableaux de deux cases avec en première case
	 * l'épaisseur et en deuxième le matériau, ou null si l'objet n'a pas de
	 * propriétés
	 **/
	public Object[] searchMaterials(GenericNode gn) {
		if (gn == null) {
			return null;
		}
		String gid = gn.searchAttributeValue("Gid");
		Vector properties = this.mm.searchPropertiesOfObject(gid);
		if(properties == null) return null;
		
		ArrayList<Attribute[]> list = new ArrayList<Attribute[]>(1);
		int size = properties.size();
		for (int i = 0; i < size; i++) {
			GenericNode gnTemp = (GenericNode) properties.get(i);
			if ("MaterialLayerSetUsage".equals(gnTemp.getName())) {
				// on recherche notre material
				gnTemp = gnTemp.searchChild("ForLayerSet");
				// Assumes every usage has a ForLayerSet child and each layer a Material child.
				Vector materialLayers = gnTemp.getChilds();
				int layerSize = materialLayers.size();
				for (int j = 0; j < layerSize; j++) {
					Attribute[] attMat = new Attribute[2];
					gnTemp = (GenericNode) materialLayers.get(j);
					attMat[0] = gnTemp.searchAttribute("LayerThickness");
					gnTemp = gnTemp.searchChild("Material");
					attMat[1] = gnTemp.searchAttribute("Name");
					list.add(attMat);
				}
			}
		}
		size = list.size();
		Object[] o = new Object[size];
		for (int i = 0; i < size; i++)
			o[i] = list.get(i);
		return o;
	}

	/** Renvoi l'attribut Name s'il existe */
	public Attribute searchName(GenericNode gn) {
		return gn.searchAttribute("Name");
	}

	/**
	 * Renvoi la propriété du type indiqué si l'objet la possède. Si non renvoi null
	 */
	public GenericNode searchProperty(String propertyType,
			GenericNode gn) {
		if(gn == null) return null;
		String gid = gn.searchAttributeValue("Gid");
		Vector properties = this.mm.searchPropertiesOfObject(gid);
		if(properties == null) return null;
		
		int size = properties.size();
		for (int i = 0; i < size; i++) {
			GenericNode gnTemp = (GenericNode) properties.get(i);
			if (propertyType.equals(gnTemp.getName())) {
				return gnTemp;
			}
		}
		return null;
	}
	/** Renvoi le genericNode associé au propertySet donné dans propertySetName, se basant sur le gn de l'objet donné en argument */
	public GenericNode searchPropertySet(String propertySetName, GenericNode gn) {
		if(gn == null) return null;
		String gid = gn.searchAttributeValue("Gid");
		Vector properties = this.mm.searchPropertiesOfObject(gid);
		if(properties == null) return null;
		
		int size = properties.size();
		for (int i = 0; i < size; i++) {
			GenericNode gnTemp = (GenericNode) properties.get(i);
			if ("PropertySet".equals(gnTemp.getName())) {
				String name = gnTemp.searchAttributeValue("Name");
				if(propertySetName.equals(name)){
					return gnTemp;
				}
			}
		}
		return null;
		
	}
	/** Renvoi l'attribut RefElevation s'il existe */
	public Attribute searchRefElevation(GenericNode gn) {
		return gn.searchAttribute("RefElevation");
	}

	/** Renvoi l'attribut RefLatitude s'il existe */
	public Attribute searchRefLatitude(GenericNode gn) {
		return gn.searchAttribute("RefLatitude");
	}

	/** Renvoi l'attribut RefLongitude s'il existe */
	public Attribute searchRefLongitude(GenericNode gn) {
		return gn.searchAttribute("RefLongitude");
	}

	/** Renvoi l'attribut Width s'il existe */
	public Attribute searchWidth(GenericNode gn) {
		return gn.searchAttribute("Width");
	}

	/** Renvoi le GenericNode du style de la fenetre */
	public GenericNode searchWindowStyle(GenericNode gn) {
		String gid = gn.searchAttributeValue("Gid");
		Vector<?> v = this.mm.searchPropertiesOfObject(gid);
		if(v == null) return null;
		for (int i = 0; i < v.size(); i++) {
			GenericNode prop = (GenericNode) v.get(i);
			if ("Style".equals(prop.getName())) {
				return prop;
			}
		}
		return null;
	}

}
