package ro.syrinix.waf.components.search.document;

/**
 * One search result: the document rebuilt from the index and its score.
 */
public class DocumentHit {

	private Document document;
	private float score;

	public Document getDocument() {
		return document;
	}

	public void setDocument(Document document) {
		this.document = document;
	}

	public float getScore() {
		return score;
	}

	public void setScore(float score) {
		this.score = score;
	}
}
