package net.torlatix.ifc.transfert;

import java.util.ArrayList;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JFrame;

import net.torlatix.ifc.client.Attribute;
import net.torlatix.ifc.client.GenericNode;
import net.torlatix.ifc.client.GenericNodesContext;
import net.torlatix.ifc.client.MemoryModel;
import net.torlatix.ifc.client.Relation;
import net.torlatix.ifc.client.SetOfRelation;
import net.torlatix.viewer3d.engine3d.objects.representation.IfcShapeRepresentation;
import net.torlatix.viewer3d.engine3d.util.math.Mat4;
import net.torlatix.viewer3d.engine3d.util.math.Vec3;

import org.apache.log4j.Logger;

public class MmHandler {

	private final static Logger logger = Logger.getLogger(MmHandler.class);
	
	private static int cmpt = 0;
	private static int cmptDebug = 0;
    
	private MemoryModel mmCible;
	private MemoryModel mmSource;
	
	private GenericNode gnCible;
	private GenericNode gnSource; //ce noeud évoluera dans le temps (parcours arbo de contenance)

	//pour la première dialogBox :
	boolean repereChoice = false;
	
	//pour la deuxième dialogBox : vrai si va choisi offset par "global coordinates", faux si par "producer coordinates"
	private boolean absouteRep = false;
	private int valueOfWhereChoice = 0;
	//attribut interne : noeud choisi par l'utilisateur propre au fur et à mesure du déroulement de la récursivité 
	private GenericNode gnChosenByUserAsRoot = null;
	//attribut externe : options choisies pour les dialogues
	private String[] dialogOptions = null;

	//0 : reponse inconnue
	//1 : pas d'erreur
	//2 : annulation
	int askForGidChange = 0;


	/**
	 * Cet attribut est initialisé au début de l'ajout de la récursivité (méthode initTransfert(...)).
	 * Il contient les noeuds déjà présents dans le mmCible avant le transfert et sert à filtrer
	 * les relations ajoutées en fin de transfert.
	 */
	private Vector<GenericNode> elementsAlreadyInMmCible = null;
	
	/**
	 * Constructeur de la classe MmHandler, les attributs sont ici initialisés.
	 * @param mmSource modèle mémoire source
	 * @param mmCible modèle mémoire cible
	 */
	public MmHandler(MemoryModel mmSource, MemoryModel mmCible){
		this.mmCible = mmCible;
		this.mmSource = mmSource;
		repereChoice = false;
		absouteRep = false;
	    valueOfWhereChoice = 0;
	    gnChosenByUserAsRoot = null;
	    cmpt = 0;
	}

	
	/**
	 * Cette méthode prend en paramètres un vecteur de noeuds. Ces noeuds sont les noeuds de l'arborescence de contenance source,
	 * à créer dans le Memory Model CIBLE. Elle a pour but de les ajouter à celui-ci et de les placer au bon endroit géométriquement.
	 * Plusieurs use cases sont détectés. Voyez les prints debug et récupérez log4j.properties en mode debug pour tout comprendre.
	 * @param nodesOnlyInContRelat Vecteur de noeuds.
	 */
	public void addNodesOnlyInContRelat(Vector<GenericNode> nodesOnlyInContRelat){

		logger.debug("addNodesOnlyInContRelat() : on recherche dans mmSource les relations geom " +
				"contenant les noeuds qui n'appartiennent pas à la relation geometrique");

		int z = 0;
		SetOfRelation sor = mmSource.searchSetOfRelation("RelGeometry");
		
		/**
		 * Vecteur contenant les noeuds sans père géométrique trouvé, à rattacher au noeud choisi par l'utilisateur
		 */
		Vector<GenericNode> nodesToAddToRoot = new Vector<GenericNode>(1);
		
		if(sor != null){
			/**
			 * z est l'indice dans le vecteur nodesOnlyInContRelat (initialisé juste avant)
			 */
			
			for(z = 0; z < nodesOnlyInContRelat.size(); z++){
				
				GenericNode gnTemp = nodesOnlyInContRelat.get(z);
				GenericNode gnFather = null;
				// The geometric father is found through the RelGeometry relation of mmSource whose
				// contents hold the node's Gid; one match is expected.
				Vector<?> sorT = sor.searchByContenu(gnTemp.searchAttributeValue("Gid"));
				if(sorT != null){
					if(sorT.size() == 0){
						logger.debug("noeud " + z + "  " + gnTemp.getName() + " :  on n'a trouvé aucune " +
								"relation géométrique contenant ce noeud. On attache geometriquement au root utilisateur");
						nodesToAddToRoot.add(gnTemp);

					}else if(sorT.size() == 1){
						logger.debug("noeud " + z + "  " + gnTemp.getName() + " : on a trouvé une relation géométrique !");
						gnFather = ((Relation)(sorT.get(0))).getConteneur();
						
						boolean GnTempFatherInTransferedArbo = false;
						
						/**
						 * Sauf exception, le père géométrique doit faire partie de l'arborescence source de contenance.
						 * Si il n'en fait pas partie, cela peut poser un problème à l'utilisateur mais on ne peut rien faire -
						 * Dans le mmCible on ajoute tout de même la relation géométrique associée au noeud et son conteneur.
						 */
						
						if(gnFather == gnSource){
							
							logger.debug("\t\t le conteneur de cette ralation géométrique est le gnSource");
							
							GnTempFatherInTransferedArbo = true;
							//on ajoute le gnTemp à la relation du mm cible :
							Relation rel = checkGnContainsInRelats("RelGeometry", mmCible, gnSource); 
							if(rel != null)
								rel.getContenu().add(gnTemp);
							else{
								Vector <GenericNode> vec = new Vector<GenericNode> (1);
								vec.add(gnTemp);
								addRelatToMm(mmCible, "RelGeometry", createGeomRelat(gnSource, vec));
							}
							
						}else{
							
							Vector<?> gnSourceChildren = new Vector<GenericNode>(1);
							
							//2] on vérifie qu'il fait partie de l'arborescence source (boucle suivante : on crawle dans l'arbo source pour chercher ce gn)
							
							SetOfRelation sorSourceCont = mmSource.searchSetOfRelation("RelContains");
							if(sorSourceCont != null){
								// Only a father that lies among gnSource's containment descendants
								// counts as transferred.
								gnSourceChildren = sorSourceCont.searchDescent(gnSource.searchAttributeValue("Gid"));
								if(gnSourceChildren != null){
									if(gnSourceChildren.size() != 0){
										/**
										 * on a trouvé les descendants du gnSource 
										 * (à priori ceux transférés seulement, mais pas à 100% !!!)
										 * maintenant on vérifie que le père géométrique fait partie de ces descendants
										 */
										
										/**
										 * Pas besoin d'enlever les éléments "fill" qui ne sont pas transférés : 
										 * on est dans l'arborescence de contenance,
										 * ces noeuds ne pourront donc en aucun cas être trouvés ! 
										 */
										for(int f = 0; f<gnSourceChildren.size();f++){
											
											if((GenericNode)gnSourceChildren.get(f) == gnFather){
												GnTempFatherInTransferedArbo = true;
												//le père géométrique ne doit pas être un descendant de gnTemp
												boolean beforeInContenance = true;
												Vector<?> gnTempChildren = null;
												SetOfRelation sorSourceCont2 = mmSource.searchSetOfRelation("RelContains");
												if(sorSourceCont2 != null){
													gnTempChildren = sorSourceCont2.searchDescent(gnTemp.searchAttributeValue("Gid"));
												}
												if(gnTempChildren != null){
													if(gnTempChildren.size() != 0){
														for(int g =0; g<gnTempChildren.size();g++){
															if((GenericNode)gnTempChildren.get(g) == gnFather){
																beforeInContenance = false;
																break;
															}
														}
													}
												}
												if(beforeInContenance){
													Relation rel = checkGnContainsInRelats("RelGeometry", mmCible, gnFather);
													if(rel != null)
														rel.getContenu().add(gnTemp);
													else{
														Vector <GenericNode> vec = new Vector <GenericNode> (1);
														vec.add(gnTemp);
														addRelatToMm(mmCible, "RelGeometry", createGeomRelat(gnFather, vec));
													}
												}
												break;
											}
										}
									}
								}
							}
						
							// The father lies outside the transferred tree, so it is copied into
							// mmCible as well, giving the geometric relation a container there.
							if(!GnTempFatherInTransferedArbo){
								logger.debug("\t\t\t le père géométrique du noeud "+ gnTemp.getName() +" s'appelle : " + gnFather.getName());
								logger.debug("\t\t\t il n'appartient pas à l'arborescence de contenance transférée : on l'ajoute au mmCible et on ajoute la relation géométrique");

								Relation relTempo = checkGnContainsInRelats("RelGeometry", mmCible, gnFather);
								if(relTempo != null){
									relTempo.getContenu().add(gnTemp);
									logger.debug("\t\t\t " + gnFather.getName() +" a déjà été ajouté au mmCible et comme père d'une relation géométrique");
									logger.debug("\t\t\t on ajoute simplement le noeud "+ gnTemp.getName() + " au contenu de la relation");
								}
								else {
									logger.debug("\t\t\t " + gnFather.getName() +" N' a PAS déjà été ajouté au mmCible et comme père d'une relation géométrique");
									logger.debug("\t\t\t on crée la relation geom avec "+ gnTemp.getName() + " comme conteneur");
									mmCible.getSetOfObject().add(gnFather);
									
									Vector<GenericNode> temporaire = new Vector<GenericNode>(1);
									temporaire.add(gnTemp);
									addRelatToMm(mmCible,"RelGeometry", createGeomRelat(gnFather, temporaire));
								}
							}
						}

					}else{
						logger.debug("noeud " + z + " : addNodesOnlyInContRelat() : ERREUR: on a trouvé plus d'une relation");
					}
				
					
				}else{
					logger.debug("noeud " + z + " : addNodesOnlyInContRelat() : on n'a trouvé aucune relation " + 
							"on attache geometriquement au root utilisateur");
					nodesToAddToRoot.add(gnTemp);
				}

			}
		}else{
			logger.debug("addNodesOnlyInContRelat() : ERREUR : le mSource n'a pas de relations géométriques !!");
		}

		// Nodes without a geometric father go under the user's root; with "origin node" they stay
		// unattached.
		if(nodesToAddToRoot.size() != 0){

			logger.debug("\t\t ajout des noeuds de nodesToAddToRoot !!");
			if(valueOfWhereChoice == 2){
				/**
				 * La configuration valueOfWhereChoice == 2 correspond au cas "origin node" 
				 * de la dialogue qui demande aux utilisateurs comment transférer l'arborescence source
				 */
				//boucle volontairement vide

			}else if(valueOfWhereChoice == 1){
				/*
				 * La configuration valueOfWhereChoice == 1 correspond au cas "father node" 
				 * de la dialogue qui demande aux utilisateurs comment transférer l'arborescence source
				 */
				Relation rel = checkGnContainsInRelats("RelGeometry", mmCible, gnChosenByUserAsRoot);
				if(rel != null){
					for(int h = 0; h<nodesToAddToRoot.size(); h++)
						rel.getContenu().add(nodesToAddToRoot.get(h));
				}else{
					addRelatToMm(mmCible, "RelGeometry", createGeomRelat(gnChosenByUserAsRoot, nodesToAddToRoot));

				}
			}else{
				/**
				 * La configuration valueOfWhereChoice == 3 correspond au cas "first node with the same name" 
				 * de la dialogue qui demande aux utilisateurs comment transférer l'arborescence source
				 */

				Relation rel = checkGnContainsInRelats("RelGeometry", mmCible, gnChosenByUserAsRoot);
				if(rel != null){
					for(int h = 0; h<nodesToAddToRoot.size(); h++)
						rel.getContenu().add(nodesToAddToRoot.get(h));
				}else{
					addRelatToMm(mmCible, "RelGeometry", createGeomRelat(gnChosenByUserAsRoot, nodesToAddToRoot));
				}
			}
		}

	}

