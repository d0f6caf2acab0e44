/*
 * Implements SearchEngine over a Lucene index directory, keeping one engine per index path in a
 * static map so callers for that path share one writer and change counter. Writes open an
 * IndexWriter on the existing index, add converted documents and close it, while deletions use a
 * short-lived IndexReader. A running change count, raised by adds, deletes and each close,
 * triggers an optimize once it passes OPTIMIZE_THRESHOLD. Searches open a fresh IndexSearcher per
 * call.
 */
package ro.syrinix.waf.components.search.engine;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.lucene.analysis.Analyzer;
import org.apache.lucene.analysis.standard.StandardAnalyzer;
import org.apache.lucene.document.Field;
import org.apache.lucene.index.IndexReader;
import org.apache.lucene.index.IndexWriter;
import org.apache.lucene.index.Term;
import org.apache.lucene.queryParser.ParseException;
import org.apache.lucene.queryParser.QueryParser;
import org.apache.lucene.search.Hits;
import org.apache.lucene.search.IndexSearcher;
import org.apache.lucene.search.Query;
import org.apache.lucene.search.Searcher;

import ro.syrinix.waf.components.search.document.Document;
import ro.syrinix.waf.components.search.document.DocumentHit;
import ro.syrinix.waf.components.search.document.GeneralDocument;

public class LuceneEngine implements SearchEngine {
	Log log=LogFactory.getLog(LuceneEngine.class);
	//~ Static fields/initializers =============================================
	public static final int PREFIX_SEARCH=1;
	public static final int SUFIX_SEARCH=2;
	public static final int EXACT_SEARCH=3;
	/**
	 * Number of terms that will be indexed for each field.
	 */
	private static final int MAX_TERM_NUMBER=1000000;
	
	/**
	 * Number of changes that will be made before optimizing the index. 
	 */
	private static final int OPTIMIZE_THRESHOLD=2000;
	
	/**engines already created, keyed by index path*/
	private static HashMap searchers=new HashMap(32);
	
	/**
	 * The path to the index-ul on the hard-disk.
	 */
	private String indexPath;
	
	/**
	 * Set only between openIndex and closeIndex and null otherwise, so closeIndex needs a
	 * successful openIndex before it.
	 */
	private IndexWriter writer;
	/**
	 * The analizer to be used with the lucene enging.
	 * Currently one LuceanEngine allows only one Analizer.
	 */
	private Analyzer analyzer =new StandardAnalyzer();
	/**
	 * The number of changes in the index, so we can see
	 * when to optimize.
	 * @see #OPTIMIZE_THRESHOLD
	 */
	private int changes;
	
	/**
	 * Returns the cached engine for path, creating and registering one on first request; the key
	 * is the path string as given, so two spellings of one directory get separate engines.
	 */
	public static LuceneEngine getLuceneEngine(String path){
		LuceneEngine search=(LuceneEngine)searchers.get(path);
		
		if(search==null){
			search=new LuceneEngine(path);
			searchers.put(path,search);
		}
		
		return search;
	}
	//~ Instance methods =======================================================
	private LuceneEngine(String path){
		indexPath=path;
	}
	
	/**
	 * Closes any writer still open, then reopens indexPath with create set to false, so the index
	 * must already exist (see createIndex); maxFieldLength lets up to MAX_TERM_NUMBER terms of a
	 * field be indexed instead of Lucene's default cap.
	 */
	private void openIndex() throws IOException{
		try{
			if(writer!=null)
				writer.close();
			
			writer=new IndexWriter(indexPath,this.analyzer,false);
			writer.mergeFactor=20;
			writer.minMergeDocs=200;
			writer.maxFieldLength=MAX_TERM_NUMBER;
			return;
		}
		catch(IOException e){
			log.error(e);
			throw e;
		}
		
	}
		
	/**
	 * Creates or overwrites an empty index at the given path, which may differ from indexPath; the
	 * writer is closed at once and no engine state changes.
	 */
	public synchronized void createIndex(String path){
		//Create fresh index
        try{
        	IndexWriter writer =new IndexWriter(path,analyzer,true);
        	writer.close();
        	writer=null;
        }
        catch(IOException e){
        	log.error(e);
        	throw new IndexException(e);
        }   
	}
	
	public void deleteIndex(String path_){
		throw new IllegalStateException(" Method is not implemented");
	}
		
	public boolean exists(String path){
		throw new IllegalStateException(" Method is not implemented");
	}
	
	public void emptyIndex(String path){
		throw new IllegalStateException(" Method is not implemented");
	}
	
	/**
	 * Opens, writes one document and closes; the change count rises only in closeIndex, by one per
	 * call.
	 */
	public synchronized void addDocument(Document doc) {
		//adds the document to the index
		try{
			//we have to open the index for write
			this.openIndex();
			
			//now we add the document
			writer.addDocument(getLuceneDocument(doc));
			
			this.closeIndex();
		}
		catch(IOException e){
			log.error(e);
			throw new IndexException(e);
        }
		
	}
	
