/*
 * Holds shared date and time patterns and the formatters built from them, numeric periodicity
 * codes, and day-index strings paired with display names.
 */
package ro.syrinix.waf.components.databasejobs.util;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;

public interface ConstantsJobImport  {
  public static final String DEFAULT_DATE_FORMAT = "dd.MM.yyyy";
  public static final String DEFAULT_TIME_FORMAT = "HH:mm";
  public static final String DEFAULT_DATE_TIME_FORMAT = "dd.MM.yyyy HH:mm";
  public static final String DEFAULT_TIME_STAMP_FORMAT = "dd.MM.yyyy HH:mm:ss";
  /**
   * Differs from DEFAULT_TIME_STAMP_FORMAT only by MI for minutes; SimpleDateFormat rejects the
   * letter I, so this pattern cannot back one of the formatters below.
   */
  public static final String SQL_DEFAULT_TIME_STAMP_FORMAT = "dd.MM.yyyy HH:MI:ss";

  /**
   * These formatters are single shared instances and SimpleDateFormat is not thread-safe, so
   * request code formats through ThreadSafeSDFs instead.
   */
  public static final SimpleDateFormat sdf = new SimpleDateFormat(DEFAULT_DATE_FORMAT);
  public static final SimpleDateFormat stf = new SimpleDateFormat(DEFAULT_TIME_FORMAT);
  public static final SimpleDateFormat stsf = new SimpleDateFormat(DEFAULT_TIME_STAMP_FORMAT);
  public static final SimpleDateFormat sdtf = new SimpleDateFormat(DEFAULT_DATE_TIME_FORMAT);

  /**
   * Periodicity codes run from 0 to 4. JobImportTableDecorator compares the string form of a row's
   * periodicity with 0 to 3 and shows any other value with the .Anual label.
   */
  public static final BigDecimal ORAR = new BigDecimal(0);
  public static final BigDecimal ZILNIC = new BigDecimal(1);
  public static final BigDecimal SAPTAMANAL = new BigDecimal(2);
  public static final BigDecimal LUNAR = new BigDecimal(3);
  public static final BigDecimal ANUAL = new BigDecimal(4);
  /**
   * Index strings run from 1 to 7 in the same order as the name constants LUNI through DUMINICA.
   */
  public static final String LUNI_INDX = "1";
  public static final String MARTI_INDX = "2";
  public static final String MIERCURI_INDX = "3";
  public static final String JOI_INDX = "4";
  public static final String VINERI_INDX = "5";
  public static final String SAMBATA_INDX = "6";
  public static final String DUMINICA_INDX = "7";

  public static final String LUNI = "Luni";
  public static final String MARTI = "Marti";
  public static final String MIERCURI = "Miercuri";
  public static final String JOI = "Joi";
  public static final String VINERI = "Vineri";
  public static final String SAMBATA = "Sambata";
  public static final String DUMINICA = "Duminica";


}
