package net.torlatix.dwgdxf.datautils;

import java.lang.reflect.Constructor;

import net.torlatix.common.natives.InstancePointer;
import net.torlatix.dwgdxf.interfaces.entity.IA3DDbEntity;
import net.torlatix.dwgdxf.objects.aec.A3DAECDbDoor;
import net.torlatix.dwgdxf.objects.aec.A3DAECDbMvBlockRef;
import net.torlatix.dwgdxf.objects.aec.A3DAECDbOpening;
import net.torlatix.dwgdxf.objects.aec.A3DAECDbRoof;
import net.torlatix.dwgdxf.objects.aec.A3DAECDbRoofSlab;
import net.torlatix.dwgdxf.objects.aec.A3DAECDbSlab;
import net.torlatix.dwgdxf.objects.aec.A3DAECDbSpace;
import net.torlatix.dwgdxf.objects.aec.A3DAECDbStair;
import net.torlatix.dwgdxf.objects.aec.A3DAECDbWall;
import net.torlatix.dwgdxf.objects.aec.A3DAECDbWindow;
import net.torlatix.dwgdxf.objects.aec.A3DAECDbZone;
import net.torlatix.dwgdxf.objects.entity.A3DDbAttribute;
import net.torlatix.dwgdxf.objects.entity.A3DDbAttributeDefinition;
import net.torlatix.dwgdxf.objects.entity.A3DDbBlockRef;
import net.torlatix.dwgdxf.objects.entity.A3DDbEntityGeneric;
import net.torlatix.dwgdxf.objects.entity.A3DDbMText;
import net.torlatix.dwgdxf.objects.entity.A3DDbText;

import org.apache.log4j.Logger;

/**
 *
 * <p>classe factory de création des instances existantes des classes de type interface IA3DDbEntity
 *
 */
@SuppressWarnings("unchecked")
public class A3D_DbEntityFactory {

    private static final Logger logger = Logger.getLogger(A3D_DbEntityFactory.class);

    /**
     * Codes 0 to 19 map native entity kinds to Java classes; several codes (1, 6, 18) share
     * A3DDbEntityGeneric and 0 and 19 share A3DDbBlockRef.
     */
    public enum A3DEntity_Type {
        eA3D_DbBlockRef (0, A3DDbBlockRef.class),
        eA3D_DbEntityGeneric (1, A3DDbEntityGeneric.class),
        eA3D_DbAttribute (2, A3DDbAttribute.class),
        eA3D_DbAttributeDefinition (3, A3DDbAttributeDefinition.class),
        eA3D_DbText (4, A3DDbText.class),
        eA3D_DbMText (5,A3DDbMText.class),
        eA3D_AECDbEntityGeneric (6, A3DDbEntityGeneric.class),
        eA3D_AECDbDoor (7, A3DAECDbDoor.class),
        eA3D_AECDbMvBlockRef (8, A3DAECDbMvBlockRef.class),
        eA3D_AECDbOpening (9, A3DAECDbOpening.class),
        eA3D_AECDbRoof (10, A3DAECDbRoof.class),
        eA3D_AECDbRoofSlab (11, A3DAECDbRoofSlab.class),
        eA3D_AECDbSlab (12, A3DAECDbSlab.class),
        eA3D_AECDbSpace (13, A3DAECDbSpace.class),
        eA3D_AECDbStair (14, A3DAECDbStair.class),
        eA3D_AECDbWall (15, A3DAECDbWall.class),
        eA3D_AECDbWindow (16, A3DAECDbWindow.class),
        eA3D_AECDbZone (17, A3DAECDbZone.class),
        eA3D_DbEntityFactor (18, A3DDbEntityGeneric.class),
        /**
         * A new kind needs a unique code here and a class with a public InstancePointer
         * constructor implementing IA3DDbEntity.
         */
        eA3D_DbBlockRefParsed (19, A3DDbBlockRef.class);

        protected int type;
        protected Class typeClass;

        A3DEntity_Type(int type, Class typeClass) {
            this.type = type;
            this.typeClass = typeClass;
        }

        public int getType() {
            return type;
        }

        public Class getTypeClass() {
            return typeClass;
        }
        
    }

    /**
     * cette méthode prend comme paramètre un variable définissant le type de la classe que l'on veut instancié
     * ainsi qu'un InstancePointer necessaire à la création d'une instance. La factory, courrement appelé créé
     * une instance dont le nom de la classe étant définie par A3DEntity_Type.
     * @param type le type de la classe à instancier
     * @param jniPointer le pointeur natif de l'instance
     * @return l'instance créée, ou null si le type est inconnu ou la création échoue
     */
    public static IA3DDbEntity createEntity(int type, InstancePointer jniPointer) {
        IA3DDbEntity res = null;
        try {
            A3DEntity_Type foundEnum = null;
            // The first constant whose code equals type wins; an unknown code yields null with
            // nothing logged.
            for (A3DEntity_Type cEnum : A3DEntity_Type.values()) {
                if (cEnum.getType() == type) {
                    foundEnum = cEnum;
                    break;
                }
            }
            if (foundEnum != null) {
                Class cstClass = foundEnum.getTypeClass();
                // getConstructor only finds public constructors whose single parameter type is
                // exactly InstancePointer.
                Constructor constructeur = cstClass.getConstructor(new Class[] {InstancePointer.class});
                // The cast fails with ClassCastException if the mapped class does not implement
                // IA3DDbEntity; that is caught below and null is returned.
                res = (IA3DDbEntity) constructeur.newInstance(new Object[] {
                    jniPointer
                });
            }
            return res;
        } catch (Exception e) {
            e.printStackTrace();
            logger.error(e.getMessage(),e);
        }

        return res;
    }
}
