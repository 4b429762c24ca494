package jalriRel.computation;

import jalriRel.data.Atom;
import jalriRel.data.Molecule;

import java.util.Enumeration;

/**
 * This class computes the approximate Van der Waals volume of a molecule by
 * summing up the volume of the small sub-cubes that make it up. Be warned: this
 * algorithm is _very_ inefficient.
 **/
public class VDWVolume extends ComputationalThread {

	Molecule molecule;

	// This is the radius of a sphere that encloses the molecule, about which
	// it can be rotated and not stick out of the sphere:
	double radius;
	/**
	 * Partition centres farther than this from the origin are skipped by the loop in the finally
	 * block.
	 */
	double radiusSquared;

	// when we iterate over the volume, these are our iterator indeces:
	double x, y, z;

	// our result:
	double volume;

	int atomCount = 0;

	// 1 Angstrom in atomic units:
	final double AU_PER_ANGSTROM = 1.889726877774;

	/*
	 * static constants for the algorithm:
	 */

	// square root of 3:
	final double SQRT3 = 1.73205080757;

	/* the side of a cube: */
	final double PARTITION_SIDE = 1.0;

	/* half the diagonal of a partition cube */
	final double PARTITION_RADIUS = 0.866025403785;

	/*
	 * Each partition cube is scanned as 64^3 sub-cubes, one bit per sub-cube,
	 * so the final algorithm is approximately order n^3, where n is the size
	 * of this cube
	 */
	int[] cube = new int[8450];

	/**
	 * A separate flag from ComputationalThread's private done. It marks the end of the grid walk.
	 */
	boolean done = false;

	class vdwDataStruct {
		Atom atom;
		double px, py, pz; // The coordinate of the atom.
		double radiussquared; // radius squared of the VDW radius
		double dysquared;
		double dzsquared;
		boolean dontBother;
	}

	vdwDataStruct array[];

	public VDWVolume(Molecule inMolecule) {
		super("vdw-volume");

		molecule = inMolecule;
	}

	public void initializeComputation() {
		volume = 0;

		/* clear the cube */
		int len = cube.length;
		for (int i = 0; i < len; i++)
			cube[i] = 0;

		/*
		 * now we need to orient the molecule so it's centered and its edges are
		 * somewhere we can deal with.
		 */
		molecule.centerMolecule();

		/* now we need to set up an array of coordinates */
		atomCount = 0;
		Enumeration e = molecule.atoms();
		while (e.hasMoreElements()) {
			e.nextElement();
			atomCount++;
		}

		// The first pass only sizes the array. It is filled from the end, so atoms are stored in
		// reverse enumeration order.
		array = new vdwDataStruct[atomCount];
		int i = atomCount;
		e = molecule.atoms();
		while (e.hasMoreElements()) {
			Atom a = (Atom) e.nextElement();
			array[--i] = new vdwDataStruct();
			array[i].atom = a;
			array[i].px = a.coord3D.normX;
			array[i].py = a.coord3D.normY;
			array[i].pz = a.coord3D.normZ;
			array[i].radiussquared = a.getInfo().vanderwaal_radius
					* a.getInfo().vanderwaal_radius;
			array[i].dontBother = false;
		}

		/* And set up our iterator indeces... */
		radius = molecule.getRadius() + 1;
		radiusSquared = radius * radius;
		x = y = z = -radius;

		System.out.println("VDWVolume: radius = " + radius);
		System.out.println("  (that's " + ((4.0 / 3.0) * Math.PI * radius
				* radius * radius) + " angstroms^3 in the sphere)");
	}

	public void finalizeComputation() {
		// getResult() reads only volume, so it still works after these arrays are released.
		cube = null;
		array = null;
	}

