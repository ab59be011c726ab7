package net.torlatix.gtp.graphic;

import net.torlatix.component.tree.A3DDefaultTreeNode;
import net.torlatix.component.tree.A3DTreeNode;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp.model.Attribut;
import net.torlatix.gtp.model.Category;
import net.torlatix.gtp.model.DataModel;
import net.torlatix.gtp.model.Objet;
import net.torlatix.gtp.model.ObjetType;
import net.torlatix.gtp.model.Patrimoine;
import net.torlatix.gtp.model.RelationType;
import net.torlatix.gtp.model.Rule;
import net.torlatix.gtp.model.attributetype.AttributeType;
import net.torlatix.ifc.client.Attribute;
import net.torlatix.ifc.client.GenericNode;
import net.torlatix.ifc.client.MemoryModel;
import net.torlatix.ifc.client.Relation;
import net.torlatix.ifc.client.SetOfRelation;
import net.torlatix.ifcgtp.XmlToIfcModel;
import net.torlatix.viewer3d.Ifc3DViewer;

public class Graphic {
	private Ifc3DViewer ifc3DViewer;
	private MemoryModel mmIfc;
	private DataModel mmGtp;

	public Graphic(Ifc3DViewer viewer) {
		ifc3DViewer = viewer;
	}

	/**
	 * Rebuilds the viewer content from scratch: the viewer is flushed and a fresh MemoryModel is
	 * filled, so nothing from a previous call survives.
	 */
	public void visualize(A3DDefaultTreeNode n) {
		ifc3DViewer.flush();
		mmGtp = Patrimoine.getWorkspace(""+DeskTopFrame.deskTopManager.getA3DWorkSpaceId()).getDataModel();
		mmIfc = new MemoryModel();
		buildIfcModel(n);
		ifc3DViewer.view(mmIfc);
	}

	/**
	 * Order matters: the ascent and descent add objects and relations first, and the contexts are
	 * built only once every relation exists.
	 */
	private void buildIfcModel(A3DDefaultTreeNode n) {
		// Dessin du noeud et de ses descendants
		Objet o = (Objet)n.getUserObject();
		GenericNode gn = buildIfcObject(o);
		mmIfc.addSemanticObject(gn);
		// On monte la géométrie en suivant les placements (IdPere)
		buildAscentGeometric(gn);
		// On descend dans les relations Rule de l'objet
		buildDescent(n,gn);
		// On construit les contexts
		mmIfc.buildContext("Geometry","RelGeometry");
		// Contexts are built after all RelGeometry and RelContains relations are added; RelVoids
		// and RelFills get no context here.
		mmIfc.buildContext("Contains","RelContains");
	}
	
	/**
	 * Loads the attributes on demand, then walks the object type's categories and attribute types
	 * to fill one GenericNode with its values.
	 */
	private GenericNode buildIfcObject(Objet o) {
		if(!o.isLoadedAttributes()) mmGtp.objetWithAttributes(o.getId());
		ObjetType ot = o.getObjetType();
		GenericNode gn = new GenericNode(ot.getName(),"Semantic","Ifc"+ot.getName());
		// On recherche la catégorie/attribut et les valeurs de cette objet
		net.torlatix.gtp.model.ObjetType.Node otn = ot.getRoot();
		for(int i=0;i<otn.sizeChildrenCat();++i) {
			net.torlatix.gtp.model.ObjetType.Node catn = otn.getChildCategory(i);
			Category cat = (Category)catn.getObject();
			for(int j=0;j<catn.sizeChildrenAttType();++j) {
				net.torlatix.gtp.model.ObjetType.Node atn = catn.getChildAttType(j);
				AttributeType at = (AttributeType)atn.getObject();
				Attribut a= o.getAttribut(at.getId(), cat.getId());
				// On ajoute la valeur pour ce GenericNode
				String v;
				// A missing attribute becomes "$", and so does a null value, so every attribute
				// type yields an entry unless its value is XML.
				if(a != null) v = a.getValue();
				else v = "$";
				// Values starting with "<" are XML and become child nodes rather than attributes;
				// "<null/>" adds nothing at all.
				if (v != null && v.startsWith("<")) {
					// Valeur complexe au format XML
					if(!v.equals("<null/>")) {
						GenericNode gnChild = XmlToIfcModel.xmlAttComplexToObject(v);
						gn.addChild(gnChild);
					}
				} else {
					if(v==null) v = "$";
					String atName = at.getName();
					// globalId devient Gid
					if(atName.equals("globalId")) atName = "Gid";
					Attribute aIfc = new Attribute(atName,"",v);
					gn.addAttribute(aIfc);
				}
			}
		}
		return gn;
	}
	
	/**
	 * Climbs the IdPere chain: each father found becomes the container of the current node, and
	 * the loop stops at the first node without a Placement, whose IdPere matches no object, or
	 * whose father is already in the model.
	 */
	private void buildAscentGeometric(GenericNode gn) {
		Objet oFather = null;
		do {
			oFather = null;
			GenericNode gnPlacement = gn.searchChild("Placement");
			if(gnPlacement != null) {
				// On a un placement, on regarde si l'on change de container
				String gidFather = gnPlacement.searchAttributeValue("IdPere");
				// On regarde si on a une relation ascendante
				oFather = mmGtp.getObjet(gidFather);
				GenericNode gnExisting = (oFather != null) ? mmIfc.getObject(gidFather) : null;
				if(gnExisting != null) {
					// Father already present: join its RelGeometry, its chain is already built
					SetOfRelation sorGeom = mmIfc.searchSetOfRelation("RelGeometry");
					Relation rExisting = (sorGeom != null) ? sorGeom.searchByConteneur(gidFather) : null;
					if(rExisting != null) {
						rExisting.addToContenu(gn);
					} else {
						rExisting = new Relation("RelGeometry",null);
						rExisting.setConteneur(gnExisting);
						rExisting.addToContenu(gn);
						mmIfc.addRelation("RelGeometry",rExisting);
					}
					oFather = null;
				} else if(oFather != null) {
					// Nouvel objet, nouvelle relation
					// On construit l'objet
					GenericNode gnFather = buildIfcObject(oFather);
					// On supprime les Representations du père
					gnFather.removeChild("Representations");
					// on ajout le node et sa relation
					mmIfc.addSemanticObject(gnFather);
					// on ajoute la relation du père -> enfant
					Relation r = new Relation("RelGeometry",null);
					// Each step adds one RelGeometry with a single child, so a chain of three
					// fathers gives three relations.
					r.setConteneur(gnFather);
					r.addToContenu(gn);
					mmIfc.addRelation("RelGeometry",r);
					// on remonte au père
					gn = gnFather;
				}
			}
		} while(oFather != null);		
	}
	