	/**
	 * Example: with changes at 1999 and three documents, the second makes 2001, optimizes and
	 * resets to 0, the third gives 1, and closeIndex gives 2.
	 */
	public synchronized void addDocuments(Document[] doc){
		try{
			//we have to open the index for write
			this.openIndex();
			
			for(int i=0;i<doc.length;i++){
				Document document=doc[i];
				//now we add the document
				writer.addDocument(getLuceneDocument(document));
				
				//now we see if we need to optimize the index
				changes++;
				
				if(changes>OPTIMIZE_THRESHOLD){
					changes=0;
					writer.optimize();
				}
			}
			
			
			this.closeIndex();
		}
		catch(IOException e){
			log.error(e);
			throw new IndexException(e);
        }
	}
	
	/**
	 * Same loop as addDocuments; a list element that is not a Document throws ClassCastException,
	 * which is not wrapped as IndexException.
	 */
	public synchronized void addDocumentList(List documents){
		
		//adds the document to the index
		try{
			//we have to open the index for write
			this.openIndex();
			
			for(int i=0;i<documents.size();i++){
				Document document=(Document)documents.get(i);
				//now we add the document
				writer.addDocument(getLuceneDocument(document));
				
				//now we see if we need to optimize the index
				changes++;
				
				if(changes>OPTIMIZE_THRESHOLD){
					changes=0;
					writer.optimize();
				}
			}
			
			
			this.closeIndex();
		}
		catch(IOException e){
			log.error(e);
			throw new IndexException(e);
        }
	}
	
	public void deleteDocument(ro.syrinix.waf.components.search.document.Document doc){
				
		this.deleteDocument(Document.FIELD_DOCUMENT_ID,doc.getDocumentId());
	}
	
	/**
	 * One reader serves the whole batch; each id adds one to changes even if nothing matched, and
	 * any optimize waits for the next closeIndex.
	 */
	public synchronized void deleteDocuments(List documentList){
		try{
			IndexReader reader;
			
			reader = IndexReader.open(indexPath);
			for(int i=0;i<documentList.size();i++){
				ro.syrinix.waf.components.search.document.Document doc=(ro.syrinix.waf.components.search.document.Document)documentList.get(i);
				reader.delete(new Term(Document.FIELD_DOCUMENT_ID, doc.getDocumentId()));
				changes++;
			}
				
			reader.close();
			
		}catch(IOException e){
			log.error(e);
			throw new IndexException(e);
        }
	}
	
	public synchronized void deleteType(int type){
		try{
			IndexReader reader;
			reader = IndexReader.open(indexPath);
			// reader.delete returns how many documents carried this type term, so changes grows by
			// the real count; the term uses the same string getLuceneDocument writes.
			int nrInregSterse=reader.delete(new Term(Document.FIELD_DOCUMENT_TYPE, type+""));
			changes+=nrInregSterse;
			reader.close();
			
		}catch(IOException e){
			log.error(e);
			throw new IndexException(e);
        }
	}
	
	/**
	 * index names the field and id its exact value; on the id field this acts as a key because
	 * that field is indexed untokenized.
	 */
	public synchronized void deleteDocument(String index, String id) throws IndexException{
		IndexReader reader;
		
		try {

			reader=IndexReader.open(indexPath);	
			reader.delete(new Term(index, id));
			reader.close();
			changes++;
			
		} catch (IOException e) {
			log.error(e);
			throw new IndexException(e);
		}
	}
	
	/**
	 * Both calls lock this engine again, which reentrant monitors allow, so no other synchronized
	 * call runs between the delete and the add.
	 */
	public synchronized void updateDocument(Document doc){
		//deletes an old version of the document
		this.deleteDocument(doc);
		
		//adds the ne version 
		this.addDocument(doc);
	}
	
	/**
	 * Counts the close itself as a change, optimizes past the threshold, then nulls writer so the
	 * next openIndex starts fresh.
	 */
	public void closeIndex() throws IOException{
		try {
			changes++;
			
			if(changes>OPTIMIZE_THRESHOLD){
				changes=0;
				writer.optimize();
			}
			
			writer.close();
			writer=null;
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		}
	}
	
