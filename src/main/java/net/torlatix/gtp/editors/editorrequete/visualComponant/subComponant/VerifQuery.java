/*
 * Checks a stored query tree against the current model in AllData and collects its faults into
 * four error lists: unknown objects, links absent from the model, and selected attributes or
 * conditions that point at attributes the object type no longer has. VerifNoeudRequete walks the
 * tree depth-first through valid links and fills these lists. The correctXmlFrom methods then read
 * the lists and delete the matching elements from the request's XML document. The check must
 * therefore run before any correction, because the corrections act only on errors already
 * recorded.
 */
package net.torlatix.gtp.editors.editorrequete.visualComponant.subComponant;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import net.torlatix.gtp.editors.editorrequete.dataType.AllData;
import net.torlatix.gtp.editors.editorrequete.dataType.Attribute;
import net.torlatix.gtp.editors.editorrequete.dataType.AttributeAlias;
import net.torlatix.gtp.editors.editorrequete.dataType.ErrorConditionRequete;
import net.torlatix.gtp.editors.editorrequete.dataType.ErrorLinkRequete;
import net.torlatix.gtp.editors.editorrequete.dataType.ErrorModifiedModelStructure;
import net.torlatix.gtp.editors.editorrequete.dataType.ErrorObjectRequete;
import net.torlatix.gtp.editors.editorrequete.dataType.LinkObject;
import net.torlatix.gtp.editors.editorrequete.dataType.ObjectTypeForRequest;
import net.torlatix.gtp.editors.editorrequete.dataType.TabAttribute;
import net.torlatix.gtp.editors.editorrequete.dataType.TreeNodeObject;
import net.torlatix.gtp.editors.editorrequete.dataType.XmlRequest.XMLRequestAtrribute;
import net.torlatix.gtp.editors.editorrequete.dataType.XmlRequest.XMLRequestCondition;
import net.torlatix.gtp.editors.editorrequete.dataType.XmlRequest.XMLRequestDocument;
import net.torlatix.gtp.editors.editorrequete.dataType.XmlRequest.XMLRequestLink;
import net.torlatix.gtp.editors.editorrequete.dataType.XmlRequest.XMLRequestObject;
import net.torlatix.gtp.editors.editorrequete.dataType.XmlRequest.XMLRequestUserCondition;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The Class VerifQuery.
 */
public class VerifQuery 
{

		/** The all data. */
		AllData allData;
		
		/** The link error list. */
		protected List<ErrorLinkRequete> linkErrorList=new ArrayList<ErrorLinkRequete>();
		
		/** The attribute error list. */
		protected List<ErrorModifiedModelStructure> attributeErrorList= new ArrayList<ErrorModifiedModelStructure>();
		
		/** The condition error list. */
		protected List<ErrorConditionRequete> conditionErrorList= new ArrayList<ErrorConditionRequete>();
		
		/** The object error list. */
		protected List<ErrorObjectRequete> objectErrorList= new ArrayList<ErrorObjectRequete>();
		
		/** The id user. */
		int idUser;
		
		/** The enregistrer. */
		boolean enregistrer=false;
		
		/** The request id. */
		int requestId;
		
		/** The valid. */
		protected boolean valid=true;

	/**
	 * Instantiates a new verif query.
	 * 
	 * @param User the user
	 * @param request the request
	 */
	public VerifQuery(int User, int request)
	{
			// The constructor builds its own empty AllData, while VerifNoeudRequete works on the
			// AllData passed to it.
			this.allData=new AllData();
			this.idUser=User;
			this.requestId=request;
	}
	
	/**
	 * Verif requete.
	 * 
	 * @return true, if successful
	 */
	public boolean VerifRequete()
	{
			return true;
	}			
	
