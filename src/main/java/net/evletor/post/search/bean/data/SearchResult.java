/*
 * Holds the Hits of one Lucene search and turns a page of them into Topic objects. setHits stores
 * the hits and caches their length as count. getSearchResultList uses that count to clamp the page
 * end, then reads the stored fields of each hit document into a Topic. Until setHits is called,
 * count stays 0 and hits is null.
 */
package net.evletor.post.search.bean.data;

import java.util.ArrayList;
import java.util.List;

import net.evletor.post.bean.ITopic;
import net.evletor.post.bean.data.Topic;
import net.evletor.post.search.bean.ISearchResult;
import net.evletor.util.PageUtils;

import org.apache.lucene.document.Document;
import org.apache.lucene.search.Hits;

/**
 * 
 * 每个SearchResult封装了一次检索的结果, 以List的形式存放, 该类中的List对应的是ITopic类型.
 * 
 */
public class SearchResult implements ISearchResult {

    /** 查询结果数目 */
    private int count = 0;

    /** Lucene检索出来的结果 */
    private Hits hits;

    /**
     * 得到查询结果的数目
     * 
     * @return 查询结果的数目.
     */
    public int getCount() {
    return this.count;
    }

    /**
     * 设置结果数目.
     * 
     * @param count
     */
    private void setCount(int count) {
    this.count = count;
    }

    /** 得到Lucene检索出来的结果 */
    public Hits getHits() {
    return hits;
    }

    /**
     * 设置Lucene检索出来的结果
     * 
     * @param hits - Hits的值
     */
    public void setHits(Hits hits) {
    this.hits = hits;
    // count is set only here, so it always matches the latest Hits.
    setCount(hits.length());
    }

    /**
     * 得到检索的结果集合.
     * 
     * @param pageUtils
     */
    public List getSearchResultList(PageUtils pageUtils) {
        // The page start is taken as 1-based and made 0-based; getTo stays as the exclusive end.
        // For example, from 11 and to 20 with count 15 read indices 10 to 14, giving five topics.
        int from = pageUtils.getFrom() - 1;
        int to = pageUtils.getTo();
        if (to > count) to = count;
        List list = new ArrayList();
        // Without hits an empty list is returned.
        if (hits == null) return list;
        // Any failure reading a hit or parsing a field aborts the whole page as an unchecked
        // RuntimeException.
        try {
            for (int i = from; i < to; i++) {
                ITopic t = new Topic();
                Document doc = hits.doc(i);
                // Integer.parseInt throws NumberFormatException when the stored field is absent or
                // not numeric.
                int postID = Integer.parseInt(doc.get("postID"));
                int parentID = Integer.parseInt(doc.get("parentID"));
                t.setPostID(postID);
                t.setParentID(parentID);
                t.setForumID(Integer.parseInt(doc.get("forumID")));
                t.setTitle(doc.get("title"));
                t.setAuthor(doc.get("author"));
                t.setPostAt(doc.get("postAt"));
                list.add(t);
            }
        } catch (Exception e) { throw new RuntimeException(e); }
        return list;
    }

}
