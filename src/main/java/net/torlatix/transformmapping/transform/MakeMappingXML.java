/*
 * Rewrites the ids and names in an XML mapping document, with way choosing the direction: way 0
 * looks values up in the inherited IdToName maps, and any other value uses the NameToId maps.
 * initialiseBalisesMap declares which child tags may follow each tag. setAttributesNode rewrites
 * the catId, attId, relId, groupId and objId attributes of a node onto its output element, and
 * setValueNode rewrites the slash-separated text of PATH nodes. Relation values also go through
 * the data manager from GTPDataFactory. A value with no match is counted in logMapping, logged,
 * and replaced in the output by a numbered placeholder such as <OBJ_NULL_3>, and the log message
 * names that same placeholder.
 */
package net.torlatix.transformmapping.transform;

import java.util.ArrayList;
import java.util.List;

import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.interfaces.objects.IGTPRelationType;
import net.torlatix.gtp2.interfaces.objects.IGTPRelationTypeGroup;
import net.torlatix.inout.common.mapping.MappingConstants;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * Fills in the overridable steps of MakeMapping for XML input; it declares no fields and works
 * only on the inherited maps and logMapping.
 */
public class MakeMappingXML extends MakeMapping implements MappingConstants
{
	/**
	 * Passes every argument unchanged to MakeMapping; this class adds no construction steps of its
	 * own.
	 */
	public MakeMappingXML(String mappingAdressIn, String mappingAdressOut, String workspaceId, String type, int way, String logAddress)
	{
		super(mappingAdressIn, mappingAdressOut, workspaceId, type, way, logAddress);

	}

	/**
	 * Each key is a tag name and its list holds the tag names accepted as its children, from ROOT
	 * down to PATH, which has no entry of its own. RELATION points back to OBJECTS and ATTRIBUTE
	 * back to ATTRIBUTES, so the table has two cycles and does not limit nesting depth.
	 */
	@Override
	protected void initialiseBalisesMap()
	{
		List<String> lstRoot = new ArrayList<String>();
		lstRoot.add("OBJECTS");
		mapBaliseToNextBalise.put("ROOT", lstRoot);

		List<String> lstObjects = new ArrayList<String>();
		lstObjects.add("OBJECT");
		mapBaliseToNextBalise.put("OBJECTS", lstObjects);

		List<String> lstObject = new ArrayList<String>();
		lstObject.add("ATTRIBUTES");
		lstObject.add("ACTIONS_CONTENU");
		lstObject.add("RELATIONS");
		mapBaliseToNextBalise.put("OBJECT", lstObject);

		List<String> lstAttributes = new ArrayList<String>();
		lstAttributes.add("ATTRIBUTE");
		mapBaliseToNextBalise.put("ATTRIBUTES", lstAttributes);

		List<String> lstAttribute = new ArrayList<String>();
		// ajoute pour les ATTRIBUTES dans les ATTRIBUTES
		lstAttribute.add("ATTRIBUTES");
		mapBaliseToNextBalise.put("ATTRIBUTE", lstAttribute);

		List<String> lstRelations = new ArrayList<String>();
		lstRelations.add("RELATION");
		mapBaliseToNextBalise.put("RELATIONS", lstRelations);

		List<String> lstRelation = new ArrayList<String>();
		lstRelation.add("OBJECTS");
		// A relation can carry a whole nested object list, and each of those objects can hold more
		// relations.
		mapBaliseToNextBalise.put("RELATION", lstRelation);

		List<String> lstActionsContenu = new ArrayList<String>();
		lstActionsContenu.add("ACTION_CONTENU");
		mapBaliseToNextBalise.put("ACTIONS_CONTENU", lstActionsContenu);

		List<String> lstActionContenu = new ArrayList<String>();
		lstActionContenu.add("PATHS");
		mapBaliseToNextBalise.put("ACTION_CONTENU", lstActionContenu);

		List<String> lstPaths = new ArrayList<String>();
		lstPaths.add("PATH");
		mapBaliseToNextBalise.put("PATHS", lstPaths);
	}

