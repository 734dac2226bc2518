/**
 * Prints a debug message to standard output after a fixed tag.
 */
public class DebugLog {
	static void debug(String ss){
		System.out.println("小明：：debug" + ss);
	}
}
