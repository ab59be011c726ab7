/*
 * Describes a rule in which a container object type may hold a list of contained object types,
 * tagged with an id and a relation type. Object types come from the workspace data model that
 * Patrimoine returns for the workspace id turned into a string: by name from XML in initFromXml,
 * or without loading in the partial-rule constructor. saveToXML writes the container and the
 * contained types back by name in the element layout that initFromXml reads. setContainer always
 * marks the container as loaded, even for null.
 */
package net.torlatix.gtp.model;

import java.util.ArrayList;
import java.util.Enumeration;

import nanoxml.XMLElement;

import net.torlatix.gtp.constants.ConstantsXmlGtpDb;

/**
 * Rule linking a container object type to the object types it may contain.
 *
 */

public class Rule implements ConstantsXmlGtpDb  {

	private String                id;
	private RelationType          relType;           // Relation type
	/**
	 * Changed only through the private setter, which setContainer calls with true.
	 */
	private boolean               loadedContainer;
	private boolean               loadedContaineds;
	private ObjetType             container;
	/**
	 * Stays null until the first addContained; sizeContainedList and getContained treat null as an
	 * empty list.
	 */
	private ArrayList<ObjetType>  containedList;

	/**
	 * Constructor
	 */
	public Rule() {
		id               = null;
		relType          = null;
		this.loadedContaineds  = false;
		this.loadedContainer   = false;
		container        = null;
		containedList    = null;
	}


	/**
	 * Constructor
	 */
	public Rule(String id) {
		this.setId(id);
		container    = null;
		containedList= null;
		relType      = null;
		this.setLoadedContainer(false);
		this.setLoadedContaineds(false);

	}
	/**
	 * Constructor used by partial rules
	 *
	 */
	public Rule(String idRule,String idObjContainer, String nameObj,int idEtp){
		// The container is resolved without loading, and setContainer marks it loaded while the
		// contained list stays unloaded.
		this.setId(idRule);
		this.setContainer(Patrimoine.getWorkspace(""+idEtp).getDataModel().objetTypeWhithoutLoad(idObjContainer,nameObj));
		containedList = null;
		relType       = null;
		this.setLoadedContaineds(false);
		
	}
	
	@Override
	protected void finalize() throws Throwable {
		container = null;
		if (containedList != null) {
			containedList.clear();
		}
		containedList = null;
		super.finalize();
	}

	/**
	 * Adds o to the contained list unless it is already there.
	 *
	 */
	public boolean addContained(ObjetType o){
		if(containedList==null){
			// Created lazily with capacity one.
			containedList=new ArrayList<>(1);
		}
		// Uses equals, so adding the same type twice returns true the first time and false the
		// second.
		if(containedList.contains(o)){
			return false;
		}
		containedList.add(o);
		return true;
	}

	/**
	 * Returns a shallow copy of this rule.
	 *
	 * @return
	 */
	public Rule cloner(){
		// The copy shares the relation type, container and contained objects but gets its own
		// list. Because setContainer runs after setLoadedContainer, the copy's loadedContainer
		// ends up true whatever the source held.
		Rule ru=new Rule();
		ru.setId(this.id);
		ru.setRelType(this.relType);
		ru.setLoadedContaineds(this.loadedContaineds);
		ru.setLoadedContainer(this.loadedContainer);
		ru.setContainer(this.container);
		// A source with no list leaves the copy's list null, since the loop runs zero times.
		for(int i=0;i<this.sizeContainedList();i++){
			ru.addContained(this.getContained(i));
		}
		return ru;
	}

	public ObjetType getContained(int index){
		if(containedList==null){
			return null;
		}
		// The index must lie in 0 to size minus one, or ArrayList throws.
		return containedList.get(index);
	}

	public ArrayList<ObjetType> getContainedList(){
		return containedList;
	}

	public ObjetType getContainer(){
		return container;
	}
	
	/**
	 * Returns the Id of the rule
	 *
	 * @return
	 */
	public String getId(){
		return id;
	}

	public RelationType getRelType(){
		return relType;
	}
	
	/**
	 * Init with XMLRuleDatas
	 *
	 */
	public void initFromXml(XMLElement elt,int idEtp){
		DataModel gtpModel=Patrimoine.getWorkspace(""+idEtp).getDataModel();
		Enumeration<?> e= elt.enumerateChildren();
		while(e.hasMoreElements()){
			// The parameter is reused to walk the children.
			elt=(XMLElement)e.nextElement();
			ObjetType ot;
			if(elt.getName().equals("ContainerType")){
				ot=gtpModel.objetTypeDatas().containsName(elt.getContent());
				this.setContainer(ot);
			}
			else if(elt.getName().equals("ContainedsType")){
				// Only ObjetType children of ContainedsType are read; other tags are skipped.
				Enumeration<?> eBis=elt.enumerateChildren();
				while(eBis.hasMoreElements()){
					elt=(XMLElement)eBis.nextElement();
					if(elt.getName().equals("ObjetType")){
						ot=gtpModel.objetTypeDatas().containsName(elt.getContent());
						this.addContained(ot);
					}
				}//end While
			}//end if
		}//end While
	}

	/**
	 * Return true if o is one of the contained object types
	 *
	 * @param o
	 * @return
	 */
	public boolean isInContainedList(ObjetType o){
		// Compares by identity, while addContained and removeContained use equals.
		for(int i=0;i<this.sizeContainedList();i++){
			ObjetType oTmp=this.getContained(i);
			if(oTmp==o){
				return true;
			}
		}
		return false;
	}

	public boolean isLoadedContained(){
		return loadedContaineds;
	}

	public boolean isLoadedContainer(){
		return loadedContainer;
	}

	/**
	 * Removes o from the contained list.
	 *
	 * @param o
	 */
	public void removeContained(ObjetType o){
		if(containedList==null){
			return;
		}
		// Removes only the first equal entry.
		containedList.remove(o);
	}

	public XMLElement saveToXML(){
		XMLElement elt = new XMLElement();
		elt.setName("Rule");
		
		XMLElement eltContainer=new XMLElement();
		eltContainer.setName("ContainerType");
		// Both elements are always written, empty when there is no container or no contained type,
		// so the layout stays the same.
		elt.addChild(eltContainer);
		if(this.getContainer()!=null){
			eltContainer.setContent(container.getName());
		}
		
		XMLElement eltContainedList=new XMLElement();
		eltContainedList.setName("ContainedsType");
		elt.addChild(eltContainedList);
		if(this.getContainedList()!=null){
			for(int i=0;i<this.getContainedList().size();i++){
				ObjetType ot=this.getContained(i);
				XMLElement eltOt=new XMLElement();
				eltOt.setName("ObjetType");
				eltOt.setContent(ot.getName());
				eltContainedList.addChild(eltOt);
			}
		}
		return elt;
	}

	public void setContainer(ObjetType o){
		container=o;
		this.setLoadedContainer(true);
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setLoadedContaineds(boolean b){
		this.loadedContaineds=b;
	}

	private void setLoadedContainer(boolean b){
		this.loadedContainer=b;
	}

	public void setRelType(RelationType rt){
		this.relType=rt;
	}

	public int sizeContainedList(){
		if(this.containedList==null){
			return 0;
		}
		return this.containedList.size();
	}

	@Override
	public String toString(){
		// Requires a relation type to be set.
		return this.getRelType().getName();
	}
}
