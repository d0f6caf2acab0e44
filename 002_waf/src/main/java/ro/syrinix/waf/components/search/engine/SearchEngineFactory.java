package ro.syrinix.waf.components.search.engine;

public class SearchEngineFactory {
	public static final String LUCENE="lucene";
	/**
	 * Get a user specified SearchEngine.
	 * 
	 * @param type the type of a search engine.
	 * @param pathToRepository the path to the repository.
	 */
	public static SearchEngine getInstance(String type,String pathToRepository){
		// The type match is exact and case-sensitive, so "Lucene" or null throws
		// IllegalArgumentException. Both factory methods return the one cached engine for a path.
		if(LUCENE.equals(type))
			return LuceneEngine.getLuceneEngine(pathToRepository);
		else
			throw new IllegalArgumentException(
					new StringBuffer().append(" This engine type \"").
					append(type).append("\" does not exists !").toString());
	}
	
	/**
	 * Get the default SearchEngine.
	 * 
	 * @param pathToRepository the path to the repository.
	 * @return a default SearchEngine.
	 */
	public SearchEngine getDefaultSearchEngine(String pathToRepository){
		return LuceneEngine.getLuceneEngine(pathToRepository);
	}
}