	/**
	 * A null expression yields an empty list; otherwise the query defaults to the content field
	 * and each hit becomes a DocumentHit with its score, in Lucene's ranking order.
	 */
	public List search(String expresie){
		if(expresie==null)
			return new ArrayList();
		
		Searcher searcher=null;
		try{
			String newExpresion=expresie;
			
			searcher=new IndexSearcher(indexPath);
			
			Query q=QueryParser.parse(newExpresion,Document.FIELD_DOCUMENT_CONTENT,this.analyzer);
			
			Hits hits=searcher.search(q);
						
			if (hits == null || hits.length() <= 0){
				return new ArrayList();
			}
						
			List result = new ArrayList(50);
			for(int j = 0; j < hits.length(); j++) 
				result.add(this.getDocumentHit(hits.doc(j),hits.score(j)));
			
			return result;
			
		}
		catch(ParseException e){
			log.error(e);
			throw new IndexException(e);
        }
		catch(IOException e){
			log.error(e);
			throw new IndexException(e);
        }
		finally{
			closeSearcher(searcher);
		}
	}
	
	/**
	 * Null entries are skipped; hits contribute only their stored id, and the result follows
	 * HashSet order, not relevance.
	 */
	public List search(String[] expresii){
		if(expresii==null||expresii.length==0)
			return new ArrayList();
		
		Searcher searcher=null;
		try{
			
			searcher=new IndexSearcher(indexPath);
			//set for the found results
			HashSet set=new HashSet(3*expresii.length);
			
			for(int i=0;i<expresii.length;i++){
				if(expresii[i]!=null){
					//lower case the expression
					expresii[i]=expresii[i].toLowerCase();
					
					Query q=QueryParser.parse(expresii[i],Document.FIELD_DOCUMENT_CONTENT,this.analyzer);
					
					Hits hits=searcher.search(q);
					
					ArrayList resultArr=new ArrayList(hits.length());
					
					for(int j=0;j<hits.length();j++){
						resultArr.add(hits.doc(j).get(Document.FIELD_DOCUMENT_ID));
					}
					
					if(!resultArr.isEmpty())
					{
						set.addAll(resultArr);
					}
				}
			}
			
			return new ArrayList(set);
		}
		catch(Exception e){
			log.error(e);
			throw new IndexException(e);
        }
		finally{
			closeSearcher(searcher);
		}
	}
	
	/**
	 * Close errors are only logged so they cannot hide an exception already leaving search.
	 */
	private void closeSearcher(Searcher searcher){
		if(searcher!=null){
			try{
				searcher.close();
			}catch(IOException e){
				log.error(e);
			}
		}
	}
	
	/**
	 * Field flags are store, index, tokenize: content is searchable but not stored, href is stored
	 * only, id, title, type and language are single untokenized terms, and summary is stored and
	 * tokenized. A null language becomes the text null through string concatenation.
	 */
	private org.apache.lucene.document.Document getLuceneDocument(Document document){
		org.apache.lucene.document.Document doc=new org.apache.lucene.document.Document();
		Field field =new Field(Document.FIELD_DOCUMENT_CONTENT,document.getContent().toString(),false,true,true);
		doc.add(field);
		
		field=new Field(Document.FIELD_DOCUMENT_HREF,document.getHref(),true,false,false);
		doc.add(field);
		
		field=new Field(Document.FIELD_DOCUMENT_ID,document.getDocumentId(),true,true,false);
		doc.add(field);
					
		field= new Field(Document.FIELD_DOCUMENT_SUMMARY,document.getSummary().toString(),true,true,true);
		doc.add(field);
		
		field=new Field(Document.FIELD_DOCUMENT_TITLE,document.getTitle(),true,true,false);
		doc.add(field);
		
		field=new Field(Document.FIELD_DOCUMENT_TYPE,""+document.getType(),true,true,false);
		doc.add(field);
		
		field=new Field(Document.FIELD_DOCUMENT_LANGUAGE,""+document.getLanguage(),true,true,false);
		doc.add(field);
		
		return doc;
	}
	
	/**
	 * Rebuilds a GeneralDocument from stored fields only, so hits carry no content; the type text
	 * is parsed back with Byte.parseByte.
	 */
	private DocumentHit getDocumentHit(org.apache.lucene.document.Document doc, float score){
		DocumentHit hit=new DocumentHit();
		GeneralDocument gdoc=new GeneralDocument();
		
		gdoc.setDocumentId(doc.getField(Document.FIELD_DOCUMENT_ID).stringValue());
		gdoc.setHref(doc.getField(Document.FIELD_DOCUMENT_HREF).stringValue());
		gdoc.setSummary(new StringBuffer(doc.getField(Document.FIELD_DOCUMENT_SUMMARY).stringValue()));
		gdoc.setTitle(doc.getField(Document.FIELD_DOCUMENT_TITLE).stringValue());
		gdoc.setType(Byte.parseByte(doc.getField(Document.FIELD_DOCUMENT_TYPE).stringValue()));
		gdoc.setLanguage(doc.getField(Document.FIELD_DOCUMENT_LANGUAGE).stringValue());
		
		hit.setDocument(gdoc);
		hit.setScore(score);
		
		return hit;
	}
}
