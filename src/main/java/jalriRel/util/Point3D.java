/*
 * Holds a point as float coordinates plus integer coordinates, with helpers to negate it, copy it
 * and hand it to a Transform3D. The float constructor fills both sets, truncating toward zero, so
 * (2.7, -2.7, 0) gives (2, -2, 0). setCoords changes only the float set.
 */
package jalriRel.util;

import java.io.Serializable;

public class Point3D implements Serializable {
	public float normX = 0.0f;
	public float normY = 0.0f;
	public float normZ = 0.0f;

	public int transX = 0;
	public int transY = 0;
	public int transZ = 0;

	public Point3D() {
	}

	public Point3D( float inX,float inY,float inZ) {
		normX = inX;
		normY = inY;
		normZ = inZ;
		
		transX = (int)inX;
		transY = (int)inY;
		transZ = (int)inZ;
	}

	public Point3D( Point3D p) {
		copy(p);
	}
	
	public final void negate(){
		normX = -normX;
		normY = -normY;
		normZ = -normZ;
		
		transX = -transX;
		transY = -transY;
		transZ = -transZ;
	}

	public final void transform( Transform3D inTransform){
		inTransform.transformPoint(this);
	}

	public final void transformNorm( Transform3D inTransform){
		inTransform.transformPointNorm(this);
	}

	public final void copy(Point3D in_point) {
		normX   = in_point.normX;
		normY   = in_point.normY;
		normZ   = in_point.normZ;

		transX   = in_point.transX;
		transY   = in_point.transY;
		transZ   = in_point.transZ;
	}

	public final void setCoords( float x, float y, float z){
		normX = x;
		normY = y;
		normZ = z;
	}

	/**
	 * Prints only the integer coordinates, so a point changed through setCoords still shows its
	 * old values.
	 */
	public final String toString() {
		return new String("(" +transX+","+transY+","+transZ+")");
	}
}
