package ro.syrinix.waf.components.selectionComponent.selectionPopup;

import java.io.Serializable;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;

import ro.syrinix.waf.components.selectionComponent.selectionPopup.type.BaseType;
import ro.syrinix.waf.components.selectionComponent.selectionPopup.type.Type;

/**
 * <p>
 * Represents a column involved in a selection case(He is a member of the
 * result set of fetched rows from a user selection event).
 * </p>
 * <p>
 * A column bean should include the following settings:
 * </p>
 * <ul>
 * <li><i>tableAlias</i> - the result table alias to which the column belongs.</li>
 * <li><i>name</i> - the name of the column.</li>
 * <li><i>columnAlias</i> - alias for the column.</li>
 * <li><i>label</i> - a descriptive short label of the column.</li>
 * <li><i>type</i> - the type of the column.</li>
 * <li><i>gui</i> - the editor for this column, allowed editors are
 * <i>text</i>, <i>textarea</i>, <i>checkbox</i>, <i>radio</i>,
 * <i>single-select</i> and <i>multi-select.</i>
 * </li>
 * <li><i>mandatory</i> - specify wether this column must be completed into the
 * GUI.</li>
 * </ul>
 * <p>
 * By default, the editor <i>text</i> is used; when an empty gui is given,
 * boolean columns get the <i>radio</i> editor.
 * </p>
 * 
 * 
 */
public class Column implements Serializable {
	/**
	 * Class that aggregates all the valid (GUI) editors supported by the
	 * column. The values of this class will ease the switching with the gui
	 * attribute only in the case of using the columns via their reference (for
	 * instance, columns received as method's parameter).
	 */
	public static final class Gui {
		/** Text field. */
		public static final byte TEXT = 0;

		/** Text area. */
		public static final byte TEXTAREA = 1;

		/** Checkbox. */
		public static final byte CHECKBOX = 2;

		/** Single Select list. */
		public static final byte SINGLE_SELECT = 3;

		/** Multi Select list. */
		public static final byte MULTI_SLECT = 4;

		/** Radio button. */
		public static final byte RADIO = 5;
	}

	/** The name of the column. */
	private String name = null;

	/** The alias for the column. */
	private String columnAlias = null;

	/** The result table alias to which the column belongs. */
	private String tableAlias = null;

	/** The descriptive short label of the column from the view. */
	private String label = null;

	/** The type of data this column contains. */
	private Type type = BaseType.STRING;

	/** The column editor. */
	private byte gui = Gui.TEXT;

	/** Specify wether this column is mandatory. */
	private boolean mandatory = false;

	/**
	 * Specify wether this column is a grouping criteria; this is important to
	 * know when applying grouping on a selection case.
	 */
	private boolean groupFilter = false;

	/** The width of the column if needed. */
	private String width = "";

	/**
	 * The subset of the system roles that can see a column.
	 */
	private HashSet authorisedRoles = null;

	/**
	 * Is this column visible in gui component?
	 */
	private boolean visible = true;


	/**
	 * Constructor, making a copy of an existing column.
	 * 
	 * @param col
	 *            The column to copy.
	 */
	protected Column(Column col) {
		name = col.name;
		columnAlias = col.columnAlias;
		tableAlias = col.tableAlias;
		label = col.label;
		type = col.type;
		gui = col.gui;
		width = col.width;
		groupFilter = col.groupFilter;
		mandatory = col.mandatory;
		visible = col.visible;
		if (col.authorisedRoles != null) {
			authorisedRoles = (HashSet) col.authorisedRoles.clone();
		}
	}

	/**
	 * Gets the columnAlias attribute of the Column object.
	 * 
	 * @return The alias value.
	 */
	public String getColumnAlias() {
		return columnAlias;
	}

	/**
	 * Sets the columnAlias attribute of the Column object.
	 * 
	 * @param columnAlias
	 *            The new alias value.
	 */
	public void setColumnAlias(String columnAlias) {
		this.columnAlias = columnAlias;
	}

	/**
	 * Creates a new instance of Column.
	 * 
	 * @param newName
	 *            The name of the column.
	 */
	public Column(String newName) {
		if ((newName == null) || ("".equals(newName.trim()))) {
			throw new IllegalArgumentException(
					"Cannot create Column with void name.");
		}

		name = newName;
	}

	/**
	 * Returns a qualified name of the column (representing the join between the
	 * tablealias and column values); the qualified name of a column is <br>
	 * [tablealias.][name].
	 * 
	 * @return The qualified form of the column.
	 */
	public String getQualifiedName() {
		if ((tableAlias != null) && (!"".equals(tableAlias.trim()))) {
			// If the table alias exists, the name is of 'alias.name' form.
			return new StringBuffer().append(tableAlias).append('.').append(
					name).toString();
		}

		return name;
	}

