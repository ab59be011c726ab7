/*
 * Decides whether a relation of a given type may be created (isLinkable) or removed (isUnLinkable)
 * for an object type on the father or son side, and hands out adviser instances through a
 * synchronized static factory. Both checks run in the same order: the deny maps read from the
 * parent class, then rules keyed on the relation type's group fetched from the GTP data manager,
 * then object types refused outright, then father-only pairs of object type id and relation type
 * id. The first matching rule returns false; if none matches, or if either argument is null, the
 * answer is true. getA3DKnowledgeAdviser delegates to getA3DCoreAdviser, which reuses a kept
 * instance or builds and keeps one, then calls init on it before returning it.
 */
package net.torlatix.gtp2.rights.bdc.layers.gtp;

import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.interfaces.objects.IGTPRelationType;
import net.torlatix.gtp2.interfaces.objects.IGTPRelationTypeGroup;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.gtp2.rights.bdc.layers.interfaces.IA3DBdcGtpAdviser;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.constants.A3DFixedConstants;

import org.apache.log4j.Logger;

/**
 * Instances come only through the static factory, since the constructor is protected; the two
 * overrides below replace the parent's linking and unlinking checks, while the deny maps, init and
 * the keep/lookup helpers come from A3DBDCGtpLayerAdviser.
 */
public class A3DBDCGtpViewLayerAdviser extends A3DBDCGtpLayerAdviser implements IA3DBdcGtpAdviser {

	private static final Logger logger = Logger.getLogger(A3DBDCGtpViewLayerAdviser.class);

	/**
	 * Service - The Advisor instance
	 */
	protected static IA3DBdcGtpAdviser pA3DknAD = null;

	/**
	 * Constructor
	 */
	protected A3DBDCGtpViewLayerAdviser(IGTPObjectType objType, IGTPRelationType relType, boolean isDescendant,
			IGTPObjectType fatherObjType) {
		super(objType, relType, isDescendant, fatherObjType);
	}

	/**
	 * Each set of parameters has its own instance, created on its first call, so a reference
	 * obtained earlier keeps its own settings, and calls with the same parameters get the same
	 * instance.
	 */
	protected static synchronized IA3DBdcGtpAdviser getA3DCoreAdviser(IGTPObjectType objType, IGTPRelationType relType,
			boolean isDescendant, IGTPObjectType fatherObjType) {
		// pA3DknAD is one static field shared by every caller, so the method is synchronized: the
		// lookup, the store, the init and the return must all see the same value, or another call
		// could replace the field before it is returned.
		pA3DknAD = getKeptAdviser(A3DBDCGtpViewLayerAdviser.class, objType, relType, isDescendant, fatherObjType);
		// A null from getKeptAdviser means nothing is kept yet for this combination, so a new
		// instance is built and registered with keepAdviser, and whatever keepAdviser returns
		// becomes the adviser used below.
		if (pA3DknAD == null) {
			pA3DknAD = keepAdviser(new A3DBDCGtpViewLayerAdviser(objType, relType, isDescendant, fatherObjType), objType,
					relType, isDescendant, fatherObjType);
		}
		// The cast relies on getKeptAdviser, looked up under this class, and the constructor above
		// both yielding an A3DBDCGtpViewLayerAdviser.
		A3DBDCGtpViewLayerAdviser a3dBdcGtpAdviser = ((A3DBDCGtpViewLayerAdviser) pA3DknAD);
		// This runs on every call, including the first, with the parameters the instance was made
		// with.
		a3dBdcGtpAdviser.init(objType, relType, isDescendant, fatherObjType);
		// The shared field and the local cast reference point to the same object at this point, so
		// either could be returned.
		return pA3DknAD;
	}

	/**
	 * Public entry point. It returns the instance of getA3DCoreAdviser for these parameters.
	 */
	public static IA3DBdcGtpAdviser getA3DKnowledgeAdviser(IGTPObjectType objType, IGTPRelationType relType,
			boolean isDescendant, IGTPObjectType fatherObjType) {
		// The whole lookup happens under the class-wide lock of getA3DCoreAdviser, so concurrent
		// public callers are served one at a time.
		return getA3DCoreAdviser(objType, relType, isDescendant, fatherObjType);
	}