	public void computeNextStep() {
		try {
			// Each step scans the unit cube centred on (x, y, z). It is sampled 64 times per axis
			// in steps of 1/64 = 0.015625.
			double startx = (x - 0.5), tempx;
			double starty = (y - 0.5), tempy;
			double startz = (z - 0.5), tempz;
			double delta = (1.0 / 64);
			int i, a; /* atom iterator var */
			int validcount;

			boolean anythingInCube = false; /* Has anything happened in cube yet? */

			/*
			 * Now, in this step, we are going to perform the entire scan over
			 * the molecule with the current (x, y, z) coordinates:
			 */

			/* check for atoms that are not in our area of interest: */
			validcount = 0;
			// Atoms that can touch this cube are gathered into array[0 .. validcount-1], and only
			// that prefix is scanned below.
			for (i = 0; i < atomCount; i++) {
				double maxdistance = array[i].atom.getInfo().vanderwaal_radius
						+ PARTITION_RADIUS;
				double distancesquared;

				distancesquared = (array[i].px - x) * (array[i].px - x)
						+ (array[i].py - y) * (array[i].py - y)
						+ (array[i].pz - z) * (array[i].pz - z);
				if (array[i].dontBother = (distancesquared > maxdistance
						* maxdistance)
						? true
						: false)
					continue;
				if (i > validcount) {
					vdwDataStruct temp = array[validcount];
					array[validcount] = array[i];
					array[i] = temp;
				}
				validcount++;
			}

			// Nothing can touch this cube. The finally block still advances to the next one.
			if (validcount == 0)
				return;

			int j, k, yindex, zindex; /* and a final index accumulator */
			int n, vol;

			for (k = 0, tempz = startz; k < 64; k++, tempz += delta) {
				/*
				 * Calculate the element-specific parts of the distance formula
				 * for z, y.
				 */
				for (i = 0; i < validcount; i++) {
					if (!(array[i].dontBother))
						array[i].dzsquared = (array[i].pz - tempz)
								* (array[i].pz - tempz);
				}

				// One z-slice is 64 rows of 2 ints each, so 128 ints.
				zindex = 128 * k;

				for (j = 0, tempy = starty; j < 64; j++, tempy += delta) {
					yindex = 2 * j;

					for (i = 0; i < validcount; i++) {
						if (array[i].dontBother)
							continue;
						array[i].dysquared = array[i].dzsquared
								+ ((array[i].py - tempy) * (array[i].py - tempy));
					}

					for (i = 0, tempx = startx; i < 64; i++, tempx += delta) {
						double wxsquared;
						int index; /* an index in the array */
						int extrabit; /* the extra bit index */

						for (a = 0; a < validcount; a++) {
							if (array[a].dontBother)
								continue;
							if (array[a].dysquared > array[a].radiussquared)
								continue;
							/* calculate this atom's influence on this sub-cube */
							wxsquared = (tempx - (array[a].px))
									* (tempx - (array[a].px));
							if ((wxsquared) + (array[a].dysquared) <= array[a].radiussquared) {
								/*
								 * this atom hits this sub-cube. Set it and move
								 * on to the next sub-cube
								 */
								index = (i / 32) + yindex + zindex;
								extrabit = i & 31;
								/*
								 * sub-cube is enclosed by the molecule; fill in
								 * our coarse table
								 */
								cube[index] |= 1 << extrabit;
								anythingInCube = true;

								/* Move the current atom to the beginning of the */
								/* array, so it is tried first for the next sub-cube: */
								if (a > 0) {
									vdwDataStruct temp = array[a];
									System.arraycopy(array, 0, array, 1, a);
									array[0] = temp;
								}
								break;
							}
						}
					}
				}
			}

			if (anythingInCube) {
				/*
				 * Now, we are going to count up all of the data we got over our
				 * various compressed passes, and we'll record what we found.
				 * We'll also re-zero the cube.
				 */
				vol = 0;

				/* Here, we're just going to count up all the extra bits */
				int len = cube.length;
				for (i = 0; i < len; i++) {
					if (cube[i] == 0)
						continue;
					// -1 means all 32 bits are set.
					if (cube[i] == -1)
						vol += 32;
					else {
						n = cube[i];
						for (a = 0; a < 32; a++)
							vol += (n >>> a) & 1;
					}
					// The cube array is reused by the next step, so it must be left zeroed here.
					cube[i] = 0;
				}

				/* 64^3 sub-cubes make up one partition cube */
				volume += vol / 262144.0;
			}

		} finally {
			/* Move to the next pass: */
			do {
				// This runs even after an early return or an exception, so the walk always moves
				// forward and eventually ends.
				increment();
			} while ((!done) && (((x * x) + (y * y) + (z * z)) > radiusSquared));
		}
	}

	public float getProgress() {
		return PROGRESS_NOT_SUPPORTED; // we never give progress
	}

	/**
	 * x advances fastest, then y, then z. The walk ends once z passes radius.
	 */
	private void increment() {
		if ((x += 1) > radius) {
			x = -radius;
			if ((y += 1) > radius) {
				y = -radius;
				if ((z += 1) > radius) {
					done = true;
					return;
				}
			}
		}
	}

	protected boolean isComputationComplete() {
		if (done)
			return true;
		return (done = ((x >= radius) && (y >= radius) && (z >= radius))
				? true
				: false);
	}

	public PropertyRecord getResult() {
		PropertyRecord result = new PropertyRecord();
		// The value is truncated to one decimal place: 12.37 becomes 123.7, then 123, then 12.3.
		// The engine renames "Volume" to the requested property name.
		result.value = (int) (volume * 10) / 10.0;
		result.units = "\u00C5\u00B3";
		result.name = "Volume";
		return result;
	}
}