	/**
	 * Copies every attribute of node onto elt, translating the five id-bearing attribute names and
	 * copying all others unchanged. lastObjId is read only in the name-to-id relId case, where it
	 * picks which relation of a group applies.
	 */
	@Override
	protected void setAttributesNode(Node node, String lastObjId, Element elt, int way)
	{
		NamedNodeMap attList = node.getAttributes();
		if (attList.getLength() > 0)
		{
			for (int i = 0; i < attList.getLength(); i++)
			{
				// Names are matched ignoring case, but the output attribute is always written as
				// catId (and likewise for the others), so an input CATID comes out renamed.
				if (attList.item(i).getNodeName().equalsIgnoreCase("catId"))
				{
					if (way == 0)
					{
						if (mapCatIdToName.get(attList.item(i).getNodeValue()) == null)
						{
							// addError runs before the message is built, so the number in the
							// message and in the placeholder set below are both read after the
							// count changes.
							logMapping.addError();
							logMapping.printErrorLog("Balise :" + node.getNodeName() + ". La valeur de l'attribut "
									+ "'catId' : " + attList.item(i).getNodeValue() + " n'a pas de correspondance en base. " + "Voir la balise <" + "CAT_NULL_" + logMapping.getNbError() + "> "
									+ "dans le fichier de sortie.");
							elt.setAttribute("catId", "<" + "CAT_NULL_" + logMapping.getNbError() + ">");
						} else
							elt.setAttribute("catId", mapCatIdToName.get(attList.item(i).getNodeValue()));
					} else
					{
						// The checks compare way only with 0, so 1, 2 or -1 all take this NameToId
						// branch.
						if (mapCatNameToId.get(attList.item(i).getNodeValue()) == null)
						{
							logMapping.addError();
							logMapping.printErrorLog("Balise :" + node.getNodeName() + ". La valeur de l'attribut "
									+ "'catId' : " + attList.item(i).getNodeValue() + " n'a pas de correspondance en base. " + "Voir la balise <" + "CAT_NULL_" + logMapping.getNbError() + "> "
									+ "dans le fichier de sortie.");
							elt.setAttribute("catId", "<" + "CAT_NULL_" + logMapping.getNbError() + ">");
						} else
							elt.setAttribute("catId", mapCatNameToId.get(attList.item(i).getNodeValue()));
					}
				} else if (attList.item(i).getNodeName().equalsIgnoreCase("attId"))
				{
					if (way == 0)
					{
						if (mapAttIdToName.get(attList.item(i).getNodeValue()) == null)
						{
							logMapping.addError();
							logMapping.printErrorLog("Balise :" + node.getNodeName() + ". La valeur de l'attribut "
									+ "'attId' : " + attList.item(i).getNodeValue() + " n'a pas de correspondance en base. " + "Voir la balise <" + "ATT_NULL_" + logMapping.getNbError() + "> "
									+ "dans le fichier de sortie.");
							elt.setAttribute("attId", "<" + "ATT_NULL_" + logMapping.getNbError() + ">");
						} else
							elt.setAttribute("attId", mapAttIdToName.get(attList.item(i).getNodeValue()));
					} else
					{
						if (mapAttNameToId.get(attList.item(i).getNodeValue()) == null)
						{
							logMapping.addError();
							logMapping.printErrorLog("Balise :" + node.getNodeName() + ". La valeur de l'attribut "
									+ "'attId' : " + attList.item(i).getNodeValue() + " n'a pas de correspondance en base. " + "Voir la balise <" + "ATT_NULL_" + logMapping.getNbError() + "> "
									+ "dans le fichier de sortie.");
							elt.setAttribute("attId", "<" + "ATT_NULL_" + logMapping.getNbError() + ">");
						} else
							elt.setAttribute("attId", mapAttNameToId.get(attList.item(i).getNodeValue()));
					}
				} else if (attList.item(i).getNodeName().equalsIgnoreCase("relId"))
				{
					if (way == 0)
					{
						// A relation id is written out as the name of the group it belongs to, not
						// as a name of the relation type itself. A relation id the data manager
						// does not know and a group with no mapped name both yield a REL_NULL
						// placeholder.
						IGTPRelationType rel = GTPDataFactory.getGTPDataFactory().getDataManager().getRelationType(attList.item(i).getNodeValue());
						if (rel != null)
						{
							String grpRelId = rel.getRelationTypeGroupId();
							if (mapGrpRelIdToName.get(grpRelId) == null)
							{
								logMapping.addError();
								logMapping.printErrorLog("Balise :" + node.getNodeName() + ". La valeur de l'attribut "
										+ "'relId' : " + attList.item(i).getNodeValue() + " n'a pas de correspondance en base. " + "Voir la balise <" + "REL_NULL_" + logMapping.getNbError() + "> "
										+ "dans le fichier de sortie.");
								elt.setAttribute("relId", "<" + "REL_NULL_" + logMapping.getNbError() + ">");
							} else
							{
								String grpRelName = mapGrpRelIdToName.get(grpRelId);
								elt.setAttribute("relId", grpRelName);
							}
						} else
						{
							logMapping.addError();
							logMapping.printErrorLog("Balise :" + node.getNodeName() + ". La valeur de l'attribut "
									+ "'relId' : " + attList.item(i).getNodeValue() + " n'a pas de correspondance en base. " + "Voir la balise <" + "REL_NULL_" + logMapping.getNbError() + "> "
									+ "dans le fichier de sortie.");
							elt.setAttribute("relId", "<" + "REL_NULL_" + logMapping.getNbError() + ">");
						}
					} else
					{
						// A group name cannot be mapped back to one relation directly. The code
						// finds the group's id, loads the group, and then asks it for its relation
						// type for the object type of lastObjId. For example, if name Owns maps to
						// group G and lastObjId has object type Car, the element gets the id of
						// G's relation for Car.
						if (mapGrpRelNameToId.get(attList.item(i).getNodeValue()) == null)
						{
							logMapping.addError();
							logMapping.printErrorLog("Balise :" + node.getNodeName() + ". La valeur de l'attribut "
									+ "'relId' : " + attList.item(i).getNodeValue() + " n'a pas de correspondance en base. " + "Voir la balise <" + "REL_NULL_" + logMapping.getNbError() + "> "
									+ "dans le fichier de sortie.");
							elt.setAttribute("relId", "<" + "REL_NULL_" + logMapping.getNbError() + ">");
						} else
						{
							IGTPRelationTypeGroup grpRel = GTPDataFactory.getGTPDataFactory().getDataManager()
									.getRelationTypeGroup(mapGrpRelNameToId.get(attList.item(i).getNodeValue()));
							IGTPRelationType rel = grpRel.getRelationType(GTPDataFactory.getGTPDataFactory().getDataManager().getObjectType(lastObjId));
							// A group that has no relation type for this object type is logged and
							// replaced just like an unknown name.
							if (rel != null)
								elt.setAttribute("relId", rel.getId());
							else
							{
								logMapping.addError();
								logMapping.printErrorLog("Balise :" + node.getNodeName() + ". La valeur de l'attribut "
										+ "'relId' : " + attList.item(i).getNodeValue() + " n'a pas de correspondance en base. " + "Voir la balise <" + "REL_NULL_" + logMapping.getNbError()
										+ "> " + "dans le fichier de sortie.");
								elt.setAttribute("relId", "<" + "REL_NULL_" + logMapping.getNbError() + ">");
							}
						}
					}
				} else if (attList.item(i).getNodeName().equalsIgnoreCase("groupId"))
				{
					// groupId uses the same group maps as relId, but directly, without going
					// through a relation type, and its placeholder prefix is REL_GROUP_NULL.
					if (way == 0)
					{
						if (mapGrpRelIdToName.get(attList.item(i).getNodeValue()) == null)
						{
							logMapping.addError();
							logMapping.printErrorLog("Balise :" + node.getNodeName() + ". La valeur de l'attribut "
									+ "'groupId' : " + attList.item(i).getNodeValue() + " n'a pas de correspondance en base. " + "Voir la balise <" + "REL_GROUP_NULL_" + logMapping.getNbError()
									+ "> " + "dans le fichier de sortie.");
							elt.setAttribute("groupId", "<" + "REL_GROUP_NULL_" + logMapping.getNbError() + ">");
						} else
							elt.setAttribute("groupId", mapGrpRelIdToName.get(attList.item(i).getNodeValue()));
					} else
					{
						if (mapGrpRelNameToId.get(attList.item(i).getNodeValue()) == null)
						{
							logMapping.addError();
							logMapping.printErrorLog("Balise :" + node.getNodeName() + ". La valeur de l'attribut "
									+ "'groupId' : " + attList.item(i).getNodeValue() + " n'a pas de correspondance en base. " + "Voir la balise <" + "REL_GROUP_NULL_" + logMapping.getNbError()
									+ "> " + "dans le fichier de sortie.");
							elt.setAttribute("groupId", "<" + "REL_GROUP_NULL_" + logMapping.getNbError() + ">");
						} else
							elt.setAttribute("groupId", mapGrpRelNameToId.get(attList.item(i).getNodeValue()));
					}
				} else if (attList.item(i).getNodeName().equalsIgnoreCase("objId"))
				{
					// getObjId below reads this same attribute, but always through the NameToId
					// map, whatever the way.
					if (way == 0)
					{
						if (mapObjIdToName.get(attList.item(i).getNodeValue()) == null)
						{
							logMapping.addError();
							logMapping.printErrorLog("Balise :" + node.getNodeName() + ". La valeur de l'attribut "
									+ "'objId' : " + attList.item(i).getNodeValue() + " n'a pas de correspondance en base. " + "Voir la balise <" + "OBJ_NULL_" + logMapping.getNbError() + "> "
									+ "dans le fichier de sortie.");
							elt.setAttribute("objId", "<" + "OBJ_NULL_" + logMapping.getNbError() + ">");
						} else
							elt.setAttribute("objId", mapObjIdToName.get(attList.item(i).getNodeValue()));
					} else
					{
						if (mapObjNameToId.get(attList.item(i).getNodeValue()) == null)
						{
							logMapping.addError();
							logMapping.printErrorLog("Balise :" + node.getNodeName() + ". La valeur de l'attribut "
									+ "'objId' : " + attList.item(i).getNodeValue() + " n'a pas de correspondance en base. " + "Voir la balise <" + "OBJ_NULL_" + logMapping.getNbError() + "> "
									+ "dans le fichier de sortie.");
							elt.setAttribute("objId", "<" + "OBJ_NULL_" + logMapping.getNbError() + ">");
						} else
							elt.setAttribute("objId", mapObjNameToId.get(attList.item(i).getNodeValue()));
					}
				} else
				{
					// Any attribute other than the five above keeps its name and value exactly as
					// in the input.
					elt.setAttribute(attList.item(i).getNodeName(), attList.item(i).getNodeValue());
				}
			}
		}

	}

