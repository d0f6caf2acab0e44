package ro.syrinix.waf.components.search.document;

/**
 * A document of plain text: its content is indexed as given, and its summary is the start of the
 * content.
 */
public class GeneralDocument implements Document {

	private String documentId;
	private String href;
	private String title;
	private String language;
	private byte type = GENERAL_PUBLIC_STATIC_RESOURCE;
	StringBuffer content = new StringBuffer();
	StringBuffer summary = new StringBuffer();

	public String getDocumentId() {
		return documentId;
	}

	public void setDocumentId(String documentId) {
		this.documentId = documentId;
	}

	public String getHref() {
		return href;
	}

	public void setHref(String href) {
		this.href = href;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getLanguage() {
		return language;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public byte getType() {
		return type;
	}

	public void setType(byte type) {
		this.type = type;
	}

	public StringBuffer getContent() {
		return content;
	}

	public StringBuffer getSummary() {
		return summary;
	}

	public void setSummary(StringBuffer summary) {
		this.summary = summary;
	}

	/**
	 * The summary becomes the first SHORT_CONTENT_LENGTH characters of the content.
	 */
	public void prepareDocument() {
		int max = Math.min(content.length(), SHORT_CONTENT_LENGTH);
		summary = new StringBuffer(content.substring(0, max));
	}
}
