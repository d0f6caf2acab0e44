package ro.syrinix.waf.components.search.document;

/**
 * Contract for everything the search engine indexes. Indexing and hit reading both use the FIELD_
 * constants as Lucene field names, so renaming one stops it matching documents already in an
 * index.
 */
public interface Document {
	/**
	 * Type of generic documents; it is stored in the index as the decimal string "0".
	 */
	public static final byte GENERAL_PUBLIC_STATIC_RESOURCE=0;
	/**
	 * Summary cap in characters: a 350-character content gives a 200-character summary.
	 */
	public static final short SHORT_CONTENT_LENGTH=200;
	/**
	 * Deletes and updates remove every indexed document whose id equals this term, so ids must be
	 * unique per document.
	 */
	public static final String FIELD_DOCUMENT_ID="documentID";
	public static final String FIELD_DOCUMENT_CONTENT="documentContent";
	public static final String FIELD_DOCUMENT_TYPE="documentType";
	public static final String FIELD_DOCUMENT_SUMMARY="documentSummary";
	public static final String FIELD_DOCUMENT_HREF="documentHref";
	public static final String FIELD_DOCUMENT_TITLE="documentTitle";
	public static final String FIELD_DOCUMENT_LANGUAGE="documentLanguage";
	/**
	 * Pentru obtinerea titlului documentului.
	 * 
	 * @return
	 * 				titlul documentului.
	 */
	public String getTitle();
	/**
	 * Pentru extragerea continutului documentului, [ in cazul unui site html
	 * va contine tot textul paginii, concatenat printr-un spatiu].
	 * @see #prepareDocument()
	 * @return
	 * 				tot continutul documentului.
	 */
	public StringBuffer getContent();
	/**
	 * Pentru a obtine un rezumat al inregistrari, de obicei primele 200 de caractere.
	 * @return
	 * 				primele 200 de caractere din continutul inregistrarii.
	 */
	public StringBuffer getSummary();
	/**
	 * Pentru extragerea href-ul aferent inregistrarii.
	 * @return
	 * 				string ul ce reprezinta href-ul inregistrarii.
	 */
	public String getHref();
	/**
	 * Pentru a obtine tipul inregistrarii, tipul este un byte ce poate avea valoarea 0, in
	 * cazul unui document generic.
	 * @return
	 * 				tipul inregistrarii.
	 */
	public byte getType();
	/**
	 * Pentru a returna limba in care este redactata inregistrarea.
	 * @return
	 * 				limba in care este redactata inregistrarea.
	 */
	public String getLanguage();
	/**
	 * Id-ul folosit pentru identificarea documentului in index.
	 * @return
	 * 				id-ul documentului aferent inregistrarii.
	 */
	public String getDocumentId();
	/**
	 * Metoda folosita la momentul indexarii pentru a completa
	 * <code>documentContent</code> si
	 * <code>documentSummary</code>.
	 */
	public void prepareDocument();
}
