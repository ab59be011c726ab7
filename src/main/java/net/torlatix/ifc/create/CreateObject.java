package net.torlatix.ifc.create;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import net.torlatix.ifc.GuidFactory;
import net.torlatix.ifc.Utils;
import net.torlatix.ifc.client.Attribute;
import net.torlatix.ifc.client.GenericNode;
import net.torlatix.ifc.client.Relation;
import net.torlatix.ifc.utils.IfcStringCodec;

public class CreateObject {
	public static GenericNode createApplication(Attribute version, Attribute fullName, Attribute identifier, GenericNode developer) {
		GenericNode gn  = null;

		if (version == null || fullName == null || identifier == null || developer == null) {
			Utils.afficheErreur("net.torlatix.ifc.create.CreateObject", "createApplication", "One of parameter is null.");
			return null;
		}

		// We create an IfcApplication node
		gn = new GenericNode("Application", "Ressource", "IfcApplication");
		// One child slot is reserved so that setChild(0, ...) below has a slot to fill; the
		// developer organization is the only child.
		gn.initChildList(1);

		gn.addAttribute(version);
		gn.addAttribute(fullName);
		gn.addAttribute(identifier);

		gn.setChild(0, developer);

		return gn;
	}

	public static GenericNode createOrganization(Attribute name) {
		GenericNode gn = null;

		if (name == null) {
			Utils.afficheErreur("net.torlatix.ifc.create.CreateObject", "createOrganization", "One of parameter is null.");
			return null;
		}

		gn = new GenericNode("Organization", "Ressource", "IfcOrganization");
		gn.addAttribute(name);

		return gn;
	}

	// Return an IfcOwnerHistory node
	public static GenericNode createOwnerHistory() {
		// We need a IfcPerson : here is the default person
		GenericNode gnPerson = CreateObject.createPerson(null, null, null);

		// We also need a IfcOrganization
		Attribute attName = new Attribute("Name", "String", "Example-Org");
		// The same organization node is used twice: once in the person-and-organization pair and
		// once as the application developer.
		GenericNode gnOrganization = CreateObject.createOrganization(attName);


		// We link the IfcOrganization with the IfcPerson
		GenericNode gnPersonAndOrganisation = CreateObject.createPersonAndOrganization(gnPerson, gnOrganization);


		// We need an IfcApplication
		Attribute attVersion = new Attribute("Version", "String", "1.0");
		Attribute attFullName = new Attribute("FullName", "String", "Example Suite");
		Attribute attIdentifier = new Attribute("Identifier", "String", "EXS");

		GenericNode gnApplication = CreateObject.createApplication(attVersion, attFullName, attIdentifier, gnOrganization);


		Attribute attChangeAction = new Attribute("ChangeAction", "Enum", "ADDED");
		// The creation date is the current time in seconds since the epoch, written as a
		// decimal string, e.g. 1700000000.
		Attribute attCreationDate =  new Attribute("CreationDate", "Integer", Long.toString(System.currentTimeMillis() / 1000L));

		return CreateObject.createOwnerHistory(attChangeAction, attCreationDate, gnPersonAndOrganisation, gnApplication);
	}

	// Call CreatePersonAndOrganisation() before
	public static GenericNode createOwnerHistory(Attribute changeAction, Attribute creationDate, GenericNode user, GenericNode application) {
		GenericNode gn  = null;

		if (changeAction == null || creationDate == null || user == null || application == null) {
			Utils.afficheErreur("net.torlatix.ifc.create.CreateObject", "createOwnerHistory", "One of parameter is null.");
			return null;
		}

		// We create an IfcOwerHistory node
		gn = new GenericNode("OwnerHistory", "Ressource", "IfcOwnerHistory");
		// Two slots in a fixed order: slot 0 is the owning user, slot 1 the application. Readers
		// of this node depend on that order.
		gn.initChildList(2);

		gn.addAttribute(changeAction);
		gn.addAttribute(creationDate);

		gn.setChild(0, user);
		gn.setChild(1, application);

		return gn;
	}

