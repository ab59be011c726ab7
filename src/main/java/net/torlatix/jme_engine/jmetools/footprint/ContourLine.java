package net.torlatix.jme_engine.jmetools.footprint;

import com.jme.math.Vector3f;

import java.util.ArrayList;
import java.util.List;

/**
 * Container of contour information
 *
 */
public class ContourLine
{

    /**
     * Holds contour geometry
     */
    private List<Vector3f> contourVertex;

    /**
     * Setter
     */
    public void setContourVertex(List<Vector3f> contourVertex)
    {
        this.contourVertex = contourVertex;
    }

    /**
     * Lazy loader for contour geometry
     */
    public List<Vector3f> getContourVertex()
    {
        // Never returns null; the returned list is the stored one, so changes made to it change
        // the contour.
        if (contourVertex == null)
        {
            contourVertex = new ArrayList<>();
        }
        return contourVertex;
    }

    /**
     * Number of contour vertices
     */
    public int getSize()
    {
        // Reading the size also creates the empty list, so a new contour reports 0.
        if (contourVertex == null)
        {
            contourVertex = new ArrayList<>();
        }
        return contourVertex.size();
    }

    /**
     * Add a vertex
     * @param vertex to add
     */
    public void addVertex(Vector3f vertex)
    {
        // Vertices keep insertion order; null and duplicate vertices are accepted as given.
        if (contourVertex == null)
        {
            contourVertex = new ArrayList<>();
        }
        contourVertex.add(vertex);
    }
}
