package ro.syrinix.waf.components.selectionComponent.selectionPopup.type;

import java.util.Collections;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

public final class ListCustomType extends CustomType
{
	// Map with values as keys and Strings as values 
	private final Map val; 

	public ListCustomType(String name, BaseType bType, Map values)
	{
	    super(name, bType);
	    
	    if(values == null || values.size() <= 0)
	        throw new IllegalArgumentException("The values Map must be not empty.");
	    
	    // Copy the value
	    val = new TreeMap();
	    // The copy is a TreeMap, so keys must be mutually comparable and non-null, and later
	    // changes to the caller's map are not seen.
	    Iterator itr = values.keySet().iterator();
	    Object value;
	    
	    while(itr.hasNext())
	    {
	        value = itr.next();
	        val.put(value, values.get(value));
	    }
	}
	
	// Returns unmodifiable map. Operations on the map must be done on a copy.
	public Map getValues() {
		return Collections.unmodifiableMap(val);
	}
	
	public String toString()
	{
		StringBuffer buff = new StringBuffer("ListCustomType: ").append(getName());
		buff.append("\n |-values:");
		Object value;
		String label;
		
		Iterator itr = val.keySet().iterator();
		while(itr.hasNext())
		{
			value = itr.next();
			// Labels must be Strings, or this cast throws ClassCastException.
			label = (String)val.get(value);
			
			buff.append("\n   |-").append(value).append(" -> ").append(label);
		}
		
		return buff.toString();
	}
}