	// By default, the Person not have any address
	public static GenericNode createPerson(Attribute familyName, Attribute givenName, GenericNode addresses) {
		GenericNode gn = null;

		gn = new GenericNode("Person", "Ressource", "IfcPerson");
		// The slot is reserved even when no address is given, so slot 0 is left unfilled in that
		// case.
		gn.initChildList(1);

		if (familyName == null) {
			// "$" is the marker this code writes for an absent value, so the person always carries
			// both name attributes, in family-then-given order.
			familyName = new Attribute("FamilyName", "String", "$");
		}
		gn.addAttribute(familyName);

		if (givenName == null) {
			givenName = new Attribute("GivenName", "String", "$");
		}
		gn.addAttribute(givenName);

		if (addresses != null) {
			gn.setChild(0, addresses);
		}

		return gn;
	}

	public static GenericNode createPersonAndOrganization(GenericNode person, GenericNode organization) {
		GenericNode gn = null;

		if (person == null || organization == null) {
			Utils.afficheErreur("net.torlatix.ifc.create.CreateObject", "createPersonAndOrganization", "One of parameter is null.");
			return null;
		}

		// We create an IfcPersonAndOrganization node
		gn = new GenericNode("PersonAndOrganization", "Ressource", "IfcPersonAndOrganization");
		// Slot 0 is the person and slot 1 the organization. Keep this order in step with any code
		// that reads these children by index.
		gn.initChildList(2);

		gn.setChild(0, person);
		gn.setChild(1, organization);

		return gn;
	}

	public static GenericNode createPropertySet(String name, Map<?,?> properties) {
		// A Complex property node for all properties
		GenericNode gnComplexProperty = new GenericNode("ComplexProperty", "Ressource", "IfcComplexProperty");

		Attribute attName = new Attribute("Name", "String", "Example");
		gnComplexProperty.addAttribute(attName);

		Attribute attUsageName = new Attribute("UsageName", "String", "EXS");
		gnComplexProperty.addAttribute(attUsageName);

		// The list of properties
		GenericNode gnGroup = new GenericNode("HasProperties", "Group");

		// Procees every properties...
		if (properties != null) {
			Iterator<?> it = properties.entrySet().iterator();
			while (it.hasNext()) {
				@SuppressWarnings("unchecked")
                Map.Entry<String, String> entry = (Map.Entry<String, String>) it.next();

				// Use entry.getValue() to get the value
				String value = entry.getValue();
				// Values are converted by setValueInIfc here, and createSingleProperty also
				// encodes them, so each value passes through both steps.
				value = Utils.setValueInIfc(value);
				
				GenericNode gnSingleProperty = createSingleProperty(entry.getKey(), value);
				gnGroup.addChild(gnSingleProperty);
			}
		}

		// We add this to the ComplexProperty node
		gnComplexProperty.addChild(gnGroup);

		// Now, the PropertySet node(s)
		GenericNode gn = new GenericNode("PropertySet", "Ressource", "IfcPropertySet");

		Attribute gid = new Attribute("Gid", "String", GuidFactory.next2x());
		// This reuses the variable for the set's own name. The complex property above keeps its
		// fixed name.
		attName = new Attribute("Name", "String", name);

		gn.addAttribute(gid);
		gn.addAttribute(attName);

		// We need an OwnerHistory
		GenericNode gnOwnerHistory = CreateObject.createOwnerHistory();
		gn.addChild(gnOwnerHistory);

		// And the list of properties
		gnGroup = new GenericNode("HasProperties", "Group");
		gnGroup.addChild(gnComplexProperty);
		gn.addChild(gnGroup);

		return gn;
	}

	public static GenericNode createPropertySetForEdibatec(String value) {
		// Now, the PropertySet node(s)
		GenericNode gnSingleProperty = createSingleProperty("GUID", value);

		GenericNode gn = new GenericNode("PropertySet", "Ressource", "IfcPropertySet");

		Attribute attGid = new Attribute("Gid", "String", GuidFactory.next2x());
		Attribute attName = new Attribute("Name", "String", "Edibatec");

		gn.addAttribute(attGid);
		gn.addAttribute(attName);

		// We need an OwnerHistory
		GenericNode gnOwnerHistory = CreateObject.createOwnerHistory();
		gn.addChild(gnOwnerHistory);

		// And list of properties
		GenericNode gnGroup = new GenericNode("HasProperties", "Group");
		gnGroup.addChild(gnSingleProperty);
		gn.addChild(gnGroup);

		return gn;
	}

