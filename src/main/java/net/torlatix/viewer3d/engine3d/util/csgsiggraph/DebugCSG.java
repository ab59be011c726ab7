/*
 * Collects convex contours in five lists and draws them with OpenGL for inspection: the contours
 * of objects A and B, the current contours of each object, and the result contours. Callers fill
 * or empty the lists with the add and clear methods between frames, and glDraw reads them all on
 * each call. After the contours, glDraw draws every vertex of objA and objB as a large point
 * coloured by its state. The mode field switches every contour between filled and outline
 * rendering.
 */
package net.torlatix.viewer3d.engine3d.util.csgsiggraph;

import java.util.ArrayList;

import javax.media.opengl.GL;

import net.torlatix.viewer3d.engine3d.Canvas3D;

public class DebugCSG{
	
	/**
	 * Either object may be null, and glDraw then skips the vertex points for that object.
	 */
	PolygonalObj objA,objB;
	ArrayList<ConvexContour> listContObjA=new ArrayList<ConvexContour>();
	ArrayList<ConvexContour> listContObjB=new ArrayList<ConvexContour>();
	ArrayList<ConvexContour> listContCourantObjA=new ArrayList<ConvexContour>();
	ArrayList<ConvexContour> listContCourantObjB=new ArrayList<ConvexContour>();
	ArrayList<ConvexContour> listContRes=new ArrayList<ConvexContour>();
	
	
	/**
	 * Passed to glPolygonMode for every contour list, so polygons start filled.
	 */
	int mode=GL.GL_FILL;
	
	public DebugCSG(){
		
	}

	public DebugCSG(PolygonalObj _objA,PolygonalObj _objB){
		objA=_objA;
		objB=_objB;
	}
	
	public void setMode(int _mode){
		mode=_mode;
	}
	
	/**
	 * Any mode other than GL_FILL, including one given through setMode, switches to GL_FILL, so
	 * repeated calls alternate between filled and outline.
	 */
	public void changeMode(){
		if(mode== GL.GL_FILL){
			mode=GL.GL_LINE;
		}else{
			mode=GL.GL_FILL;
		}
	}
	
	/**
	 * Appends references to the caller's contours one by one, keeping earlier entries and
	 * duplicates; the lists stay separate, so later changes to the caller's list do not show here.
	 */
	public void addListContObjA(ArrayList<ConvexContour> _list){
		for(int i=0;i<_list.size();i++){
			listContObjA.add(_list.get(i));
		}
	}

	public void addListContObjB(ArrayList<ConvexContour> _list){
		for(int i=0;i<_list.size();i++){
			listContObjB.add(_list.get(i));
		}
	}
	
	public void addListContRes(ArrayList<ConvexContour> _list){
		for(int i=0;i<_list.size();i++){
			listContRes.add(_list.get(i));
		}
	}
	
	public void addListContCourantObjA(ArrayList<ConvexContour> _list){
		for(int i=0;i<_list.size();i++){
			listContCourantObjA.add(_list.get(i));
		}
	}

	public void addListContCourantObjB(ArrayList<ConvexContour> _list){
		for(int i=0;i<_list.size();i++){
			listContCourantObjB.add(_list.get(i));
		}
	}

	public void clearListContObjA(){
		listContObjA.clear();
	}
	
	public void clearListContObjB(){
		listContObjB.clear();
	}
	
	public void clearListContRes(){
		listContRes.clear();
	}

	public void clearListContCourantObjA(){
		listContCourantObjA.clear();
	}

	public void clearListContCourantObjB(){
		listContCourantObjB.clear();
	}
	
	public void addContObjA(ConvexContour cont){
		listContObjA.add(cont);
	}

	public void addContObjB(ConvexContour cont){
		listContObjB.add(cont);
	}


	public void addContRes(ConvexContour cont){
		listContRes.add(cont);
	}

	public void addContCourantObjA(ConvexContour cont){
		listContCourantObjA.add(cont);
	}

