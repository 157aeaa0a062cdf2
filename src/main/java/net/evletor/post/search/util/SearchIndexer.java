/*
 * Runs keyword searches over a Lucene post index through one IndexSearcher that is held in a
 * static field and shared by all callers. Each public search first calls refreshSearcher, which
 * opens the searcher lazily and replaces it once it is more than two minutes old, so index changes
 * show up after that delay. Hits are sorted newest first by postTimeSort. A failed open or parse
 * leaves an ISearchResult with no hits instead of throwing. Every method that uses the searcher is
 * static synchronized on the class, so searches, refreshes and closeSearcher never run at the same
 * time.
 */
package net.evletor.post.search.util;

import java.io.File;
import java.io.IOException;

import net.evletor.post.search.FieldFilter;
import net.evletor.post.search.MultiFilter;
import net.evletor.post.search.bean.ISearchResult;
import net.evletor.post.search.bean.data.SearchResult;
import net.evletor.util.DateUtils;
import net.evletor.util.PropertiesCache;

import org.apache.lucene.index.IndexReader;
import org.apache.lucene.queryParser.MultiFieldQueryParser;
import org.apache.lucene.queryParser.QueryParser;
import org.apache.lucene.search.BooleanClause;
import org.apache.lucene.search.BooleanQuery;
import org.apache.lucene.search.IndexSearcher;
import org.apache.lucene.search.Query;
import org.apache.lucene.search.Searcher;
import org.apache.lucene.search.Sort;
import org.apache.lucene.search.SortField;

public class SearchIndexer {
	/**
	 * Null until an index is found; closeSearcher also resets it to null, as does a reopen whose
	 * open step fails, and the next search then retries the open.
	 */
	private static Searcher searcher = null;
	/**
	 * Millisecond time of the latest open attempt, compared only while searcher is non-null.
	 */
	private static long lastRefreshTime;
	/**
	 * Sorts on postTime as a string, reversed, so newest posts come first; lexical order matches
	 * time order as long as stored values are fixed-width, as in the 2008-07-29 10:01 form.
	 */
	private static Sort postTimeSort = new Sort(new SortField("postTime", SortField.STRING, true));
	
	static {
		// Raises the clause limit for every BooleanQuery in the JVM, because a range such as the
		// new-post query can expand into one clause per matching term and throws TooManyClauses
		// once past the limit.
		BooleanQuery.setMaxClauseCount(5120);
	} 
	
	private SearchIndexer() {
	}
	
