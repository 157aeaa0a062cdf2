/*
 * Keeps a Lucene full-text index of forum posts in the directory named by PropertiesCache. Adds
 * and optimizing go through a writer from openIndexWriter, while deletes by postID, parentID,
 * forumID or author go through an IndexReader from openIndexReader. Each public call opens its own
 * writer or reader and closes it in finally, so only the static analyzer is shared between calls.
 * Every public method except updateTopic is synchronized on the class, so writer and reader use
 * does not overlap within one JVM. Failures are printed and never rethrown, so callers get no
 * error signal.
 */
package net.evletor.post.search.util;

import java.io.File;
import java.io.IOException;
import java.util.List;

import net.evletor.post.bean.ITopic;
import net.evletor.util.DateUtils;
import net.evletor.util.PropertiesCache;

import org.apache.lucene.analysis.Analyzer;
import org.apache.lucene.analysis.standard.StandardAnalyzer;
import org.apache.lucene.document.Document;
import org.apache.lucene.document.Field;
import org.apache.lucene.index.IndexReader;
import org.apache.lucene.index.IndexWriter;
import org.apache.lucene.index.Term;

public class ManagerIndexer {
	/**
	 * Every writer analyzes the tokenized fields (title, author, content) with this analyzer.
	 * StandardAnalyzer splits the text into tokens and lowercases them, so these fields hold
	 * tokens rather than the original strings.
	 */
	protected static Analyzer analyzer = new StandardAnalyzer();

	/**
	 * The private constructor means the class is only used through its static methods.
	 */
	private ManagerIndexer() {
	}

	/**
	 * 添加新主题索引。
	 * 
	 * @param topic
	 *            新主题
	 */
	public static synchronized void addTopic(ITopic topic) {
		IndexWriter indexWriter = null;
		try {

			// Passing false appends to an existing index, or creates one in an existing empty
			// directory. A null writer means the directory is unusable, and the topic is silently
			// not indexed.
			indexWriter = openIndexWriter(false);

			if (indexWriter != null) {
				indexTopic(topic, indexWriter);

				// Optimizing merges all segments, which costs time, so the topic's flag decides
				// whether it happens on each add.
				if (topic.isOptimizeIndex()) {
					indexWriter.optimize();
				}
			}
		} catch (Exception e) {
			System.err.println("ERROR: Failed to addTopic. ErrorInfo: "
					+ e.toString());
			e.printStackTrace();

		} finally {
			try {
				if (indexWriter != null) {
					// Closing the writer flushes the added document to disk and releases the index
					// write lock, so it has to run even after a failure.
					indexWriter.close();
					indexWriter = null;
				}
			} catch (Exception lE) {
				System.err
						.println("ERROR: Failed to close indexWriter. ErrorInfo: "
								+ lE.toString());
				indexWriter = null;
			}
		}
	}

	/**
	 * 批量添加新主题索引。
	 * 
	 * @param topicList
	 *            新主题列表。
	 */
	public static synchronized void batchAddTopic(List topicList) {
		IndexWriter indexWriter = null;
		try {

			indexWriter = openIndexWriter(false);

			if (indexWriter == null) {
				return;
			}

			// All topics share one writer. If a topic throws, the loop stops, but topics already
			// added are still written when the writer closes. An empty list opens and closes the
			// writer without adding anything.
			int count = topicList.size();
			ITopic aItem;
			for (int i = 0; i < count; i++) {
				aItem = (ITopic) topicList.get(i);

				indexTopic(aItem, indexWriter);
			}
		} catch (Exception e) {
			System.err.println("ERROR: Failed to batchAddTopic. ErrorInfo: "
					+ e.toString());
			e.printStackTrace();

		} finally {
			try {
				if (indexWriter != null) {
					indexWriter.close();
					indexWriter = null;
				}
			} catch (Exception lE) {
				System.err
						.println("ERROR: Failed to close indexWriter. ErrorInfo: "
								+ lE.toString());
				indexWriter = null;
			}
		}
	}