	public static Relation createRelAggregates(GenericNode conteneur, Vector<?> contenu) {
		// We need to Keep the OwnerHistory of "conteneur"
		GenericNode gnOwner =  conteneur.searchChild("OwnerHistory");

		Relation r = new Relation("RelContains", "IfcRelAggregates");

		// We add the GID(feeded with a new Guid)
		r.addAttribute(new Attribute("Gid", "String", GuidFactory.next2x()));
		r.addAttribute(new Attribute("Name", "String", "$"));
		r.addAttribute(new Attribute("Description", "String", "$"));

		// We update the relation
		r.setConteneur(conteneur);
		r.addToContenu(contenu);

		// We add the OwnerHistory
		r.addChild(gnOwner);

		return r;
	}

	public static Relation createRelContainedInSpatialStructure(GenericNode conteneur, Vector<?> contenu) {
		// We need to Keep the OwnerHistory of "conteneur"
		GenericNode gnOwner =  conteneur.searchChild("OwnerHistory");

		Relation r = new Relation("RelContains", "IfcRelContainedInSpatialStructure");

		// We add the GID(feeded with a new Guid)
		r.addAttribute(new Attribute("Gid", "String", GuidFactory.next2x()));
		r.addAttribute(new Attribute("Name", "String", "$"));
		r.addAttribute(new Attribute("Description", "String", "$"));

		// We update the relation
		r.setConteneur(conteneur);
		r.addToContenu(contenu);

		// We add the OwnerHistory
		r.addChild(gnOwner);

		return r;
	}

	// Attention, the conteneur must to be a PropertySet
	public static Relation createRelDefinesByProperties(GenericNode conteneur, Vector<?> contenu) {
		// We need to Keep the first OwnerHistory of "conteneur"
		GenericNode gnOwner =  conteneur.searchChild("OwnerHistory");
		// The short form passes null name and description, which the long form replaces with "$".
		return createRelDefinesByProperties(conteneur, contenu, null, null, gnOwner);
	}

	// Attention, the conteneur must to be a PropertySet
	public static Relation createRelDefinesByProperties(GenericNode conteneur, Vector<?> contenu,
		Attribute name, Attribute description, GenericNode ownerHistory) {

		// Name and description may be null, but the container, contents and owner history are
		// required. If any is missing, an error is reported and null is returned instead of an
		// exception being thrown.
		if (conteneur == null || contenu == null || ownerHistory == null) {
			Utils.afficheErreur("net.torlatix.ifc.create.CreateObject", "createRelProperties", "One of parameters is null.");
			return null;
		}

		// Containers are matched by node name, so only nodes built as "PropertySet", such as those
		// from createPropertySet, are accepted.
		if (!("PropertySet".equals(conteneur.getName()))) {
			Utils.afficheErreur("net.torlatix.ifc.create.CreateObject", "createRelProperties", "The container is not a PropertySet.");
			return null;
		}

		Relation r = new Relation("RelProperties", "IfcRelDefinesByProperties");

		// We add the GID(feeded with a new Guid)
		r.addAttribute(new Attribute("Gid", "String", GuidFactory.next2x()));

		// The rest
		if (name == null) {
			r.addAttribute(new Attribute("Name", "String", "$"));
		}
		else {
			r.addAttribute(name);
		}

		if (description == null) {
			r.addAttribute(new Attribute("Description", "String", "$"));
		}
		else {
			r.addAttribute(description);
		}

		// We update the relation
		r.setConteneur(conteneur);
		r.addToContenu(contenu);

		// We add the OwnerHistory
		r.addChild(ownerHistory);

		return r;
	}

	public static Relation createRelDefinesByType(GenericNode conteneur, Vector<?> contenu) {
		// We need to Keep the first OwnerHistory of "conteneur"
		GenericNode gnOwner =  conteneur.searchChild("OwnerHistory");
		// Same defaults as createRelDefinesByProperties, but no container type is checked in this
		// path.
		return createRelDefinesByType(conteneur, contenu, null, null, gnOwner);
	}

