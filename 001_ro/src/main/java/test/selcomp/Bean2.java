package test.selcomp;

import java.io.Serializable;

public class Bean2 implements Serializable {

	/**
	 * Stays null until setValue1 is called.
	 */
	String value1 = null;


	/**
	 * @return Returns the value1.
	 */
	public String getValue1() {
		return value1;
	}
	/**
	 * @param value1 The value1 to set.
	 */
	public void setValue1(String value1) {
		this.value1 = value1;
	}
}