	/**
	 * Get search results sorted by postTime.
	 * @param searchType 0: author; 1: subject; otherwise both
	 * @param topicFlag query value 0: topic; 1: reply
	 * @param searchField 0: title; 1: content; otherwise both
	 * @param elite value 1: elite
	 * @param forumID forum
	 * @param date post date. e.g. 2005-09
	 * @param keyword search keyword
	 * @return ISearchResult
	 */
	public static synchronized ISearchResult getSearchResult(byte searchType, byte topicFlag
			, byte searchField, byte elite, int forumID, String date, String keyword) {
		
		// Stays without hits when searcher is null or any step below throws, so callers get an
		// empty result instead of an exception.
		ISearchResult sr = new SearchResult();
		
		try {
			refreshSearcher();
			if (null != searcher) {
				boolean haveFilter = false;
				BooleanQuery query = new BooleanQuery();
				// Sized for three filters: topic, elite and forum are the only ones added, and
				// each is added at most once.
				MultiFilter filter = new MultiFilter(3);
				
				//topicFlag of filter
				if (0 == topicFlag) { //is topic
					// A topicFlag other than 0 or 1 adds no filter, so both topics and replies
					// match.
					haveFilter = true;
					filter.add(new FieldFilter("isTopic", "1"));
				} else if (1 == topicFlag) { //not topic
					haveFilter = true;
					filter.add(new FieldFilter("isTopic", "0"));
				}
				
				//elite of filter
				if (1 == elite) {
					haveFilter = true;
					filter.add(new FieldFilter("isElite", "1"));
				}		
				
				// Holds one flag per field for the two-field parses below, and SHOULD lets a hit
				// in either field count. The three-field case builds its own array because the
				// parser needs exactly one flag per field.
				BooleanClause.Occur[] occurs = {BooleanClause.Occur.SHOULD, BooleanClause.Occur.SHOULD};
				if (0 == searchType) { //0: search by author 
					QueryParser parser = new QueryParser("author", ManagerIndexer.analyzer);
					Query q = parser.parse(keyword);
					// Every part of the query is MUST, so keyword and date must both match. For
					// example, searchType 2, searchField 1, keyword java and date 2005-09 match
					// posts with java in author or content and postDate 2005-09.
					query.add(q, BooleanClause.Occur.MUST);
				} else if (1 == searchType) { //1: search by subject 
					if (0 == searchField) {  //title
						QueryParser parser = new QueryParser("title", ManagerIndexer.analyzer);
						Query q = parser.parse(keyword);
						query.add(q, BooleanClause.Occur.MUST);
					} else if (1 == searchField) { //content
						QueryParser parser = new QueryParser("content", ManagerIndexer.analyzer);
						Query q = parser.parse(keyword);
						query.add(q, BooleanClause.Occur.MUST);
					} else { //both title and content
						String[] fields = {"title", "content"};
						Query q = MultiFieldQueryParser.parse(keyword, fields, occurs, ManagerIndexer.analyzer);
						query.add(q, BooleanClause.Occur.MUST);
					}				
				} else { //otherwise: search by both author and subject
					if (0 == searchField) {  //title
						String[] fields = {"author", "title"};
						Query q = MultiFieldQueryParser.parse(keyword, fields, occurs, ManagerIndexer.analyzer);
						query.add(q, BooleanClause.Occur.MUST);
					} else if (1 == searchField) {  //content
						String[] fields = {"author", "content"};
						Query q = MultiFieldQueryParser.parse(keyword, fields, occurs, ManagerIndexer.analyzer);
						query.add(q, BooleanClause.Occur.MUST);
					} else {  // both title and content
						String fs[] = new String[3];
						fs[0] = "author";
						fs[1] = "title";
						fs[2] = "content";
						BooleanClause.Occur[] flags = {BooleanClause.Occur.SHOULD
								, BooleanClause.Occur.SHOULD, BooleanClause.Occur.SHOULD};
						Query q = MultiFieldQueryParser.parse(keyword, fs, flags
								, ManagerIndexer.analyzer);
						query.add(q, BooleanClause.Occur.MUST);
					}
				}
					
				//Date of query
				if (null != date) {
					// The date goes through query syntax with the keyword's analyzer, so a
					// malformed date throws and the whole search returns no hits.
					QueryParser parser = new QueryParser("postDate", ManagerIndexer.analyzer);
					Query q = parser.parse(date);
					query.add(q, BooleanClause.Occur.MUST);
				}
				
				//Forum of filter
				if (0 < forumID) {
					// Only a positive forum ID filters; zero or a negative ID searches all forums.
					filter.add(new FieldFilter("forumID", String.valueOf(forumID)));
					haveFilter = true;
				}
				
				// The filtered overload is used only when at least one filter was added, so an
				// empty MultiFilter is never passed.
				if (haveFilter) {
					sr.setHits(searcher.search(query, filter, postTimeSort));
				} else {
					sr.setHits(searcher.search(query, postTimeSort));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return sr;
	}
	
	/**
	 * 获取新帖结果
	 * @param keyword e.g. [2008-07-29 10:01 TO *]
	 * @return ISearchResult
	 */
	public static synchronized ISearchResult getNewPostResult(String keyword) {
		// Uses the same empty-result fallback as getSearchResult when there is no searcher or the
		// parse fails.
		ISearchResult sr = new SearchResult();
		
		try {
			refreshSearcher();
			if (null != searcher) {
				Query query = null;
				QueryParser parser = new QueryParser("postTime", ManagerIndexer.analyzer);
				// The keyword is full query syntax on postTime; the open upper bound * in the
				// documented form matches every post from the given time on.
				query = parser.parse(keyword);
				sr.setHits(searcher.search(query, postTimeSort));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return sr;
	}

	private static synchronized void refreshSearcher() {
		try {
			long currentTime = DateUtils.getCurrentTimeMillis();
			// A null searcher is retried on every call regardless of elapsed time, so searching
			// starts as soon as an index appears.
			if (null == searcher) {
				lastRefreshTime = currentTime;
				openSearcher();
			} else {
				// Reopen new search every 2 minutes.
				if (currentTime - lastRefreshTime > 120000) {
					lastRefreshTime = currentTime;
					reopenSearcher();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private static void openSearcher() throws IOException {
		String indexDir = PropertiesCache.getInstance().getSearchDirectory();
		// The index counts as usable only once Lucene finds one there. Until then searcher stays
		// null and every search returns no hits.
		if (hasSegments(indexDir)) {
			// The searcher sees the index as it was at this moment, and later writes become
			// visible only after a reopen.
			searcher = new IndexSearcher(indexDir);
		} else if (indexDirExists(indexDir)) {
			System.err.println("ERROR: Failed to get searcher in SearchIndexer. ErrorInfo: Segments: <"
					+ indexDir + "/segments> does not exist. Please index at admincenter first.");
		} else {
			System.err.println("ERROR: Failed to get searcher in SearchIndexer. ErrorInfo: indexDir="
					+ indexDir + " does not exist. Please check Properties.");
		}
	}
	
	private static void reopenSearcher() throws IOException {
		// Closing first means a failed open leaves searcher null rather than stale.
		closeSearcher();
		openSearcher();
	}
	
	/**
	 * Callers outside the class can drop the searcher here. Being synchronized on the class, it
	 * waits for any running search, and the next search opens a fresh searcher.
	 */
	public static synchronized void closeSearcher() throws IOException {
		if (null != searcher) {
			searcher.close();
			searcher = null;
		}
	}
	
	private static boolean hasSegments(String indexDir) {
		// True only when Lucene finds an index in the directory, which is stricter than
		// indexDirExists.
		return IndexReader.indexExists(indexDir);
	}
	
	private static boolean indexDirExists(String indexDir) {
		File file = new File(indexDir);
		return file.exists();
	}
}
