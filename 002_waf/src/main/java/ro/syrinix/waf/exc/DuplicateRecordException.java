/*
 * Checked exception for a duplicate record that can carry one extra byte of information alongside
 * the usual message and cause.
 */
package ro.syrinix.waf.exc;

public class DuplicateRecordException extends Exception {
  /**
   * Stays -1 unless a byte-taking constructor or setInfoByte sets it.
   */
  private byte infoByte = -1;
  public DuplicateRecordException() {
  }

  public DuplicateRecordException(String message) {
    super(message);
  }

  public DuplicateRecordException(Throwable cause) {
    super(cause);
  }

  public DuplicateRecordException(String message, Throwable cause) {
    super(message, cause);
  }

  /**
   * The message and cause remain null here.
   */
  public DuplicateRecordException(byte infoByte) {
    this.infoByte = infoByte;
  }

  public DuplicateRecordException(String message, byte infoByte) {
    super(message);
    this.infoByte = infoByte;
  }

  public DuplicateRecordException(Throwable cause, byte infoByte) {
    super(cause);
    this.infoByte = infoByte;
  }

  public DuplicateRecordException(String message, Throwable cause,byte infoByte) {
    super(message, cause);
    this.infoByte = infoByte;
  }

  public void setInfoByte(byte infoByte) {
    this.infoByte = infoByte;
  }

  public byte getInfoByte() {
    return infoByte;
  }
}
