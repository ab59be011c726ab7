package com.jxcell;

import java.util.List;

import org.apache.poi.hssf.usermodel.HSSFClientAnchor;
import org.apache.poi.hssf.usermodel.HSSFPicture;
import org.apache.poi.hssf.usermodel.HSSFShape;

/**
 * Stand-in for JXCell's {@code com.jxcell.GRObject} (JXCell is served by no registry): a drawing object of
 * a sheet (type {@link #PICTURE} for a picture), read through Apache POI, chained to the next one.
 */
public class GRObject {

    /** Type of a picture. */
    private static final int PICTURE = 7;

    private final List<HSSFShape> shapes;
    private final int index;

    GRObject(List<HSSFShape> shapes, int index) {
        this.shapes = shapes;
        this.index = index;
    }

    private HSSFShape shape() {
        return shapes.get(index);
    }

    public int getType() {
        return shape() instanceof HSSFPicture ? PICTURE : 0;
    }

    public GRObjectPos getPos() {
        HSSFClientAnchor anchor = (HSSFClientAnchor) shape().getAnchor();
        return new GRObjectPos(anchor.getCol1(), anchor.getRow1(), anchor.getCol2(), anchor.getRow2());
    }

    /** The bytes of a picture's file, empty for another object. */
    public byte[] getImage() throws CellException {
        return shape() instanceof HSSFPicture ? ((HSSFPicture) shape()).getPictureData().getData() : new byte[0];
    }

    public GRObject getNextObject() {
        return index + 1 < shapes.size() ? new GRObject(shapes, index + 1) : null;
    }
}
