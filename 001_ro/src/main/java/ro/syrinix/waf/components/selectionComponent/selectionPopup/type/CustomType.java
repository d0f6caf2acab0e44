/*
 * Base for named types built on a BaseType. The constructor rejects a null or empty name and a
 * null base type. Subclasses provide the value-to-label map through getValues.
 */
package ro.syrinix.waf.components.selectionComponent.selectionPopup.type;

import java.util.Map;

public abstract class CustomType implements Type
{
	private final String name;
	
	private final BaseType baseType;
	
	
	public CustomType(String name, BaseType bType)
	{
		if(name == null || "".equals(name))
			throw new IllegalArgumentException("Type's name cannot be null");
		
		if(bType == null)
			throw new IllegalArgumentException("The base type is not valid (" 
						+ bType + ").");
		
		this.name = name;
		baseType = bType;  
	}
	

	public abstract Map getValues();
	
	
	public final boolean isBaseType() {
		return false;
	}

	
	public final BaseType getBaseType() {
		return baseType;
	}

	
	public final String getName() {
		return name;
	}

}
