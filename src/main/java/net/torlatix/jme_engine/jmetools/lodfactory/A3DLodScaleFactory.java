/*
 * Sets the three distance bands of a jME DistanceSwitchModel from fixed tables in the engine
 * constants, using the object table for object nodes and the plan table for plan nodes. Each
 * update method picks a multiplier: the value from computeBoundingSquare, or a fixed 10 for the
 * Oda variants. It multiplies consecutive pairs of table entries by that multiplier to get the
 * minimum and maximum distances of the child models. The class holds no state, so the methods can
 * be called in any order.
 */
package net.torlatix.jme_engine.jmetools.lodfactory;

import com.jme.bounding.BoundingBox;
import com.jme.bounding.BoundingVolume;
import com.jme.math.FastMath;
import com.jme.scene.DistanceSwitchModel;

import net.torlatix.enginecore.utils.A3DEngineConstants;

/**
 * Factory de lod qui génère une distance switch model donnée en fonction de la taille de l'objet.
 */
public class A3DLodScaleFactory
{

    /**
     * Calcul la surface de la plus grande face de la boundingBox du fils et de celle du père, puis leur rapport.
     * La répartition retournée ne dépend finalement que du chartScale.
     * @param sonBound volume englobant du fils
     * @param fatherBound volume englobant du père, peut être null
     * @param sceneScale échelle de la scène
     * @param chartScale échelle du plan
     * @return le facteur de répartition des distances de lod
     */
    private static float computeBoundingSquare(final BoundingVolume sonBound, final BoundingVolume fatherBound, final float sceneScale, final float chartScale)
    {
        float res = 0;
        float s1, s2, s3;
        if (sonBound instanceof BoundingBox)
        {
            BoundingBox worldBox = (BoundingBox)sonBound;
            s1 = worldBox.xExtent * worldBox.yExtent;
            s2 = worldBox.yExtent * worldBox.zExtent;
            s3 = worldBox.zExtent * worldBox.xExtent;
            res = Math.max(s1, s2);
            res = Math.max(res, s3);
        }

        res = res * sceneScale / chartScale;
        float refSquare = res;

        if (fatherBound != null)
        {
            if (fatherBound instanceof BoundingBox)
            {
                BoundingBox worldBox = (BoundingBox)fatherBound;
                s1 = worldBox.xExtent * worldBox.yExtent;
                s2 = worldBox.yExtent * worldBox.zExtent;
                s3 = worldBox.zExtent * worldBox.xExtent;
                refSquare = Math.max(s1, s2);
                refSquare = Math.max(refSquare, s3);
            }
        }

        float squareRatio = res / refSquare;

        float repart = (0.5f + (0.31830987f * (FastMath.atan(squareRatio / 0.4f))));
        // The value returned is 2 divided by chartScale, so a chart scale of 4 gives 0.5 and
        // halves every table distance. A chartScale of 0 gives positive infinity under float
        // division rather than an exception.
        repart = 2.0f / chartScale;
        return repart;
    }

    /**
     * With chartScale 2 the factor is 1, so the object table distances are used unchanged.
     */
    public static void updateObjectSwitchModel(DistanceSwitchModel swMod, BoundingVolume sonBound, BoundingVolume fatherBound, float sceneScale, float chartScale)
    {
        float repartition = computeBoundingSquare(sonBound, fatherBound, sceneScale, chartScale);

        // Entries 0-1, 2-3 and 4-5 are the minimum and maximum distances of children 0, 1 and 2,
        // so the table must hold at least six values or an ArrayIndexOutOfBoundsException is
        // thrown.
        swMod.setModelDistance(0, A3DEngineConstants.OBJECTS_LOD_SCALE_ARRAY[0] * repartition, A3DEngineConstants.OBJECTS_LOD_SCALE_ARRAY[1] * repartition);
        swMod.setModelDistance(1, A3DEngineConstants.OBJECTS_LOD_SCALE_ARRAY[2] * repartition, A3DEngineConstants.OBJECTS_LOD_SCALE_ARRAY[3] * repartition);
        swMod.setModelDistance(2, A3DEngineConstants.OBJECTS_LOD_SCALE_ARRAY[4] * repartition, A3DEngineConstants.OBJECTS_LOD_SCALE_ARRAY[5] * repartition);
    }

