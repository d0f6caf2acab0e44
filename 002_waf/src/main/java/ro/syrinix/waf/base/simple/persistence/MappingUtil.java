/*
 * Returns an object's simple class name; for example, a.b.Item gives Item. A null object throws
 * IllegalStateException.
 */
package ro.syrinix.waf.base.simple.persistence;

public class MappingUtil
{

    public static String getMappingName(Object instance)
    {
        if (instance == null)
            throw new IllegalStateException("The object is null and the class can not be read");
        String className = instance.getClass().getName();
        // For a class in the default package, lastIndexOf returns -1, so substring(0) returns the
        // whole name.
        int index = className.lastIndexOf('.');
        return className.substring(index + 1);
    }
}
