package ro.syrinix.waf.components.audit.config;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;

/**
 * this is the configuration for auditing
 */
public class Configuration
{
	/**
	 * Created lazily by getConfiguration and left empty until loadConfiguration is called on it.
	 */
	private static Configuration conf = null;

	/**
	 * entities with audit configuration, by class name and by entity name.
	 */
	private Map entitiesByClassName;
	/**
	 * Both maps and the list stay null before the first load, so lookups made earlier throw
	 * NullPointerException.
	 */
	private Map entitiesByEntityName;

	private List entitiesName;

	private Configuration()
	{

	}

	/**
	 * load the configuration file
	 * 
	 * @param path
	 *          on file system of configuration file
	 */
	public void loadConfiguration(String path) throws JDOMException, IOException
	{
		SAXBuilder builder = new SAXBuilder();
		// do not resolve external entities
		builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
		builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		Document doc = builder.build(path);
		load(doc);
	}

	/**
	 * load the configuration file
	 * 
	 * @param is
	 *          stream for configuration file
	 */
	public void loadConfiguration(InputStream is) throws JDOMException, IOException
	{
		SAXBuilder builder = new SAXBuilder();
		// do not resolve external entities
		builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
		builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		Document doc = builder.build(is);
		load(doc);
	}

	/**
	 * Replaces all three collections, so a reload drops every entity of the previous file.
	 */
	private void load(Document doc)
	{
		entitiesByClassName = new HashMap();
		entitiesByEntityName = new HashMap();
		entitiesName = new ArrayList();
		Element root = doc.getRootElement();
		// Every child of the root is read as an entity, whatever its tag name. A later entity with
		// the same class name or name replaces the earlier one in that map, while the list keeps
		// both.
		for (Iterator i = root.getChildren().iterator(); i.hasNext();)
		{
			Element e = (Element) i.next();
			Entity ent = new Entity(e);
			entitiesByClassName.put(ent.getClassName(), ent);
			entitiesByEntityName.put(ent.getName(), ent);
			entitiesName.add(ent);
		}
	}

	/**
	 * singleton for Configuration object
	 * 
	 * @return Configuration instance
	 */
	public static Configuration getConfiguration()
	{
		if (conf == null) conf = new Configuration();

		return conf;
	}

	/**
	 * get configuration for an entity class name
	 * 
	 * @param entityClassName
	 *          entity class name
	 * @return Entity configuration class for entity
	 */
	public Entity getConfiguration(String entityClassName)
	{
		return (Entity) entitiesByClassName.get(entityClassName);
	}

	/**
	 * get configuration for an entity name
	 * 
	 * @param entityName
	 *          entity name
	 * @return Entity configuration class for entity
	 */
	public Entity getConfigurationByEntityName(String entityName)
	{
		return (Entity) entitiesByEntityName.get(entityName);
	}

	/**
	 * Counts distinct class names, so it can be less than the list size when names repeat.
	 */
	public int getNumberOfLoadedEntities()
	{
		return entitiesByClassName.size();
	}

	/**
	 * Returns the live list, so changes by the caller alter this configuration.
	 */
	public List getEntitiesList()
	{
		return entitiesName;
	}

	public Map getEntitiesMap()
	{
		return entitiesByEntityName;
	}

	/**
	 * Builds its own instance rather than using the singleton.
	 */
	public static void main(String args[])
	{
		Configuration conf = new Configuration();

		try
		{
			conf.loadConfiguration("e:\\projects\\apmc-svn\\trunk\\apps\\project\\modules\\portal\\web\\src\\webapp\\WEB-INF\\config\\audit\\audit-config.xml");

			System.out.println("number of loaded entities " + conf.getNumberOfLoadedEntities());

			Entity firma = conf.getConfigurationByEntityName("Firma");
			System.out.println(firma.toString());
		}
		catch (JDOMException e)
		{
			e.printStackTrace();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}
}
