/*
 * Converts geometry attribute values into the scene's units by multiplying them with shared static
 * scale factors. calculerEchelle reads the Unites node to set lengthScale (from a metric prefix,
 * or from an inch or foot conversion-based unit) and angleFactor (radians to degrees), and must
 * run before majEchelleAttribut. majEchelleAttribut then rewrites coordinate strings, trim
 * parameters and a fixed list of dimension attributes in place as strings. Because the factors are
 * static, they persist between calls and are shared by every caller until calculerEchelle runs
 * again on a Unites node.
 */
package net.torlatix.ifc.utils;

import java.util.ArrayList;
import java.util.StringTokenizer;

import net.torlatix.ifc.client.Attribute;
import net.torlatix.ifc.client.GenericNode;
import net.torlatix.viewer3d.ifc3d.ressource.Unite;
import net.torlatix.viewer3d.ifc3d.ressource.Unites;

import org.apache.log4j.Logger;

public class MAJEchelleAttribut {

	/**
	 * Multiplier applied to every length value; it stays 1.0 when no prefix or conversion unit is
	 * recognised, and KILO gives 1000.0.
	 */
	public static double lengthScale = 1.0;
	/**
	 * Multiplier for trim parameters; while it equals 1.0, majEchelleAttribut skips angle
	 * conversion entirely.
	 */
	public static double angleFactor = 1.0;

	private static final Logger logger = Logger.getLogger(MAJEchelleAttribut.class);

	/** Calcule les facteurs d'échelle des longueurs et des angles à partir du noeud Unites */
	public static void calculerEchelle(GenericNode nodeUnite) {
    // Any other node leaves both factors at the values from the previous call.
    if ("Unites".equals(nodeUnite.getName())) {
		Unites unites = new Unites(nodeUnite);
		try {
			// Reset before the lookup, so a missing length unit or prefix, which raises the caught
			// NullPointerException, leaves the scale at 1.
			lengthScale = 1;
			String value = unites.getUnite("LENGTHUNIT").getPrefix();
			if (value.equals("KILO"))
				lengthScale = 1000.0F;
			else if (value.equals("HECTO")) {
				lengthScale = 100.0F;
			}
			else if (value.equals("DECA"))
				lengthScale = 10.0F;
			else if (value.equals("DECI"))
				lengthScale = 0.1F;
			else if (value.equals("CENTI"))
				lengthScale = 0.01F;
			else if (value.equals("MILLI"))
				lengthScale = 0.001F;
		} catch (NullPointerException npe) {
			logger.debug("Problème dans les Unités de la scène !");
      }
		try {
			// angleFactor is reset to 1, so it only changes to 57.29... (degrees per radian) when
			// the angle unit is RADIAN and otherwise stays at 1.
			angleFactor = 1;
			// A missing PLANEANGLEUNIT throws a NullPointerException that is swallowed below,
			// leaving the factor at 1.
			String value = unites.getUnite("PLANEANGLEUNIT").getName();
			if (value.equals("RADIAN"))
				angleFactor = 57.29577951308232D;
		} catch (NullPointerException npe) {
		}

    // Conversion-based units are applied after the prefix, so an inch or foot definition overrides
    // the prefix scale; if several match, the last one in the list wins.
    ArrayList listgnCBU = nodeUnite.searchChilds("ConversionBasedUnit");
    if ((nodeUnite != null) && (listgnCBU != null))
		  for (int j = 0; j < listgnCBU.size(); j++) {
			  GenericNode gnCBM = (GenericNode)listgnCBU.get(j);
        // The try block sits inside the loop, so a malformed entry is logged and the loop moves on
        // to the next unit.
        try {
          // The name test is case-insensitive, so "INCH" and "Inch" both match.
          if ((gnCBM.searchAttributeValue("UnitType").equals("LENGTHUNIT")) && (gnCBM.searchAttributeValue("Name").toLowerCase().equals("inch"))) {
			  GenericNode gnMWU = gnCBM.searchChild("MeasureWithUnit");
				  String value = gnMWU.searchAttributeValue("Value");
				  // Keeps the text between the first "(" and the next ")": for a Value of
				  // "X(0.0254)" the second token is "0.0254)", and splitting on ")" yields 0.0254.
				  StringTokenizer st = new StringTokenizer(value, "(");
				  value = st.nextToken();
				  value = st.nextToken();
				  st = new StringTokenizer(value, ")");
				  float inch = Float.parseFloat(st.nextToken());
          GenericNode gnUneUnite = gnMWU.searchChild("Unite");
				  Unite uniteLg = new Unite(gnUneUnite);
				  // The factor is the parsed number times the referenced unit's value, e.g. 0.0254
				  // with a unit value of 1 gives 0.0254.
				  lengthScale = (inch * uniteLg.getValue());
        }if ((gnCBM.searchAttributeValue("UnitType").equals("LENGTHUNIT")) && (gnCBM.searchAttributeValue("Name").toLowerCase().equals("foot"))) {
          GenericNode gnMWU = gnCBM.searchChild("MeasureWithUnit");
          String value = gnMWU.searchAttributeValue("Value");
          StringTokenizer st = new StringTokenizer(value, "(");
          value = st.nextToken();
          value = st.nextToken();
          st = new StringTokenizer(value, ")");
          float foot = Float.parseFloat(st.nextToken());
          GenericNode gnUneUnite = gnMWU.searchChild("Unite");
          Unite uniteLg = new Unite(gnUneUnite);
          lengthScale = (foot * uniteLg.getValue());
        }
        } catch (Exception e) {
          logger.debug("Pb ConversionBasedUnit");
    }
  }
}
  }