	public static Relation createRelDefinesByType(GenericNode conteneur, Vector<?> contenu,
		Attribute name, Attribute description, GenericNode ownerHistory) {

		// The error text names createRelProperties, so log lines from this method read as if they
		// came from that one.
		if (conteneur == null || contenu == null || ownerHistory == null) {
			Utils.afficheErreur("net.torlatix.ifc.create.CreateObject", "createRelProperties", "One of parameters is null.");
			return null;
		}

		Relation r = new Relation("RelProperties", "IfcRelDefinesByType");

		// We add the GID(feeded with a new Guid)
		r.addAttribute(new Attribute("Gid", "String", GuidFactory.next2x()));

		// The rest
		if (name == null) {
			r.addAttribute(new Attribute("Name", "String", "$"));
		}
		else {
			r.addAttribute(name);
		}

		if (description == null) {
			r.addAttribute(new Attribute("Description", "String", "$"));
		}
		else {
			r.addAttribute(description);
		}
		
		// We update the relation
		r.setConteneur(conteneur);
		r.addToContenu(contenu);

		// We add the OwnerHistory
		r.addChild(ownerHistory);

		return r;
	}

	public static Relation createRelSpaceBoundary(GenericNode conteneur, Vector<?> contenu) {
		GenericNode gnOwner =  conteneur.searchChild("OwnerHistory");
		Attribute attInternalOrExternalBoundary = new Attribute("InternalOrExternalBoundary", "Enum", "INTERNAL");
		// The boundary defaults to INTERNAL here. The physical or virtual kind is left null so the
		// long form writes PHYSICAL.
		return createRelSpaceBoundary(conteneur, contenu, null, null, null, attInternalOrExternalBoundary, gnOwner, null);
	}

	public static Relation createRelSpaceBoundary(GenericNode conteneur, Vector<?> contenu, 
		Attribute name, Attribute description, Attribute physicalOrVirtualBoundary, Attribute internalOrExternalBoundary,
		GenericNode ownerHistory, GenericNode connectionGeometry) {
		
		if (conteneur == null || contenu == null || internalOrExternalBoundary == null || ownerHistory == null) {
			Utils.afficheErreur("net.torlatix.ifc.create.CreateObject", "createRelSpaceBoundary", "One of parameter is null.");
			return null;
		}
		
		// Only a node named "Space" is accepted as the container.
		if (!("Space".equals(conteneur.getName()))) {
			Utils.afficheErreur("net.torlatix.ifc.create.CreateObject", "createRelSpaceBoundary", "The container is not a SPACE.");
			return null;
		}
		
		Relation r = new Relation("RelSpaceBoundary", "IfcRelSpaceBoundary");
		
		// We add the GID(feeded with a new Guid)
		r.addAttribute(new Attribute("Gid", "String", GuidFactory.next2x()));
		
		// The rest
		if (name == null) {
			r.addAttribute(new Attribute("Name", "String", "$"));
		}
		else {
			r.addAttribute(name);
		}
		
		if (description == null) {
			r.addAttribute(new Attribute("Description", "String", "$"));
		}
		else {
			r.addAttribute(description);
		}

		// If "physicalOrVirtualBoundary" is null here, use the default value
		if (physicalOrVirtualBoundary == null) {
			r.addAttribute(new Attribute("PhysicalOrVirtualBoundary", "Enum", "PHYSICAL"));
		}
		else {
			r.addAttribute(physicalOrVirtualBoundary);
		}

		// If "internalOrExternalBoundary" is null here, use the default value
		if (internalOrExternalBoundary == null) {
			r.addAttribute(new Attribute("InternalOrExternalBoundary", "Enum", "INTERNAL"));
		}
		else {
			r.addAttribute(internalOrExternalBoundary);
		}

		// We update the relation
		r.setConteneur(conteneur);
		r.addToContenu(contenu);

		// We add the OwnerHistory and the optional geometry
		r.addChild(ownerHistory);
		// Connection geometry is optional and comes after the owner history, so the owner history
		// is always the first child.
		if (connectionGeometry != null) r.addChild(connectionGeometry);

		return r;
	}
	
