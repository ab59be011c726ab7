/*
 * Builds and queries an in-memory model of an Ifc dictionary: semantic object nodes, property
 * nodes, named relation sets, contexts, and an index of every generic node keyed by its
 * upper-cased Ifc name. init or initForEtpIfc walks the dictionary once. Each walk files every
 * complete Relation into the set of its own name, collects "Semantic" nodes, and links each one to
 * the father of its placement. During the walk, observers receive progress values from 90 to 99.
 * Both then call treatParticularIfc, which reads the name index, so the index must already be
 * filled by the walk. The search methods answer queries by scanning relation sets by name and
 * comparing "Gid" attribute values.
 */
package net.torlatix.ifc.client;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Observable;
import java.util.Set;
import java.util.Vector;

import net.torlatix.ifc.ErrorConstants;
import net.torlatix.ifc.IfcConstants;
import net.torlatix.ifc.Utils;
import net.torlatix.ifc.ifc2client.IfcData;
import net.torlatix.ifc.ifc2client.SDDIfc;
import net.torlatix.ifc.utils.MAJEchelleAttribut;
import net.torlatix.viewer3d.engine3d.objects.representation.placement.Placement;

import org.apache.log4j.Logger;

/**
 * Extends Observable so a caller can follow model construction: the init methods send an Integer
 * progress percentage as the notification argument.
 */
public class MemoryModel extends Observable implements ErrorConstants, IfcConstants{
	
	/**
	 * Used only by printOutRelations, and only at debug level.
	 */
	private static final Logger logger = Logger.getLogger(MemoryModel.class);
	
	/**
	 * Names of the relation sets. searchSetOfRelation looks sets up with an exact, case-sensitive
	 * comparison, and relations are filed under their own getName(), so these strings must match
	 * those names exactly.
	 */
	public static final String REL_CONTAINS = "RelContains";
    public static final String REL_GEOMETRY = "RelGeometry";
    public static final String REL_PROPERTIES = "RelProperties";
    public static final String REL_CONNECTS = "RelConnects";
    public static final String REL_VOIDS = "RelVoids";
    public static final String REL_FILLS = "RelFills";
    public static final String REL_SPACEBOUNDARY = "RelSpaceBoundary";
    public static final String REL_ASSIGNS = "RelAssigns";
    public static final String REL_ASSOCIATES = "RelAssociates";

	/**
	 * Property nodes, filled only through addProps and searched by searchProperty; the vector
	 * stays null until the first addProps call.
	 */
	private Vector<GenericNode> vSetOfProps;		
	/**
	 * Semantic nodes in dictionary iteration order; getObject(int) indexes into this order.
	 */
	private Vector<GenericNode> vSetOfObject;
	/**
	 * Relation sets; searchSetOfRelation returns the first set with a matching name, and
	 * addSetOfRelation does not check names.
	 */
	private Vector<SetOfRelation> vSetOfRelation;	
	/**
	 * Contexts, created lazily by buildContext and removed by removeContext or flush.
	 */
	private Vector<Context> vSetOfContext = null;
	/**
	 * Nodes already rescaled by majValuesByScale, so a node reachable along several paths is
	 * updated only once; created in initForEtpIfc.
	 */
	private Set<GenericNode> setVisitedGn;		// gn deja visités
	private String fileName;
	/**
	 * Every generic node met during init, grouped by upper-cased Ifc name, so
	 * getObjects("IfcStyledItem") and getObjects("IFCSTYLEDITEM") return the same list.
	 */
	private Hashtable<String, ArrayList<GenericNode>> allObjects;				
									
	/**
	 * Only the name index is allocated here; the object and relation vectors stay null until init,
	 * initForEtpIfc or an add method creates them.
	 */
	public MemoryModel() {
		vSetOfObject = null;
		vSetOfRelation = null;
		allObjects = new Hashtable<String, ArrayList<GenericNode>>();
	}

	/**
	 * Appends the node to the list for its upper-cased Ifc name, creating the list on first
	 * occurrence; a node passed twice appears twice.
	 */
	private void addInAllObjects(GenericNode gn) {
		String ifcName = gn.getNameIfc().toUpperCase();
		ArrayList<GenericNode> l = allObjects.get(ifcName);
		if (l == null) {
			l = new ArrayList<GenericNode>();
			allObjects.put(ifcName.toUpperCase(), l);
		}
		l.add(gn);
	}

	/**
	 * Null is ignored; the vector is created on the first non-null node.
	 */
	public void addProps(GenericNode gn) {
		if (gn == null)
			return;
		if (vSetOfProps== null)
			vSetOfProps= new Vector<GenericNode>(1);
		vSetOfProps.add(gn);

	}
	
	/**
	 * Accepts the relation only when its own name equals sorName, and otherwise returns silently,
	 * so a set never receives relations of another name. The set is created and registered on
	 * first use.
	 */
	public void addRelation(String sorName, Relation r) {
		
		if (!sorName.equals(r.getName()))
			return;
		
		 SetOfRelation sor = searchSetOfRelation(sorName);
		 if (sor == null) {
			 sor = new SetOfRelation(sorName);
			 addSetOfRelation(sor);
		 }
		 sor.addRelation(r);
	}
	
	/**
	 * Null is ignored; unlike init, this appends without touching the name index.
	 */
	public void addSemanticObject(GenericNode gn) {
		if (gn == null)
			return;
		if (vSetOfObject== null)
			vSetOfObject= new Vector<GenericNode>(1);
		vSetOfObject.add(gn);

	}
	
	/**
	 * Null is ignored; a second set with an existing name is appended too, but searchSetOfRelation
	 * will only ever return the first one.
	 */
	public void addSetOfRelation(SetOfRelation setOfRelation) {
		if (setOfRelation == null)
			return;
		if (vSetOfRelation== null)
			vSetOfRelation= new Vector<SetOfRelation>(1);
		vSetOfRelation.add(setOfRelation);
	}
	
	
	/**
	 * For REL_GEOMETRY, the context is always named "Geometry" and nameContext is ignored; any
	 * other set gets the given context name. If no set named nameSor exists, a null set is passed
	 * to the Context. Always returns 0.
	 */
	public int buildContext(String nameContext, String nameSor) {	
		SetOfRelation sor = searchSetOfRelation(nameSor);
		if (nameSor.equals(REL_GEOMETRY))
			buildContextGeometric(sor);
		else {
			if (vSetOfContext == null)
				vSetOfContext = new Vector<Context>(1);
			vSetOfContext.add(new Context(nameContext, sor, this));			
		}
		return 0;
	}

