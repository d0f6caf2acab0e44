/*
 * Holds one sample string that starts as "Start value"; a null new value is ignored, keeping the
 * old one.
 */
package test.selcomp;

public class TestcompBean {
    private String sample = "Start value";

    public String getSample() {
        return sample;
    }

    public void setSample(String newValue) {
        if (newValue != null)
            sample = newValue;
    }
}