    /**
     * Uses the same factor as the three-band overload, but every call below writes child 0. Each
     * call overwrites the one before, so child 0 ends with the range from entries 4 and 5 times
     * the factor, and children 1 and 2 keep whatever ranges they already had.
     */
    public static void updateObjectSwitchModel(DistanceSwitchModel swMod, BoundingVolume sonBound, BoundingVolume fatherBound, float sceneScale, float chartScale, boolean uniqueLod)
    {
        float repartition = computeBoundingSquare(sonBound, fatherBound, sceneScale, chartScale);

        swMod.setModelDistance(0, A3DEngineConstants.OBJECTS_LOD_SCALE_ARRAY[0] * repartition, A3DEngineConstants.OBJECTS_LOD_SCALE_ARRAY[1] * repartition);
        swMod.setModelDistance(0, A3DEngineConstants.OBJECTS_LOD_SCALE_ARRAY[2] * repartition, A3DEngineConstants.OBJECTS_LOD_SCALE_ARRAY[3] * repartition);
        swMod.setModelDistance(0, A3DEngineConstants.OBJECTS_LOD_SCALE_ARRAY[4] * repartition, A3DEngineConstants.OBJECTS_LOD_SCALE_ARRAY[5] * repartition);
    }

    public static void updateOdaObjectSwitchModel(DistanceSwitchModel swMod, BoundingVolume sonBound, BoundingVolume fatherBound, float sceneScale)
    {
        // Bounds and scene scale play no part here because the factor is fixed: a table entry of 5
        // gives a distance of 50.
        float repartition = 10.0f;

        swMod.setModelDistance(0, A3DEngineConstants.OBJECTS_LOD_SCALE_ARRAY[0] * repartition, A3DEngineConstants.OBJECTS_LOD_SCALE_ARRAY[1] * repartition);
        swMod.setModelDistance(1, A3DEngineConstants.OBJECTS_LOD_SCALE_ARRAY[2] * repartition, A3DEngineConstants.OBJECTS_LOD_SCALE_ARRAY[3] * repartition);
        swMod.setModelDistance(2, A3DEngineConstants.OBJECTS_LOD_SCALE_ARRAY[4] * repartition, A3DEngineConstants.OBJECTS_LOD_SCALE_ARRAY[5] * repartition);
    }

    public static void updatePlanSwitchModel(DistanceSwitchModel swMod, BoundingVolume sonBound, float sceneScale, float chartScale)
    {
        // Plan nodes pass no father bound and read the plan table; the factor is still 2 /
        // chartScale.
        float repartition = computeBoundingSquare(sonBound, null, sceneScale, chartScale);

        swMod.setModelDistance(0, A3DEngineConstants.PLAN_LOD_SCALE_ARRAY[0] * repartition, A3DEngineConstants.PLAN_LOD_SCALE_ARRAY[1] * repartition);
        swMod.setModelDistance(1, A3DEngineConstants.PLAN_LOD_SCALE_ARRAY[2] * repartition, A3DEngineConstants.PLAN_LOD_SCALE_ARRAY[3] * repartition);
        swMod.setModelDistance(2, A3DEngineConstants.PLAN_LOD_SCALE_ARRAY[4] * repartition, A3DEngineConstants.PLAN_LOD_SCALE_ARRAY[5] * repartition);
    }

    /**
     * As in the uniqueLod object overload, only child 0 is written, three times over, and it keeps
     * the plan range from entries 4 and 5.
     */
    public static void updatePlanSwitchModel(DistanceSwitchModel swMod, BoundingVolume sonBound, float sceneScale, float chartScale, boolean uniqueLod)
    {
        float repartition = computeBoundingSquare(sonBound, null, sceneScale, chartScale);

        swMod.setModelDistance(0, A3DEngineConstants.PLAN_LOD_SCALE_ARRAY[0] * repartition, A3DEngineConstants.PLAN_LOD_SCALE_ARRAY[1] * repartition);
        swMod.setModelDistance(0, A3DEngineConstants.PLAN_LOD_SCALE_ARRAY[2] * repartition, A3DEngineConstants.PLAN_LOD_SCALE_ARRAY[3] * repartition);
        swMod.setModelDistance(0, A3DEngineConstants.PLAN_LOD_SCALE_ARRAY[4] * repartition, A3DEngineConstants.PLAN_LOD_SCALE_ARRAY[5] * repartition);
    }

    public static void updateOdaPlanSwitchModel(DistanceSwitchModel swMod, BoundingVolume sonBound, float sceneScale)
    {
        // Applies a fixed factor of 10 to the plan table and ignores the bound and scene scale, so
        // every node gets the same distances.
        float repartition = 10.0f;

        swMod.setModelDistance(0, A3DEngineConstants.PLAN_LOD_SCALE_ARRAY[0] * repartition, A3DEngineConstants.PLAN_LOD_SCALE_ARRAY[1] * repartition);
        swMod.setModelDistance(1, A3DEngineConstants.PLAN_LOD_SCALE_ARRAY[2] * repartition, A3DEngineConstants.PLAN_LOD_SCALE_ARRAY[3] * repartition);
        swMod.setModelDistance(2, A3DEngineConstants.PLAN_LOD_SCALE_ARRAY[4] * repartition, A3DEngineConstants.PLAN_LOD_SCALE_ARRAY[5] * repartition);
    }

}
