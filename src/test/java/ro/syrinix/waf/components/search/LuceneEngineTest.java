/*
 * Builds Lucene indexes through SearchEngineFactory, each in its own temporary folder, and checks
 * adding, updating, deleting and searching documents. The helpers page and text create prepared
 * HtmlDocument and GeneralDocument objects, calling prepareDocument after every field is set and
 * before the document is added. Search by one string returns DocumentHit objects, while search by
 * an array of words returns document ids.
 */
package ro.syrinix.waf.components.search;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import ro.syrinix.waf.components.search.document.DocumentHit;
import ro.syrinix.waf.components.search.document.GeneralDocument;
import ro.syrinix.waf.components.search.document.HtmlDocument;
import ro.syrinix.waf.components.search.engine.SearchEngine;
import ro.syrinix.waf.components.search.engine.SearchEngineFactory;
import ro.syrinix.waf.taglib.table.util.Href;

public class LuceneEngineTest {

    /**
     * A new temporary folder is created for each test and deleted after it, so the indexes never
     * mix.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    static HtmlDocument page(String id, String html) {
        HtmlDocument doc = new HtmlDocument();
        doc.setDocumentId(id);
        doc.setLanguage("ro");
        doc.setHtmlHref(new Href("page" + id + ".html"));
        doc.setPage(new StringBuffer(html));
        doc.prepareDocument();
        return doc;
    }

    @Test
    public void findsAnIndexedHtmlPageByAWordOfItsText() throws Exception {
        String path = new File(folder.getRoot(), "index").getPath();
        // The same path is given to the factory and to createIndex, which runs before any document
        // is added.
        SearchEngine engine = SearchEngineFactory.getInstance(SearchEngineFactory.LUCENE, path);
        engine.createIndex(path);
        engine.addDocument(page("1", "<html><head><title>Waters</title></head><body><p>Rivers of <b>Transilvania</b></p></body></html>"));
        engine.addDocument(page("2", "<html><body><p>Mountains and lakes</p></body></html>"));

        // The lower-case query matches "Transilvania" inside <b>, and only document 1 contains it.
        List hits = engine.search("transilvania");
        assertEquals(1, hits.size());
        DocumentHit hit = (DocumentHit) hits.get(0);
        assertEquals("1", hit.getDocument().getDocumentId());
        assertEquals("page1.html", hit.getDocument().getHref());
        assertEquals("Waters", hit.getDocument().getTitle());
        // The summary is expected to be the title followed by the visible text, with the tags
        // removed.
        assertEquals("Waters Rivers of Transilvania", hit.getDocument().getSummary().toString().trim());

        // A document with no HTML: the title is set directly and the text is appended to the
        // content.
        HtmlDocument text = new HtmlDocument();
        text.setDocumentId("3");
        text.setLanguage("ro");
        text.setTitle("Plains");
        text.getContent().append("Plains of Banat");
        text.prepareDocument();
        engine.addDocument(text);
        assertEquals("3", ((DocumentHit) engine.search("banat").get(0)).getDocument().getDocumentId());
    }

    static GeneralDocument text(String id, int type, String content) {
        GeneralDocument doc = new GeneralDocument();
        doc.setDocumentId(id);
        doc.setTitle("Text " + id);
        doc.setHref("text" + id);
        doc.setLanguage("en");
        doc.setType((byte) type);
        doc.getContent().append(content);
        doc.prepareDocument();
        return doc;
    }

    /**
     * Sorts in place and returns the same list, because the test does not rely on the order of
     * search results.
     */
    static List sorted(List ids) {
        Collections.sort(ids);
        return ids;
    }

    @Test
    public void indexIsUpdatedDeletedAndSearchedByWords() throws Exception {
        String path = new File(folder.getRoot(), "words").getPath();
        SearchEngine engine = SearchEngineFactory.getInstance(SearchEngineFactory.LUCENE, path);
        engine.createIndex(path);
        engine.addDocuments(new GeneralDocument[] {text("1", 0, "red apples"), text("2", 0, "green pears")});
        engine.addDocumentList(Arrays.asList(new GeneralDocument[] {text("3", 1, "red cherries")}));
        // A document matches if it has any of the words: "Red", matched regardless of case, finds
        // 1 and 3, and "pears" finds 2.
        assertEquals(Arrays.asList(new String[] {"1", "2", "3"}), sorted(engine.search(new String[] {"Red", "pears"})));

        // The update replaces document 1 by id, so "red" now only finds document 3.
        engine.updateDocument(text("1", 0, "yellow bananas"));
        assertEquals(Arrays.asList(new String[] {"3"}), engine.search(new String[] {"red"}));
        assertEquals("1", ((DocumentHit) engine.search("bananas").get(0)).getDocument().getDocumentId());

        engine.deleteType(1);
        // deleteType(1) removes document 3, and deleting document 2 works by id even though its
        // content is empty, leaving only 1, found by "bananas".
        engine.deleteDocument(text("2", 0, ""));
        assertEquals(Arrays.asList(new String[] {"1"}), engine.search(new String[] {"red", "pears", "bananas"}));
    }
}