	/**
	 * The isFather flag picks the rule set: the father branch uses the single-value father map,
	 * the father group rules and the father-only pair list, while the son branch uses the
	 * collection-valued son map and the son group rules.
	 */
	@Override
	protected boolean isLinkable(IGTPObjectType fatherOrSonObjType, IGTPRelationType relType, boolean isFather) {

		// With a null object type or null relation type no rule is tested and the method falls
		// through to return true.
		if ((null != fatherOrSonObjType) && (null != relType)) {
			if (isFather) {
				// si la map des liaisons impossibles est initialisée
				if (A3DUtils.mapNotNullOrEmpty(getNotLinkableFatherRelTypeMap())) {

					// si le type d'objet est dans la liste des liaisons impossibles
					if (A3DStringUtils
							.stringNotNullOrEmpty(getNotLinkableFatherRelTypeMap().get(relType.getA3DId()))) {
						// The father map holds one object type id per relation type id, so equals
						// is used; for example an entry mapping relation "47" to "412" blocks type
						// "412" as father for relation "47" only, and any other type passes this
						// step.
						if (getNotLinkableFatherRelTypeMap().get(relType.getA3DId()).equals(
								fatherOrSonObjType.getA3DId())) {
							return false;
						}
					}
				}
			} else {
				// si la map des liaisons impossibles est initialisée
				if (A3DUtils.mapNotNullOrEmpty(getNotLinkableSonRelTypeMap())) {

					// si le type d'objet est dans la liste des liaisons impossibles
					if (A3DUtils.collectionNotNullOrEmpty(getNotLinkableSonRelTypeMap().get(relType.getA3DId()))) {
						// Son map values are collections, so several object types can be blocked
						// for one relation type; contains tests the object type id against every
						// entry.
						if (getNotLinkableSonRelTypeMap().get(relType.getA3DId()).contains(
								fatherOrSonObjType.getA3DId())) {
							return false;
						}
					}
				}
			}

			if ((null != fatherOrSonObjType) && (null != relType)) {

				// Group rules need the relation type's group, which is fetched from the data
				// manager on each call; if no group is found for relationTypeGroupId these rules
				// are skipped and the checks go on below.
				if (!isFather) {

					// on regarde le groupe
					IGTPRelationTypeGroup relTypeGroup = GTPDataFactory.getGTPDataFactory().getDataManager()
							.getRelationTypeGroup(relType.getRelationTypeGroupId());
					if (relTypeGroup != null) {
						// Son side: object type "1" or "471" under any relation whose group id is
						// "10" cannot be linked; e.g. type "471" with group "10" returns false at
						// this first test.
						if (("1".equals(fatherOrSonObjType.getA3DId()) || "471"
								.equals(fatherOrSonObjType.getA3DId()))
								&& "10".equals(relTypeGroup.getA3DId())) {
							return false;
						}
						if (("471".equals(fatherOrSonObjType.getA3DId()) || "471"
								.equals(fatherOrSonObjType.getA3DId()))
								&& "10".equals(relTypeGroup.getA3DId())) {
							return false;
						}
					}

				} else {
					// on regarde le groupe
					IGTPRelationTypeGroup relTypeGroup = GTPDataFactory.getGTPDataFactory().getDataManager()
							.getRelationTypeGroup(relType.getRelationTypeGroupId());
					if (relTypeGroup != null) {
						// Father side: each test pairs one or more object type ids with one group
						// id, so a type is blocked for every relation type in that group; e.g.
						// type "461" with a relation in group "58" returns false, while "461" with
						// group "9" passes this block.
						if (("461".equals(fatherOrSonObjType.getA3DId()) || "489"
								.equals(fatherOrSonObjType.getA3DId()))
								&& "58".equals(relTypeGroup.getA3DId())) {
							return false;
						}
						if ("430".equals(fatherOrSonObjType.getA3DId())
								&& "28".equals(relTypeGroup.getA3DId())) {
							return false;
						}

						// Type "19" with any relation in group "9" is refused here, before the
						// narrower father pair "19"/"15" below is ever reached.
						if (("463".equals(fatherOrSonObjType.getA3DId())
								|| "477".equals(fatherOrSonObjType.getA3DId())
								|| "481".equals(fatherOrSonObjType.getA3DId())
								|| "485".equals(fatherOrSonObjType.getA3DId())
								|| "22".equals(fatherOrSonObjType.getA3DId()) || "19"
									.equals(fatherOrSonObjType.getA3DId()))
								&& "9".equals(relTypeGroup.getA3DId())) {
							return false;
						}
						if ("467".equals(fatherOrSonObjType.getA3DId())
								&& "51".equals(relTypeGroup.getA3DId())) {
							return false;
						}
						if ("482".equals(fatherOrSonObjType.getA3DId())
								&& "160".equals(relTypeGroup.getA3DId())) {
							return false;
						}
						if ("466".equals(fatherOrSonObjType.getA3DId())
								&& "50".equals(relTypeGroup.getA3DId())) {
							return false;
						}
						if ("465".equals(fatherOrSonObjType.getA3DId())
								&& "47".equals(relTypeGroup.getA3DId())) {
							return false;
						}
						if ("487".equals(fatherOrSonObjType.getA3DId())
								&& "65".equals(relTypeGroup.getA3DId())) {
							return false;
						}
						// A3DFixedConstants.A3D_OBJ_EF_CONCENTRATOR_A3D_ID is compared like the
						// literal ids; this set of four types is blocked for groups "21" and "22"
						// alike.
						if ((A3DFixedConstants.A3D_OBJ_EF_CONCENTRATOR_A3D_ID.equals(fatherOrSonObjType.getA3DId())
								|| "449".equals(fatherOrSonObjType.getA3DId())
								|| "28".equals(fatherOrSonObjType.getA3DId()) || "450"
									.equals(fatherOrSonObjType.getA3DId()))
								&& "21".equals(relTypeGroup.getA3DId())) {
							return false;
						}
						if ((A3DFixedConstants.A3D_OBJ_EF_CONCENTRATOR_A3D_ID.equals(fatherOrSonObjType.getA3DId())
								|| "449".equals(fatherOrSonObjType.getA3DId())
								|| "28".equals(fatherOrSonObjType.getA3DId()) || "450"
									.equals(fatherOrSonObjType.getA3DId()))
								&& "22".equals(relTypeGroup.getA3DId())) {
							return false;
						}
						if ("51".equals(fatherOrSonObjType.getA3DId())
								&& ("21".equals(relTypeGroup.getA3DId()))) {
							return false;
						}
						if ("412".equals(fatherOrSonObjType.getA3DId())
								&& ("21".equals(relTypeGroup.getA3DId()))) {
							return false;
						}
					}
				}

			}

			// These two object type ids are refused on both the father and the son side, for any
			// relation type, once the group rules have passed.
			if ("16".equals(fatherOrSonObjType.getA3DId())) {
				return false;
			}
			if ("411".equals(fatherOrSonObjType.getA3DId())) {
				return false;
			}

			// cas du pere : couples type d'objet / type de relation interdits
			if (isFather) {

				// Father-only pairs match the relation type's own id, not its group, so e.g. type
				// "419" is blocked only for relation "90" and stays linkable through other
				// relations.
				if ("19".equals(fatherOrSonObjType.getA3DId())
						&& "15".equals(relType.getA3DId())) {
					return false;
				}
				if ("22".equals(fatherOrSonObjType.getA3DId())
						&& "19".equals(relType.getA3DId())) {
					return false;
				}
				if ("419".equals(fatherOrSonObjType.getA3DId())
						&& "90".equals(relType.getA3DId())) {
					return false;
				}
				if ("412".equals(fatherOrSonObjType.getA3DId())
						&& "47".equals(relType.getA3DId())) {
					return false;
				}
				if ("51".equals(fatherOrSonObjType.getA3DId())
						&& "46".equals(relType.getA3DId())) {
					return false;
				}
				if ("415".equals(fatherOrSonObjType.getA3DId())
						&& "53".equals(relType.getA3DId())) {
					return false;
				}
				if ("414".equals(fatherOrSonObjType.getA3DId())
						&& "52".equals(relType.getA3DId())) {
					return false;
				}
				if ("461".equals(fatherOrSonObjType.getA3DId())
						&& "138".equals(relType.getA3DId())) {
					return false;
				}
				if ("489".equals(fatherOrSonObjType.getA3DId())
						&& "154".equals(relType.getA3DId())) {
					return false;
				}
				if ("430".equals(fatherOrSonObjType.getA3DId())
						&& "137".equals(relType.getA3DId())) {
					return false;
				}
				if ("463".equals(fatherOrSonObjType.getA3DId())
						&& "115".equals(relType.getA3DId())) {
					return false;
				}
				if ("477".equals(fatherOrSonObjType.getA3DId())
						&& "141".equals(relType.getA3DId())) {
					return false;
				}
				if ("481".equals(fatherOrSonObjType.getA3DId())
						&& "145".equals(relType.getA3DId())) {
					return false;
				}
				if ("485".equals(fatherOrSonObjType.getA3DId())
						&& "152".equals(relType.getA3DId())) {
					return false;
				}
				if ("466".equals(fatherOrSonObjType.getA3DId())
						&& "122".equals(relType.getA3DId())) {
					return false;
				}
				if ("487".equals(fatherOrSonObjType.getA3DId())
						&& "149".equals(relType.getA3DId())) {
					return false;
				}
				if ("465".equals(fatherOrSonObjType.getA3DId())
						&& "118".equals(relType.getA3DId())) {
					return false;
				}
				if ("467".equals(fatherOrSonObjType.getA3DId())
						&& "123".equals(relType.getA3DId())) {
					return false;
				}
				if ("473".equals(fatherOrSonObjType.getA3DId())
						&& "127".equals(relType.getA3DId())) {
					return false;
				}
				if ("482".equals(fatherOrSonObjType.getA3DId())
						&& "160".equals(relType.getA3DId())) {
					return false;
				}
				if ("420".equals(fatherOrSonObjType.getA3DId())
						&& "82".equals(relType.getA3DId())) {
					return false;
				}
				if ("438".equals(fatherOrSonObjType.getA3DId())
						&& "75".equals(relType.getA3DId())) {
					return false;
				}
				if ("511".equals(fatherOrSonObjType.getA3DId())
						&& "165".equals(relType.getA3DId())) {
					return false;
				}
			}

		}

		// Reached when no rule matched, or when either argument was null.
		return true;
	}

