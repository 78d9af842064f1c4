package R;

import android.content.Context;
import android.opengl.Matrix;

import app.fishing.LineSizes;
import app.geometry.CircleStrip;
import app.geometry.Point3;
import app.util.AppUtils;
import graphics.TextureRenderer;

import it.norvano.opengl.util.ARGBColor;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.TreeSet;

/**
 * Built by prepare, which must run before updateBend.
 */
public class RodModel extends TextureRenderer
{
	private float[] vertices;
	private float[] restVertices;
	public float pieghevole;
	/** Coordinate z dei vertici della canna, in ordine crescente. */
	private TreeSet<Float> zValues;
	private Point3 punta;
	private Point3 ultimaPunta;
	private float pieghevoleAngolo;
	/** Spostamento verticale da applicare ai vertici per ciascuna coordinata z. */
	private Hashtable bendOffsets=new Hashtable();
	private float lunghezza;
	private boolean thinRod;
	private Point3 pivot;
	private ARGBColor color;
	public RodModel(float lu, ARGBColor col, boolean thick)
	{
		lunghezza=lu;
		thinRod=thick;
		pieghevole = 0;
		pivot=new Point3();
		color=col;
		setDrawMode(5);
	}
	/** Applica all'ultimo punto la trasformazione statica a cui è soggetta la canna .*/
	public void transform(Point3 p)
	{
		pivot.set(p).transform(matrix);
	}
	public void updateBend(boolean fighting, float force, float lineAngleA, float lineAngleB, float reelAngle, float rodAngle, float distance)
	{
		float maxBend=fighting?AppUtils.clampFloat(force,0f,2.1f):0;
		// Example: lineAngleA 15, reelAngle 90 and distance 1 give 15/30, so 50 percent.
		float bendPercent=AppUtils.clampFloat((float)100*Math.abs(lineAngleA-Math.abs(reelAngle-90))/30f,0f,100f)*AppUtils.clampFloat(distance, 0f, 1f);
		float reverse=rodAngle+90;
		// If |rodAngle+90| is 20 or more, limit reaches 100 and the full maxBend applies.
		float limit=Math.max(bendPercent, Math.abs(reverse)<20?reverse*5:100);
		float friction=maxBend*Math.min(limit,100)/100;
		// Moves at most 0.05 per call toward friction, so the bend eases in over several frames.
		if(Math.abs(pieghevole-friction)>0.05f)
		{
			float diff=friction-pieghevole;
			if(diff>.05f)
				pieghevole+=0.05f;
			else
				if(diff<-.05f)pieghevole-=0.05f;
			else
				pieghevole=friction;
			// Lo spostamento cresce geometricamente lungo la canna
			float offset=.0015f;
			// y is rebuilt from restVertices, so bends never pile up; z must keep its prepare
			// values or the offset lookup gives null.
			Iterator it=zValues.iterator();
			while(it.hasNext())
			{
				bendOffsets.put((Float)it.next(), offset);
				// With pieghevole 2 this gives 0.0015, 0.003, 0.006 from the lowest z; below 1 the
				// offsets shrink.
				offset*=pieghevole;
			}
			// Ogni vertice occupa 8 float: y all'indice 1, z all'indice 2
			for(int j=1;j<vertices.length;j+=8)
				if(fighting)
					vertices[j]=restVertices[j]-(Float)bendOffsets.get(vertices[j+1]);
				else
					vertices[j]=restVertices[j];
			if(ultimaPunta!=null)
			{
				ultimaPunta.x=vertices[vertices.length-8];
				ultimaPunta.y=vertices[vertices.length-7];
				ultimaPunta.z=vertices[vertices.length-6];
			}
			else
				ultimaPunta=new Point3(vertices[vertices.length-8],vertices[vertices.length-7],vertices[vertices.length-6]);
			clearBuffers();
			addBuffer(vertices, color,"meshRod");
		}
	}
	/**
	 * Calcola la matrice di trasformazione da applicare alla canna.
	 * @return La matrice di trasformazione appena aggiornata.
	 */
	public float[] computeMatrix(float reelAngle, float rodAngle, Point3 hookPos, float lineAngleA, float lineAngleB, boolean fighting)
	{
		// Same base as GripModel.gripMatrix; keep both equal so rod and grip line up.
		Matrix.setIdentityM(matrix, 0);
		Matrix.translateM(matrix,0, 0,0.3f, -1.5f);
		Matrix.rotateM(matrix, 0, reelAngle, 0f, 1f, 0f);
		Matrix.rotateM(matrix, 0, -90-rodAngle, 1, 0, 0);
		if(fighting)
		{
			pieghevoleAngolo=0f;
			float m=reelAngle-90,
					n=Math.abs(m),
					o=Math.abs(m)+180;
			// Example: reelAngle 90 gives n 0 and o 180; lineAngleA 30 gives -150, which is folded to
			// -30.
			if(AppUtils.isInRangeFloat(lineAngleA,n,o))
				pieghevoleAngolo=-(o-lineAngleA);
			else if(lineAngleA>o)
				pieghevoleAngolo=180-(lineAngleA-o);
			else
				pieghevoleAngolo=n-lineAngleA;
			if(pieghevoleAngolo>90)
				pieghevoleAngolo=180-pieghevoleAngolo;
			if(pieghevoleAngolo<-90)
				pieghevoleAngolo=-(pieghevoleAngolo+180);
			float tilt=-Math.abs(lineAngleB-180)+90;
			// tilt peaks at 90 for lineAngleB 180; above 45 the bend fades to zero.
			if(tilt>45)
				pieghevoleAngolo*=1-AppUtils.clampFloat(tilt-45, 0, 45)/45;
			if(rodAngle<-45)
				pieghevoleAngolo*=1+AppUtils.clampFloat(Math.abs(rodAngle)-45, 0, 45)/45;
			pieghevoleAngolo=AppUtils.clampFloat(pieghevoleAngolo, -90, 90);
			Matrix.rotateM(matrix, 0, pieghevoleAngolo, 0, 0, 1);
		}
		// This is the shared matrix field, overwritten by the next call.
		return matrix;
	}
	public void applyTip(){transform(ultimaPunta);}
	public Point3 getTip() {return punta;}
	public Point3 getPivot() {return pivot;}
	@Override
	public void prepare(Context ct)
	{
		vertices=new float[LineSizes.sizes.length*8 * CircleStrip.stripLength(32)];
		restVertices=new float[LineSizes.sizes.length*8 * CircleStrip.stripLength(32)];
		int vo=0;
		float r= thinRod?(float)0.016:(float)0.018,
				hu=0,
				ohu=0;
		CircleStrip circ=null;
		for(int v=0;v<LineSizes.sizes.length;v++)
		{float rv=r-v*(float)0.0025;
		ohu=hu;
		// sizes are percentages of lunghezza; each segment starts where the previous one ends.
		hu=(lunghezza/(float)100)*LineSizes.sizes[v];
		if(v==0)
			circ=new CircleStrip(new Point3(0,0,-0.2f), rv, hu);
		else
			circ=new CircleStrip(circ.getCenter().plusZ(ohu), rv, hu);
		vo=circ.writeVertices(vertices, 32, vo);
		}
		for(int jj=0;jj<vertices.length;jj++)
			restVertices[jj]=vertices[jj];
		punta=new Point3(vertices[vertices.length-8],vertices[vertices.length-7],vertices[vertices.length-6]);
		ultimaPunta=new Point3(punta);
		// Vertices with equal z share one entry and so one offset.
		zValues=new TreeSet<Float>();
		for(int j=2;j<vertices.length;j+=8)
			zValues.add(vertices[j]);
		computeNormals(vertices,ORDER_REVERSED);
		addBuffer(vertices, color,"meshRod");
	}
}
