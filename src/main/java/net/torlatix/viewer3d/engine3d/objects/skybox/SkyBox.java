/*
 * Draws a textured cube around a given position as a sky background. The constructor loads six
 * JPEG images from a classpath directory into OpenGL textures, so a GL context must be current
 * when it runs. glDraw draws six quads centered on the given position, one per face, each with its
 * own texture. The texture ids live in static fields shared by every instance, so a new SkyBox
 * overwrites the previous ids. Callers must call flush on the old box first, as SkyBoxManager
 * does, or those textures are never deleted.
 */
package net.torlatix.viewer3d.engine3d.objects.skybox;

import java.awt.image.BufferedImage;
import java.awt.image.DataBufferByte;
import java.awt.image.DataBufferInt;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;

import javax.imageio.ImageIO;
import javax.media.opengl.GL;
import javax.media.opengl.glu.GLU;

import net.torlatix.viewer3d.engine3d.util.math.CVector3;

public class SkyBox {
	/**
	 * One image per cube face; both texture generation and the loading loop rely on this count.
	 */
	static final int NB_IMG = 6;
	static int[] texId = new int[6];
	static int[] tabWidth = new int[6];
	static int[] tabHeight = new int[6];
	/**
	 * The static directory is set by each constructor and read by loadImages to build resource
	 * paths.
	 */
	static String rep = null;
	/**
	 * Half-extents of the cube: each face sits this far from the drawing position along its axis.
	 */
	float x;
	float y;
	float z;

	public SkyBox(String repertoire, float x, float y, float z, int width, int height, GL gl, GLU glu) {
		rep = repertoire;
		this.x = x;
		this.y = y;
		this.z = z;
		loadImages(gl, glu);
	}
	
	public void flush(GL gl) {
		gl.glDeleteTextures(6, IntBuffer.wrap(texId));
	}
	
	/**
	 * Makes the cube equal on all three axes, for example d=400 puts each face 400 units from the
	 * center. The new size takes effect at the next glDraw.
	 */
	public void setDim(double d) {
		z = y = x = (float) d;
	}

	/**
	 * With rep "skybox/clouds", image i=0 is read from "/skybox/clouds/1.jpg" and i=5 from
	 * "/skybox/clouds/6.jpg". A missing or unreadable image is reported and skipped, leaving that
	 * texture with no image.
	 */
	private void loadImages(GL gl, GLU glu) {
		gl.glGenTextures(NB_IMG, IntBuffer.wrap(texId));
		for (int i = 0; i < NB_IMG; i++) 
		{
			gl.glBindTexture(GL.GL_TEXTURE_2D, texId[i]);
			gl.glTexParameteri(GL.GL_TEXTURE_2D, GL.GL_TEXTURE_MAG_FILTER, GL.GL_LINEAR);
			gl.glTexParameteri(GL.GL_TEXTURE_2D, GL.GL_TEXTURE_MIN_FILTER, GL.GL_LINEAR);
			// Clamping to the edge stops the linear filter from sampling the opposite border,
			// which would show seams along the cube's edges.
			gl.glTexParameteri(GL.GL_TEXTURE_2D, GL.GL_TEXTURE_WRAP_S, GL.GL_CLAMP_TO_EDGE);
			gl.glTexParameteri(GL.GL_TEXTURE_2D, GL.GL_TEXTURE_WRAP_T, GL.GL_CLAMP_TO_EDGE);
			try{
				BufferedImage image = ImageIO.read(getClass().getResource("/"+rep+"/"+new Integer(i+1).toString()+".jpg"));
				makeRGBTexture(gl, glu, image, GL.GL_TEXTURE_2D, true);
			} catch (Exception e) {
				System.out.println("erreur pour la skyBox");
				e.printStackTrace();
			}
		}
	}

	/**
	 * Copies the image's raster into a direct, native-order buffer and uploads it as BGR unsigned
	 * bytes. Image types other than the three listed throw; in loadImages that exception is caught
	 * per image.
	 */
	private void makeRGBTexture(GL gl, GLU glu, BufferedImage img, int target, boolean mipmapped) {
		ByteBuffer dest = null;
		switch (img.getType()) {
		case BufferedImage.TYPE_3BYTE_BGR:
		case BufferedImage.TYPE_CUSTOM: {
			byte[] data = ((DataBufferByte) img.getRaster().getDataBuffer())
					.getData();
			dest = ByteBuffer.allocateDirect(data.length);
			dest.order(ByteOrder.nativeOrder());
			dest.put(data, 0, data.length);
			break;
		}
		case BufferedImage.TYPE_INT_RGB: {
			int[] data = ((DataBufferInt) img.getRaster().getDataBuffer())
					.getData();
			dest = ByteBuffer.allocateDirect(data.length * 4);
			dest.order(ByteOrder.nativeOrder());
			dest.asIntBuffer().put(data, 0, data.length);
			break;
		}
		default:
			throw new RuntimeException("Unsupported image type " + img.getType());
		}

		// rewind is needed because put moved the buffer's position to its end; without it GL would
		// read from the end of the data.
		if (mipmapped) {
			glu.gluBuild2DMipmaps(target, GL.GL_RGB8, img.getWidth(), img.getHeight(), GL.GL_BGR, GL.GL_UNSIGNED_BYTE, dest
					.rewind());
		} else {
			gl.glTexImage2D(target, 0, GL.GL_RGB, img.getWidth(), img.getHeight(), 0, GL.GL_BGR, GL.GL_UNSIGNED_BYTE, dest);
		}
	}

