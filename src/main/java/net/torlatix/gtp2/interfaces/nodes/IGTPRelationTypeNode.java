package net.torlatix.gtp2.interfaces.nodes;

import java.util.List;

import net.torlatix.gtp2.interfaces.objects.IGTPRelationType;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;

/**
 * The Object <code>RelationTypeNode</code> is used to link the contents of the objectviewtype hierarchy.
 * Since there can be many objects contained by an objectViewType and the data do not need to be duplicated (
 * Note : In case of multi-selection, some fields can then be different, hence the necessity to display
 * them in particular colors)
 * 
 */
public interface IGTPRelationTypeNode {
	/**
	 * Disconnects the content (objects of the type ObjGTPnode) from this relationTypeNode, and removes or
	 * keeps the node's sons at the end of the process.
	 * 
	 * @param delete true - if the cleaning is also done on the upper nodes.
	 */
	public void clean(boolean delete);

	/**
	 * Disconnects the content (objects of the type ObjGTPNode) from this relationTypeNode, and deletes the
	 * sons.
	 */
	public void clean();

	/**
	 * Gets the "content" object associated with this node, which is always of type ObjectType.
	 * 
	 * @return ObjectType
	 */
	public IGTPObjectType getConteneur();

	/**
	 * Gets the entire list of this node's contents, excluding the root node. Makes the call to real
	 * contents. This list includes contained objects
	 * 
	 * @return List /!\ index 0 is always empty
	 */
	public List<IGTPObjectType> getLstContenu();

	/**
	 * Sets the content of the node.<br>
	 * Makes the call to real contents. The list needs to be out of the relationtype which created this node
	 * It is thus necessary to reset the parents for each item of the list
	 * 
	 * @param lstContenu
	 */
	public void setLstContenu(List<IGTPObjectType> lstContenu);

	/**
	 * Gets the name of this node : Win32 -> AttributeValue if there are multiple itemtypes -> the name of the
	 * relation type (ConteneurId inRelationNane) UNIX -> the attribute values separated by ";" if there are
	 * multiple itemtypes -> the name of the relation type (ConteneurId inRelationNane)
	 * 
	 * Make sure that the parents prerequisites are met. Reads the attribute CE_NOM, its value if there are
	 * multiple itemtypes, makes the relation if it's multiple.
	 * 
	 * @return String
	 */
	public String getName();

	/**
	 * Returns the relationType which uses this node.
	 * 
	 * @return RelationType
	 */
	public IGTPRelationType getRelationType();

	/**
	 * Says whether this node is in descendant mode.
	 */
	public boolean isDesc();

	/**
	 * Says whether the objects here will be taken from the the right direction or the other. Case 1 : We
	 * search in the table ITEMRELATION with primary ITEM_ID and indexed search on ITEM_ID_TO. Case 2 : We
	 * search in the table ITEMRELATOIN with primary ITEM_ID_TO and indexed search on ITEM_ID
	 * 
	 * @param isDesc true - if the search is done in the indexed table. false - othewise.
	 */
	public void setIsDesc(boolean isDesc);

	/**
	 * Adds an object to the list.
	 * 
	 * @param newCont
	 */
	public void addContenu(IGTPObjectType newCont);

	/**
	 * Deletes an eleement from the list.
	 * 
	 * @param cont
	 */
	public void removeContenu(IGTPObjectType cont);
}