	public static GenericNode createSimplePropertySet(String name, Map<?,?> properties) {
		// Now, the PropertySet node(s)
		GenericNode gn = new GenericNode("PropertySet", "Ressource", "IfcPropertySet");

		Attribute gid = new Attribute("Gid", "String", GuidFactory.next2x());
		Attribute attName = new Attribute("Name", "String", name);

		gn.addAttribute(gid);
		gn.addAttribute(attName);

		// We need an OwnerHistory
		GenericNode gnOwnerHistory = CreateObject.createOwnerHistory();
		gn.addChild(gnOwnerHistory);

		// And the list of properties
		GenericNode gnGroup = new GenericNode("HasProperties", "Group");
		// Unlike createPropertySet, properties go straight into this group with no complex
		// property wrapper. The group is attached first and filled afterwards.
		gn.addChild(gnGroup);

		// Procees every properties...
		if (properties != null) {
			Iterator<?> it = properties.entrySet().iterator();
			while (it.hasNext()) {
				@SuppressWarnings("unchecked")
                Map.Entry<String, String> entry = (Map.Entry<String, String>) it.next();

				// Use entry.getValue() to get the value
				String value = entry.getValue();
				value = Utils.setValueInIfc(value);
				
				GenericNode gnSingleProperty = createSingleProperty(entry.getKey(), value);
				gnGroup.addChild(gnSingleProperty);
			}
		}

		return gn;
	}

	/**
	 * Name and value are both passed through IfcStringCodec before being stored.
	 */
	public static GenericNode createSingleProperty(String name, String value) {
		GenericNode gn = new GenericNode("Property", "Ressource", "IfcPropertySingleValue");

		Attribute attName = new Attribute("Name", "String", IfcStringCodec.encode(name));
		Attribute attValue = new Attribute("Value", "String", IfcStringCodec.encode(value));

		gn.addAttribute(attName);
		gn.addAttribute(attValue);

		return gn;
	}

	public static GenericNode createStyle(String doorOrWindow, String name, String operationType, String constructionType, ArrayList<?> psets) {
		GenericNode gn = null;
		// We need a list of pset
		if (psets == null || psets.size() == 0 || doorOrWindow == null) return null;
		if ("Door".equals(doorOrWindow) || "Window".equals(doorOrWindow)) {
			// The entity type is built from the kind, so "Door" gives IfcDoorStyle and "Window"
			// gives IfcWindowStyle.
			gn = new GenericNode("Style", "Ressource", "Ifc" + doorOrWindow + "Style");

			Attribute attGid = new Attribute("Gid", "String", GuidFactory.next2x());
			Attribute attName = new Attribute("Name", "String", name);

			Attribute attOperationType = new Attribute("OperationType", "Enum", null);
			// A missing operation type becomes NOTDEFINED instead of being left null.
			attOperationType.setValue((operationType == null)?"NOTDEFINED":operationType);

			Attribute attConstructionType = new Attribute("ConstructionType", "Enum", null);
			attConstructionType.setValue((constructionType == null)?"NOTDEFINED":constructionType);

			// Precedence and Sizeable are always written as "F".
			Attribute attPrecedence = new Attribute("Precedence", "Enum", "F");
			Attribute attSizeable = new Attribute("Sizeable", "Enum", "F");

			gn.addAttribute(attGid);
			gn.addAttribute(attName);
			gn.addAttribute(attOperationType);
			gn.addAttribute(attConstructionType);
			gn.addAttribute(attPrecedence);
			gn.addAttribute(attSizeable);

			// Leave 2 Child for gnOwner and gnGroup
			gn.initChildList(2);

			GenericNode gnOwnerHistory = CreateObject.createOwnerHistory();

			// We add the list each property
			GenericNode gnGroup = new GenericNode("HasPropertySets", "Group");
			int size = psets.size();
			for (int i = 0; i < size; i++) {
				// Each element is cast to GenericNode. Any other element type throws
				// ClassCastException partway through the loop.
				gnGroup.addChild((GenericNode) psets.get(i));
			}

			// We add both nodes as children of the style
			gn.setChild(0, gnOwnerHistory);
			gn.setChild(1, gnGroup);
		}
		return gn;
	}
}