	/**
	 * Cette méthode permet d'ajouter les autres relations entre le mmSource et le mmCible :
	 * elle s'occupe de RelVoids, RelFills, RelConnects, RelSpaceBoundary et RelProperties.
	 * Elle reconstruit ensuite les contextes de contenance et géométrique du mmCible.
	 */

	private void addOtherRelationsAndBuidContexts(){

		SetOfRelation relatsVoid = mmSource.searchSetOfRelation("RelVoids");
		int l = 0;

		if(relatsVoid != null){
			for(l=0; l<relatsVoid.size();l++){
				//on n'ajoute que les relations dont le conteneur a été transféré (absent du mmCible avant le transfert)
				if(mmCible.getSetOfObject().contains(relatsVoid.getRelation(l).getConteneur()) && 
						!(elementsAlreadyInMmCible.contains(relatsVoid.getRelation(l).getConteneur())) ) 
					addRelatToMm(mmCible, "RelVoids", relatsVoid.getRelation(l));
			}
		}
		
		l=0;

		SetOfRelation relatsFill = mmSource.searchSetOfRelation("RelFills");

		if(relatsFill != null){
			for(l=0; l<relatsFill.size();l++){
				//on n'ajoute que les relations dont le conteneur a été transféré (absent du mmCible avant le transfert)
				if(mmCible.getSetOfObject().contains(relatsFill.getRelation(l).getConteneur()) && 
						!(elementsAlreadyInMmCible.contains(relatsFill.getRelation(l).getConteneur())) )
					addRelatToMm(mmCible, "RelFills", relatsFill.getRelation(l));
			}
		}
		
		l=0;

		SetOfRelation relatsProp = mmSource.searchSetOfRelation("RelProperties");

		if(relatsProp != null){
			for(l=0; l<relatsProp.size();l++){
				//on n'ajoute que les relations dont le conteneur a été transféré (absent du mmCible avant le transfert)
				if(mmCible.getSetOfObject().contains(relatsProp.getRelation(l).getConteneur()) && 
						!(elementsAlreadyInMmCible.contains(relatsProp.getRelation(l).getConteneur())) )
					addRelatToMm(mmCible, "RelProperties", relatsProp.getRelation(l));
			}
		}
		
		l=0;
		SetOfRelation relatsConnect = mmSource.searchSetOfRelation("RelConnects");

		if(relatsConnect != null){
			for(l=0; l<relatsConnect.size();l++){
				//on n'ajoute que les relations dont le conteneur a été transféré (absent du mmCible avant le transfert)
				if(mmCible.getSetOfObject().contains(relatsConnect.getRelation(l).getConteneur()) && 
						!(elementsAlreadyInMmCible.contains(relatsConnect.getRelation(l).getConteneur())) )
					addRelatToMm(mmCible, "RelConnects", relatsConnect.getRelation(l));
			}
		}
		
		l=0;
		SetOfRelation relatsSpaceB= mmSource.searchSetOfRelation("RelSpaceBoundary");

		if(relatsSpaceB != null){
			for(l=0; l<relatsSpaceB.size();l++){
				//on n'ajoute que les relations dont le conteneur a été transféré (absent du mmCible avant le transfert)
				if(mmCible.getSetOfObject().contains(relatsSpaceB.getRelation(l).getConteneur()) &&
						!(elementsAlreadyInMmCible.contains(relatsSpaceB.getRelation(l).getConteneur())) )
					addRelatToMm(mmCible, "RelSpaceBoundary", relatsSpaceB.getRelation(l));
			}
		}

		//on (re) construit les contextes de contenance et géométriques
		logger.debug("\n création du contexte de contenance");
		// The contexts are rebuilt after every relation is in place, because the recursive steps
		// add relations without updating them.
		mmCible.buildContext("Contains", "RelContains");

		logger.debug(" création du contexte géométrique \n");
		mmCible.buildContext("Geometry", "RelGeometry");
	}
	
	/**
	 * Ajoute une relation dans le mm donné en paramètre.
	 * Si l'ensemble de relations du type donné n'existe pas, il est créé.
	 * @param mm Memory Model dans lequel on ajoute la relation
	 * @param typeRelat Type de la relation à ajouter. 
	 * The relations type are "RelContains", "RelGeometry", "RelFills", "RelVoids", "RelProperties", "RelConnects" or "RelSpaceBoundary".
	 * @param relat La relation à ajouter dans l'objet mm
	 */
	public void addRelatToMm(MemoryModel mm, String typeRelat, Relation relat){
		// The set is created on demand, so callers may add a type that mmCible does not hold yet.
		SetOfRelation sor = mm.searchSetOfRelation(typeRelat);
		if(sor == null){
			sor = new SetOfRelation(typeRelat);
			mm.setNewSetOfRelation(typeRelat, sor);
		}
		sor.addRelation(relat);
	}

