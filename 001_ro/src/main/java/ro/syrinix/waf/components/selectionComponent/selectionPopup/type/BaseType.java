/*
 * Defines a closed set of seven built-in value types. Each is a singleton anonymous subclass that
 * turns text into a typed value. Callers find a type by name with getBaseTypeForName and then call
 * valueOf to parse a string, using formats that FormatFactory returns for a null argument.
 * getClassForType reports the Java class of the parsed value; that class is loaded lazily and
 * cached in static fields, which types with the same class share. A base type is its own base
 * type, and its name is also its toString.
 */
package ro.syrinix.waf.components.selectionComponent.selectionPopup.type;

import java.sql.Timestamp;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import ro.syrinix.waf.components.selectionComponent.selectionPopup.web.FormatFactory;

/**
 * <p>A type enum. There are basic types which are base for building custom types.
 * See the BaseType for more details.</p>
 */
public abstract class BaseType implements Type
{
	/************************************
	* 		 Prevent instantiation
	*************************************/
	private BaseType() {}
	
	
	/************************************
	*				  Enum
	*************************************/
	public final boolean isBaseType() {
		return true;
	}
	
	
	/**
	 * Any Type can reach one of these constants through getBaseType; a base type simply returns
	 * itself.
	 */
	public final BaseType getBaseType() {
		return this;
	}
	
	
	public abstract String getName();
	
	
	public abstract Class getClassForType();
	
	
	/**
	 * Only "string" is matched case-sensitively; the other names ignore case, so "Date" gives DATE
	 * but "String" throws. A null or unknown name falls through every test and ends in
	 * IllegalArgumentException.
	 */
	public static BaseType getBaseTypeForName(String name)
	{
		if ("string".equals(name))
			return STRING;
		if ("integer".equalsIgnoreCase(name))
			return INTEGER;
		if ("number".equalsIgnoreCase(name))
			return NUMBER;
		if ("boolean".equalsIgnoreCase(name))
			return BOOLEAN;
		if ("date".equalsIgnoreCase(name))
			return DATE;
		if ("timestamp".equalsIgnoreCase(name))
			return TIMESTAMP;
		if ("fixed".equalsIgnoreCase(name))
			return FIXED;
		
		throw new IllegalArgumentException("Unknown base type for name: " 
																+ name);
	}
	
	/**
	 * Implementations report unparseable text as IllegalArgumentException rather than
	 * ParseException.
	 */
	public abstract Object valueOf(String strVal)
																throws IllegalArgumentException;
	
	
	public String toString() {
		return getName();
	}
	
	
	/************************************
	* 			  Base types
	*************************************/	
	public static final BaseType INTEGER = new BaseType()
	{
		public String getName() {
			return "integer";
		}
		
		// INTEGER and NUMBER share the numberClass cache, so both report java.lang.Number.
		public Class getClassForType() {
			return numberClass == null 
								? (numberClass = classForName("java.lang.Number"))
								: numberClass;
		}
		
		public Object valueOf(String strVal) throws IllegalArgumentException
		{
			// DecimalFormat.parse returns a Number and reads from the start of the text, stopping
			// at the first character it cannot use. Trailing junk is therefore ignored, while text
			// that cannot be parsed from its first character throws.
			DecimalFormat df = FormatFactory.getIntegerFormat(null);
			
			try
			{
				return df.parse(strVal);
			}
			catch(ParseException pe)
			{
				throw new IllegalArgumentException(strVal + " cannot be " +
								"parsed to INTEGER");
			}
		}
	};
	
	
	