	/**
	 * Only "RT0" children are rules; below each rule come object-type nodes, and the objects sit
	 * one level further down.
	 */
	private void buildDescent(A3DTreeNode n, GenericNode gn) {
		Relation rIfc = null;
		for(int i=0 ; i<n.getChildCount(); i++) {
			A3DTreeNode nRule = (A3DDefaultTreeNode)n.getChildAt(i);
			if(nRule.getType().equals("RT0")) {
				// Règle de relation du noeud
				Rule ru = (Rule)nRule.getUserObject();
				RelationType rt = ru.getRelType();
				// dessin contains de l'objet
				if(rt.getName().equals("relAggregates") ||
						rt.getName().equals("relContainedInSpatialStructure") ||
						rt.getName().equals("relVoidsElement") ||
						rt.getName().equals("relFillsElement")) {
					// relAggregates and relContainedInSpatialStructure both map to RelContains;
					// the IFC type name keeps the "Ifc" prefix plus the rule name.
					if((rt.getName().equals("relAggregates") ||
						rt.getName().equals("relContainedInSpatialStructure"))) {
						rIfc = new Relation("RelContains","Ifc"+rt.getName());
					} else if(rt.getName().equals("relVoidsElement")) {
						rIfc = new Relation("RelVoids","Ifc"+rt.getName());
					} else if(rt.getName().equals("relFillsElement")) {
						rIfc = new Relation("RelFills","Ifc"+rt.getName());
					} 
					rIfc.setConteneur(gn);
					for(int j=0;j<nRule.getChildCount();++j) {
						A3DTreeNode nOt = (A3DDefaultTreeNode)nRule.getChildAt(j) ;
						for(int k=0;k<nOt.getChildCount();++k) {
							A3DTreeNode nOchild = (A3DTreeNode)nOt.getChildAt(k);
							Objet oChild = (Objet)nOchild.getUserObject();
							// On rajoute le contenu
							GenericNode gnChild = buildIfcObject(oChild);
							mmIfc.addSemanticObject(gnChild);
							rIfc.addToContenu(gnChild);
							// On regarde s'il y a un placement pour tous les contenus
							GenericNode gnPlacement = gnChild.searchChild("Placement");
							if(gnPlacement != null) {
								// On a un placement, on regarde si l'on change de container
								String gidFather = gnPlacement.searchAttributeValue("IdPere");
								// On vérifie si le node existe
								GenericNode gnFatherGeom = mmIfc.getObject(gidFather);
								if(gnFatherGeom == null) {
									Objet oFatherGeom = mmGtp.getObjet(gidFather);
									// On a une relation ascendante
									if(oFatherGeom != null) {
										gnFatherGeom = buildIfcObject(oFatherGeom);
										// On supprime les Representations du père
										gnFatherGeom.removeChild("Representations");
										// on ajout le node et sa relation
										mmIfc.addSemanticObject(gnFatherGeom);
										// on ajoute la relation du père -> enfant
										Relation rIfcGeometry = new Relation("RelGeometry",null);
										rIfcGeometry.setConteneur(gnFatherGeom);
										rIfcGeometry.addToContenu(gnChild);
										mmIfc.addRelation("RelGeometry",rIfcGeometry);					
										// Only a newly built father needs its own ascent; an
										// existing one already had its chain built.
										buildAscentGeometric(gnFatherGeom);
									}
								} else {
									// on a un objet, on lui ajoute la relation Gémétry
									SetOfRelation sorGeom = mmIfc.searchSetOfRelation("RelGeometry");
									if(sorGeom!=null) {
										// Looks up the relation by the father's IdPere so the
										// child joins the father's existing RelGeometry; if none
										// exists, one is created.
										Relation rIfcGeometry = sorGeom.searchByConteneur(gidFather);
										// on ajoute la relation du père -> enfant
										if(rIfcGeometry != null) {
											rIfcGeometry.addToContenu(gnChild);
										} else {
											rIfcGeometry = new Relation("RelGeometry",null);
											rIfcGeometry.setConteneur(gnFatherGeom);
											rIfcGeometry.addToContenu(gnChild);
											mmIfc.addRelation("RelGeometry",rIfcGeometry);
										}
									} else {
										// premier père
										Relation rIfcGeometry = new Relation("RelGeometry",null);
										rIfcGeometry.setConteneur(gnFatherGeom);
										rIfcGeometry.addToContenu(gnChild);
										mmIfc.addRelation("RelGeometry",rIfcGeometry);
									}
								}
							}
							// Recursion descends the whole rule tree, so each nested object gets
							// its own relations before the parent's relation is added.
							buildDescent(nOchild,gnChild);
						}
					}
					// On ajoute la relation
					mmIfc.addRelation(rIfc.getName(),rIfc);
				}
			}
		}
	}
}