	/**
	 * Ver if noeud requete.
	 * 
	 * @param allData the all data
	 * @param object the object
	 */
	protected void VerifNoeudRequete(AllData allData,XMLRequestObject object){
	
			// The same id drives both the tree-map lookup and the existence check below.
			Integer idObj=object.getIdObject();
		
			// Traversée de l'arborescence de requête
			ObjectTypeForRequest requestObj=allData.getObjects().getObjectTreeMap().get(idObj);
			// This node is built before the existence check. In the valid branch, its object type
			// supplies the attribute table used by all three attribute checks.
			TreeNodeObject newTreeNodeObject = new TreeNodeObject(requestObj);
			newTreeNodeObject.setAttachedRequestObject(object);
		
			// Récupération des liens subordonnés
			XMLRequestLink[] tabSubLink= object.getTabLink();
			
			// Vérification de l'existence de l'objet dans le modèle 
			if (allData.getObjects().getObject(idObj)==null){
					// When the object is unknown, only this error is recorded. Its links,
					// attributes and conditions are not inspected, so the faults of the whole
					// subtree stay unreported.
					ErrorObjectRequete errorObjectRequete= new ErrorObjectRequete(idObj);
					objectErrorList.add(errorObjectRequete);
				}
			else {
					// Pour chaque  lien suborbinné au noeud courant
					for(int iTabLink=0; iTabLink!=tabSubLink.length; iTabLink++) 
					{
						// Vérification de la validité du lien par rapport au modèle
						LinkObject currentLink=allData.getLinks().getElement(tabSubLink[iTabLink].getSourceIdObject(),tabSubLink[iTabLink].getTargetIdObject(),tabSubLink[iTabLink].getRelationId());
						// A link must match the model on its source, target and relation ids
						// together. When it does not, the target subtree is not visited, which
						// limits the recursion to paths that are valid in the model.
						if(currentLink==null)
						{
								// The endpoint names only feed the error message. Either name
								// stays null when that object type is unknown.
								ObjectTypeForRequest objectTypeForRequestSource=allData.getObjects().getObject(tabSubLink[iTabLink].getSourceIdObject());
								ObjectTypeForRequest objectTypeForRequestTarget=allData.getObjects().getObject(tabSubLink[iTabLink].getTargetIdObject());
								
								String source = null;
								String target = null;
					
									if(objectTypeForRequestSource!=null)source=objectTypeForRequestSource.getName();
										if(objectTypeForRequestTarget!=null)target=objectTypeForRequestTarget.getName();
												// intValue unboxes the three ids, so each must be
												// non-null here.
												linkErrorList.add(new ErrorLinkRequete(tabSubLink[iTabLink].getRelationId().intValue(), tabSubLink[iTabLink].getSourceIdObject().intValue(), source, tabSubLink[iTabLink].getTargetIdObject().intValue(), target));
											}
							else 		
											VerifNoeudRequete(allData,tabSubLink[iTabLink].getObjet());
								}
					
						
					//récupération des attributs;
					XMLRequestAtrribute[] tabAttribute= object.getTabAttribute();
					// An empty array skips the check, but the array itself must be non-null.
					if (tabAttribute.length > 0) 
					{
							// récupération des attributs de l'objet courant dans le modèle
							TabAttribute objectAttributes=newTreeNodeObject.getObjectType().getTabAttribute();
					
							for(int iAttr=0; iAttr!=tabAttribute.length; iAttr++) {
							
									String aliasName=tabAttribute[iAttr].getAlias();
			
									Integer idAttribute=tabAttribute[iAttr].getIdAttribute();
											Integer idCategory=tabAttribute[iAttr].getIdCategory();
													// An attribute is identified by its category and id
													// pair. For example, category 3 with id 12 must
													// exist in this object's table.
													Attribute currentAttr=objectAttributes.getAttribute(idCategory,idAttribute);
										
													// Each valid attribute registers its alias with its
													// field type in the shared alias table of the given
													// AllData.
													if (currentAttr!=null)
																	allData.getTabAlias().add(new AttributeAlias(aliasName,currentAttr.getFieldType(),1));
										
											else 
											{
													// The category and attribute ids stored here are the
													// only keys that correctXmlFromAttributeList later
													// matches on.
													ErrorModifiedModelStructure structureChange=new ErrorModifiedModelStructure(aliasName, object.getIdObject(), newTreeNodeObject.getObjectType().getName(), idCategory, idAttribute);
													attributeErrorList.add(structureChange);
										}

								}
							}
					
					XMLRequestCondition[] tabCondition= object.getCondition();
					if (tabCondition.length > 0) 
					{
							// récupération des attributs de l'objet courant dans le modèle
							TabAttribute objectAttributes=newTreeNodeObject.getObjectType().getTabAttribute();
					
							for(int iCond=0; iCond!=tabCondition.length; iCond++) 
							{
											// Vérification de la validité de l'attribut pour la condition
									
											String operator=tabCondition[iCond].getOperator();
											String valeur=tabCondition[iCond].getSearchStringValue();
											Integer idAttribute=tabCondition[iCond].getIdAttribute();
											Integer idCategory=tabCondition[iCond].getIdCategory();
							
											Attribute currentAttr=objectAttributes.getAttribute(idCategory,idAttribute);
											if (currentAttr==null) 
											{
													// The operator and search value are kept only for
													// reporting. The final 0 marks an ordinary
													// condition, while user conditions below pass 1.
													ErrorConditionRequete errorConditionRequete = new ErrorConditionRequete(operator, valeur, object.getIdObject(), newTreeNodeObject.getObjectType().getName(), idCategory, idAttribute, 0);
													conditionErrorList.add(errorConditionRequete);
							}
							}
						}
					
					XMLRequestUserCondition[] tabUserCondition= object.getUserCondition();
					if (tabUserCondition.length > 0) 
					{
							// récupération des attributs de l'objet courant dans le modèle
							TabAttribute objectAttributes=newTreeNodeObject.getObjectType().getTabAttribute();
					
							for(int iCond=0; iCond!=tabUserCondition.length; iCond++) 
							{
									
									// Vérification de la validité de l'attribut pour la condition
																	
									String operator=tabUserCondition[iCond].getOperator();
									// User conditions carry their ids as strings. Integer.valueOf
									// throws NumberFormatException on null or non-numeric text,
									// which ends the whole check.
									String idAttribute=tabUserCondition[iCond].getAttId();
									String idCategory=tabUserCondition[iCond].getAttCategorieId();								
									Attribute currentAttr=objectAttributes.getAttribute(Integer.valueOf(idCategory), Integer.valueOf(idAttribute));
									if (currentAttr==null) 
									{
											// A user condition has no search value, so an empty
											// string is stored.
											ErrorConditionRequete errorConditionRequete = new ErrorConditionRequete(operator, "", object.getIdObject(), newTreeNodeObject.getObjectType().getName(), Integer.valueOf(idCategory), Integer.valueOf(idAttribute), 1);
									conditionErrorList.add(errorConditionRequete);
									}
							}
					}
				}
	}
	