	/**
	 * Only PATH nodes are rewritten; for any other node elt gets no text from here. The text is
	 * split into segments at '/' and each segment into parts at ':'. Part 0 names the kind (obj,
	 * rel or groupRel), part 2 is the value that gets translated, and every other part is copied
	 * with a ':' after it.
	 */
	@Override
	protected void setValueNode(Node node, String lastObjId, Element elt, int way)
	{
		if (node.getNodeName().equals("PATH"))
		{
			// Only the first child is read, so the path must be a single text node directly inside
			// PATH.
			String path = node.getFirstChild().getNodeValue();
			// Text that starts with a newline is skipped entirely, leaving elt without text.
			if ((path != null) && (!path.substring(0, 1).equals("\n")))
			{
				String finalPath = "";
				// Example with way 0: "obj:a:12/rel:b:34" splits into obj:a:12 and rel:b:34. The
				// first becomes obj:a: plus the name mapped from 12 plus '/'. The second becomes
				// rel:b: plus the group name of relation 34, with no trailing '/'.
				String[] types = path.split("/");
				// Holds part 0 of the current segment and decides how part 2 is translated; it is
				// set again at the start of every segment.
				String typeAtt = null;
				for (int i = 0; i < types.length; i++)
				{
					String[] objs = types[i].split(":");
					for (int j = 0; j < objs.length; j++)
					{
						// Only part 2 is translated, and only this branch writes the '/'
						// separator. A segment with fewer than three parts therefore ends with ':'
						// and runs straight into the next one. A third part whose kind is not obj,
						// rel or groupRel is dropped together with its separator.
						if (j == 2)
						{
							if (typeAtt != null)
							{
								if (typeAtt.equals("obj"))
								{
									if (way == 0)
									{
										if (mapObjIdToName.get(objs[j]) == null)
										{
											logMapping.addError();
											logMapping.printErrorLog("Balise :" + node.getNodeName() + ". La valeur de l'attribut "
													+ "'obj' : " + objs[j] + " n'a pas de correspondance en base. "
													+ "Voir la balise <" + "OBJ_NULL_" + logMapping.getNbError() + "> "
													+ "dans le fichier de sortie.");
										}
										// The last segment gets no trailing '/', so the rebuilt
										// path keeps the same shape as the input.
										if (i != types.length - 1)
										{
											if (mapObjIdToName.get(objs[j]) == null)
												finalPath = finalPath + "<" + "OBJ_NULL_" + logMapping.getNbError() + ">" + "/";
											else
												finalPath = finalPath + mapObjIdToName.get(objs[j]) + "/";
										} else
										{
											if (mapObjIdToName.get(objs[j]) == null)
												finalPath = finalPath + "<" + "OBJ_NULL_" + logMapping.getNbError() + ">";
											else
												finalPath = finalPath + mapObjIdToName.get(objs[j]);
										}
									} else
									{
										if (mapObjNameToId.get(objs[j]) == null)
										{
											logMapping.addError();
											logMapping.printErrorLog("Balise :" + node.getNodeName() + ". La valeur de l'attribut "
													+ "'obj' : " + objs[j] + " n'a pas de correspondance en base. "
													+ "Voir la balise <" + "OBJ_NULL_" + logMapping.getNbError() + "> "
													+ "dans le fichier de sortie.");
										}
										if (i != types.length - 1)
										{
											if (mapObjNameToId.get(objs[j]) == null)
												finalPath = finalPath + "<" + "OBJ_NULL_" + logMapping.getNbError() + ">" + "/";
											else
											{
												finalPath = finalPath + mapObjNameToId.get(objs[j]) + "/";
												// In the name-to-id direction, each resolved object
												// updates the local lastObjId. A later rel segment
												// in the same path is then resolved against this
												// object's type instead of the one passed in; the
												// caller's variable is not changed.
												lastObjId = mapObjNameToId.get(objs[j]);
											}
										} else
										{
											if (mapObjNameToId.get(objs[j]) == null)
												finalPath = finalPath + "<" + "OBJ_NULL_" + logMapping.getNbError() + ">";
											else
											{
												finalPath = finalPath + mapObjNameToId.get(objs[j]);
												lastObjId = mapObjNameToId.get(objs[j]);
											}
										}
									}
								}
								if (typeAtt.equals("rel"))
								{
									if (way == 0)
									{
										// As with the relId attribute, a relation id is written
										// out as its group's name.
										IGTPRelationType rel = GTPDataFactory.getGTPDataFactory().getDataManager()
												.getRelationType(objs[j]);
										if (rel != null)
										{
											String grpRelId = rel.getRelationTypeGroupId();
											if (mapGrpRelIdToName.get(grpRelId) == null)
											{
												logMapping.addError();
												logMapping.printErrorLog("Balise :" + node.getNodeName() + ". La valeur de l'attribut "
														+ "'rel' : " + objs[j] + " n'a pas de correspondance en base. "
														+ "Voir la balise <" + "REL_NULL_" + logMapping.getNbError() + "> "
														+ "dans le fichier de sortie.");
											}
											if (i != types.length - 1)
											{
												if (mapGrpRelIdToName.get(grpRelId) == null)
													finalPath = finalPath + "<" + "REL_NULL_" + logMapping.getNbError() + ">" + "/";
												else
													finalPath = finalPath + mapGrpRelIdToName.get(grpRelId) + "/";
											} else
											{
												if (mapGrpRelIdToName.get(grpRelId) == null)
													finalPath = finalPath + "<" + "REL_NULL_" + logMapping.getNbError() + ">";
												else
													finalPath = finalPath + mapGrpRelIdToName.get(grpRelId);
											}
										} else
										{
											logMapping.addError();
											logMapping.printErrorLog("Balise :" + node.getNodeName() + ". La valeur de l'attribut "
													+ "'rel' : " + objs[j] + " n'a pas de correspondance en base. "
													+ "Voir la balise <" + "REL_NULL_" + logMapping.getNbError() + "> "
													+ "dans le fichier de sortie.");
											if (i != types.length - 1)
												finalPath = finalPath + "<" + "REL_NULL_" + logMapping.getNbError() + ">" + "/";
											else
												finalPath = finalPath + "<" + "REL_NULL_" + logMapping.getNbError() + ">";
										}
									} else
									{
										// An unknown group name is logged once and becomes a
										// placeholder; no relation lookup is tried for it.
										if (mapGrpRelNameToId.get(objs[j]) == null)
										{
											logMapping.addError();
											logMapping.printErrorLog("Balise :" + node.getNodeName() + ". La valeur de l'attribut "
													+ "'rel' : " + objs[j] + " n'a pas de correspondance en base. "
													+ "Voir la balise <" + "REL_NULL_" + logMapping.getNbError() + "> "
													+ "dans le fichier de sortie.");
											if (i != types.length - 1)
												finalPath = finalPath + "<" + "REL_NULL_" + logMapping.getNbError() + ">" + "/";
											else
												finalPath = finalPath + "<" + "REL_NULL_" + logMapping.getNbError() + ">";
										} else
										{
											// Resolves against lastObjId as updated by any earlier
											// obj segment in this path.
											IGTPRelationTypeGroup grpRel = GTPDataFactory.getGTPDataFactory().getDataManager()
													.getRelationTypeGroup(mapGrpRelNameToId.get(objs[j]));
											IGTPRelationType rel = grpRel.getRelationType(
													GTPDataFactory.getGTPDataFactory().getDataManager().getObjectType(lastObjId));
											if (i != types.length - 1)
											{
												if (rel != null)
													finalPath = finalPath + rel.getId() + "/";
												else
												{
													logMapping.addError();
													logMapping.printErrorLog("Balise :" + node.getNodeName() + ". La valeur de l'attribut "
															+ "'rel' : " + objs[j] + " n'a pas de correspondance en base. "
															+ "Voir la balise <" + "REL_NULL_" + logMapping.getNbError() + "> "
															+ "dans le fichier de sortie.");
													finalPath = finalPath + "<" + "REL_NULL_" + logMapping.getNbError() + ">" + "/";
												}
											} else
											{
												if (rel != null)
													finalPath = finalPath + rel.getId();
												else
												{
													logMapping.addError();
													logMapping.printErrorLog("Balise :" + node.getNodeName() + ". La valeur de l'attribut "
															+ "'rel' : " + objs[j] + " n'a pas de correspondance en base. "
															+ "Voir la balise <" + "REL_NULL_" + logMapping.getNbError() + "> "
															+ "dans le fichier de sortie.");
													finalPath = finalPath + "<" + "REL_NULL_" + logMapping.getNbError() + ">";
												}
											}
										}
									}
								}
								// groupRel values use the group maps directly, with the
								// placeholder prefix GRP_REL_NULL, which differs from the
								// REL_GROUP_NULL prefix used for the groupId attribute.
								if (typeAtt.equals("groupRel"))
								{
									if (way == 0)
									{
										if (mapGrpRelIdToName.get(objs[j]) == null)
										{
											logMapping.addError();
											logMapping.printErrorLog("Balise :" + node.getNodeName() + ". La valeur de l'attribut "
													+ "'groupRel' : " + objs[j] + " n'a pas de correspondance en base. "
													+ "Voir la balise <" + "GRP_REL_NULL_" + logMapping.getNbError() + "> "
													+ "dans le fichier de sortie.");
										}
										if (i != types.length - 1)
										{
											if (mapGrpRelIdToName.get(objs[j]) == null)
												finalPath = finalPath + "<" + "GRP_REL_NULL_" + logMapping.getNbError() + ">" + "/";
											else
												finalPath = finalPath + mapGrpRelIdToName.get(objs[j]) + "/";
										} else
										{
											if (mapGrpRelIdToName.get(objs[j]) == null)
												finalPath = finalPath + "<" + "GRP_REL_NULL_" + logMapping.getNbError() + ">";
											else
												finalPath = finalPath + mapGrpRelIdToName.get(objs[j]);
										}
									} else
									{
										if (mapGrpRelNameToId.get(objs[j]) == null)
										{
											logMapping.addError();
											logMapping.printErrorLog("Balise :" + node.getNodeName() + ". La valeur de l'attribut "
													+ "'groupRel' : " + objs[j] + " n'a pas de correspondance en base. "
													+ "Voir la balise <" + "GRP_REL_NULL_" + logMapping.getNbError()
													+ "> " + "dans le fichier de sortie");
										}
										if (i != types.length - 1)
										{
											if (mapGrpRelNameToId.get(objs[j]) == null)
												finalPath = finalPath + "<" + "GRP_REL_NULL_" + logMapping.getNbError() + ">" + "/";
											else
												finalPath = finalPath + mapGrpRelNameToId.get(objs[j]) + "/";
										} else
										{
											if (mapGrpRelNameToId.get(objs[j]) == null)
												finalPath = finalPath + "<" + "GRP_REL_NULL_" + logMapping.getNbError() + ">";
											else
												finalPath = finalPath + mapGrpRelNameToId.get(objs[j]);
										}
									}
								}
							}
						} else if (j == 0)
						{
							// Part 0 is copied as written and kept as the kind that decides how
							// part 2 of this segment is translated.
							typeAtt = objs[j];
							finalPath = finalPath + objs[j] + ":";
						} else
							finalPath = finalPath + objs[j] + ":";
					}
					// elt's text is replaced after every segment, so it holds the whole rebuilt
					// path once the last segment is done.
					elt.setTextContent(finalPath);
				}
			}
		}
	}

	/**
	 * Compares the tag name exactly, so only OBJECT in capitals counts as an object node.
	 */
	@Override
	protected boolean isNodeObject(Node node)
	{
		if (node.getNodeName().equals("OBJECT"))
			return true;
		else
			return false;
	}

	/**
	 * Returns the id mapped from the node's objId attribute through mapObjNameToId, the same map
	 * that setValueNode uses to update lastObjId. It returns null when the attribute is missing or
	 * its value has no entry.
	 */
	@Override
	protected String getObjId(Node node)
	{
		String objId = null;
		NamedNodeMap attMap = node.getAttributes();
		for (int i = 0; i < attMap.getLength(); i++)
		{
			// Unlike setAttributesNode, this match is case-sensitive, so an attribute written
			// objid or OBJID is not found.
			if (attMap.item(i).getNodeName().equals("objId"))
				objId = mapObjNameToId.get(attMap.item(i).getNodeValue());
		}
		return objId;
	}

}