	/**
	 * Mirrors isLinkable step by step but reads the not-unlinkable maps, so creating and removing
	 * a relation can be restricted independently for the same types.
	 */
	@Override
	protected boolean isUnLinkable(IGTPObjectType fatherOrSonObjType, IGTPRelationType relType, boolean isFather) {
		// As in isLinkable, a null object type or relation type skips every rule and yields true.
		if ((null != fatherOrSonObjType) && (null != relType)) {

			if (isFather) {
				// si la map des deliaisons impossibles est initialisée
				if (A3DUtils.mapNotNullOrEmpty(getNotUnLinkableFatherRelTypeMap())) {

					// si le type d'objet est dans la liste des deliaisons impossibles
					if (A3DStringUtils.stringNotNullOrEmpty(getNotUnLinkableFatherRelTypeMap()
							.get(relType.getA3DId()))) {
						// Single-value compare: only the one object type stored for this relation
						// type id is blocked as father.
						if (getNotUnLinkableFatherRelTypeMap().get(relType.getA3DId()).equals(
								fatherOrSonObjType.getA3DId())) {
							return false;
						}
					}
				}
			} else {
				// si la map des deliaisons impossibles est initialisée
				if (A3DUtils.mapNotNullOrEmpty(getNotUnLinkableSonRelTypeMap())) {

					// si le type d'objet est dans la liste des deliaisons impossibles
					if (A3DUtils.collectionNotNullOrEmpty(getNotUnLinkableSonRelTypeMap().get(relType.getA3DId()))) {
						// Collection-valued entry: any object type id listed for this relation
						// type id is blocked as son.
						if (getNotUnLinkableSonRelTypeMap().get(relType.getA3DId()).contains(
								fatherOrSonObjType.getA3DId())) {
							return false;
						}
					}
				}
			}

			if ((null != fatherOrSonObjType) && (null != relType)) {

				if (!isFather) {

					// on regarde le groupe
					IGTPRelationTypeGroup relTypeGroup = GTPDataFactory.getGTPDataFactory().getDataManager()
							.getRelationTypeGroup(relType.getRelationTypeGroupId());
					// Son side rules are fetched through the same group lookup as in isLinkable; a
					// missing group skips them.
					if (relTypeGroup != null) {
						if (("1".equals(fatherOrSonObjType.getA3DId()) || "471"
								.equals(fatherOrSonObjType.getA3DId()))
								&& "10".equals(relTypeGroup.getA3DId())) {
							return false;
						}
						// Unlike isLinkable, this second son test uses group "9", so by these
						// rules a son of type "471" in group "9" can be linked but not unlinked.
						if (("471".equals(fatherOrSonObjType.getA3DId()) || "471"
								.equals(fatherOrSonObjType.getA3DId()))
								&& "9".equals(relTypeGroup.getA3DId())) {
							return false;
						}
					}

				} else {
					// on regarde le groupe
					IGTPRelationTypeGroup relTypeGroup = GTPDataFactory.getGTPDataFactory().getDataManager()
							.getRelationTypeGroup(relType.getRelationTypeGroupId());
					if (relTypeGroup != null) {
						// Father group rules repeat those of isLinkable, with one more test for
						// type "449" with group "21" at the end of this block.
						if (("461".equals(fatherOrSonObjType.getA3DId()) || "489"
								.equals(fatherOrSonObjType.getA3DId()))
								&& "58".equals(relTypeGroup.getA3DId())) {
							return false;
						}
						if ("430".equals(fatherOrSonObjType.getA3DId())
								&& "28".equals(relTypeGroup.getA3DId())) {
							return false;
						}

						if (("463".equals(fatherOrSonObjType.getA3DId())
								|| "477".equals(fatherOrSonObjType.getA3DId())
								|| "481".equals(fatherOrSonObjType.getA3DId())
								|| "485".equals(fatherOrSonObjType.getA3DId())
								|| "22".equals(fatherOrSonObjType.getA3DId()) || "19"
									.equals(fatherOrSonObjType.getA3DId()))
								&& "9".equals(relTypeGroup.getA3DId())) {
							return false;
						}
						if ("467".equals(fatherOrSonObjType.getA3DId())
								&& "51".equals(relTypeGroup.getA3DId())) {
							return false;
						}
						if ("482".equals(fatherOrSonObjType.getA3DId())
								&& "160".equals(relTypeGroup.getA3DId())) {
							return false;
						}
						if ("466".equals(fatherOrSonObjType.getA3DId())
								&& "50".equals(relTypeGroup.getA3DId())) {
							return false;
						}
						if ("465".equals(fatherOrSonObjType.getA3DId())
								&& "47".equals(relTypeGroup.getA3DId())) {
							return false;
						}
						if ("487".equals(fatherOrSonObjType.getA3DId())
								&& "65".equals(relTypeGroup.getA3DId())) {
							return false;
						}
						if ((A3DFixedConstants.A3D_OBJ_EF_CONCENTRATOR_A3D_ID.equals(fatherOrSonObjType.getA3DId())
								|| "449".equals(fatherOrSonObjType.getA3DId())
								|| "28".equals(fatherOrSonObjType.getA3DId()) || "450"
									.equals(fatherOrSonObjType.getA3DId()))
								&& "21".equals(relTypeGroup.getA3DId())) {
							return false;
						}
						if ((A3DFixedConstants.A3D_OBJ_EF_CONCENTRATOR_A3D_ID.equals(fatherOrSonObjType.getA3DId())
								|| "449".equals(fatherOrSonObjType.getA3DId())
								|| "28".equals(fatherOrSonObjType.getA3DId()) || "450"
									.equals(fatherOrSonObjType.getA3DId()))
								&& "22".equals(relTypeGroup.getA3DId())) {
							return false;
						}
						if ("51".equals(fatherOrSonObjType.getA3DId())
								&& ("21".equals(relTypeGroup.getA3DId()))) {
							return false;
						}
						if ("412".equals(fatherOrSonObjType.getA3DId())
								&& ("21".equals(relTypeGroup.getA3DId()))) {
							return false;
						}
						if ("449".equals(fatherOrSonObjType.getA3DId())
								&& ("21".equals(relTypeGroup.getA3DId()))) {
							return false;
						}
					}
				}

			}

			// Only type "16" is refused outright here; type "411", refused by isLinkable, is not,
			// so by these rules it can be unlinked though never linked.
			if ("16".equals(fatherOrSonObjType.getA3DId())) {
				return false;
			}

			// cas du pere : couples type d'objet / type de relation interdits
			if (isFather) {

				// The father pair list holds the same object type / relation type pairs as in
				// isLinkable, so for the father side a pair blocked from linking is also blocked
				// from unlinking.
				if ("19".equals(fatherOrSonObjType.getA3DId())
						&& "15".equals(relType.getA3DId())) {
					return false;
				}
				if ("22".equals(fatherOrSonObjType.getA3DId())
						&& "19".equals(relType.getA3DId())) {
					return false;
				}
				if ("51".equals(fatherOrSonObjType.getA3DId())
						&& "46".equals(relType.getA3DId())) {
					return false;
				}
				if ("419".equals(fatherOrSonObjType.getA3DId())
						&& "90".equals(relType.getA3DId())) {
					return false;
				}
				if ("412".equals(fatherOrSonObjType.getA3DId())
						&& "47".equals(relType.getA3DId())) {
					return false;
				}
				if ("415".equals(fatherOrSonObjType.getA3DId())
						&& "53".equals(relType.getA3DId())) {
					return false;
				}
				if ("414".equals(fatherOrSonObjType.getA3DId())
						&& "52".equals(relType.getA3DId())) {
					return false;
				}
				if ("461".equals(fatherOrSonObjType.getA3DId())
						&& "138".equals(relType.getA3DId())) {
					return false;
				}
				if ("489".equals(fatherOrSonObjType.getA3DId())
						&& "154".equals(relType.getA3DId())) {
					return false;
				}
				if ("430".equals(fatherOrSonObjType.getA3DId())
						&& "137".equals(relType.getA3DId())) {
					return false;
				}
				if ("463".equals(fatherOrSonObjType.getA3DId())
						&& "115".equals(relType.getA3DId())) {
					return false;
				}
				if ("477".equals(fatherOrSonObjType.getA3DId())
						&& "141".equals(relType.getA3DId())) {
					return false;
				}
				if ("481".equals(fatherOrSonObjType.getA3DId())
						&& "145".equals(relType.getA3DId())) {
					return false;
				}
				if ("485".equals(fatherOrSonObjType.getA3DId())
						&& "152".equals(relType.getA3DId())) {
					return false;
				}
				if ("466".equals(fatherOrSonObjType.getA3DId())
						&& "122".equals(relType.getA3DId())) {
					return false;
				}
				if ("487".equals(fatherOrSonObjType.getA3DId())
						&& "149".equals(relType.getA3DId())) {
					return false;
				}
				if ("465".equals(fatherOrSonObjType.getA3DId())
						&& "118".equals(relType.getA3DId())) {
					return false;
				}
				if ("467".equals(fatherOrSonObjType.getA3DId())
						&& "123".equals(relType.getA3DId())) {
					return false;
				}
				if ("473".equals(fatherOrSonObjType.getA3DId())
						&& "127".equals(relType.getA3DId())) {
					return false;
				}
				if ("482".equals(fatherOrSonObjType.getA3DId())
						&& "160".equals(relType.getA3DId())) {
					return false;
				}
				if ("420".equals(fatherOrSonObjType.getA3DId())
						&& "82".equals(relType.getA3DId())) {
					return false;
				}
				if ("438".equals(fatherOrSonObjType.getA3DId())
						&& "75".equals(relType.getA3DId())) {
					return false;
				}
				if ("511".equals(fatherOrSonObjType.getA3DId())
						&& "165".equals(relType.getA3DId())) {
					return false;
				}
			}

		}
		// Reached when no rule matched, or when either argument was null, so removal is allowed by
		// default.
		return true;
	}

}