	/**
	 * Checks that the Gid of gnSource and of its descendants are not already used by objects of mmCible.
	 * On conflict the user is asked (ChangeGidDialog) and a new Gid is generated for the conflicting node.
	 * @return boolean, true if the transfert can go on, false if the user cancelled
	 */
	public boolean checkAllGidDifferent(){

		// Descendants are checked as well as gnSource, because all of them enter mmCible with
		// their Gids.
		Vector<?> v = mmSource.searchDescentOfObject(gnSource.searchAttributeValue("Gid"));//nb de ss les éléments
		Vector<GenericNode> objMm1 = mmCible.getSetOfObject();

		int i = 0;
		while(i < objMm1.size()){
			if(objMm1.get(i).searchAttributeValue("Gid").equals(gnSource.searchAttributeValue("Gid"))){

				// The dialog is expected to set askForGidChange through this handler: 2 means
				// cancel, and 1 stops later conflicts from asking again.
				JDialog chg = new ChangeGidDialog(new JFrame(), this);
				chg.setVisible(true);
				if(askForGidChange == 2)	
					return false;

				// The first matching Gid is renamed and the scan stops, so each node is renamed at
				// most once.
				gnSource.setAttributeValue("Gid", generateNewGid());
				break;

			}else
				i++;
		}

		for(int j =0; j<v.size(); j++){
			int i1 = 0;
			while(i1 < objMm1.size()){
				if(objMm1.get(i1).searchAttributeValue("Gid").equals(
						((GenericNode)(v.get(j))).searchAttributeValue("Gid"))){
					//si l'utilisateur a déjà accepté le changement, on ne redemande pas
					if(askForGidChange != 1){

						JDialog chg = new ChangeGidDialog(new JFrame(), this);
						chg.setVisible(true);
						if(askForGidChange == 2)
							return false;						
					}
					((GenericNode)(v.get(j))).setAttributeValue("Gid", generateNewGid());
					break;
				}else
					i1++;
			}
		}
		return true;
	}

	/**
	 * return null ou un vecteur de relations. Permet de vérifier si un noeud est
	 * conteneur dans des relations. Cette méthode différencie checkGnContainsInRelats, elle
	 * peut retourner des vecteurs de relations.
	 * @param type Type des relations recherchées. 
	 * The relations type are "RelContains", "RelGeometry", "RelFills", "RelVoids", "RelProperties", "RelConnects" or "RelSpaceBoundary".
	 * @param mm Memory Model dans lequel on recherche les relations
	 * @param gn Noeud à rechercher dans les relations 
	 * @return Vector<Relation>, vecteur de toutes les relations contenant le noeud gn comme conteneur.
	 */
	public Vector<Relation> checkGnContainsInMultipleRelats(String type, MemoryModel mm, GenericNode gn){
		SetOfRelation sor = mm.searchSetOfRelation(type);
		int i = 0;
		Vector <Relation> v = new Vector <Relation> (1);

		if(sor != null){
			for(i = 0; i<sor.size(); i++){
				// Containers are matched by Gid, not by reference, so copies with the same Gid
				// also match.
				if(sor.getRelation(i).getConteneur().searchAttributeValue("Gid").equals(gn.searchAttributeValue("Gid")))
					v.add(sor.getRelation(i));
			}
			if(v.size() >= 1)
				return v;
			else
				return null;
		}else{
			logger.debug("le modèle mémoire ne contient pas de relations de type : " + type);
			return null;
		}
	}

	/**
	 * Return null ou la relation choisie. Permet de vérifier si un noeud est
	 * conteneur dans une relation.
	 * @param type Type des relations recherchées. 
	 * The relations type are "RelContains", "RelGeometry", "RelFills", "RelVoids", "RelProperties", "RelConnects" or "RelSpaceBoundary".
	 * @param mm Memory Model dans lequel on recherche la relation
	 * @param gn Noeud à rechercher dans les relations 
	 * @return Relation, on retourne la première relation contenant le noeud gn comme conteneur.
	 */
	public Relation checkGnContainsInRelats(String type, MemoryModel mm, GenericNode gn){
		SetOfRelation sor = mm.searchSetOfRelation(type);
		int i = 0;
		Vector <Relation> v = new Vector <Relation> (1);

		if(sor != null){
			for(i = 0; i<sor.size(); i++){
				// The first match wins when several relations share a container; the duplicates
				// are only logged.
				if(sor.getRelation(i).getConteneur().searchAttributeValue("Gid").equals(gn.searchAttributeValue("Gid")))
					v.add(sor.getRelation(i));
			}
			if(v.size() >= 1){
				if(v.size() > 1)
					logger.debug("\n erreur premier appel de mmTransfert : gnFath est contenu dans plus d'une relation de type " + type + " !!\n");
				return v.get(0);
			}
			else
				return null;
		}else{
			logger.debug("le modèle mémoire ne contient pas de relations de type : " + type);
			return null;
		}
	}

	/**
	 * Create a relation of contenance. All the component of the relation are set, the GID is generated.
	 * @param conteneur GenericNode which is the container of the relation
	 * @param contenu Vector of generic node which are in the relation
	 * @return Relation, the relation
	 */
	public Relation createContRelat(GenericNode conteneur, Vector<GenericNode> contenu){
		//création d'une relation de contenance !
		logger.debug("\n CREATION D'UNE RELATION DE CONTENANCE \n");
		// The owner history is built from fixed values so that the new containment relation has
		// the child structure of an IFC aggregate.
		Relation relat = new Relation("RelContains", "IFCRELAGGREGATES");
		String guid = generateNewGid();
		relat.addAttribute(new Attribute("Gid", "String", guid));

		relat.initChildList(1);
		GenericNode ifcOwnerHistory = new GenericNode("OwnerHistory", "Ressource", "IFCOWNERHISTORY", null);
		ifcOwnerHistory.addAttribute(new Attribute("ChangeAction", "String", "NOCHANGE"));
		ifcOwnerHistory.addAttribute(new Attribute("CreationDate", "Integer", new Integer(1)));
		GenericNode ifcApplication = new GenericNode("Application", "Ressource", "IFCAPPLICATION", ifcOwnerHistory);
		ifcApplication.addAttribute(new Attribute("Version", "String", "1.0"));
		ifcApplication.addAttribute(new Attribute("FullName", "String", "ACTIVEe3D 1.0"));
		ifcApplication.addAttribute(new Attribute("Identifier", "String", "ACTIVEe3D"));

		GenericNode ifcPersonAndOrganization = new GenericNode("PersonAndOrganization", "Ressource", "IFCPERSONANDORGANIZATION", ifcOwnerHistory);
		GenericNode ifcOrganisation1 = new GenericNode("Organisation", "Ressource", "IFCORGANISATION", ifcPersonAndOrganization);
		ifcOrganisation1.addAttribute(new Attribute("Name", "String", "ACTIVEe3D"));
		GenericNode ifcOrganisation2 = new GenericNode("Organisation", "Ressource", "IFCORGANISATION", ifcApplication);
		ifcOrganisation2.addAttribute(new Attribute("Name", "String", "ACTIVEe3D"));
		GenericNode ifcPerson = new GenericNode("Person", "Ressource", "IFCPERSON", ifcPersonAndOrganization);
		ifcPerson.addAttribute(new Attribute("FamilyName", "String", "Undefined"));

		ifcPersonAndOrganization.addChild(ifcOrganisation1);
		ifcPersonAndOrganization.addChild(ifcPerson);
		ifcOwnerHistory.addChild(ifcPersonAndOrganization);

		ifcApplication.addChild(ifcOrganisation2);
		ifcOwnerHistory.addChild(ifcApplication);
		relat.setChild(0, ifcOwnerHistory);
		relat.setConteneur(conteneur);

		relat.initContenu(1);
		relat.addToContenu(contenu);

		return relat;
	}

	/**
	 * Create a relation of geometry. Just the conteneur and the contenu is set. The other attributes are not setted like :
	 * Uid, OwnerHistory.
	 * @param conteneur GenericNode which is the container of the relation
	 * @param contenu Vector of generic node which are in the relation
	 * @return Relation, the relation
	 */
	public Relation createGeomRelat(GenericNode conteneur, Vector<GenericNode> contenu){

		//création d'une relation géométrique
		Relation relGeom = new Relation("RelGeometry", null);
		relGeom.addToContenu(contenu);
		relGeom.setConteneur(conteneur);

		return relGeom;
	}

	/**
	 * Find the representation of the node node in argument
	 * @param gn Generic Node
	 * @return Mat4, matrice 4*4 of placement (double).
	 */
	public Mat4 findRep3DOfGn(GenericNode gn) {
		// The node must have a Placement child with a Repere3D. Each of Origine, AxisZ and
		// RefDirection must hold three comma-separated doubles, or parsing fails.
		GenericNode gnPlacement = gn.searchChild("Placement");
		GenericNode gnRep3D = gnPlacement.searchChild("Repere3D");

		//mise de la représentation conteneur dans les matrices de calcul sous forme de Vec3 ...
		Vec3 origine = new Vec3();
		Vec3 axeZ = new Vec3();
		Vec3 direction = new Vec3();
		String value = (String)gnRep3D.searchAttribute("Origine").getValue();
		StringTokenizer st = new StringTokenizer(value, ",");

		origine.x = Double.parseDouble(((String)st.nextElement()));
		origine.y = Double.parseDouble(((String)st.nextElement()));
		origine.z = Double.parseDouble(((String)st.nextElement()));

		value = (String)gnRep3D.searchAttribute("AxisZ").getValue();
		st = new StringTokenizer(value, ",");
		axeZ.x = Double.parseDouble(((String)st.nextElement()));
		axeZ.y = Double.parseDouble(((String)st.nextElement()));
		axeZ.z = Double.parseDouble(((String)st.nextElement()));

		value = (String)gnRep3D.searchAttribute("RefDirection").getValue();
		st = new StringTokenizer(value, ",");
		direction.x = Double.parseDouble(((String)st.nextElement()));
		direction.y = Double.parseDouble(((String)st.nextElement()));
		direction.z = Double.parseDouble(((String)st.nextElement()));

		//calcul de l'axeY grâce au produit vectoriel de l'axeZ et de la direction !
		Vec3 axeY = axeZ.cross(direction);

		//ajout des valeurs à la matrice
		return new Mat4(direction.x, axeY.x, axeZ.x, origine.x, direction.y, 
				axeY.y, axeZ.y, origine.y, direction.z, axeY.z, axeZ.z, origine.z, 0.0, 0.0, 0.0, 1.0);

	}

