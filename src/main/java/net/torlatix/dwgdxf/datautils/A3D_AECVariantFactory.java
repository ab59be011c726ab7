package net.torlatix.dwgdxf.datautils;

import java.lang.reflect.Constructor;

import net.torlatix.common.natives.InstancePointer;
import net.torlatix.dwgdxf.interfaces.aec.variant.IA3DAECVariant;
import net.torlatix.dwgdxf.objects.entity.A3DDbBlockRef;

import org.apache.log4j.Logger;

/**
 *
 * <p>classe factory de création des instances existantes des classes de type interface IA3DAECVariant
 *
 */
@SuppressWarnings("unchecked")
public class A3D_AECVariantFactory {

    private static final Logger logger = Logger.getLogger(A3D_AECVariantFactory.class);

    /**
     * Each constant pairs a native variant type code with the class built for it; every code
     * currently maps to A3DDbBlockRef.
     */
    private enum A3DVariant_Type {
        eA3D_AECVariantUndefined (-2, A3DDbBlockRef.class),
        eA3D_AECVariantEmpty (-1, A3DDbBlockRef.class),
        eA3D_AECVariantUInt32 (3, A3DDbBlockRef.class),
        eA3D_AECVariantReal (5, A3DDbBlockRef.class),
        eA3D_AECVariantString (8, A3DDbBlockRef.class),
        eA3D_AECVariantBool (11, A3DDbBlockRef.class),
        /**
         * Codes are looked up by value, so each code must stay unique or only the first matching
         * constant is ever used.
         */
        eA3D_AECVariantArray (8204, A3DDbBlockRef.class);

        protected int type;
        protected Class typeClass;

        A3DVariant_Type(int type, Class typeClass) {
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
     * une instance dont le nom de la classe étant définie par A3DVariant_Type.
     * @param type le type de la classe à instancier
     * @param jniPointer le pointeur natif de l'instance
     * @return l'instance créée, ou null si le type est inconnu ou la création échoue
     */
    public static IA3DAECVariant createEntity(int type, InstancePointer jniPointer) {
        IA3DAECVariant res = null;
        try {
            A3DVariant_Type foundEnum = null;
            // Linear scan over the constants; a code with no constant leaves foundEnum null and
            // the method returns null without logging.
            for (A3DVariant_Type cEnum : A3DVariant_Type.values()) {
                if (cEnum.getType() == type) {
                    foundEnum = cEnum;
                    break;
                }
            }
            if (foundEnum != null) {
                Class cstClass = foundEnum.getTypeClass();
                // The mapped class must expose a public constructor taking exactly one
                // InstancePointer, otherwise getConstructor throws and the result is null.
                Constructor constructeur = cstClass.getConstructor(new Class[] {InstancePointer.class});

                res = (IA3DAECVariant) constructeur.newInstance(new Object[] {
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
