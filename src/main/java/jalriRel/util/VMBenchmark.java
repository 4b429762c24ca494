/*
 * Times a fixed floating-point loop and caches the number of iterations per millisecond as a speed
 * figure.
 */
package jalriRel.util;

// a test of the Virtual Machines horsepower
public final class VMBenchmark{
	static double  virtualMFlops = 0.0;
	static Class   vmBenchmarkClass;

	public static double getSpeed(){
				Compiler.compileClass( 
					(vmBenchmarkClass != null) ? 
						vmBenchmarkClass :
						(vmBenchmarkClass = classFor("jalriRel.util.VMBenchmark")));
		// 0.0 means "not measured", so a result that rounds to zero is measured again on every
		// call.
		if( virtualMFlops == 0.0){
			recalculateSpeed();
		}
		return virtualMFlops;
	}	

	public static void recalculateSpeed(){
		long startTime = System.currentTimeMillis();
		int i = 0,  j = 0;
		double f = 0.0;
		for(i = 0; i < 500; i ++){
			for(j = 0; j < 10000; j ++){
				f = f * 2.3 + 1.0;
			}
			// Stops after the first row that runs past 600 ms; otherwise all 500 rows of 10000
			// run.
			if((System.currentTimeMillis() - startTime) > 600){
				i++; // the row just finished counts too
				break;
			}
		}
		long stopTime = System.currentTimeMillis();
		long interval = (stopTime - startTime);
		 interval = (interval == 0) ? 1 : interval;
		// Long integer division truncates: 5,000,000 iterations over 250 ms gives 20000.0.
		virtualMFlops = (i * j) / interval;
	}
	
	static Class classFor(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException cnfe) {
			throw new NoClassDefFoundError(cnfe.getMessage());
		}
	}
}