	/**
	 * Générateur d'identifiants Gid arbitraires de 22 caractères.
	 * 
	 * @return Identifiant de format "IFC Bases" de 22 caractères contenant :
	 * au choix : "［0-9］｜［A-Z］｜［a-z］｜［_$］"
	 */
	public String generateNewGid(){
		int gid = 0;
		char[] newId = new char[22];

		for(int nbChar = 0; nbChar < 22; nbChar++){
			// Math.random()*64 truncated gives 0..63, one value for each character of the
			// 64-character set below.
			gid = (int)(Math.random()*64);

			//0123456789    0-9
			if(gid < 10){

				switch(gid){
				case 0:
					newId[nbChar]='0';
					break;  
				case 1:
					newId[nbChar] = '1';
					break;
				case 2:
					newId[nbChar] = '2';
					break;
				case 3:
					newId[nbChar] = '3';
					break;
				case 4:
					newId[nbChar] = '4';
					break;
				case 5:
					newId[nbChar] = '5';						
					break;
				case 6:
					newId[nbChar] = '6';
					break;
				case 7:
					newId[nbChar] ='7';
					break;
				case 8:
					newId[nbChar] ='8';
					break;
				case 9:
					newId[nbChar] ='9';
					break;
				default : 					
					break;
				}
			}else if(gid < 20){
				//ABCDEFGHIJ   10-19
				switch(gid){
				case 10:
					newId[nbChar]='A';
					break;
				case 11:
					newId[nbChar]='B';
					break;
				case 12:
					newId[nbChar]='C';
					break;
				case 13:
					newId[nbChar]='D';
					break;
				case 14:
					newId[nbChar]='E';
					break;
				case 15:
					newId[nbChar]='F';
					break;
				case 16:
					newId[nbChar]='G';
					break;
				case 17:
					newId[nbChar]='H';
					break;
				case 18:
					newId[nbChar]='I';
					break;
				case 19:
					newId[nbChar]='J';
					break;
				default : 					
					break;
				}
			}else if (gid < 30){
				//KLMNOPQRST   20-29
				switch(gid){
				case 20:
					newId[nbChar]='K';
					break;
				case 21:
					newId[nbChar]='L';
					break;
				case 22:
					newId[nbChar]='M';
					break;
				case 23:
					newId[nbChar]='N';
					break;
				case 24:
					newId[nbChar]='O';
					break;
				case 25:
					newId[nbChar]='P';
					break;
				case 26:
					newId[nbChar]='Q';
					break;
				case 27:
					newId[nbChar]='R';
					break;
				case 28:
					newId[nbChar]='S';
					break;
				case 29:
					newId[nbChar]='T';
					break;
				default : 					
					break;
				}
			}else if (gid < 40){
				//UVWXYZabcd   30-39
				switch(gid){
				case 30:
					newId[nbChar]='U';
					break;
				case 31:
					newId[nbChar]='V';
					break;
				case 32:
					newId[nbChar]='W';
					break;
				case 33:
					newId[nbChar]='X';
					break;
				case 34:
					newId[nbChar]='Y';
					break;
				case 35:
					newId[nbChar]='Z';
					break;
				case 36:
					newId[nbChar]='a';
					break;
				case 37:
					newId[nbChar]='b';
					break;
				case 38:
					newId[nbChar]='c';
					break;
				case 39:
					newId[nbChar]='d';
					break;
				default : 					
					break;
				}
			}else if(gid < 50){

				switch(gid){
				case 40:
					newId[nbChar]='e';
					break;
				case 41:
					newId[nbChar]='f';
					break;
				case 42:
					newId[nbChar]='g';
					break;
				case 43:
					newId[nbChar]='h';
					break;
				case 44:
					newId[nbChar]='i';
					break;
				case 45:
					newId[nbChar]='j';
					break;
				case 46:
					newId[nbChar]='k';
					break;
				case 47:
					newId[nbChar]='l';
					break;
				case 48:
					newId[nbChar]='m';
					break;
				case 49:
					newId[nbChar]='n';
					break;
				default : 					
					break;
				}
			}else{
				switch(gid){
				case 50:
					newId[nbChar]='o';
					break;
				case 51:
					newId[nbChar]='p';
					break;
				case 52:
					newId[nbChar]='q';
					break;
				case 53:
					newId[nbChar]='r';
					break;
				case 54:
					newId[nbChar]='s';
					break;
				case 55:
					newId[nbChar]='t';
					break;
				case 56:
					newId[nbChar]='u';
					break;
				case 57:
					newId[nbChar]='v';
					break;
				case 58:
					newId[nbChar]='w';
					break;
				case 59:
					newId[nbChar]='x';
					break;
				case 60:
					newId[nbChar]='y';
					break;
				case 61:
					newId[nbChar]='z';
					break;
				case 62:
					newId[nbChar]='_';
					break;
				case 63:
					newId[nbChar]='$';
					break;
				default : 					
					break;
				}
			}
		}

		//la création du GlobalID avec reprise dans une chaîne de caractères

		String identifiant ="";
		int nb = 0;

		for(nb = 0; nb<22; nb++)
			identifiant+=newId[nb];

		//ici, on teste si l'identifiant se trouve ou non dans un objet MemoryModel
		//si oui, on le génère à nouveau, sinon, on retourne la chaîne.

		//récupération des éléments contenus dans les 2 MemoryModels
		Vector<GenericNode> objMm1 = mmCible.getSetOfObject();
		Vector<GenericNode> objMm2 = mmSource.getSetOfObject();

		boolean reDo = false;

		int obmm1 = 0;

		// A Gid already used in either model forces a new draw, and the recursion repeats until
		// the Gid is unused.
		while (obmm1 < objMm1.size() && !reDo){
			if((objMm1.get(obmm1).searchAttributeValue("Gid")).equals(identifiant))
				reDo = true;

			obmm1++;
		}
		int obmm2 = 0;

		while(obmm2 < objMm2.size() && !reDo){
			if((objMm2.get(obmm2).searchAttributeValue("Gid")).equals(identifiant))
				reDo = true;
			obmm2++;
		}
		if(reDo){
			logger.debug("on a généré un identifiant déjà existant dans le MmHandler !!");

			return generateNewGid();
		}else{
			return identifiant;
		}

	}

	/**
	 * Methode outil du MmHandler
	 * returns the GenericNode given by a Gid
	 * @param mm Memory Model in which the node gn is searched
	 * @param identifier Gid of the GenericNode searched
	 * @return GenericNode, the node searched.
	 */
	private GenericNode getNodeFromGid(MemoryModel mm, String identifier){
		Vector<GenericNode> allObject = mm.getSetOfObject();
		int i = 0;
		GenericNode gn = null;
		// Gids are compared with equals; the result is null when no object matches.
		while( i < allObject.size()){
			gn = allObject.get(i);
			if(identifier.equals(gn.searchAttributeValue("Gid")))
				break;
			gn = null;
			i++;
		}
		return gn;
	}