	/**
	 * Gets the alias attribute of the Column object.
	 * 
	 * @return The alias value.
	 */
	public String getAlias() {
		if (columnAlias != null) {
			return columnAlias;
		}

		String alias = name.replace('.', '_').replace(' ', '_').replace('\'',
				'_');

		if ((tableAlias != null) && (!"".equals(tableAlias.trim()))) {
			return new StringBuffer().append(tableAlias).append('_').append(
					alias).toString();
		}

		// Truncate the alias to 30 characters.
		if (alias.length() >= 30) {
			alias = alias.substring(0, 30);
		}

		return alias;
	}

	/**
	 * Gets the name attribute of the Column object.
	 * 
	 * @return The name value.
	 */
	public String getName() {
		return name;
	}

	/**
	 * Sets the name attribute of the Column object.
	 * 
	 * @param newName
	 *            The new name value.
	 */
	public void setName(String newName) {
		name = newName;
	}

	/**
	 * Gets the tableAlias attribute of the Column object.
	 * 
	 * @return The tableAlias value.
	 */
	public String getTableAlias() {
		return tableAlias;
	}

	/**
	 * Sets the tableAlias attribute of the Column object.
	 * 
	 * @param newAlias
	 *            The new tableAlias value.
	 */
	public void setTableAlias(String newAlias) {
		tableAlias = newAlias;
	}

	/**
	 * Gets the label attribute of the Column object.
	 * 
	 * @return The label value.
	 */
	public String getLabel() {
		return label;
	}

	/**
	 * Sets the label attribute of the Column object.
	 * 
	 * @param newLabel
	 *            The new label value.
	 */
	public void setLabel(String newLabel) {
		label = newLabel;
	}

	/**
	 * Gets the width attribute of the Column object.
	 * 
	 * @return The width value.
	 */
	public String getWidth() {
		return width;
	}

	/**
	 * Sets the width attribute of the Column object.
	 * 
	 * @param width
	 *            The new width value.
	 */
	public void setWidth(String width) {
		this.width = width;
	}

	/**
	 * Gets the type attribute of the Column object.
	 * 
	 * @return The type value.
	 */
	public Type getType() {
		return type;
	}

	/**
	 * Sets the type attribute of the Column object.
	 * 
	 * @param newType
	 *            The new type value.
	 */
	public void setType(Type newType) {
		type = newType;
	}

	/**
	 * Gets the gui attribute of the Column object.
	 * 
	 * @return The gui value.
	 */
	public byte getGui() {
		return gui;
	}

	/**
	 * Sets the gui attribute of the Column object.
	 * 
	 * @param newGui
	 *            The new gui value.
	 */
	public void setGui(byte newGui) {
		gui = newGui;
	}

	/**
	 * Sets the gui attribute of the Column object from its string form. An
	 * empty or null value selects the default editor (<i>radio</i> for boolean
	 * columns, <i>text</i> otherwise).
	 * 
	 * @param newGui
	 *            The <i>gui</i> component for the column. Accepted values are
	 *            <i>text</i>, <i>textarea</i>, <i>checkbox</i>, <i>radio</i>,
	 *            <i>single-select</i> and <i>multi-select</i>.
	 * @throws IllegalArgumentException
	 *             In case an unsupported value is specified.
	 */
	public void setGui(String newGui) {
		if ("text".equalsIgnoreCase(newGui)) {
			gui = Gui.TEXT;
		} else if ("textarea".equalsIgnoreCase(newGui)) {
			gui = Gui.TEXTAREA;
		} else if ("checkbox".equalsIgnoreCase(newGui)) {
			gui = Gui.CHECKBOX;
		} else if ("radio".equalsIgnoreCase(newGui)) {
			gui = Gui.RADIO;
		} else if ("single-select".equalsIgnoreCase(newGui)) {
			gui = Gui.SINGLE_SELECT;
		} else if ("multi-select".equalsIgnoreCase(newGui)) {
			gui = Gui.MULTI_SLECT;
		} else {
			if ((newGui != null) && ("".equals(newGui) == false)) {
				throw new IllegalArgumentException("Argument '" + newGui
						+ "' unsupported! Must be one of {text|textarea|"
						+ "checkbox|radio|single-select|multi-slect}.");

			}

			byte defaultGui = Gui.TEXT;

			if (type == BaseType.BOOLEAN) {
				defaultGui = Gui.RADIO;
			}

			gui = defaultGui;
		}
	}