	// special creation of context for Geometry
	private void buildContextGeometric(SetOfRelation sor) {
		if (vSetOfContext == null)
			vSetOfContext = new Vector<Context>(1);
		vSetOfContext.add(new Context("Geometry", sor, this));					
	}

	/**
	 * Flushes each relation set, context and semantic object before clearing its container, then
	 * sets the fields to null. Properties and the file name are kept.
	 */
	public void flush() {
		if (vSetOfRelation != null) {
			for (int i=0; i<vSetOfRelation.size(); i++)
				vSetOfRelation.get(i).flush();	
			vSetOfRelation.clear();
			vSetOfRelation = null;
		}
		if (vSetOfContext != null) {
			for (int i=0; i<vSetOfContext.size(); i++)
				vSetOfContext.get(i).flush();	
			vSetOfContext.clear();
			vSetOfContext = null;
		}
		if (vSetOfObject != null) {
			for (int i=0; i<vSetOfObject.size(); i++)
				vSetOfObject.get(i).flush();	
			vSetOfObject.clear();
			vSetOfObject= null;
		}
		if (allObjects != null) {
			allObjects.clear();
			allObjects = null;
		}
		// System.gc only requests a collection; the JVM may ignore it.
		System.gc(); System.gc();
	}

	/**
	 * Returns the live vector, which is null before init, so changes made by the caller affect the
	 * model.
	 */
	public Vector<SetOfRelation> getAllSetOfRelation() {
		return vSetOfRelation;
	}

	/**
	 * Valid indexes are 0 to size-1; any other index reports an error through Utils.afficheErreur
	 * and returns null. The object vector must already exist.
	 */
	public GenericNode getObject(int index){
		if (index > -1 && index < vSetOfObject.size()) 
			return vSetOfObject.get(index);
		else{
			Utils.afficheErreur("net.torlatix.ifc.client.MemoryModel","getObject","Index Out Error");
			return null;
		}
	}
	
	/**
	 * Linear scan in insertion order; the first node whose "Gid" equals gid wins. A null gid or an
	 * empty model yields null.
	 */
	public GenericNode getObject(String gid) {
		if (vSetOfObject == null || gid==null)
			return null;
		GenericNode gn = null;
		for (int i=0; i<vSetOfObject.size(); i++) {
			gn = vSetOfObject.get(i);
			if (gid.equals(gn.searchAttributeValue("Gid"))) 
				return gn;
		}
		return null;
	}
	
	/**
	 * Case-insensitive lookup in the name index; returns null when no node of that Ifc name was
	 * indexed.
	 */
	public ArrayList<?> getObjects(String ifcName) {
		return allObjects.get(ifcName.toUpperCase());
	}


