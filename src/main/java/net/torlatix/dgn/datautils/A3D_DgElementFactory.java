/*
 * Turns a numeric element type code and a native instance pointer into a Java element wrapper. The
 * nested enum pairs each code with a wrapper class. createElement scans the enum for the code,
 * then reflectively calls that class's public constructor taking an InstancePointer. Any exception
 * is printed, logged and turned into a null result.
 */
package net.torlatix.dgn.datautils;

import java.lang.reflect.Constructor;

import net.torlatix.common.natives.InstancePointer;
import net.torlatix.dgn.interfaces.element.IA3DDgElement;
import net.torlatix.dgn.objects.A3DDgModel;
import net.torlatix.dgn.objects.A3DDgSharedCellDefinition;
import net.torlatix.dgn.objects.element.A3DDgCellHeader2D;
import net.torlatix.dgn.objects.element.A3DDgCellHeader3D;
import net.torlatix.dgn.objects.element.A3DDgComplexShape;
import net.torlatix.dgn.objects.element.A3DDgComplexString;
import net.torlatix.dgn.objects.element.A3DDgElementGeneric;
import net.torlatix.dgn.objects.element.A3DDgRasterHeader2D;
import net.torlatix.dgn.objects.element.A3DDgRasterHeader3D;
import net.torlatix.dgn.objects.element.A3DDgText2D;
import net.torlatix.dgn.objects.element.A3DDgText3D;
import net.torlatix.dgn.objects.element.A3DDgTextNode2D;
import net.torlatix.dgn.objects.element.A3DDgTextNode3D;

import org.apache.log4j.Logger;

public class A3D_DgElementFactory {

	private static final Logger logger = Logger.getLogger(A3D_DgElementFactory.class);

	/**
	 * Codes 0 to 12 follow declaration order, and code 13 also maps to the generic element class,
	 * so codes 2 and 13 produce the same kind of wrapper.
	 */
	private enum A3DElement_Type {
		eA3D_DgModel(0, A3DDgModel.class),
		eA3D_DgSharedCellDefinition(1, A3DDgSharedCellDefinition.class),
		eA3D_DgElementGeneric(2, A3DDgElementGeneric.class),
		eA3D_DgComplexString(3, A3DDgComplexString.class),
		eA3D_DgCellHeader2D(4, A3DDgCellHeader2D.class),
		eA3D_DgCellHeader3D(5, A3DDgCellHeader3D.class),
		eA3D_DgComplexShape(6, A3DDgComplexShape.class),
		eA3D_DgTextNode2D(7, A3DDgTextNode2D.class),
		eA3D_DgTextNode3D(8, A3DDgTextNode3D.class),
		eA3D_DgText2D(9, A3DDgText2D.class),
		eA3D_DgText3D(10, A3DDgText3D.class),
		eA3D_DgRasterHeader2D(11, A3DDgRasterHeader2D.class),
		eA3D_DgRasterHeader3D(12, A3DDgRasterHeader3D.class),
		eA3D_DgElementFactor(13, A3DDgElementGeneric.class);

		protected int type;
		protected Class typeClass;

		A3DElement_Type(int aType, Class aTypeClass) {
			this.type = aType;
			this.typeClass = aTypeClass;
		}

		public int getType() {
			return this.type;
		}

		public Class getTypeClass() {
			return this.typeClass;
		}
	}

	/**
	 * Example: aType 9 matches eA3D_DgText2D and yields new A3DDgText2D(aJniPointer). An unknown
	 * code such as 14 matches nothing and returns null without logging. Each listed class needs a
	 * public constructor taking exactly one InstancePointer; otherwise getConstructor throws and
	 * null is returned.
	 */
	public static IA3DDgElement createElement(int aType, InstancePointer aJniPointer) {
		IA3DDgElement res = null;
		try {
			A3DElement_Type found_enum = null;
			for (A3DElement_Type cEnum : A3DElement_Type.values()) {
				if (cEnum.getType() == aType) {
					found_enum = cEnum;
					break;
				}
			}
			if (found_enum != null) {
				Class cst_class = found_enum.getTypeClass();
				Constructor constructeur = cst_class.getConstructor(InstancePointer.class);
				res = (IA3DDgElement) constructeur.newInstance(aJniPointer);
			}
		} catch (Exception e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
		return res;
	}
}