	/**
	 * Returns the gui type of the column as a String value.
	 * 
	 * @return A String describing the gui attribute.
	 * @throws IllegalStateException
	 *             In case the gui attribute doesn't have a valid value.
	 */
	public String getGuiAsString() {
		switch (gui) {
		case Gui.TEXT:
			return "text";

		case Gui.TEXTAREA:
			return "textarea";

		case Gui.CHECKBOX:
			return "checkbox";

		case Gui.SINGLE_SELECT:
			return "single-select";

		case Gui.MULTI_SLECT:
			return "multi-select";

		case Gui.RADIO:
			return "radio";

		default:
			throw new IllegalStateException("The 'gui' attribute"
					+ " has an undetermined value.");

		}
	}

	/**
	 * Returns whether or not the attribute is a table-related attribute or not.
	 * 
	 * @return Whether the column has an underlying nomenclator or not.
	 */
	public boolean hasNomenclator() {
		return (type.isBaseType() == false);
	}

	/**
	 * Gets the mandatory attribute of the Column object.
	 * 
	 * @return The mandatory value.
	 */
	public boolean isMandatory() {
		return mandatory;
	}

	/**
	 * Sets the mandatory attribute of the Column object.
	 * 
	 * @param newMandatory
	 *            The new mandatory value.
	 */
	public void setMandatory(boolean newMandatory) {
		mandatory = newMandatory;
	}

	/**
	 * Gets the visible attribute of the Column Bean.
	 * 
	 * @return <code>true</code> if the column is visibile, <code>false</code>
	 *         otherwise.
	 */
	public boolean isVisible() {
		return visible;
	}

	/**
	 * Set the visibility of the column in the view
	 * 
	 * @param visible
	 *            true if the column is visible, false otherwise.
	 */
	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	
	/**
	 * Gets the authorisedRoles set of this column (the roles that can see this
	 * column)
	 * 
	 * @return A collection of String objects, describing the roles authorised
	 *         to see the column.
	 */
	public Collection getAuthorisedRoles() {
		return authorisedRoles;
	}

	/**
	 * Sets the authorisedRoles set of this column (the roles that can see this
	 * column)
	 * 
	 * @param newAuthorisedRoles
	 *            A Collection that contains String objects, describing the name
	 *            of the roles that are authorised to see this column.
	 */
	public void setAuthorisedRoles(Collection newAuthorisedRoles) {
		if (newAuthorisedRoles == null) {
			return;
		}

		if (authorisedRoles == null) {
			authorisedRoles = new HashSet();
		}

		Iterator itr = newAuthorisedRoles.iterator();
		while (itr.hasNext()) {
			authorisedRoles.add((String) itr.next());
		}
	}

	/**
	 * Adds a new role element to the set of roles that can see the column.
	 * 
	 * @param role
	 *            The role to add.
	 */
	public void addAuthorisedRole(String role) {
		if (authorisedRoles == null) {
			authorisedRoles = new HashSet();
		}
		authorisedRoles.add(role);
	}


	/**
	 * Returns an XML representation of the column.
	 * 
	 * @return The string representation of the column object.
	 */
	public String toString() {
		StringBuffer buff = new StringBuffer("<column name=\"");
		buff.append(new StringBuffer().append(name).append("\" table-alias=\"")
				.append(tableAlias).append("\" label=\"").append(label).append(
						"\"").toString());

		buff.append(new StringBuffer().append(" type=\"")
				.append(type.getName()).append("\"").toString());

		buff.append(new StringBuffer().append(" gui=\"").append(getGuiAsString())
				.append("\"").toString());

		if (authorisedRoles != null) {
			buff.append(" authorised-roles=\"");
			Iterator itr = authorisedRoles.iterator();
			while (itr.hasNext()) {
				buff.append(new StringBuffer().append((String) itr.next())
						.append((itr.hasNext() ? ", " : "\"")).toString());
			}
		}

		buff.append(new StringBuffer().append(" mandatory=\"").append(
				(isMandatory() ? "true" : "false")).append("\"").toString());
		if (groupFilter == true) {
			buff.append(" group-filter=\"true\"");
		}

		buff.append("/>");
		return buff.toString();
	}

	
	/**
	 * Simple equallity method on a column uses both the name of the column and
	 * the possible table alias.
	 * 
	 * @param obj
	 *            Another object to compare
	 * @return true if the objects are equal, false otherwise.
	 */
	public boolean equals(Object obj) {
		if (obj instanceof Column == false) {
			return false;
		}

		boolean sameName = name.equals(((Column) obj).getName());
		if ((tableAlias != null) && ("".equals(tableAlias.trim()) == false)) {
			return (sameName && tableAlias.equals(((Column) obj)
					.getTableAlias()));
		}

		return (sameName && ((Column) obj).getTableAlias() == null);
	}

	/**
	 * Equal columns have the same name, so the name's hash serves both.
	 */
	public int hashCode() {
		return name.hashCode();
	}
}