	/**
	 * Fields indexed with NO_NORMS become one untokenized term. That is why the Term deletes on
	 * postID, parentID and forumID match exact strings such as "42".
	 */
	private static void indexTopic(ITopic topic, IndexWriter indexWriter)
			throws Exception {
		Document aDoc = new Document();

		aDoc.add(new Field("postID", String.valueOf(topic.getPostID()),
				Field.Store.YES, Field.Index.NO_NORMS));

		aDoc.add(new Field("parentID", String.valueOf(topic.getParentID()),
				Field.Store.YES, Field.Index.NO_NORMS));

		aDoc.add(new Field("forumID", String.valueOf(topic.getForumID()),
				Field.Store.YES, Field.Index.NO_NORMS));

		// A parentID of 0 marks a root topic, which gets isTopic "1" and its own elite flag. A
		// reply gets isTopic "0", and its isElite is always "0".
		if (topic.getParentID() == 0) {
			aDoc.add(new Field("isTopic", "1", Field.Store.YES,
					Field.Index.NO_NORMS));
			// 是否精华
			aDoc.add(new Field("isElite", topic.getJingHua(), Field.Store.YES,
					Field.Index.NO_NORMS));
		} else {
			aDoc.add(new Field("isTopic", "0", Field.Store.YES,
					Field.Index.NO_NORMS));
			// 是否精华
			aDoc.add(new Field("isElite", "0", Field.Store.YES,
					Field.Index.NO_NORMS));
		}

		aDoc.add(new Field("title", topic.getTitle(), Field.Store.YES,
				Field.Index.TOKENIZED));

		aDoc.add(new Field("author", topic.getAuthor(), Field.Store.YES,
				Field.Index.TOKENIZED));

		// date
		aDoc.add(new Field("postAt", topic.getPostAt(), Field.Store.YES,
				Field.Index.NO));
		// Dates are stored as fixed-width digit strings, so string order equals time order. Prefix
		// and range matching on postDate or postTime therefore works on plain terms.
		aDoc.add(new Field("postDate", DateUtils.getLong2ShortString(topic
				.getPostAtByLong(), "yyyyMMdd"), Field.Store.YES,
				Field.Index.NO_NORMS));
		aDoc.add(new Field("postTime", DateUtils.getLong2ShortString(topic
				.getPostAtByLong(), "yyyyMMddHHmm"), Field.Store.YES,
				Field.Index.NO_NORMS));

		// Content is indexed but not stored, so a hit can be matched on its text but cannot return
		// that text from the index.
		aDoc.add(new Field("content", topic.getContent(), Field.Store.NO,
				Field.Index.TOKENIZED));

		indexWriter.addDocument(aDoc);
	}

	/**
	 * 更新主题索引。
	 * 
	 * @param topicId
	 *            主题主键ID
	 * @param topic
	 *            新主题。
	 */
	public static void updateTopic(int topicId, ITopic topic) {

		// 先删除原主题，再添加新主题
		deleteTopic(topicId);
		// The old entry is deleted before the new one is added. If the add fails, the post is left
		// with no index entry at all.
		addTopic(topic);
	}

	/**
	 * 删除用户名为authorName用户的所有索引主题
	 * 
	 * @param authorName
	 *            用户名
	 */
	public static synchronized void deleteTopicByAuthor(String authorName) {

		IndexReader indexReader = null;
		try {
			indexReader = openIndexReader();

			// The author field is tokenized and lowercased, so no term holds the whole name: the
			// stored name is compared instead. Deletes made through the reader only take effect
			// when the reader is closed in the finally block.
			for (int i = 0; i < indexReader.maxDoc(); i++) {
				// Slots of already-deleted documents are skipped before document(i) is read. The
				// comparison is exact and case-sensitive, and a null authorName throws, which is
				// caught and logged.
				if (!indexReader.isDeleted(i)
						&& authorName.equals(indexReader.document(i).get("author"))) {
					indexReader.deleteDocument(i);
				}
			}

		} catch (Exception e) {
			System.err.println("ERROR: Failed to deleteTopicByAuthor. ErrorInfo: "
					+ e.toString());
			e.printStackTrace();
		} finally {
			try {
				if (indexReader != null) {
					indexReader.close();
					indexReader = null;
				}
			} catch (Exception lE) {
				System.err
						.println("ERROR: Failed to close indexReader. ErrorInfo: "
								+ lE.toString());
				indexReader = null;
			}
		}

	}
	
