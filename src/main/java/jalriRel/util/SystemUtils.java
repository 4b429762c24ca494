/*
 * Prints the live thread tree to standard output and reports a coarse operating system name, which
 * is cached after the first lookup.
 */
package jalriRel.util;

public class SystemUtils {
	protected static String osString = null;
	
	private SystemUtils() {
	}

  public static void dumpThreads() {
    Thread thread = Thread.currentThread();
    System.out.println(new StringBuffer("Current thread: ").append(thread).toString());
    ThreadGroup group = thread.getThreadGroup();
    dumpThreadGroup(group);
  }
  
  public static void dumpThreadGroup(ThreadGroup group) {
    dumpThreadGroup("", group);
  }
  
  private static void dumpThreadGroup(String indent, ThreadGroup group) {
    System.out.println(new StringBuffer(String.valueOf(indent)).append("Group: \"").append(group.getName()).append("\"").toString());
    int threadCount = group.activeCount();
    // activeCount is only an estimate, so four spare slots absorb threads started meanwhile;
    // unused slots stay null and are skipped.
    Thread tarray[] = new Thread[threadCount + 4];
    // Passing false limits this to direct members; subgroups are printed by the recursive call
    // below, one space further in.
    group.enumerate(tarray, false);
    for(int i = 0; i < tarray.length; i++)
      if(tarray[i] != null)
        System.out.println(new StringBuffer(String.valueOf(indent)).append(" Thread ").append(i).append(": \"").append(tarray[i].getName()).append("\", priority ").append(tarray[i].getPriority()).toString());
    int groupCount = group.activeGroupCount();
    ThreadGroup garray[] = new ThreadGroup[groupCount + 4];
    group.enumerate(garray, false);
    for(int i = 0; i < garray.length; i++)
      if(garray[i] != null)
        dumpThreadGroup(new StringBuffer(String.valueOf(indent)).append(" ").toString(), garray[i]);
  }
  
	public static String getOperatingSystem(){
		if(osString != null){
			return osString;
		}
		// Set before the lookup, so a failed property read also caches "unknown".
		osString = "unknown";
		try{
			String s = System.getProperty("os.name","unknown").toLowerCase();

			// Matches a substring of the lowercased name, so "Mac OS X" gives "mac" and "Linux"
			// stays "unknown".
			if(s.indexOf("mac") != -1){
				osString = "mac";
			}else if(s.indexOf("windows") != -1){
				osString = "windows";
			}
		}catch(Exception e){}
		
		return osString;
	}
	
	public static boolean operatingSystemIsMacOS(){
		return getOperatingSystem().equals("mac");
	}
	
}