	/** Met à l'échelle la valeur de l'attribut suivant les unités de la scène */
	public static void majEchelleAttribut(GenericNode gn, Attribute a) {
		if (a == null)
      return;
    String name = a.getName();
		Object value = a.getValue();

		// Coordinate attributes hold comma-separated strings, which are scaled component by
		// component.
		if ((name.equals("Origine")) || (name.equals("Origin")) || (name.equals("Coordinates"))) {
			String valueMAE = MAJEchelleChaineCoord((String)value);
			a.setValue(valueMAE);
		}	
		if (name.equals("HatchLineAngle"));

		// Trim parameters are converted only when a non-unit angle factor is in effect and the
		// trim belongs to a TrimmedCurve whose first child is not a Line.
		if ((angleFactor != 1.0D) && ((gn.getName().equals("Trim1")) || (gn.getName().equals("Trim2")))) {
			GenericNode gnFather = gn.getFather();
			if (gnFather.getName().equals("TrimmedCurve")) {
				String valeurTrim = gn.searchAttributeValue("Value");
				GenericNode gnBasisCurve = gnFather.getChild(0);
				if ((gnBasisCurve.getName().equals("Line")==false) && (valeurTrim.startsWith("IFCPARAMETERVALUE"))) {
					StringTokenizer st = new StringTokenizer(valeurTrim, "(");
					st.nextToken();
					String val = st.nextToken();
					// Turning ")" into a space is enough because Double.parseDouble ignores
					// surrounding whitespace; e.g. "1.5707963267948966) " parses and is rewritten
					// as about 90.
					val = val.replace(')',' ');
					double dVal = Double.parseDouble(val);
					String valueMAE = "IFCPARAMETERVALUE(" + Double.toString(dVal * angleFactor) + ")";
					a.setValue(valueMAE);
				}
      } else {
				logger.debug("classe MAJEchelleAttribut (changement d'angle non implémenté): Le pere de Trim1/2 est : " + gnFather.getName());
      }
		}
		// Only attributes named in this list are scaled as lengths; a "$" value is left as is, and
		// "2.5" with KILO becomes "2500.0".
		if ((name.equals("XDim")) || (name.equals("YDim")) || (name.equals("ZDim")) || (name.equals("BottomXDim")) || (name.equals("TopXDim")) || (name.equals("TopXOffset")) || (name.equals("Radius")) || (name.equals("Magnitude")) || (name.equals("Depth")) || (name.equals("Width")) || (name.equals("Thickness")) || (name.equals("WallThickness")) || (name.equals("OverallWidth")) || (name.equals("OverallDepth")) || (name.equals("OverallHeight")) || (name.equals("BaseWidth2")) || (name.equals("BaseWidth4")) || (name.equals("HeadWidth")) || (name.equals("HeadDepth2")) || (name.equals("HeadDepth3")) || (name.equals("WebThickness")) || (name.equals("WebEdgeRadius")) || (name.equals("FlangeThickness")) || (name.equals("FlangeWidth")) || (name.equals("FlangeEdgeRadius")) || (name.equals("BaseDepth1")) || (name.equals("BaseDepth2")) || (name.equals("BaseDepth3")) || (name.equals("CentreOfGravityInX")) || (name.equals("CentreOfGravityInY")) || (name.equals("Girth")) || (name.equals("InternalFilletRadius")) || (name.equals("InnerFilletRadius")) || (name.equals("OuterFilletRadius")) || (name.equals("FilletRadius")) || (name.equals("RoundingRadius")) || (name.equals("EdgeRadius")) || (name.equals("SemiAxis1")) || (name.equals("SemiAxis2")) || (name.equals("LegSlope")) || (name.equals("WebSlope")) || (name.equals("FlangeSlope")) || (name.equals("VisibleSegmentLength")) || (name.equals("InvisibleSegmentLength")) || (name.equals("LiningDepth")) || (name.equals("LiningThickness")) || (name.equals("LiningOffset")) || (name.equals("TresholdDepth")) || (name.equals("TresholdThickness")) || (name.equals("TresholdOffset")) || (name.equals("TransomThickness")) || (name.equals("FirstTransomOffset")) || (name.equals("FirstMullionOffset")) || (name.equals("SecondMullionOffset")) || (name.equals("SecondTransomOffset")) || (name.equals("FrameDepth")) || (name.equals("FrameThickness")) || (name.equals("TransomOffset")) || (name.equals("MullionThickness")) || (name.equals("CasingThickness")) || (name.equals("CasingDepth")) || (name.equals("StartOfNextHatchLine")))
			if (!value.equals("$")) {
				try {
					double val = Double.parseDouble((String)value) * lengthScale;
					String valueMAE = Double.toString(val);
					a.setValue(valueMAE);
				} catch (Exception e) {
					logger.debug("probleme de conversion");
					logger.error(e);
			}
	}
}
	/** Met à l'échelle une chaîne de coordonnées "x,y,z" */
	private static String MAJEchelleChaineCoord(String value)
	{
		double val = 0.0D;
		String valueMAE = new String();
		try {
			// Scales at most three components and rejoins them with commas, so any further
			// components are dropped; "1,2,0" with scale 1000 gives "1000.0,2000.0,0.0", and an
			// empty input gives "".
			StringTokenizer st = new StringTokenizer(value, ",");
			if (st.hasMoreElements()) {
				val = Double.parseDouble((String)st.nextElement()) * lengthScale;
				valueMAE = valueMAE + val;
}
			if (st.hasMoreElements()) {
				val = Double.parseDouble((String)st.nextElement()) * lengthScale;
				valueMAE = valueMAE + "," + val;
			}
			if (st.hasMoreElements()) {
				val = Double.parseDouble((String)st.nextElement()) * lengthScale;
				valueMAE = valueMAE + "," + val;
			}
		} catch (NullPointerException e) {
			logger.debug("pb dans MAJEchelleAttribut:MAJEchelleChaineCoord");
			logger.error(e);
		}
    return valueMAE;
  }
}