	/**
	 * 删除分论坛下的所有索引主题
	 * 
	 * @param forumID
	 *            论坛主键ID
	 */
	public static synchronized void deleteTopicByForumID(int forumID) {
		
		IndexReader indexReader = null;
		try {
			indexReader = openIndexReader();
			
			// forumID was indexed as an untokenized decimal string, so this term matches every
			// post in that forum.
			Term tm = new Term("forumID", String.valueOf(forumID));
			// All documents holding the term are marked deleted. If no document matches, nothing
			// changes.
			deleteDocuments(indexReader, tm);
			
		} catch (Exception e) {
			System.err.println("ERROR: Failed to deleteTopicByForumID. ErrorInfo: "
					+ e.toString());
			e.printStackTrace();
		} finally {
			try {
				if (indexReader != null) {
					indexReader.close();
					indexReader = null;
				}
			} catch (Exception lE) {
				System.err
						.println("ERROR: Failed to close indexReader. ErrorInfo: "
								+ lE.toString());
				indexReader = null;
			}
		}
		
	}

	/**
	 * 删除根主题是parentID的所有索引主题。
	 * 
	 * @param parentID
	 *            主题主键ID
	 */
	public static synchronized void deleteTopicByParentID(int parentID) {
		IndexReader indexReader = null;
		try {
			indexReader = openIndexReader();

			// This removes only the replies whose parentID matches. The root post itself has
			// parentID 0, so removing it needs deleteTopic. Passing 0 would delete every root
			// topic.
			Term tm = new Term("parentID", String.valueOf(parentID));
			deleteDocuments(indexReader, tm);

		} catch (Exception e) {
			System.err.println("ERROR: Failed to deleteTopicByParentID. ErrorInfo: "
					+ e.toString());
			e.printStackTrace();
		} finally {
			try {
				if (indexReader != null) {
					indexReader.close();
					indexReader = null;
				}
			} catch (Exception lE) {
				System.err
						.println("ERROR: Failed to close indexReader. ErrorInfo: "
								+ lE.toString());
				indexReader = null;
			}
		}

	}