	/**
	 * Compute the global absolute placement of the GenericNode gn until the WCS : applies iteratively relations of geometry using field 'Conteneur'
	 * until it reachs no more relationships :i.e. reaches the WordlCoordinatesSytem
	 * @param relatsGeom the SetOfRelations of geometry used to compute the placement
	 * @param gn the GenericNode whose absolute position is computed
	 * @param initMat initial Matrix Placement of the GenericNode
	 * @return Mat4 the Matrix Placement of gn
	 */
	public Mat4 getPlacementUntilWCS (SetOfRelation relatsGeom, GenericNode gn, Mat4 initMat){
		
		// Récupère le Gid du noeud concerné pour l'instant (i.e. gnDep)
		String nodeGid = gn.searchAttributeValue("Gid");
		
		Vector<?> relatsContainingGnDep = new Vector<GenericNode>(1);
		if(relatsGeom != null){
			// The parent is the container of the first RelGeometry relation holding this node, and
			// each level applies own.times(initMat), so the father's matrix ends up on the left.
			relatsContainingGnDep = relatsGeom.searchByContenu(nodeGid);
			
			logger.debug("getPlacementUntilWCS: relatsGeom.size() = " + relatsGeom.size() + ", relatsGeom.searchByContenu(" + nodeGid + ").size() = " + relatsContainingGnDep.size());
			
			if(relatsContainingGnDep.size() != 0){
				// on a trouvé la relation qui contient le noeud : le GenericNode père géométrique est l'attribut Conteneur (methode .getConteneur() de la Relation)
				Relation relat = ((Relation)(relatsContainingGnDep.get(0)));
				
				logger.debug("\n relation: name = "+relat.getName() + ", nameifc = "+ relat.getNameIfc());
				
				if( relat.getConteneur() != null){
					logger.debug("\t éléments conteneur : " + relat.getConteneur());
					logger.debug("\t \t noeud conteneur , nom = "+relat.getConteneur().getName()+ ", gid = "+ relat.getConteneur().searchAttributeValue("Gid"));
				}
				
				if(relat.getContenu() != null)
					logger.debug("\t nb d'éléments contenus : " + relat.getContenu());
				
				if(relatsContainingGnDep.size() > 1)
					logger.debug("/n le noeud gnDep est contenu dans plusieurs relations géométriques !!!/n");
				
				// Récupère la matrice de placement du noeud concerné gn
				Mat4 matGnDep = findRep3DOfGn(gn);
				
				logger.debug(" sortie de findRep3DOfGn(gn) = "+ (matGnDep.toString()));
				
				// récupère le père géométrique : conteneur de la relation géométrique
				GenericNode gnFathGeom = ((Relation)(relatsContainingGnDep.get(0))).getConteneur();
				
				Mat4 crossedMat = null;
				if(initMat != null)
					crossedMat = matGnDep.times(initMat);
				else
					crossedMat = matGnDep;
				
				//iterate recursively
				return getPlacementUntilWCS(relatsGeom, gnFathGeom, crossedMat);
			}else{
				
				// Top of the chain: this node's own placement closes the product.
				Mat4 matGnDep = findRep3DOfGn(gn);
				Mat4 crossedMat = null;
				if(initMat != null)
					crossedMat = matGnDep.times(initMat);
				else
					crossedMat = matGnDep;
				
				// no more relationships : the placement is computed
				return crossedMat; 
			}
		}else{
			logger.debug("MmHandler.getPlacementUntilWCS() : le mm ne contient pas de relations géométriques");
			// The result is null when mm has no RelGeometry set at all; callers must check for it.
			return null;
		}
	}

	/**
	 * Method launched at the beggining of the transfert that initialize the attributes needed. 
	 * It also serves to analyse the geometrical context of the GenerciNode to transfert, and to compute the potential recursivity whitch is
	 * used in mmTranfert method.
	 * The method IfcShapeRepresentation.resetMapShapesToNull is called at each call.
	 * @param listCible a list of generic node Gid (from cible model)
	 * @param listSource a list of generic node Gid (from source model)
	 */
	public void initTransfert(ArrayList<?> listSource, ArrayList<?> listCible) {
		
		logger.debug("DEBUT DE INIT TRANSFERT");
		logger.debug("arrayList listSource contient "+ listSource.size() +" éléments:");
		
		for(int u = 0; u<listSource.size(); u++)
			logger.debug(getNodeFromGid(mmSource,((String)listSource.get(u))).getName());
		
		/**
		 * réinitialisation des formes partagées pour que les objets transférés
		 * aient leurs propres mesh 3D.
		 */
		IfcShapeRepresentation.resetMapShapesToNull();
		gnCible = null;
		gnSource = null;
		
		/**
		 * On récupère le gnCible et le premier objet à transférer gnSource grâce à leur GID
		 */
		gnCible = getNodeFromGid(mmCible,((String)listCible.get(0)));
		// Only the first Gid of each list picks gnCible and the first gnSource; any further source
		// Gids are used only when they share gnSource's container.
		gnSource = getNodeFromGid(mmSource,((String)listSource.get(0)));
		logger.debug("récupération du premier gnSource (nommé "+gnSource.getName()+")");
		
		Vector<GenericNode> storeNodesToTransfert = new Vector<GenericNode>(1);
		
		/**
		 * on ajoute aux noeuds à transférer les autres noeuds sélectionnés contenus
		 * dans le même conteneur que gnSource, sauf les éléments de remplissage
		 */
		if(gnSource != null){
			storeNodesToTransfert.add(gnSource);
			// Gids of the same container that are also selected are transferred together, except
			// RelFills contents, which come in through their host's openings.
			Vector<?> containsGnSource = mmSource.searchSetOfRelation("RelContains").searchByContenu((String)listSource.get(0));
			if(containsGnSource != null){

				if(containsGnSource.size()==1){
					for(int c = 0; c<((Relation)(containsGnSource.get(0))).getContenu().size();c++){

						if(listSource.contains((((Relation)(containsGnSource.get(0))).getContenu().get(c)).searchAttributeValue("Gid"))){

							if(!((((Relation)(containsGnSource.get(0))).getContenu().get(c)).searchAttributeValue("Gid"). 
									equals((String)listSource.get(0)))){
								//si l'élément fait partie des éléments de remplissage, on ne l'ajoute pas
								if(mmSource.searchSetOfRelation("RelFills") != null){
									if(mmSource.searchSetOfRelation("RelFills" )
											.searchByContenu((((Relation)(containsGnSource.get(0))).getContenu().get(c)).searchAttributeValue("Gid")).size() == 0){
										storeNodesToTransfert.add(((Relation)(containsGnSource.get(0))).getContenu().get(c));
									}
								}else{
									storeNodesToTransfert.add(((Relation)(containsGnSource.get(0))).getContenu().get(c));
								}
							}
						}
					}
				}else
					logger.debug("ERREUR (?) : on a trouvé "+containsGnSource.size() + " relations de contenance qui contiennent gnSource");
			}
			
			logger.debug("écriture des noeuds sélectionnés pour le transfert : ");
			for(int jk = 0; jk<storeNodesToTransfert.size(); jk++)
				logger.debug(" -> " +(storeNodesToTransfert.get(jk)).getName());
		}
		if(gnCible != null && gnSource!= null){
			
			//affichage
			logger.debug("\n ECRITURE DES RELATIONS DU MMSOURCE AVANT");
			mmSource.printOutRelations("RelContains");
			mmSource.printOutRelations("RelGeometry");
			logger.debug("\n ECRITURE DES RELATIONS DU MMSOURCE AVANT");
			mmSource.printOutRelations("RelFills");
			mmSource.printOutRelations("RelVoids");
			
			//affichage du modèle cible
			logger.debug("\n ECRITURE DES RELATIONS DU MMCIBLE AVANT");
			mmCible.printOutRelations("RelContains");
			mmCible.printOutRelations("RelGeometry");
			
			
			if(!checkAllGidDifferent()){
				return;
			}else{
				
				if(verifySameUnites(gnCible, gnSource)){
					//on lance la méthode de transfert

					logger.debug("on passe le test de vérification des 2 mm : lancement du mmTransfert(gnCible, gnSource)");
					//copie vecteur objet mmCibles :
					Vector<GenericNode> vTemp = mmCible.getSetOfObject();
					
					// This snapshot is taken before any transfer, so
					// addOtherRelationsAndBuidContexts can tell new nodes from nodes that were
					// already there.
					elementsAlreadyInMmCible = new Vector<GenericNode>(1);
					int klm=0;
					for(klm=0; klm<vTemp.size(); klm++){
						elementsAlreadyInMmCible.add(vTemp.get(klm));
					}
					
					int i1 =0;
					for(i1 = 0; i1<storeNodesToTransfert.size(); i1++){
						logger.debug("\n\n\n LANCEMENT DU TRANSFERT "+i1+"\n\n\n");
						// gnSource is reassigned for each selected node, and mmTransfert reads it
						// from the field.
						gnSource = storeNodesToTransfert.get(i1);
						mmTransfert();
					}
					
					addOtherRelationsAndBuidContexts(); 
					
					//affichage du modèle cible APRES
					logger.debug("\n ECRITURE DES RELATIONS DU MMCIBLE APRES");
					mmCible.printOutRelations("RelContains");
					mmCible.printOutRelations("RelGeometry");
					
					mmCible.printOutRelations("RelFills");
					mmCible.printOutRelations("RelVoids");

				}else{
					//on ne lance PAS le transfert

					logger.debug("on ne passe pas le test de vérification des 2 mm");

				}
			}
		}else
			logger.debug("ERROR recuperation des noeuds cible et source");
	}
	
	
	
	
	/**
	 * Lancement de la récursivité : application du transfert
	 * sur chaque Fils : on recheck ici sur l'arborescence source les paramètres 
	 * de la relation de contenance et de la relation
	 * géométrique du fils source s'il elles existent et on vérifie son contenu.
	 * Si besoin est, on fait appel à la 
	 * méthode addNodesOnlyInContRelat().
	 * On appelle ensuite la méthode récursive pour ce noeud.
	 * @param alreadyAddedChildren le vector of GenericNode déjà ajoutés à la relation de contenance et géométrique du mmCible.
	 */
	private void launchRecursivity(Vector<GenericNode> alreadyAddedChildren){
		logger.debug("\n LANCEMENT DE LA RECURSIVITE \n");
		
		/**
		 * désormais on lance la récursivité sur tous les fils
		 * qui ont été ajoutés dans la relation de contenance
		 * et la relation géométrique de la cible
		 */

		for(int i = 0; i<alreadyAddedChildren.size(); i++){

			Relation relatCont = checkGnContainsInRelats("RelContains", mmSource, alreadyAddedChildren.get(i));
			Relation relatGeo = checkGnContainsInRelats("RelGeometry", mmSource, alreadyAddedChildren.get(i));
			
			/**
			 * transfert reste vrai sauf dans les cas où l'on ne relance pas la récursivité
			 */

			boolean transfert = true; 

			// The contents are compared only when the child contains nodes in both RelContains and
			// RelGeometry. Children that are contained but have no geometric link go through
			// addNodesOnlyInContRelat to find a geometric father.
			if(relatCont != null && relatGeo != null){
				boolean sameRelats = true;

				//parcours des 2 relations : si ce n'est pas le même contenu,
				//vecteur de GN to transfert, addNodesOnlyInContRelat()
				//seulement venant de la relation de contenance !

				Vector<GenericNode> nodesInBothRelats = new Vector<GenericNode>(1);
				Vector<GenericNode> nodesOnlyInContRelat = new Vector<GenericNode>(1);

				int w = 0;

				// When the two relations differ in size, nothing is reconciled, but the recursion
				// still runs because transfert stays true.
				if(relatCont.getContenu().size() == relatGeo.getContenu().size()){
					for(w = 0; w < relatCont.getContenu().size(); w++){
						if(!relatGeo.getContenu().contains(relatCont.getContenu().get(w))){
							nodesOnlyInContRelat.add(relatCont.getContenu().get(w));
							sameRelats = false;
						}else
							nodesInBothRelats.add(relatCont.getContenu().get(w));
					}

					if(!sameRelats){	
						logger.debug("appel de addNodesOnlyInContRelat" + " car les deux relations n'ont pas le même contenu");
						addNodesOnlyInContRelat(nodesOnlyInContRelat);
					}
				}else{
					logger.debug("ATTENTION : UNE RELAT GEOM ET DE CONTENANCE MAIS SIZE DIFFERENTE : ce cas n'est pas traité !!!!! !! ! !! !");
				}

			}else{
				logger.debug("\n le noeud "+alreadyAddedChildren.get(i).getName()+ " n'est pas conteneur d'une relation géométrique ET ou NI d'une relation de contenance\n");
				if(relatCont != null){

					logger.debug("c'est la relation de contenance qui n'est pas nulle (transfert reste à true)");
					logger.debug(relatCont.toString());
					// Contained only, with no geometric relation: every contained node is looked
					// up for a geometric father, then the recursion continues.
					addNodesOnlyInContRelat(relatCont.getContenu());

				}else if(relatGeo != null){

					logger.debug("c'est la relation géométrique qui n'est pas nulle(transfert passe à false)");
					logger.debug(relatGeo.toString());
					//On vérifie que les composants du conteneur de la relation géométrique sont tous des openings elements (on ne traite que ce cas)
					Vector<GenericNode> contenu = relatGeo.getContenu();
					boolean opEl = true;

					for(int hj = 0; hj<contenu.size(); hj++){
						if(!contenu.get(hj).getName().equals("OpeningElement")){
							opEl = false;
						}
					}
					// Geometric only: this case is copied only when every contained node is named
					// OpeningElement, and each opening brings along at most one geometric child.
					// Recursion stops here either way.
					if(opEl){
						addRelatToMm(mmCible,"RelGeometry",relatGeo);
						for(int yu = 0; yu<relatGeo.getContenu().size(); yu++){
							if(!mmCible.getSetOfObject().contains(relatGeo.getContenu().get(yu))){
								mmCible.getSetOfObject().add(relatGeo.getContenu().get(yu));
								logger.debug(" on ajoute le noeud " + relatGeo.getContenu().get(yu).getName() + " au setOfObject dans \" else if(relatGeo != null)\" ");
							}
							Relation opElContains = checkGnContainsInRelats("RelGeometry", mmSource, relatGeo.getContenu().get(yu));
							if(opElContains != null){
								logger.debug("le noeud " +relatGeo.getContenu().get(yu).getName()+ " est conteneur d'une relation geometrique");
								if(opElContains.getContenu().size()==1){
									if(!mmCible.getSetOfObject().contains(opElContains.getContenu().get(0))){
										mmCible.getSetOfObject().add(opElContains.getContenu().get(0));
										logger.debug(" on ajoute le noeud " + opElContains.getContenu().get(0).getName() + " au setOfObject dans \" else if(relatGeo != null)\" ");
									}
									addRelatToMm(mmCible, "RelGeometry", opElContains);
								}else{
									logger.debug("CAS NON TRAITE : une relation géométrique de contenu Opening Element contient plus d'un élément !!");
								}
							}
						}
					}else{
						logger.debug("CAS NON TRAITE : tous les éléments de la relations géométrique ne sont pas des opening elements");
					}
					transfert=false;

				}else{
					logger.debug("les deux relations sont nulles !! ");
					transfert=false;
				}
			}
			// relatCont is never null here, because transfert stays true only when RelContains was
			// found.
			if(transfert){
				mmTransfertRecurs(alreadyAddedChildren.get(i), relatCont.getContenu(), relatCont, relatGeo);
			}
		}
	}
	
