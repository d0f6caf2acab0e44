package ro.syrinix.waf.base.simple.util;

import java.text.SimpleDateFormat;

/**
 * wrapper pentru SimpleDateFormat care sa fie thread safe<br>
 * in cadrul fiecarui thred va fi utilizata ca obiect de tip thread local
 * o clasa de tip SimpleDateFormat<br>
 *<br><code>
 SimpleDateFormat sdf=
 (SimpleDateFormat)ThreadSafeSDFs.getSdtf().clone(); <br>
 sdf.format(..</code>
 */
public class ThreadSafeSDFs {
  /**
   * SimpleDateFormat keeps mutable state, so each thread gets its own instance, created lazily on
   * first get().
   */
  public static ThreadLocal sdtf = new ThreadLocal() {
    protected synchronized Object initialValue() {
      return new SimpleDateFormat(Constants.DEFAULT_DATE_TIME_FORMAT);
    }
  };

  /**
   * Returns the calling thread's shared instance. Changes made to it persist for that thread,
   * hence the clone shown in the class doc.
   */
  public static SimpleDateFormat getSdtf() {
    return(SimpleDateFormat)sdtf.get();
  }
}