	/**
	 * Live vector, null before init or addSemanticObject.
	 */
	public Vector<GenericNode> getSetOfObject() {
		return vSetOfObject;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	/**
	 * Construit le modèle mémoire (objets, relations) à partir du dictionnaire Ifc
	 * @param sddIfc
	 */
	public void init(SDDIfc sddIfc) {
		
		// allocation
		Relation r = null;
		GenericNode gn = null;
		GenericNode gnPlacement = null;
		GenericNode gnPere = null;	// node du père
		String idPere = null;
		SetOfRelation sor = null;
		IfcData ifcCourant = null;
		String gnType = null;
		Attribute attLabel = null;
		String labelValue = null;
		Integer gnCount = null;
		
		// The object and relation vectors are replaced, so anything added before init is dropped;
		// the name index is not reset here.
		vSetOfRelation = new Vector<SetOfRelation>(0);
		vSetOfObject= new Vector<GenericNode>(0);
		// Per node name, the number of default names handed out so far in the naming pass below.
		Hashtable<String, Integer> objCounter = new Hashtable<String, Integer>(0);
		
		// progression     10/10 de la construction du modèle
		int len = sddIfc.getSize();
		// Notification step giving about ten progress updates. For len = 25, modulo is 2; for len
		// = 5, 5/10 casts to 0 and Math.max raises it to 1, so every item notifies.
		int modulo = Math.max(1, (int) (len / 10.0));	  
		int cpt = 0;
		
		// Processing order is the iteration order of the dictionary's map, which matters for the
		// placement chains noted below.
		Iterator<?> it = sddIfc.getIfcDatas().values().iterator();
		while (it.hasNext()) {
			ifcCourant = (IfcData)it.next();
			// traitement-------------
			if (ifcCourant != null) {
				// Memory objects that are neither Relation nor GenericNode are skipped, but they
				// still count toward progress.
				if (ifcCourant.getMemoryObject() instanceof Relation) {
					r = (Relation)ifcCourant.getMemoryObject();
					
					// le fils doit exister explicitement
					// même s'il est inutilisé"
					if (r.getConteneur() != null  &&  r.getContenu() != null) {
						// Only relations with both container and contents are filed; any other
						// relation is reported through Utils.afficheErreur and left out of every
						// set.
						sor = searchSetOfRelation(r.getName());
						if (sor == null) {
							sor = new SetOfRelation(r.getName());
							vSetOfRelation.add(sor);
						}
						sor.addRelation(r);
					}
					else
						Utils.afficheErreur("net.torlatix.ifc.client.MemoryModel", "init", 
									"Il manque la définition d'un objet Ifc.Relation = " + r.getNameIfc() +
									" Conteneur = " + r.getConteneur() +  " Contenu = " + r.getContenu());
				}
				else if (ifcCourant.getMemoryObject() instanceof GenericNode) {
					gn = (GenericNode)ifcCourant.getMemoryObject();
					// Every generic node is indexed, not just semantic ones, because
					// treatParticularIfc looks up non-semantic Ifc names such as styled items.
					addInAllObjects(gn);					

					// Only nodes whose type is exactly "Semantic" become model objects.
					if (gn.getType().equals("Semantic")) {
						vSetOfObject.add(gn);
						
						// rajout dans une definition de relation géométrique
						// relation entre le père et le fils (on construit l'opposé)
						gnPlacement = gn.searchChild("Placement");
						
						// cela ne fonctionnera pas si les placements locaux ne se suivent pas
						// dans le parcours du dictionnaire
						if (gnPlacement != null) {
							// May replace the placement with a single node merging a chain of
							// father placements; see uniformLocalPlacement.
							gnPlacement = uniformLocalPlacement(sddIfc, gnPlacement);
							// IdPere is used as a dictionary key; a key absent from the dictionary
							// gives a null IfcData, and the object then gets no geometric
							// relation.
							idPere = gnPlacement.searchAttributeValue("IdPere");
							IfcData ifcPere = sddIfc.getIfcData(idPere);
							if (ifcPere != null) {
								// The dictionary entry found is the father placement. For IFC2X,
								// IFC2X2 and IFC2X3 files, the next line moves up one level with
								// getFather. For any other schema name, the node found is used
								// directly.
								gnPere = (GenericNode)ifcPere.getMemoryObject();
								
								// gestion de ifc2x (ifc2x2 a recuser à priori)
								if (SDDIfc.getTypeIfc().equalsIgnoreCase("IFC2X") || SDDIfc.getTypeIfc().equalsIgnoreCase("IFC2X2") || SDDIfc.getTypeIfc().equalsIgnoreCase("IFC2X3"))
									gnPere = gnPere.getFather();

								if (gnPere != null) {
									// The geometry set is created only when the first object with
									// a resolvable father placement appears.
									sor = searchSetOfRelation(REL_GEOMETRY);
									if (sor == null) {
										sor = new SetOfRelation(REL_GEOMETRY);
										vSetOfRelation.add(sor);
									} 
									// There is one geometry relation per father Gid, with the
									// father as container. If objects A and B both resolve to
									// father F, A creates the relation [F: A] and B is appended to
									// give [F: A, B].
									r = sor.searchByConteneur(gnPere.searchAttributeValue("Gid"));
									if (r == null) {
										r = new Relation(REL_GEOMETRY, null);
										r.setConteneur(gnPere);
										r.addToContenu(gn);
										sor.addRelation(r);
									}
									else 
										r.addToContenu(gn);
								}							
							}
						}	
					}
				}
			}
			// progression -----------
			if (cpt % modulo == 0) {
				// setChanged is required because Observable only notifies when the changed flag is
				// set; notifyObservers clears it again. The value is 90 + (int)(10.0*cpt/len):
				// with len = 25 and cpt = 24 it gives 99.
				setChanged();
				this.notifyObservers(new Integer(90 + (int)(10.0 * cpt / len)));
			}
			cpt ++;
			
		}	
		// on patche les objets sans nom
		for (int i = 0; i < vSetOfObject.size(); i++) {
			// Gives default names to unnamed objects. A "Name" value of null or "$" is treated as
			// unset and becomes "<node name> <n>", numbered per node name in object order. Three
			// unnamed nodes named X become "X 1", "X 2" and "X 3"; named nodes are skipped without
			// using up a number. Nodes without a "Name" attribute are left as they are.
			gn = vSetOfObject.get(i);
			gnType = gn.getName();
			attLabel = gn.searchAttribute("Name");
			// pas d'attribut label on va pas rajouter un attribut pour mettre un
			// nom
			if (attLabel != null) {
				// The label value must be a String, or the cast throws ClassCastException.
				labelValue = (String) attLabel.getValue();
				if (labelValue == null || "$".equals(labelValue)) {
					gnCount = objCounter.get(gnType);
					if (gnCount == null) {
						objCounter.put(gnType, new Integer(1));
						attLabel.setValue(gnType + " 1");
					} else {
						int newCount = gnCount.intValue() + 1;
						attLabel.setValue(gnType + " " + newCount);
						objCounter.put(gnType, new Integer(newCount));
					}
				}
			}
		}
		
		// nettoyages IFC
		 treatParticularIfc();		
		
		// Releases the caller's dictionary by flushing it. Setting the parameter and locals to
		// null only clears this method's copies; the caller's references are unchanged.
		objCounter.clear();
		objCounter = null;
		sddIfc.flush();
		sddIfc = null;
		
		ifcCourant = null;
		r = null;
		
		idPere = null;
		
		gn = null;
		
		gnPlacement = null;
		gnPere = null;
		sor = null;
		gnType = null;
		attLabel = null;
		labelValue = null;
		gnCount = null;
		
		System.gc();
	}
	
	/**
	 * Construit le modèle mémoire à partir du dictionnaire Ifc, met à l'échelle
	 * les valeurs des sémantiques et remplace les unités de longueur et d'angle
	 * du projet par le mètre et le degré
	 * @param sddIfc
	 */
	public void initForEtpIfc(SDDIfc sddIfc) {
		
		// allocation
		Relation r = null;
		GenericNode gn = null;
		GenericNode gnPlacement = null;
		GenericNode gnPere = null;	// node du père
		String idPere = null;
		SetOfRelation sor = null;
		IfcData ifcCourant = null;
		
		// Length and angle units picked from the project, used to compute the scale.
		GenericNode gnUnits = null;
		// The project's own "Unites" node, later rewritten to metre and degree by
		// majUnitsOfProject.
		GenericNode gnUnitsProject = null; //Permet de récuperer les unités de référence du modéle en entier
		
		vSetOfRelation = new Vector<SetOfRelation>(0);
		vSetOfObject= new Vector<GenericNode>(0);
		Hashtable<?, ?> objCounter = new Hashtable<String, Integer>(0);
		
		// progression     10/10 de la construction du modèle
		int len = sddIfc.getSize();
		int modulo = Math.max(1, (int) (len / 10.0));	  
		int cpt = 0;
		
		Iterator<?> it = sddIfc.getIfcDatas().values().iterator();
		while (it.hasNext()) {
			ifcCourant = (IfcData)it.next();
			// traitement-------------
			if (ifcCourant != null) {
				if (ifcCourant.getMemoryObject() instanceof Relation) {
					r = (Relation)ifcCourant.getMemoryObject();
					
					// le fils doit exister explicitement
					// même s'il est inutilisé"
					if (r.getConteneur() != null  &&  r.getContenu() != null) {
						sor = searchSetOfRelation(r.getName());
						if (sor == null) {
							sor = new SetOfRelation(r.getName());
							vSetOfRelation.add(sor);
						}
						sor.addRelation(r);
					}
					else
						Utils.afficheErreur("net.torlatix.ifc.client.MemoryModel", "init", 
									"Il manque la définition d'un objet Ifc.Relation = " + r.getNameIfc() +
									" Conteneur = " + r.getConteneur() +  " Contenu = " + r.getContenu());
				}
				else if (ifcCourant.getMemoryObject() instanceof GenericNode) {
					gn = (GenericNode)ifcCourant.getMemoryObject();
					addInAllObjects(gn);
					if (gn.getType().equals("Semantic")) {
						// Units are read from the node whose Ifc name is IfcProject, in any letter
						// case. If several such nodes exist, the last one seen wins. If there is
						// none, gnUnits stays null when it reaches calculerEchelle.
						if(gn.getNameIfc().equalsIgnoreCase("IfcProject")) {
							gnUnitsProject = gn.searchChild("Unites");
							gnUnits = lenghtAndAngleUnit(gnUnitsProject);
						}
						vSetOfObject.add(gn);
						
						// rajout dans une definition de relation géométrique
						// relation entre le père et le fils (on construit l'opposé)
						gnPlacement = gn.searchChild("Placement");
						
						// cela ne fonctionnera pas si les placements locaux ne se suivent pas
						// dans le parcours du dictionnaire
						if (gnPlacement != null) {
							gnPlacement = uniformLocalPlacement(sddIfc, gnPlacement);
							idPere = gnPlacement.searchAttributeValue("IdPere");
							IfcData ifcPere = sddIfc.getIfcData(idPere);
							if (ifcPere != null) {
								gnPere = (GenericNode)ifcPere.getMemoryObject();
								
								// gestion de ifc2x (ifc2x2 a recuser à priori)
								if (SDDIfc.getTypeIfc().equalsIgnoreCase("IFC2X") || SDDIfc.getTypeIfc().equalsIgnoreCase("IFC2X2") || SDDIfc.getTypeIfc().equalsIgnoreCase("IFC2X3"))
									gnPere = gnPere.getFather();

								// Unlike init, no RelGeometry relation is built. The placement's
								// IdPere, which held a dictionary key, is overwritten with the
								// father's Gid.
								if (gnPere != null) 
									//  rappatriement de l'id du père au lieu du père
									gnPlacement.setAttributeValue("IdPere", gnPere.searchAttributeValue("Gid"));
							}
						}	
					}
				}
			}
			// progression -----------
			if (cpt % modulo == 0) {
				setChanged();
				this.notifyObservers(new Integer(90 + (int)(10.0 * cpt / len)));
			}
			cpt ++;
			
		}	
		
		// nettoyages IFC
		 treatParticularIfc();		
		//Update des arguments des semantiques a partir de la classe d'echelle
		setVisitedGn = new HashSet<GenericNode>();
		MAJEchelleAttribut.calculerEchelle(gnUnits);
		for (int i = 0; i < vSetOfObject.size(); i++) {
			gn = vSetOfObject.get(i);
			majValuesByScale(gn);
		}
		//Mise a jour des unites de reference du modele
		majUnitsOfProject(gnUnitsProject);
		setVisitedGn.clear();
		
		objCounter.clear();
		objCounter = null;
		sddIfc.flush();
		sddIfc = null;
		ifcCourant = null;
		
		r = null;

		idPere = null;
		gn = null;
		gnPlacement = null;
		
		gnPere = null;
		sor = null;

		objCounter = null;
		
		System.gc();	
	}

	/**
	 * Walks up the "Contains" father contexts from gn until a father's Gid equals gidAscent.
	 * Returns false for a null gn or once the top is reached; every father met must have a Gid.
	 */
	public boolean isAscent(String gidAscent, GenericNode gn) {
		GenericNode gnFather = null;
		String gidFather = null;
		boolean isAscent = false;
		if (gn == null)
			return false;
		gnFather = gn.getFatherContext("Contains");
		while (gnFather != null && !isAscent) {
			gidFather = gnFather.searchAttributeValue("Gid");
			if (gidFather.equals(gidAscent))
				isAscent = true;
			gnFather = gnFather.getFatherContext("Contains");
		}
		return isAscent;
	}

	/**
	 * True as soon as any relation in the named set has gid among its contents; false when the set
	 * does not exist.
	 */
	public boolean isContenainedInRel(String gid, String relType) {		
		SetOfRelation sor = searchSetOfRelation(relType);
		if (sor == null)
			return false;
		Relation r;
		for (int i=0; i< sor.size(); i++) {
			r = sor.getRelation(i);
			if (r.isInContenu(gid)) 
				return true;
		}
		return false;
	}

	/**
	 * Builds a new "Group" node whose children are the unit children of type LENGTHUNIT or
	 * PLANEANGLEUNIT, plus every ConversionBasedUnit child regardless of its type. Returns null
	 * when there are no units or no children.
	 */
	private GenericNode lenghtAndAngleUnit(GenericNode gnUnits) {
		if (gnUnits == null)
			return null;
		Vector<Object> childs = gnUnits.getChilds();
		if (childs == null)
			return null;
		GenericNode  gn = new GenericNode("Unites", "Group", "");
		GenericNode gnChild = null;
		for (int i=0; i< childs.size(); i++) {
			gnChild = gnUnits.getChild(i);
			if (gnChild.getName().equals("Unite")) {
				String unit = gnChild.searchAttributeValue("Type");
				if ("LENGTHUNIT".equalsIgnoreCase(unit) || "PLANEANGLEUNIT".equalsIgnoreCase(unit))
					gn.addChild(gnChild);
			}
			else if (gnChild.getName().equals("ConversionBasedUnit"))
				gn.addChild(gnChild);
		}
		return gn;	
	}
	
	
	/**
	 * Both replacement nodes are built before the null check. Every matching child is replaced by
	 * the same node instance, so two length entries end up sharing one node. Plain units are typed
	 * by "Type", conversion-based units by "UnitType"; other children are left untouched.
	 */
	private void majUnitsOfProject(GenericNode gnUnits){
		GenericNode gnIfcSiUnitLenght = new GenericNode("Unite", "Ressource", "IfcSiUnit");
		Attribute type = new Attribute("Type", "", "LENGTHUNIT");
		Attribute prefix = new Attribute("Prefix", "", "$");
		Attribute name = new Attribute("Name", "", "METRE");
		gnIfcSiUnitLenght.addAttribute(type);
		gnIfcSiUnitLenght.addAttribute(prefix);
		gnIfcSiUnitLenght.addAttribute(name);
		
		GenericNode gnIfcSiUnitAngle = new GenericNode("Unite", "Ressource", "IfcSiUnit");
		type = new Attribute("Type", "", "PLANEANGLEUNIT");
		prefix = new Attribute("Prefix", "", "$");
		name = new Attribute("Name", "", "DEGREE");
		gnIfcSiUnitAngle.addAttribute(type);
		gnIfcSiUnitAngle.addAttribute(prefix);
		gnIfcSiUnitAngle.addAttribute(name);
		
		// pas d'unités de projet
		if (gnUnits == null || gnUnits.getChilds() == null)
			return;
		
		for(int i = 0 ; i < gnUnits.getChilds().size(); i++){
			GenericNode gn = gnUnits.getChild(i);
			if(gn.getName().equalsIgnoreCase("Unite")){
				String typeUnit = gn.searchAttributeValue("Type");
				if(typeUnit.equalsIgnoreCase("LENGTHUNIT")){
					gnUnits.setChild(i, gnIfcSiUnitLenght);
				}
				else if(typeUnit.equalsIgnoreCase("PLANEANGLEUNIT"))
					gnUnits.setChild(i, gnIfcSiUnitAngle);
			}
			else if(gn.getName().equalsIgnoreCase("ConversionBasedUnit")){
				String typeUnit = gn.searchAttributeValue("UnitType");
				if(typeUnit.equalsIgnoreCase("LENGTHUNIT"))
					gnUnits.setChild(i, gnIfcSiUnitLenght);
				else if(typeUnit.equalsIgnoreCase("PLANEANGLEUNIT"))
					gnUnits.setChild(i, gnIfcSiUnitAngle);
			}
		}
	}
	
	
	/**
	 * Depth-first pass: the node's own attributes are updated before its children, and the visited
	 * set stops both repeats and cycles.
	 */
	private void majValuesByScale(GenericNode gn){
		// Condition d'arret de l'appel recursif
		if (gn == null || setVisitedGn.contains(gn))
			return;
		setVisitedGn.add(gn); // memorisation

		Vector<Object> v = gn.getAttributes();
		int i;
		
		// Mise a jour attributs
		if (v != null)
			for (i = 0; i < v.size(); i++)
				MAJEchelleAttribut.majEchelleAttribut(gn, gn.getAttribute(i));

		// descente dans l'arbre
		v = gn.getChilds();
		
		if (v != null) 
			for (i = 0; i < v.size(); i++)
				majValuesByScale(gn.getChild(i));			
	}
	
	
	
	/**
	 * Logs each relation of the named set with its container and contained nodes at debug level;
	 * an unknown set name logs only the banners.
	 */
	public void printOutRelations(String type) {
		SetOfRelation relats = searchSetOfRelation(type);
		Relation relat = null;
		logger.debug("/************************************/");
		logger.debug(" ECRITURE DES RELATIONS " + type + " :");
		logger.debug("/************************************/");
		if (relats != null) {
			for (int j = 0; j < relats.size(); j++) {
				relat = relats.getRelation(j);
				logger.debug("\n relation " + j + " : name = " + relat.getName() + ", nameifc = " + relat.getNameIfc());
				if (relat.getConteneur() != null) {
					logger.debug("\t éléments conteneur : " + relat.getConteneur());
					logger.debug("\t \t noeud conteneur , nom = " + relat.getConteneur().getName() + ", gid = " + relat.getConteneur().searchAttributeValue("Gid"));
				}
				if (relat.getContenu() != null) {
					logger.debug("\t nb d'éléments contenus : " + relat.getContenu());
					GenericNode gen;
					for (int i = 0; i < relat.getContenu().size(); i++) {
						gen = relat.getContenu().get(i);
						logger.debug("\t \t noeud contenu " + i + ", nom = " + gen.getName() + ", gid = " + gen.searchAttributeValue("Gid"));
					}
				}
			}
		}
		logger.debug("/************************************/ \n");
	}

	/**
	 * Flushes and removes the contexts with the given name; with no contexts yet, nothing happens.
	 */
	public void removeContext(String name) {
		if (vSetOfContext != null) {
			Context c = null;
			for (int i=0; i<vSetOfContext.size(); i++) {
				c = vSetOfContext.get(i);
				if (c.getName().equals(name)) {
					c.flush();
					vSetOfContext.remove(i);
				}
			}
			c = null;
		}
	}

	/**
	 * The RelProperties set must exist; the removal itself is done by SetOfRelation.
	 */
	public void removeObjectFromRelProperties(String gidProperty, String gidObject) {		
		SetOfRelation sorProperties = searchSetOfRelation(REL_PROPERTIES);
		sorProperties.removeObjectFromRelation(gidProperty, gidObject);
	}

	/**
	 * Flushes and removes the sets with the given name; the relation vector must exist.
	 */
	public void removeSetOfRelation(String name) {
		SetOfRelation sor = null;
		for (int i=0; i<vSetOfRelation.size(); i++) {
			sor = vSetOfRelation.get(i);
			if (sor.getName().equals(name)) {
				sor.flush();
				vSetOfRelation.remove(i);
			}
		}
	}

	/**
	 * Returns the "Contains" ancestors, nearest father first and root last. Returns null, not an
	 * empty list, when gn is null or has no father.
	 */
	public ArrayList<GenericNode> searchAscentOfObject(GenericNode gn) {
		ArrayList<GenericNode> ascent = null;
		
		GenericNode gnFather = null;
		if (gn == null) 
			return null;
		
		gnFather = gn.getFatherContext("Contains");
		while (gnFather != null ){
			if (ascent == null)
				ascent = new ArrayList<GenericNode>(1);
			ascent.add(gnFather);
			gnFather = gnFather.getFatherContext("Contains");	
		}
		return ascent;
	
	}

	/**
	 * Works in both directions. When gid is a relation's container (a space), its contents are
	 * added without duplicates. When gid is among the contents (a boundary), the container is
	 * added. The result is never null and is empty when nothing matches.
	 */
	public Vector<Object> searchBoundariesOfObject(String gid) {	
		Vector<Object> v= new Vector<Object>();
		Relation r;
		SetOfRelation sorBoundaries = searchSetOfRelation(REL_SPACEBOUNDARY);
		if (sorBoundaries != null) {
			for (int i=0; i< sorBoundaries.size(); i++) {
				r = sorBoundaries.getRelation(i);
				// espace connu
				if (r.isConteneur(gid)) {
					Vector<?> vc = r.getContenu();
					if (vc != null)
						for (int j=0; j< vc.size(); j++) {
							Object o = vc.get(j);
							if (!v.contains(o))
								v.add(o);
						}
				}
				// Boundary connue
				else if (r.isInContenu(gid)) {
					v.add(r.getConteneur());
				}
			}
		}
		//si aucun élément trouvé, le vecteur est vide
			return v;
	}

	/**
	 * Returns null when there is no RelConnects set, and an empty vector when the set exists but
	 * nothing matches. Only the first contained node of each relation whose container is gid is
	 * collected.
	 */
	public Vector<?> searchConnectionsOfObject(String gid) {
		Relation r = null;
		Vector<GenericNode> v = null;
		SetOfRelation sor = searchSetOfRelation(REL_CONNECTS);
		if (sor != null) {
			v= new Vector<GenericNode>();
			for (int i=0; i< sor.size(); i++) {
				r = sor.getRelation(i);
				if (r.isConteneur(gid)) {
					v.add(r.getContenu().get(0));
				}
			}
		}
		return v;
	}

	/**
	 * Collects the container of every relation in the named set that lists gid among its contents;
	 * the result is empty, never null, when nothing matches.
	 */
	public Vector<GenericNode> searchContainers(String gid, String nameRel) {
		Relation r;
		Vector<GenericNode> v= new Vector<GenericNode>();
		SetOfRelation sor = searchSetOfRelation(nameRel);
		if (sor != null) {
			for (int i=0; i< sor.size(); i++) {
				r = sor.getRelation(i);
				if (r.isInContenu(gid)) 
					v.add(r.getConteneur());
			}
		}
		return v;
	}

	/**
	 * First context with exactly this name, or null.
	 */
	public Context searchContext(String name) {
		if (vSetOfContext != null) {
			Context c = null;
			for (int i=0; i<vSetOfContext.size(); i++) {
				c = vSetOfContext.get(i);
				if (c.getName().equals(name)) 
					return c;
			}
		}
		return null;
	}

	/**
	 * The RelContains set must exist. Starting from the contained descendants, it adds each one's
	 * openings and the object filling each opening, skipping any already present.
	 */
	public Vector<GenericNode> searchDescentOfObject(String gid) {
		Vector<GenericNode> descent = null;
		Vector<?> opening = null;
		GenericNode gn = null;
		GenericNode gnTemp = null;
		String gidTemp = null;
		
		SetOfRelation sor = searchSetOfRelation(REL_CONTAINS);
		descent = sor.searchDescent(gid);
		// contenus non nuls
		if (descent != null) {
				
			// espaces
			int size = descent.size();
			for (int i=0; i<size; i++) {
				gn = descent.get(i);
				// openings
				gidTemp = gn.searchAttributeValue("Gid");
				opening = searchOpeningOfObject(gidTemp);
				if (opening != null) {
					for (int j=0; j<opening.size(); j++) {
						gnTemp = (GenericNode)opening.get(j);
						if (!descent.contains(gnTemp)) 
							descent.add(gnTemp);
						
						// objet bouché
						gidTemp =gnTemp.searchAttributeValue("Gid");
						gnTemp = searchObjectOfOpening(gidTemp);
						if (gnTemp != null && !descent.contains(gnTemp))
							descent.add(gnTemp);
					}
				}
			}		
		}
		// pas de descendance par contenance : seulement les ouvertures
		else {
			// With no descendants by containment, the result holds only this object's own openings
			// and their fillers.
			descent = new Vector<GenericNode>(0);
			opening = searchOpeningOfObject(gid);
			if (opening != null) {
				for (int j=0; j<opening.size(); j++) {
					gnTemp = (GenericNode)opening.get(j);
					if (!descent.contains(gnTemp)) 
						descent.add(gnTemp);
					
					// objet bouché
					gidTemp =gnTemp.searchAttributeValue("Gid");
					gnTemp = searchObjectOfOpening(gidTemp);
					if (gnTemp != null && !descent.contains(gnTemp))
						descent.add(gnTemp);
				}
			}
		}
		return descent;
	}
	
	

	/**
	 * Cherche dans toute la descendance (contexte Contains) de la donnée courante
	 * les noeuds dont "type" est le nom.
	 * @param gn
	 * @param type
	 * @return la liste des noeuds trouvés
	 */
	public ArrayList<GenericNode> searchDescentOfObjectWithType(GenericNode gn, String type) {
		// Always returns a list, empty when nothing matches or gn is null.
		ArrayList<GenericNode> descent = new ArrayList<GenericNode>(0);
		searchDescentR(gn, type, descent);
		return descent;
	}

	/**
	 * Pre-order depth-first walk over the "Contains" children, matching on exact node name. There
	 * is no visited set, so the containment graph must be acyclic.
	 */
	private void searchDescentR(GenericNode gn, String type, ArrayList<GenericNode> descent) {
		if (gn == null)
			return;
		
		GenericNode gnChild = null;
		GenericNodesContext gnChildsContext = null;
		gnChildsContext = gn.searchChildsContext("Contains");
		if (gnChildsContext == null)
			return;
		
		int size = gnChildsContext.size();
		for (int i=0; i<size; i++) {
			gnChild = gnChildsContext.getChild(i);
			if (gnChild != null) {
				 if (type.equals(gnChild.getName()))
					descent.add(gnChild);
				searchDescentR(gnChild, type, descent);
			}
		}
	}

	/**
	 * Same scan as getObject(String), but gid must not be null.
	 */
	public GenericNode searchObject(String gid) {		
		GenericNode n = null;
		String id = null;
		if (vSetOfObject != null) {
			int size = vSetOfObject.size();
			for (int i=0; i<size; i++) {
				n = vSetOfObject.get(i);
				id = n.searchAttributeValue("Gid");
				if (gid.equals(id)) 
					return n;
			}
		}
		return null;
	}

	/**
	 * Returns the containers of the RelAssigns relations that list gid among their contents, or
	 * null when there is no set or no match.
	 */
	public ArrayList<GenericNode> searchObjectOfActor(String gid) {
		
		Relation r = null;
		SetOfRelation sorAssigns = null;
		ArrayList<GenericNode> listActor = null;
		
		sorAssigns = searchSetOfRelation(REL_ASSIGNS);
		if (sorAssigns == null)
			return null;
		
			int size = sorAssigns.size();
			for (int i=0; i<size; i++) {
				r = sorAssigns.getRelation(i);
				if (r.isInContenu(gid)){
					if (listActor == null)
						listActor = new ArrayList<GenericNode>(1);
					listActor.add(r.getConteneur());
				}
			}
		return listActor;
	}

	/**
	 * The opening is the container of a RelFills relation; returns the first contained node of the
	 * first such relation, or null.
	 */
	public GenericNode searchObjectOfOpening(String gid) {
		Relation r;
		SetOfRelation sorFills = searchSetOfRelation(REL_FILLS);
		if (sorFills != null) {
			for (int i=0; i< sorFills.size(); i++) {
				r = sorFills.getRelation(i);
				if (r.isConteneur(gid)) 
					return r.getContenu().get(0);
			}
		}
		return null;
	}

	/**
	 * Gathers every contained node of the RelVoids relations whose container is gid; never null,
	 * possibly empty.
	 */
	public Vector<?> searchOpeningOfObject(String gid) {
		Relation r;
		Vector<Object> v= new Vector<Object>();
		SetOfRelation sorVoids = searchSetOfRelation(REL_VOIDS);
		if (sorVoids != null) {
			for (int i=0; i< sorVoids.size(); i++) {
				r = sorVoids.getRelation(i);
				if (r.isConteneur(gid)) {
					Vector<?> contenu = r.getContenu();
					for (int j=0; j< contenu.size(); j++)
						v.add(contenu.get(j));
				}
			}
		}
		return v;

	}

	/**
	 * Containers of the RelProperties relations whose contents include gid; the result is empty,
	 * never null.
	 */
	public Vector<GenericNode> searchPropertiesOfObject(String gid) {
		Relation r;
		Vector<GenericNode> v= new Vector<GenericNode>();
		SetOfRelation sorProperties = searchSetOfRelation(REL_PROPERTIES);
		if (sorProperties != null) {
			for (int i=0; i< sorProperties.size(); i++) {
				r = sorProperties.getRelation(i);
				if (r.isInContenu(gid)) 
					v.add(r.getConteneur());
			}
		}
		return v;
	}

	/**
	 * Linear search of the property nodes by Gid; returns null for a null gid, no properties, or
	 * no match.
	 */
	public GenericNode searchProperty(String gid) {
		GenericNode gn = null;
		int size = 0;
		String gidTmp = null;
		if (vSetOfProps!= null && gid!=null) {
			size = vSetOfProps.size();
			for (int i=0; i<size; i++) {
				gn = vSetOfProps.get(i);
				gidTmp = gn.searchAttributeValue("Gid");
				if (gid.equals(gidTmp)) 
					return gn;
			}
			return null;
		}
		else
			return null;
	}
	
	/**
	 * Scans every relation of every set for a matching "Gid" attribute and returns the first hit,
	 * skipping null entries.
	 */
	public Relation searchRelation(String gid) {
		SetOfRelation sor = null;
		int size1 = 0;
		int size2 = 0;
		Relation r = null;
		String gidTmp = null;
		if (vSetOfRelation!= null && gid!=null) {
			size1 = vSetOfRelation.size();
			for (int i=0; i<size1; i++) {
				sor = vSetOfRelation.get(i);
				if (sor!=null) {
					size2 = sor.size();
					for (int j=0; j<size2; j++) {						 
						r = sor.getRelation(j);
						if (r!=null) {	
							gidTmp = r.searchAttributeValue("Gid");
							if (gid.equals(gidTmp))
								return r;
						}
					}
				}
			}
			return null;
		}
		else
			return null;
	}
	

	/**
	 * Exact, case-sensitive match; returns null when the vector does not exist yet.
	 */
	public SetOfRelation searchSetOfRelation(String name) {
		SetOfRelation sor = null;
		if (vSetOfRelation != null) {
			for (int i=0; i<vSetOfRelation.size(); i++) {
				sor = vSetOfRelation.get(i);
				if (sor.getName().equals(name)) 
					return sor;
			}
		}
		return null;
	}

	/**
	 * Matches on sor's own name. Every set with that name is replaced by sor; when there is none,
	 * sor is appended. The relation vector must exist.
	 */
	public void setNewSetOfRelation(String name, SetOfRelation sor) {
		boolean done =false;
		for(int i=0; i<vSetOfRelation.size();i++){
			if(vSetOfRelation.get(i).getName().equals(sor.getName())){
				vSetOfRelation.set(i, sor);
				done = true;
			}
		}
		if(!done)
			vSetOfRelation.add(sor);
		
	}

	/**
	 * One relation set per line, each preceded by a newline; the relation vector must exist.
	 */
	@Override
	public String toString() {
		String s = "";
		for(int i = 0; i < vSetOfRelation.size(); i++) {
			s += "\n" + (vSetOfRelation.get(i)).toString();
		}	
		return s;
	}

	/**
	 * Attaches each occurrence's "Styles" child to the occurrence's first child, so the style
	 * travels with the item.
	 */
	private void treatAnnotationFillAreaOccurence() {
		ArrayList<?> annotationFillAreaOccurence = getObjects("IfcAnnotationFillAreaOccurrence");
		if (annotationFillAreaOccurence != null) {
			GenericNode gn = null;
			GenericNode gnItem = null;
			
			for(int i=0; i<annotationFillAreaOccurence.size();i++) {
				gn = (GenericNode) annotationFillAreaOccurence.get(i);
				gnItem  = gn.getChild(0);
				if (gnItem != null) 
					gnItem.addChild(gn.searchChild("Styles"));
			}
		}
	}	
	
	/**
	 * Same attachment of "Styles" to the first child, for text occurrences.
	 */
	private void treatAnnotationTextOccurrence() {
		ArrayList<?> annotationTextOccurrence = getObjects("IfcAnnotationTextOccurrence");
		if (annotationTextOccurrence != null) {
			GenericNode gn = null;
			GenericNode gnItem = null;
			for (int i=0; i<annotationTextOccurrence.size(); i++) {
				gn = (GenericNode)annotationTextOccurrence.get(i);
				gnItem = gn.getChild(0);
				if (gnItem != null)
					gnItem.addChild(gn.searchChild("Styles"));
			}
		}
	}	
	
	/**
	 * Adds each sub-context as a child of its own child at index 1, creating the reverse link.
	 */
	private void treatGeometricSubContext() {
		ArrayList<?> geometricSubContext = getObjects("IfcGeometricRepresentationSubContext");
		if (geometricSubContext != null) {
			GenericNode gn = null;
			GenericNode gnSub = null;
			for (int i=0; i<geometricSubContext.size(); i++) {
				gnSub = (GenericNode)geometricSubContext.get(i);
				gn = gnSub.getChild(1);
				if (gn != null)
					gn.addChild(gnSub);
			}
		}
	}

	/**
	 * Attaches each representation's "Representations" child to the node at child index 1.
	 */
	private void treatMaterialDefinitionRepresentation() {
		ArrayList<?> materialDefinitionRepresentation = getObjects("IfcMaterialDefinitionRepresentation");
		if (materialDefinitionRepresentation!= null) {
			GenericNode gn;
			GenericNode gnMaterial = null;
			for (int i=0; i< materialDefinitionRepresentation.size(); i++) {
				gn = (GenericNode)materialDefinitionRepresentation.get(i);
				gnMaterial = gn.getChild(1);
				if (gnMaterial != null)
					gnMaterial.addChild(gn.searchChild("Representations"));
			}
		}
	}


	/**
	 * Retraitement pour enlever les inconsistences Ifc dans le fichier origine
	 */
	public void treatParticularIfc() {
		// Each step looks nodes up in the name index, so this must run after init has indexed the
		// whole dictionary.
		treatStyledItem();
		treatAnnotationFillAreaOccurence();
		treatAnnotationTextOccurrence();
		treatMaterialDefinitionRepresentation();
		treatGeometricSubContext();
	}	

	private void treatStyledItem() { //STYLEDITEM
		// Key given already upper-cased; getObjects upper-cases it anyway.
		ArrayList<?> styledItemList = getObjects( "IFCSTYLEDITEM" );
		if (styledItemList != null){
			GenericNode gn;
			GenericNode gnItem = null;
			for (int i=0; i<styledItemList.size(); i++) {
				gn = (GenericNode)styledItemList.get(i);
				gnItem = gn.getChild(0);
				if (gnItem != null) gnItem.addChild(gn.searchChild("Styles"));
			}
		}
	}
	
	/**
	 * Pour les placements locaux, on uniformise la definition du placement
	 * dans une suite de placement separee pour faciliter la composition
	 * de matrices
	 */
	private GenericNode uniformLocalPlacement(SDDIfc sddIfc, GenericNode gnPlacement) {
		// The list starts with the placement; the recursion appends father placements. With more
		// than one entry, Placement.convertFictifPlacement merges them into one node, which is
		// returned instead of the original.
		List<GenericNode> listFictifLP = new ArrayList<GenericNode>();
		listFictifLP.add(gnPlacement);		
		uniformLocalPlacementR(sddIfc, listFictifLP, gnPlacement);
		if (listFictifLP.size() > 1) { 
			gnPlacement = Placement.convertFictifPlacement(listFictifLP);
		}
		listFictifLP.clear();
		return gnPlacement;
	}

	/**
	 * Follows IdPere through the dictionary while each father placement itself has no father. For
	 * P → F1 (no father) → F2 (has a father), the list becomes [P, F1] and recursion stops at F2.
	 */
	private void uniformLocalPlacementR(SDDIfc sddIfc, List<GenericNode> l, GenericNode gnPlacement) {
		String fatherId = gnPlacement.searchAttributeValue("IdPere");
		IfcData fatherIfcData  = sddIfc.getIfcData(fatherId);
		if (fatherIfcData != null) {
			GenericNode gnFatherPlacement = (GenericNode)fatherIfcData.getMemoryObject();			
			if (gnFatherPlacement.getFather() == null) {
				l.add(gnFatherPlacement);
				uniformLocalPlacementR(sddIfc, l, gnFatherPlacement);		
			}
		}		
	}
}