	/**
	 * Main method of transfert of objects between mmSource et mmCible.
	 * A context paradigm to underestand is the following : it works by transfering recursively foot objects
	 * from father objects. For example if you select a wall that contains a window, tps transferts first the
	 * wall and then add the windows in the contained relationship of the wall, then recursion is launched on
	 * the window and the recursivity is over because no more objects are contained INTO WINDOW.
	 */
	public void mmTransfert() {

		Vector<GenericNode> newFathers = new Vector<GenericNode>(1);

		newFathers.add(gnSource);
		// cmpt counts mmTransfert calls since the last constructor call. It is static, so every
		// MmHandler shares it, and a new handler resets it to 0 and makes the next transfer ask
		// the user again.
		cmpt++;
		//creation d'un noeud source dans l'arbo cible
		mmCible.getSetOfObject().add(gnSource);
		//mise à jour de la relation de contenance
		Relation relat = checkGnContainsInRelats("RelContains", mmCible, gnCible);
			// gnSource is added to gnCible's first RelContains relation in mmCible, or to a new
			// one, so that each container keeps a single containment relation.
			if(relat != null){
			relat.addToContenu(gnSource);
		}else{
			//création d'une relation de contenance !
			Vector <GenericNode> v = new Vector<GenericNode> (1);
			v.add(gnSource);
			relat = createContRelat(gnCible, v );
			addRelatToMm(mmCible, "RelContains", relat);
		}
		/*pour l'objet transféré, on cherche les relations relVoid dont il est conteneur et les relations de remplissage
		 * de leurs ouvertures ; les éléments de remplissage contenus dans le même conteneur que gnSource
		 * sont ajoutés à la relation de contenance et au vecteur newFathers.
		 */

		Vector<Relation> relsOpElVoid = checkGnContainsInMultipleRelats("RelVoids", mmSource, gnSource);

		if(relsOpElVoid != null){

			logger.debug("Le gnSource est conteneur de " + relsOpElVoid.size() + " relation relVoid !! ");

			for(int sd = 0; sd<relsOpElVoid.size(); sd++){

				Relation relOpElVoid = relsOpElVoid.get(sd);

				if(relOpElVoid.getContenu().size() != 1){
					logger.debug(" CAS NON TRAITE : plusieurs opening éléments contenus dans une relation relVoid");
				}
				// Only the first opening of each RelVoids relation is followed; when there are
				// several, the others are logged and ignored.
				Relation relOpElFill = checkGnContainsInRelats("RelFills", mmSource, relOpElVoid.getContenu().get(0));


				if(relOpElFill != null){

					for(int sf = 0; sf<relOpElFill.getContenu().size(); sf++){
						logger.debug("\t -> le gnSource est \"rempli\" par l'élément : "+ relOpElFill.getContenu().get(sf).getName());

						//on vérifie si gnFill est dans le même conteneur que gnSource

						SetOfRelation sorSource = mmSource.searchSetOfRelation("RelContains");
						if(sorSource != null){
							Vector<?> relatsContainingGnSource = sorSource.searchByContenu(gnSource.searchAttributeValue("Gid"));

							// A filling element is taken along only when gnSource sits in exactly
							// one containment relation and the filler sits in that same relation;
							// fillers held elsewhere stay behind.
							if(relatsContainingGnSource.size() == 1 && (((Relation)(relatsContainingGnSource.get(0))).getContenu().contains(relOpElFill.getContenu().get(sf)))){
								//ajout si est contenu
								mmCible.getSetOfObject().add(relOpElFill.getContenu().get(sf));
								relat.addToContenu(relOpElFill.getContenu().get(sf));
								// Fillers go into newFathers so that launchRecursivity also walks
								// their contents.
								newFathers.add(relOpElFill.getContenu().get(sf));
							}
						}
					}
				}
			}
		}
		
		//GESTION de la question à l'utilisateur : de quelle manière effectuer le transfert dans le mmCible (father node / origin node / first node with the same name) 

		String[] whereChoice = {"father node", "origin node"};

		//recuperation pere Geom du gnSource dans mmCible et Source :
		GenericNode geomFathOfGnSource = null;
		String geomFathOfGnSourceName = null;

		mmCible.searchSetOfRelation("RelGeometry");
		SetOfRelation relatsGeomSource = mmSource.searchSetOfRelation("RelGeometry");

		//on lance la question à l'utilisateur si c'est le premier appel de la récursivité :
		if(cmpt == 1){
			if(relatsGeomSource != null){
				Vector<?> gnSourceGeomAncestors = GenericNode.getSemanticFathers("RelGeometry", mmSource, gnSource);

				if(gnSourceGeomAncestors != null){
					//get father name
					if(gnSourceGeomAncestors.size() != 0){
						// repereChoice is true only when gnSource has a geometric father in
						// mmSource; without one the coordinate question has no meaning and
						// absolute placement is skipped.
						repereChoice = true;
						geomFathOfGnSource = (GenericNode)gnSourceGeomAncestors.get(0);
						geomFathOfGnSourceName = geomFathOfGnSource.getName();

						logger.debug(" nom du père géométrique geomFathOfGnSource de gnSource dans mmSource : "+geomFathOfGnSourceName);

						//un troisième choix est proposé si un noeud cible porte le même nom que le père géométrique

						if(geomFathOfGnSourceName.equals(gnCible.getName())){
							whereChoice = new String[3];
							whereChoice[0] ="father node";
							whereChoice[1] ="origin node";
							whereChoice[2]= "same name" + " is father node";
							geomFathOfGnSource = gnCible;
							logger.debug("\n le noeud cible a le même nom que le père géométrique geomFathOfGnSource du noeud gnSource");

						}else{
							Vector<?> gnCibleGeomAncestors = GenericNode.getSemanticFathers("RelGeometry", mmCible, gnCible);

							if(gnCibleGeomAncestors != null){

								int n = 0; 
								for(n = 0; n<gnCibleGeomAncestors.size(); n++){
									//find name
									if(geomFathOfGnSourceName.equals(((GenericNode)gnCibleGeomAncestors.get(n)).getName())){

										whereChoice = new String[3];
										whereChoice [0] = "father node";
										whereChoice[1] = "origin node";
										whereChoice[2] = "first node" + " with the same name";
										geomFathOfGnSource = (GenericNode)gnCibleGeomAncestors.get(n);
										logger.debug("\n l'ancêtre géométrique de rang " + n + 
												" du noeud cible a le même nom que le père géométrique geomFathOfGnSource du noeud gnSource");
										break;
									}
								}	
							}
						}
					}
				}				
			}

			//dialogue : choix du noeud de rattachement et du repère
			DialogBox dialog = new DialogBox(new JFrame(), this, geomFathOfGnSourceName, whereChoice, repereChoice);
			dialog.ok();
		}

		//si l'utilisateur a choisi les coordonnées absolues,
		//on remplace le placement du gnSource par son placement jusqu'au WCS

		if(repereChoice){
			if(cmpt == 1){
				// Only the first mmTransfert call (cmpt == 1) reads dialogOptions; absouteRep then
				// stays set for every later node of the same handler, so each one is re-placed in
				// world coordinates too.
				if(dialogOptions[1].equals(DialogBox.REP_CHOICE[1])){
					//"global (absolute) coordinates"
					absouteRep = true;
				}
			}

			if(absouteRep){
				// getPlacementUntilWCS multiplies placements from the node up to the top geometric
				// ancestor. The result overwrites gnSource's own Repere3D, so the node no longer
				// depends on its source father.
				Mat4 repAbs = getPlacementUntilWCS(relatsGeomSource, gnSource, null);
				if(repAbs != null)
					setRep3DOfGn(gnSource, repAbs);
			}	
		}

		// The where-choice is read once, on the first call, and valueOfWhereChoice and
		// gnChosenByUserAsRoot then apply to every node that initTransfert hands to mmTransfert.
		// dialogOptions must already be set by the dialog at this point.
		if(cmpt == 1){

			if(dialogOptions[0].equals(whereChoice[0])){
				//father node 
				gnChosenByUserAsRoot = gnCible;
				valueOfWhereChoice = 1;

			}else if(dialogOptions[0].equals(whereChoice[1])){ //origin node

				gnChosenByUserAsRoot = null; //pas de relation géométrique

				valueOfWhereChoice = 2;

			}else if(dialogOptions[0].equals(whereChoice[2])){
				//cas où l'on prend comme référent le père géométrique de même nom

				gnChosenByUserAsRoot = geomFathOfGnSource;
				valueOfWhereChoice = 3;
			}
		}

		// For "father node", gnSource is attached geometrically under gnCible, in its existing
		// RelGeometry relation if it has one, or in a new one.
		if(valueOfWhereChoice == 1  ){//father node
			//on doit d'abord verifier si gnCible n'est pas déjà père d'une relation géométrique :

			relat = checkGnContainsInRelats("RelGeometry", mmCible, gnChosenByUserAsRoot);
			if(relat != null){
				relat.addToContenu(gnSource);
			}else{
				logger.debug("DANS WHERE CHOICE 0 : gnCible n'est pas père d'une relation géométrique : on crée la relation");
				//création d'une nouvelle relation géométrique
				Vector <GenericNode> tempVec = new Vector <GenericNode> (1);
				tempVec.add(gnSource);
				Relation fakeRelat = createGeomRelat(gnCible, tempVec);
				addRelatToMm(mmCible,"RelGeometry", fakeRelat);
			}

		}else if(valueOfWhereChoice == 2){ //origin node

			//RIEN A FAIRE EN PLUS
			
		}else if(valueOfWhereChoice == 3){ //same name is father node

			// For choice 3, the anchor must already be a RelGeometry container in mmCible;
			// otherwise nothing is attached and only an error is logged.
			relat = checkGnContainsInRelats("RelGeometry", mmCible, gnChosenByUserAsRoot);

			if(relat != null){
				logger.debug("\n\n\n on est dans whereChoice=3, relat ok, gnChosenByUserAsRoot.name = " + gnChosenByUserAsRoot.getName() + "\n\n");
				relat.addToContenu(gnSource);
			}

			else logger.debug("\n ERREUR : on n'a pas retrouvé la relation géométrique précédente \n");

		}

		// Recursion starts from gnSource and from every filler added above.
		launchRecursivity(newFathers);
		
	}	
	