	// correction du fichier XML en fonction des erreur repérées
	/**
	 * Correct xml from attribute list.
	 * 
	 * @param document the document
	 */
	protected void correctXmlFromAttributeList(XMLRequestDocument document)
	{
			XPathFactory factory = XPathFactory.newInstance();
			XPath xpath = factory.newXPath();
			
			// Every recorded attribute error is processed. An empty list leaves the document
			// unchanged.
			Iterator<ErrorModifiedModelStructure> iError = attributeErrorList.iterator();
			while (iError.hasNext())
			{
					ErrorModifiedModelStructure error= iError.next();
				
					try{
							// The query is global. For category 3 and attribute 12 it becomes
							// //attribute[@attId="12" and @attIdCategory="3"], which selects such
							// elements under any object, not only the one that raised the error.
							NodeList listNode=(NodeList) xpath.evaluate("//attribute[@attId=\""+error.getIdAttribute()+"\" and @attIdCategory=\""+error.getIdCategory()+"\"]", document.getDocument(), XPathConstants.NODESET);
							for (int iNode =0; iNode != listNode.getLength(); iNode++) 
							{
									Node nodeToRemove = listNode.item(iNode);
									Node parentNode = nodeToRemove.getParentNode();
									// Each matched element is detached from its own parent,
									// wherever it sits in the tree.
									parentNode.removeChild(nodeToRemove);
								}
							
						}catch(XPathExpressionException e){e.printStackTrace();}
		
				}
	}
	
