package ro.syrinix.waf.components.search.engine;

import java.util.List;

import ro.syrinix.waf.components.search.document.Document;

/**
 * Engine-neutral indexing contract; SearchEngineFactory supplies the implementations. deleteType
 * matches the type in decimal form, so 0 matches "0". In LuceneEngine, updateDocument deletes by
 * document id and re-adds, so an absent document is simply added. search(String[]) searches each
 * entry separately and merges the id lists without duplicates; LuceneEngine lowercases the
 * caller's entries in place.
 */
public interface SearchEngine {
	/**
     * Creates a new Empty index on disk
     * 
     * @param path path to the index.
     */
    public void createIndex(String path);
    /**
     * Asserts if the index exists on the specified path.
     * @param path path to the index.
     */
    public boolean exists(String path);
    /**
     * Deletes the index located at the specified path.
     * 
     * @param path path to the index.
     */
    public void deleteIndex(String path);
    /**
	 * To reset the index.
	 * @param path path to the index.
	 */
	public void emptyIndex(String path);
	
	/**
     * Adds an Document to the Index
     * 
     * @param doc The document that will be added
     * @exception IndexException If an exception is thrown.
     */
    public void addDocument(Document doc);
    
    /**
     * Adds an array of documents to the index.
     * @param doc an array of documents.
     */
    public void addDocuments(Document[] doc);
    
    /**
     * Adds a list of documents.
     * @param documents a list of documents.
     */
    public void addDocumentList(List documents);
        
    /**
     * Deletes a document from the index.
     * The engine will use the documentId field if provided 
     * within document's parameters.
     * @param doc the document to be deleted.
     * @see Document#getDocumentId()
     */
    public void deleteDocument(Document doc);
    
    /**
     * Deletes a documents list
     * @param documentList the documents to be deleted.
     */
    public void deleteDocuments(List documentList);
    
    /**
     * Deletes all docs with type property equals to given type.
     * @param type
     * @see Document#getType()
     */
	public void deleteType(int type);
	
    /**
     * Updates a document in the index.
     * @param doc the document to be updated.
     */
    public void updateDocument(Document doc);
    
    /**
     * @param expression the expression to be parsed.
     * @return a list of matching DocumentHits.
     */
    public List search(String expression);
    
    /**
     * Performs a search with a list of one word expressions.
     * @param expression one word expressions.
     * @return a list of the identifiers of the matching documents.
     */
    public List search(String[] expression);
}
