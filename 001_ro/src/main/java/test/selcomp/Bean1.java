package test.selcomp;

public class Bean1 {

	/**
	 * Created eagerly so getBean2() never returns null unless setBean2(null) is called.
	 */
	private Bean2 bean2 = new Bean2();
	
	/**
	 * @return Returns the bean2.
	 */
	public Bean2 getBean2() {
		return bean2;
	}
	/**
	 * @param bean2 The bean2 to set.
	 */
	public void setBean2(Bean2 bean2) {
		this.bean2 = bean2;
	}
}