	// correction du fichier XML en fonction des erreurs repérées
	/**
	 * Correct xml from link list.
	 * 
	 * @param document the document
	 */
	protected void correctXmlFromLinkList(XMLRequestDocument document)
	{
			XPathFactory factory = XPathFactory.newInstance();
			XPath xpath = factory.newXPath();
			
			Iterator<ErrorLinkRequete> iError = linkErrorList.iterator();
			while (iError.hasNext())
			{
					ErrorLinkRequete error= iError.next();
				
					try{
							// Every link element is fetched and then filtered in Java on three
							// attributes, comparing their text with the decimal form of the ids.
							NodeList listNode=(NodeList) xpath.evaluate("//link", document.getDocument(), XPathConstants.NODESET);
							for (int iNode =0; iNode != listNode.getLength(); iNode++) 
							{
									Element currentLink = (Element)listNode.item(iNode);
									// Matching is exact on strings. An error for relation 5,
									// source 2 and target 7 removes a link written relationId="5"
									// sourceId="2" targetId="7", but not one written "05".
									// getAttribute returns "" for a missing attribute, so such a
									// link never matches.
									if (currentLink.getAttribute("relationId").compareTo(String.valueOf(error.getIdLink()))==0)
											if (currentLink.getAttribute("sourceId").compareTo(String.valueOf(error.getIdSource()))==0)
													if (currentLink.getAttribute("targetId").compareTo(String.valueOf(error.getIdDest()))==0)
									{
											Node nodeToRemove = listNode.item(iNode);
											Node parentNode = nodeToRemove.getParentNode();
											parentNode.removeChild(nodeToRemove);
							}
							}
						}catch(XPathExpressionException e){e.printStackTrace();}
				}
	}
	
	
	// correction du fichier XML en fonction des erreurs repérées
	/**
	 * Correct xml from condition list.
	 * 
	 * @param document the document
	 */
	protected void correctXmlFromConditionList(XMLRequestDocument document)
	{
			XPathFactory factory = XPathFactory.newInstance();
			XPath xpath = factory.newXPath();
			
			Iterator<ErrorConditionRequete> iError = conditionErrorList.iterator();
			while (iError.hasNext())
			{
					ErrorConditionRequete error= iError.next();
					try{
							// Errors from both ordinary and user conditions come through here, but
							// only elements named condition are searched.
							NodeList listNode=(NodeList) xpath.evaluate("//condition", document.getDocument(), XPathConstants.NODESET);
							for (int iNode =0; iNode != listNode.getLength(); iNode++) 
							{
									Element currentLink = (Element)listNode.item(iNode);
									// Conditions are matched on the attribute and category ids
									// alone. The operator, value and owning object are ignored, so
									// every condition on that attribute pair is removed.
									if (currentLink.getAttribute("attId").compareTo(String.valueOf(error.getIdAttribute()))==0)
											if (currentLink.getAttribute("attIdCategory").compareTo(String.valueOf(error.getIdCategory()))==0)
									{
											Node nodeToRemove = listNode.item(iNode);
											Node parentNode = nodeToRemove.getParentNode();
											parentNode.removeChild(nodeToRemove);
							}
							}
						}catch(XPathExpressionException e){e.printStackTrace();}
				}
	
			}

}