	public void addContCourantObjB(ConvexContour cont){
		listContCourantObjB.add(cont);
	}
	
	
	/**
	 * Draws in a fixed order, so later lists appear over earlier ones: A at 1 px, B at 1 px, the
	 * result at 5 px, current A at 3 px, current B at 3 px, then the vertex points.
	 */
	public void glDraw(GL gl,Canvas3D canv){
		gl.glPushMatrix();
		try {
			// Sets the polygon mode once for all five lists below.
			gl.glPolygonMode(GL.GL_FRONT_AND_BACK,mode);
			// Lets each glColor3f call set the material colour when lighting is on; it is disabled
			// again at the end.
			gl.glEnable(GL.GL_COLOR_MATERIAL);

			gl.glColor3f(0.8f,0.2f,0.3f);
			// With culling off in outline mode, back-facing outlines stay visible; in fill mode
			// only front faces are drawn.
			if(mode==GL.GL_LINE)
			{
				gl.glDisable(GL.GL_CULL_FACE);
			}else{
				gl.glEnable(GL.GL_CULL_FACE);
			}
			gl.glLineWidth(1f);
				for(int i=0;i<listContObjA.size();i++){			
					listContObjA.get(i).glDraw(gl,canv);
				}

			gl.glColor3f(0.2f,0.7f,0.3f);
			if(mode==GL.GL_LINE){
				gl.glDisable(GL.GL_CULL_FACE);
			}else{
				gl.glEnable(GL.GL_CULL_FACE);
			}
			gl.glLineWidth(1f);
			for(int i=0;i<listContObjB.size();i++){			
				listContObjB.get(i).glDraw(gl,canv);
			}

			gl.glColor3f(0.4f,0.3f,0.8f);
			if(mode==GL.GL_LINE){
				gl.glDisable(GL.GL_CULL_FACE);
			}else{
				gl.glEnable(GL.GL_CULL_FACE);
			}
			// Wider lines make the result contours stand out over the 1 px object outlines.
			gl.glLineWidth(5f);
			for(int i=0;i<listContRes.size();i++){			
				listContRes.get(i).glDraw(gl,canv);
			}

			
			gl.glColor3f(1f,0f, 0f);
			if(mode==GL.GL_LINE){
				gl.glDisable(GL.GL_CULL_FACE);
			}else{
				gl.glEnable(GL.GL_CULL_FACE);
			}
			gl.glLineWidth(3f);
			for(int i=0;i<listContCourantObjA.size();i++){			
				listContCourantObjA.get(i).glDraw(gl,canv);
			}


			gl.glColor3f(0f,1f, 0f);
			if(mode==GL.GL_LINE){
				gl.glDisable(GL.GL_CULL_FACE);
			}else{
				gl.glEnable(GL.GL_CULL_FACE);
			}
			gl.glLineWidth(3f);
			for(int i=0;i<listContCourantObjB.size();i++){			
				listContCourantObjB.get(i).glDraw(gl,canv);
			}
			
			
			// States 0, 3, 1 and 2 map to light grey, cyan, near-black and yellow. A vertex with
			// any other state keeps the colour last set: the previous vertex's colour, or the
			// green of the current B list for the first vertex.
			if(objA!=null)
			{
				ArrayList<Vertex> listVerticesA=objA.getListVertices();
				for(int i=0;i<listVerticesA.size();i++)
				{
					Vertex v=listVerticesA.get(i);
					if(v.getEtat()==0)
					{
						gl.glColor3f(0.9f,0.9f,0.9f);
					}					
					if(v.getEtat()==3)
					{
						gl.glColor3f(0.1f,1f,1f);
					}
					if(v.getEtat()==1)
					{
						gl.glColor3f(0.1f,0.1f,0.1f);
					}
					if(v.getEtat()==2)
					{
						gl.glColor3f(1f,1f,0.1f);
					}

					gl.glLineWidth(5f);
					// Each vertex gets its own 10 px point inside its own glBegin/glEnd, and the
					// point size goes back to 1 px after each one.
					gl.glPointSize(10f);
					gl.glBegin(GL.GL_POINTS);
					gl.glVertex3d(v.pt.x,v.pt.y,v.pt.z);
					gl.glEnd();
					gl.glPointSize(1f);
				}				
			}
			

			if(objB!=null)
			{
				ArrayList<Vertex> listVerticesB=objB.getListVertices();
				for(int i=0;i<listVerticesB.size();i++)
				{
					Vertex v=listVerticesB.get(i);
					if(v.getEtat()==0)
					{
						gl.glColor3f(0.9f,0.9f,0.9f);
					}					
					if(v.getEtat()==3)
					{
						gl.glColor3f(0.1f,1f,1f);
					}
					if(v.getEtat()==1)
					{
						gl.glColor3f(0.1f,0.1f,0.1f);
					}
					if(v.getEtat()==2)
					{
						gl.glColor3f(1f,1f,0.1f);
					}

					gl.glLineWidth(5f);

					gl.glPointSize(10f);
					gl.glBegin(GL.GL_POINTS);
					gl.glVertex3d(v.pt.x,v.pt.y,v.pt.z);
					
					gl.glEnd();
					gl.glPointSize(1f);
				}				
			}
			
			gl.glLineWidth(1f);
			gl.glDisable(GL.GL_COLOR_MATERIAL);

		} catch (Exception e) {
			// The exception is printed and swallowed so that glPopMatrix below still runs.
			e.printStackTrace();
		}
		gl.glPopMatrix();	
	}	
	
	
}
