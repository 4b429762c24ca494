package jalriRel.util;

import java.io.Serializable;

/**
 * A 3D affine transformation: a 3x3 matrix and an offset. Rotations are given in degrees and are
 * applied after what the transform already holds, so they turn about the viewer's axes.
 * transformPoint() maps a point's norm coordinates to its integer trans coordinates;
 * transformPointNorm() turns the norm coordinates in place, without the offset.
 */
public final class Transform3D
	implements Serializable
{
	float
		xx, xy, xz, xo,
		yx, yy, yz, yo,
		zx, zy, zz, zo;

	public Transform3D ()
	{
		setIdentity ();
	}

	public Transform3D (Transform3D in)
	{
		set (in);
	}

	public final void setIdentity ()
	{
		xx = yy = zz = 1.0f;
		xy = xz = xo = yx = yz = yo = zx = zy = zo = 0.0f;
	}

	public final void set (Transform3D in)
	{
		xx = in.xx; xy = in.xy; xz = in.xz; xo = in.xo;
		yx = in.yx; yy = in.yy; yz = in.yz; yo = in.yo;
		zx = in.zx; zy = in.zy; zz = in.zz; zo = in.zo;
	}

	public final void scale (float f)
	{
		scale (f, f, f);
	}

	public final void scale (float fx, float fy, float fz)
	{
		xx *= fx; xy *= fx; xz *= fx; xo *= fx;
		yx *= fy; yy *= fy; yz *= fy; yo *= fy;
		zx *= fz; zy *= fz; zz *= fz; zo *= fz;
	}

	public final void translate (float x, float y, float z)
	{
		xo += x;
		yo += y;
		zo += z;
	}

	// turns about the x axis by theta degrees
	public final void xrot (double theta)
	{
		double r = Math.toRadians (theta);
		float c = (float) Math.cos (r), s = (float) Math.sin (r);

		float
			Nyx = yx * c + zx * s, Nyy = yy * c + zy * s, Nyz = yz * c + zz * s, Nyo = yo * c + zo * s,
			Nzx = zx * c - yx * s, Nzy = zy * c - yy * s, Nzz = zz * c - yz * s, Nzo = zo * c - yo * s;

		yx = Nyx; yy = Nyy; yz = Nyz; yo = Nyo;
		zx = Nzx; zy = Nzy; zz = Nzz; zo = Nzo;
	}

	// turns about the y axis by theta degrees
	public final void yrot (double theta)
	{
		double r = Math.toRadians (theta);
		float c = (float) Math.cos (r), s = (float) Math.sin (r);

		float
			Nxx = xx * c + zx * s, Nxy = xy * c + zy * s, Nxz = xz * c + zz * s, Nxo = xo * c + zo * s,
			Nzx = zx * c - xx * s, Nzy = zy * c - xy * s, Nzz = zz * c - xz * s, Nzo = zo * c - xo * s;

		xx = Nxx; xy = Nxy; xz = Nxz; xo = Nxo;
		zx = Nzx; zy = Nzy; zz = Nzz; zo = Nzo;
	}

	// turns about the z axis by theta degrees
	public final void zrot (double theta)
	{
		double r = Math.toRadians (theta);
		float c = (float) Math.cos (r), s = (float) Math.sin (r);

		float
			Nxx = xx * c - yx * s, Nxy = xy * c - yy * s, Nxz = xz * c - yz * s, Nxo = xo * c - yo * s,
			Nyx = yx * c + xx * s, Nyy = yy * c + xy * s, Nyz = yz * c + xz * s, Nyo = yo * c + xo * s;

		xx = Nxx; xy = Nxy; xz = Nxz; xo = Nxo;
		yx = Nyx; yy = Nyy; yz = Nyz; yo = Nyo;
	}

	// applies rhs first, then this transformation
	public final void mult (Transform3D rhs)
	{
		float
			lxx = xx * rhs.xx + xy * rhs.yx + xz * rhs.zx,
			lxy = xx * rhs.xy + xy * rhs.yy + xz * rhs.zy,
			lxz = xx * rhs.xz + xy * rhs.yz + xz * rhs.zz,
			lxo = xx * rhs.xo + xy * rhs.yo + xz * rhs.zo + xo,
			lyx = yx * rhs.xx + yy * rhs.yx + yz * rhs.zx,
			lyy = yx * rhs.xy + yy * rhs.yy + yz * rhs.zy,
			lyz = yx * rhs.xz + yy * rhs.yz + yz * rhs.zz,
			lyo = yx * rhs.xo + yy * rhs.yo + yz * rhs.zo + yo,
			lzx = zx * rhs.xx + zy * rhs.yx + zz * rhs.zx,
			lzy = zx * rhs.xy + zy * rhs.yy + zz * rhs.zy,
			lzz = zx * rhs.xz + zy * rhs.yz + zz * rhs.zz,
			lzo = zx * rhs.xo + zy * rhs.yo + zz * rhs.zo + zo;

		xx = lxx; xy = lxy; xz = lxz; xo = lxo;
		yx = lyx; yy = lyy; yz = lyz; yo = lyo;
		zx = lzx; zy = lzy; zz = lzz; zo = lzo;
	}

	public final void transformPoint (Point3D p)
	{
		float x = p.normX, y = p.normY, z = p.normZ;

		p.transX = Math.round (x * xx + y * xy + z * xz + xo);
		p.transY = Math.round (x * yx + y * yy + z * yz + yo);
		p.transZ = Math.round (x * zx + y * zy + z * zz + zo);
	}

	public final void transformPointNorm (Point3D p)
	{
		float x = p.normX, y = p.normY, z = p.normZ;

		p.normX = x * xx + y * xy + z * xz;
		p.normY = x * yx + y * yy + z * yz;
		p.normZ = x * zx + y * zy + z * zz;
	}
}