	/**
	 * Cette méthode est appellée à plusieurs reprises et permet de circuler récursivement dans l'arbor des contenances.
	 * Parcours descendant de l'arbor avec l'ajout de la liste de relations de contenance.
	 * Elle permet le transfert de noeuds récursivement.
	 * @param gnFath noeud père dont on transfère les fils
	 * @param gnFathSemanticChildren  fils du gnFath dans la relation de contenance du mm source.
	 * @param relatContToAddToMm, relation de contenance relative au noeud gnFath
	 * @param relatGeoToAddToMm, relation géométrique relative au noeud gnFath
	 */
	private void mmTransfertRecurs(GenericNode gnFath, Vector<GenericNode> gnFathSemanticChildren, 
			Relation relatContToAddToMm, Relation relatGeoToAddToMm){
		
		mmSource.searchSetOfRelation("RelContains");
		mmSource.searchSetOfRelation("RelGeometry");


		logger.debug("\n\nTRANSFERT RECURS\n");
		
		int k = 0;
		
		// Children, the containment relation and, if present, the geometric relation are added to
		// mmCible without rebuilding the contexts.
		if(gnFathSemanticChildren != null){
			for(k=0; k<gnFathSemanticChildren.size();k++){
				mmCible.getSetOfObject().add(gnFathSemanticChildren.get(k));
			}

			SetOfRelation sor = mmCible.searchSetOfRelation("RelContains");

			if(sor == null){
				logger.debug(" le mmCible n'a pas de relations de contenance !");
				sor = new SetOfRelation("RelContains");
				sor.addRelation(relatContToAddToMm);
				mmCible.setNewSetOfRelation("RelContains", sor);
			}else{
				sor.addRelation(relatContToAddToMm);
			}


			if(relatGeoToAddToMm != null){
				sor = mmCible.searchSetOfRelation("RelGeometry");

				if(sor == null){
					logger.debug(" le mmCible n'a pas de relations géométriques !");
					sor = new SetOfRelation("RelGeometry");

					sor.addRelation(relatGeoToAddToMm);
					mmCible.setNewSetOfRelation("RelGeometry", sor);

					logger.debug(" ON A AJOUTE LA RELAT GEOM dans un nouveau setOfRelationsGeom (pas de rajout dans les contextes !!");

				}else{
					sor.addRelation(relatGeoToAddToMm);
					logger.debug(" ON A AJOUTE LA RELAT GEOM dans l'ancien setOfRelationsGeom (pas de rajout dans les contextes !!");					
				}
			}
			/**
			 * lancement recursivité pour tous les fils
			 */
			launchRecursivity(gnFathSemanticChildren);

		}else{		
			logger.debug("erreur : dans l'appel récursif, le vecteur des fils est vide");
		}	

	}

	
	/**
	 * Cette méthode écrit dans le log les gn se trouvant dans le contexte 
	 * géométrique d'un noeud.
	 * L'appel se fait en récursif.
	 * @param gn GenericNode
	 */
	public void printOutGeometricContext(GenericNode gn){
		cmptDebug++;

		GenericNodesContext childsContext = gn.searchChildsContext("Geometry"); 
		if(childsContext == null){

			printOutTabulations(cmptDebug);
			logger.debug("le noeud " + gn.getName() +" n'a pas de fils de contexte géométrique");

		}else{
			printOutTabulations(cmptDebug);
			logger.debug("le noeud " + gn.getName() +" a des fils de contexte géométrique :");

			Vector<?> w = childsContext.getChildsContext();
			for(int i = 0; i < w.size(); i++){
				printOutTabulations(cmptDebug);
				logger.debug("-> "+((GenericNode)w.get(i)).getName());
				//on relance la fonction avec en entrée l'enfant
				printOutGeometricContext((GenericNode)w.get(i));
				// The depth counter goes down after each child returns, so the indentation matches
				// the depth.
				cmptDebug--;
			}
		}
	}
	