	/**
	 * 删除某一个主题索引。
	 * 
	 * @param postID
	 *            主题主键ID
	 */
	public static synchronized void deleteTopic(int postID) {
		IndexReader indexReader = null;
		try {
			indexReader = openIndexReader();

			Term tm = new Term("postID", String.valueOf(postID));
			deleteDocuments(indexReader, tm);

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (indexReader != null) {
					indexReader.close();
					indexReader = null;
				}
			} catch (Exception lE) {
				System.err
						.println("ERROR: Failed to close indexReader. ErrorInfo: "
								+ lE.toString());
				indexReader = null;
			}
		}
	}

	/**
	 * 批量删除主题索引。
	 * 
	 * @param postIDList
	 *            要删除的主题主键数组。
	 */
	public static synchronized void batchDeleteTopic(String[] postIDList) {
		IndexReader indexReader = null;

		try {

			// A null array returns before any reader is opened. The finally block then finds
			// nothing to close.
			if (postIDList == null) {
				return;
			}

			indexReader = openIndexReader();

			// One reader serves every ID. Each string is used as-is, so "42" matches, but " 42" or
			// "042" does not.
			int count = postIDList.length;
			String aItem;
			for (int i = 0; i < count; i++) {
				aItem = postIDList[i];

				Term tm = new Term("postID", aItem);
				deleteDocuments(indexReader, tm);
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (indexReader != null) {
					indexReader.close();
					indexReader = null;
				}
			} catch (Exception lE) {
				System.err
						.println("ERROR: Failed to close indexReader. ErrorInfo: "
								+ lE.toString());
				indexReader = null;
			}
		}
	}

	/**
	 * 索引优化。
	 */
	public static synchronized void optimize() {
		IndexWriter indexWriter = null;
		try {

			indexWriter = openIndexWriter(false);

			if (indexWriter != null) {
				indexWriter.optimize();
			}
		} catch (Exception e) {
			System.err.println("ERROR: Failed to optimize. ErrorInfo: "
					+ e.toString());
			e.printStackTrace();

		} finally {
			try {
				if (indexWriter != null) {
					indexWriter.close();
					indexWriter = null;
				}
			} catch (Exception lE) {
				System.err
						.println("ERROR: Failed to close indexWriter. ErrorInfo: "
								+ lE.toString());
				indexWriter = null;
			}
		}
	}

	private static void deleteDocuments(IndexReader indexReader, Term tm)
			throws IOException {
		// Deletes made through an IndexReader are applied when that reader is closed, which every
		// caller does in finally.
		indexReader.deleteDocuments(tm);
	}

	/**
	 * Any failure, such as a missing directory or no index, is logged and turns into a null return
	 * instead of an exception.
	 */
	private static IndexReader openIndexReader() throws Exception {
		String indexDir = null;
		IndexReader indexReader = null;

		try {
			indexDir = PropertiesCache.getInstance().getSearchDirectory();
			indexReader = IndexReader.open(indexDir);

		} catch (Exception lE) {
			System.err.println("ERROR: Failed to getIndexReader. ErrorInfo: "
					+ lE.toString());
			indexReader = null;
		}

		return indexReader;
	}

	private static IndexWriter openIndexWriter(boolean isCreate)
			throws Exception {
		String indexDir = null;
		IndexWriter indexWriter = null;
		indexDir = PropertiesCache.getInstance().getSearchDirectory();

		// A true value would create a new, empty index over anything already there. Every caller
		// in this class passes false.
		if (isCreate) {
			try {
				indexWriter = new IndexWriter(indexDir, analyzer, true);
			} catch (Exception lE) {
				System.err
						.println("ERROR: Failed to create a new index writer. ErrorInfo: "
								+ lE.toString());
			}
		} else {
			// An existing index gets a writer that appends to it.
			if (hasIndexSegments(indexDir)) {
				try {
					indexWriter = new IndexWriter(indexDir, analyzer, false);
				} catch (Exception lE) {
					System.err
							.println("ERROR: Failed to open an index writer. ErrorInfo: "
									+ lE.toString());
				}
			} else {
				// If the directory exists but holds no index, a new index is created there. If the
				// directory is missing, null is returned and the caller does nothing.
				if (indexDirExists(indexDir)) {
					try {
						indexWriter = new IndexWriter(indexDir, analyzer, true);
					} catch (Exception lE) {
						System.err
								.println("ERROR: Failed to create a new index writer. ErrorInfo: "
										+ lE.toString());
					}
				} else {
					System.err
							.println("ERROR: Failed to get a new index writer. ErrorInfo: indexDir="
									+ indexDir
									+ " is not exist. Please check Properties.");
				}
			}
		}

		return indexWriter;
	}

	private static boolean hasIndexSegments(String filePath) {
		// This is true only when the directory already holds a Lucene index.
		return IndexReader.indexExists(filePath);
	}

	private static boolean indexDirExists(String filePath) {
		// This only checks that something exists at the path. It does not check that the path is a
		// directory or is writable.
		File file = new File(filePath);
		return file.exists();
	}

	private static final byte[] EMPTY_BYTES = new byte[0];

}
