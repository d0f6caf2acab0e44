package ro.syrinix.waf.components.selectionComponent.selectionPopup.type;

import java.io.Serializable;

/**
 * Interface for the Types used to provide a flexible
 * type system.
 */
public interface Type extends Serializable
{
	/**
	 * When true, getBaseType returns this same object.
	 */
	public boolean isBaseType();

	public BaseType getBaseType();
	
	public String getName();
}