	/**
	 * Affichage d'un certain nombre de tabulations dans le flux Console
	 * @param nbPrints Nombre de tabulations à imprimer.
	 */
	public void printOutTabulations(int nbPrints){
		for(int i = 0; i < nbPrints; i++)
			System.out.print("\t");
	}


	/**
	 * Méthode qui initialise les options des dialogues de TPS.
	 * @param options options à appliquer
	 */
	public void setDialogOptions(String[] options){
		dialogOptions=options;
	}

	/**
	 * set the 3D representation (Repere3D) of gn according to 
	 * the geometrical absolute placement in parameter
	 * @param gn GenericNode to modify
	 * @param mat placement of the gn
	 */
	public void setRep3DOfGn(GenericNode gn, Mat4 mat) {
		
		GenericNode gnPlacement = gn.searchChild("Placement");
		GenericNode gnRep3D = gnPlacement.searchChild("Repere3D");
		
		//écriture de la matrice dans les attributs du repère
		
		String origine = mat.m14 + "," + mat.m24 + "," + mat.m34;
		gnRep3D.searchAttribute("Origine").setValue(origine);
		
		String axeZ = mat.m13 + "," + mat.m23 + "," + mat.m33;
		gnRep3D.searchAttribute("AxisZ").setValue(axeZ);
		
		String direction = mat.m11 + "," + mat.m21 + "," + mat.m31;
		gnRep3D.searchAttribute("RefDirection").setValue(direction);

	}


	/**
	 * Méthode appelée au transfert : relève les unités des deux MemoryModel
	 * (longueur, préfixe, angle) sous le noeud Project.
	 * @param gnCible GenericNode Cible.
	 * @param gnSource GenericNode Source.
	 * @return true pour continuer le transfert.
	 */
	public boolean verifySameUnites(GenericNode gnCible, GenericNode gnSource){

		// Units are gathered from both Project nodes, but the result is always true, so a mismatch
		// never stops the transfer.
		boolean continueTransfert = true;


		Vector<?> fathersArr = GenericNode.getSemanticFathers("RelContains", mmCible, gnCible);
		Vector<?> fathersDep = GenericNode.getSemanticFathers("RelContains", mmSource, gnSource);
		//Dans quel arbo on s'occupe : de gnCible et gnSource
		String unitLongueurArr = null;
		String prefixLongueurArr = null;
		String unitAngleArr = null;

		String unitLongueurDep = null;
		String prefixLongueurDep = null;
		String unitAngleDep = null;

		//et il doit remonter jusqu'à project
		if(((GenericNode)fathersArr.get(fathersArr.size()-1)).getName().equals("Project")){
			if(((GenericNode)fathersDep.get(fathersDep.size()-1)).getName().equals("Project")){

				Vector<?> childs = ((GenericNode)fathersArr.get(fathersArr.size()-1)).getChilds();
				for(int i =0; i<childs.size(); i++){
					if(((GenericNode)childs.get(i)).getName().equals("Unites")){
						Vector<?> underChilds = ((GenericNode)childs.get(i)).getChilds();
						for(int j =0; j<underChilds.size(); j++){
							//les deux cas de figures
							if(((GenericNode)underChilds.get(j)).getName().equals("ConversionBasedUnit")){
								if(((GenericNode)underChilds.get(j)).searchAttributeValue("UnitType"). 
										equals("LENGTHUNIT"))
									unitLongueurArr = ((((GenericNode)underChilds.get(j)).searchAttributeValue("Name")));

								if(((GenericNode)underChilds.get(j)).searchAttributeValue("UnitType"). 
										equals("PLANEANGLEUNIT"))
									unitAngleArr = ((((GenericNode)underChilds.get(j)).searchAttributeValue("Name")));
							}

							if(((GenericNode)underChilds.get(j)).getName().equals("Unite")){
								if(((GenericNode)underChilds.get(j)).searchAttributeValue("Type"). 
										equals("LENGTHUNIT")){
									unitLongueurArr =  ((((GenericNode)underChilds.get(j)).searchAttributeValue("Name")));
									prefixLongueurArr = ((((GenericNode)underChilds.get(j)).searchAttributeValue("Prefix")));
								}
								else if(((GenericNode)underChilds.get(j)).searchAttributeValue("Type"). 
										equals("PLANEANGLEUNIT")){
									unitAngleArr =  ((((GenericNode)underChilds.get(j)).searchAttributeValue("Name")));
								}
							}
						}
					}
				}

				//on récupère dans l'arbo de contenance source les unités (fils)
				childs = ((GenericNode)fathersDep.get(fathersDep.size()-1)).getChilds();
				for(int i =0; i<childs.size(); i++){
					if(((GenericNode)childs.get(i)).getName().equals("Unites")){
						Vector<?> underChilds = ((GenericNode)childs.get(i)).getChilds();
						for(int j =0; j<underChilds.size(); j++){
							//les deux cas de figures
							if(((GenericNode)underChilds.get(j)).getName().equals("ConversionBasedUnit")){
								if(((GenericNode)underChilds.get(j)).searchAttributeValue("UnitType"). 
										equals("LENGTHUNIT"))
									unitLongueurDep = ((((GenericNode)underChilds.get(j)).searchAttributeValue("Name")));

								if(((GenericNode)underChilds.get(j)).searchAttributeValue("UnitType"). 
										equals("PLANEANGLEUNIT"))
									unitAngleDep = ((((GenericNode)underChilds.get(j)).searchAttributeValue("Name")));
							}

							if(((GenericNode)underChilds.get(j)).getName().equals("Unite")){
								if(((GenericNode)underChilds.get(j)).searchAttributeValue("Type"). 
										equals("LENGTHUNIT")){
									unitLongueurDep = ((((GenericNode)underChilds.get(j)).searchAttributeValue("Name")));
									prefixLongueurDep =  ((((GenericNode)underChilds.get(j)).searchAttributeValue("Prefix")));
								}
								else if(((GenericNode)underChilds.get(j)).searchAttributeValue("Type"). 
										equals("PLANEANGLEUNIT")){
									unitAngleDep = ((((GenericNode)underChilds.get(j)).searchAttributeValue("Name")));
								}
							}
						}
					}
				}
			}
		}

		return continueTransfert;
	}
}