	public static final BaseType NUMBER = new BaseType()
	{
		public String getName() {
			return "number";
		}
		
		public Class getClassForType() {
			return numberClass == null 
								? (numberClass = classForName("java.lang.Number"))
								: numberClass;
		}
		
		public Object valueOf(String strVal) throws IllegalArgumentException
		{
			// Follows the same parsing rules as INTEGER, but with FormatFactory's number format.
			DecimalFormat df = FormatFactory.getNumberFormat(null);
			
			try
			{
				return df.parse(strVal);
			}
			catch(ParseException pe)
			{
				throw new IllegalArgumentException(strVal + " cannot be " +
								"parsed to NUMBER");
			}
		}
	};
	
	
	public static final BaseType BOOLEAN = new BaseType()
	{
		public String getName() {
			return "boolean";
		}
		
		public Class getClassForType() {
			return booleanClass == null 
							? (booleanClass = classForName("java.lang.Boolean"))
							: booleanClass;
		}
		
		public Object valueOf(String strVal) throws IllegalArgumentException {
			// Never throws. Only "true", in any case, gives TRUE; anything else, null included,
			// gives FALSE.
			return Boolean.valueOf(strVal);
		}
	};
	
	
	public static final BaseType STRING = new BaseType()
	{
		public String getName() {
			return "string";
		}
		
		public Class getClassForType() {
			return stringClass == null 
								? (stringClass = classForName("java.lang.String"))
								: stringClass;
		}
		
		public Object valueOf(String strVal) throws IllegalArgumentException {
			// With a String argument this call resolves to String.valueOf(Object), so null becomes
			// the text "null"; FIXED returns null unchanged.
			return String.valueOf(strVal);
		}
	};
	
	
	public static final BaseType DATE = new BaseType()
	{
		public String getName() {
			return "date";
		}
		
		public Class getClassForType() {
			return dateClass == null 
								? (dateClass = classForName("java.util.Date"))
								: dateClass;
		}
		
		public Object valueOf(String strVal) throws IllegalArgumentException
		{
			SimpleDateFormat sdf = FormatFactory.getDateFormat(null);
			
			try
			{
				// Parses with FormatFactory's date format. Unparseable text becomes an
				// IllegalArgumentException that quotes the input.
				return sdf.parse(strVal);
			}
			catch(ParseException pe)
			{
				throw new IllegalArgumentException(strVal 
							+ " cannot be parsed to DATE");
			}
		}
	};
	
	
	public static final BaseType TIMESTAMP = new BaseType()
	{
		public String getName() {
			return "timestamp";
		}
		
		public Class getClassForType() {
			return timestampClass == null 
							? (timestampClass = classForName("java.sql.Timestamp"))
							: timestampClass;
		}
		
		public Object valueOf(String strVal)
																	throws IllegalArgumentException
		{
			SimpleDateFormat sdf = FormatFactory.getTimestampFormat(null);
			
			try
			{
				Date date = sdf.parse(strVal);
				
				// Converts through milliseconds, so the Timestamp holds only the precision the
				// format parsed.
				return new Timestamp(date.getTime()); 
			}
			catch(ParseException pe)
			{
				throw new IllegalArgumentException(strVal 
							+ " cannot be parsed to TIMESTAMP");
			}
		}
	};
	
	
	/**
	 * The FIXED Type is meant to transport a String value through the Type facility 
	 * without having any conversion.
	 */
	public static final BaseType FIXED = new BaseType()
	{
		public String getName() {
			return "fixed";
		}
		
		public Class getClassForType() {
			// Shares the stringClass cache with STRING, so both report java.lang.String.
			return stringClass == null 
							? (stringClass = classForName("java.lang.String"))
							: stringClass;
		}
		
		public Object valueOf(String strVal)
																	throws IllegalArgumentException
		{
			return strVal;
		}
	};
	
	
	/**
	 * Lazily filled class caches. Static initialization runs in textual order, so these null
	 * initializers run after all seven constants have been built.
	 */
	private static Class numberClass = null;
	
	private static Class booleanClass = null;
	
	private static Class stringClass = null;
	
	private static Class dateClass = null;
	
	private static Class timestampClass = null;
	
	
	/**
	 * Turns the checked ClassNotFoundException into a NoClassDefFoundError that carries it as the
	 * cause. initCause returns Throwable, hence the cast.
	 */
	static Class classForName(String className)
	{
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException cnf) {
			throw (NoClassDefFoundError)new NoClassDefFoundError().initCause(cnf);
		}
	}
}
