/*
 * Holds an int number and a text label; the one-argument constructor leaves the label empty.
 */
package pkg.com.kulapp.model;

public class KeyedName {
	
	private int number = 0;
	private String label = "";
	
	public KeyedName(int number) {
		this.number = number;
	}
	
	public KeyedName(int number,String label) {
		this.number = number;
		this.label = label;
	}

	public int getNumber() {
		return number;
	}

}