	/**
	 * Texture 2 goes on the -z face, 0 on +z, 4 on +x, 3 on -x, 5 on top (+y) and 1 on the bottom
	 * (-y). With pos (10,0,0) and x=400, the +x face lies at x=410.
	 */
	public void glDraw(GL gl, CVector3 pos) {
		gl.glEnable(GL.GL_TEXTURE_2D);
		gl.glPushMatrix();
		gl.glBindTexture(GL.GL_TEXTURE_2D, texId[2]);
		gl.glBegin(GL.GL_QUADS);
		
		gl.glTexCoord2f(0, 1);
		gl.glVertex3f(pos.x - x, pos.y - y, pos.z - y);
		
		gl.glTexCoord2f(1, 1);
		gl.glVertex3f(pos.x + x, pos.y - y, pos.z - z);
		
		gl.glTexCoord2f(1, 0);
		gl.glVertex3f(pos.x + x, pos.y + y, pos.z - z);
		
		gl.glTexCoord2f(0, 0);
		gl.glVertex3f(pos.x - x, pos.y + y, pos.z - z);
		gl.glEnd();
		
		gl.glBindTexture(GL.GL_TEXTURE_2D, texId[0]);
		gl.glBegin(GL.GL_QUADS);
		
		gl.glTexCoord2f(0, 1);
		gl.glVertex3f(pos.x + x, pos.y - y, pos.z + z);
		
		gl.glTexCoord2f(1, 1);
		gl.glVertex3f(pos.x - x, pos.y - y, pos.z + z);
		
		gl.glTexCoord2f(1, 0);
		gl.glVertex3f(pos.x - x, pos.y + y, pos.z + z);
		
		gl.glTexCoord2f(0, 0);
		gl.glVertex3f(pos.x + x, pos.y + y, pos.z + z);
		
		gl.glEnd();
		gl.glBindTexture(GL.GL_TEXTURE_2D, texId[4]);
		gl.glBegin(GL.GL_QUADS);
		
		gl.glTexCoord2f(0, 1);
		gl.glVertex3f(pos.x + x, pos.y - y, pos.z - z);
		
		gl.glTexCoord2f(1, 1);
		gl.glVertex3f(pos.x + x, pos.y - y, pos.z + z);
		
		gl.glTexCoord2f(1, 0);
		gl.glVertex3f(pos.x + x, pos.y + y, pos.z + z);
		
		gl.glTexCoord2f(0, 0);
		gl.glVertex3f(pos.x + x, pos.y + y, pos.z - z);
	
		gl.glEnd();
		gl.glBindTexture(GL.GL_TEXTURE_2D, texId[3]);
		gl.glBegin(GL.GL_QUADS);
	
		gl.glTexCoord2f(0, 1);
		gl.glVertex3f(pos.x - x, pos.y - y, pos.z + z);
		
		gl.glTexCoord2f(1, 1);
		gl.glVertex3f(pos.x - x, pos.y - y, pos.z - z);
		
		gl.glTexCoord2f(1, 0);
		gl.glVertex3f(pos.x - x, pos.y + y, pos.z - z);
		
		gl.glTexCoord2f(0, 0);
		gl.glVertex3f(pos.x - x, pos.y + y, pos.z + z);
		
		gl.glEnd();
		gl.glBindTexture(GL.GL_TEXTURE_2D, texId[5]);
		gl.glBegin(GL.GL_QUADS);
	
		gl.glTexCoord2f(1, 0);
		gl.glVertex3f(pos.x + x, pos.y + y, pos.z + z);
		
		gl.glTexCoord2f(0, 0);
		gl.glVertex3f(pos.x - x, pos.y + y, pos.z + z);
		
		gl.glTexCoord2f(0, 1);
		gl.glVertex3f(pos.x - x, pos.y + y, pos.z - z);
		
		gl.glTexCoord2f(1, 1);
		gl.glVertex3f(pos.x + x, pos.y + y, pos.z - z);
		
		gl.glEnd();
		gl.glBindTexture(GL.GL_TEXTURE_2D, texId[1]);
		gl.glBegin(GL.GL_QUADS);
		
		gl.glTexCoord2f(0, 1);
		gl.glVertex3f(pos.x - x, pos.y - y, pos.z + z);
		
		gl.glTexCoord2f(1, 1);
		gl.glVertex3f(pos.x + x, pos.y - y, pos.z + z);
		
		gl.glTexCoord2f(1, 0);
		gl.glVertex3f(pos.x + x, pos.y - y, pos.z - z);
		
		gl.glTexCoord2f(0, 0);
		gl.glVertex3f(pos.x - x, pos.y - y, pos.z - z);
		gl.glEnd();
		
		gl.glPopMatrix();
		// Texturing is switched off again so later drawing is not affected by the last bound
		// texture.
		gl.glDisable(GL.GL_TEXTURE_2D);
	}
}
