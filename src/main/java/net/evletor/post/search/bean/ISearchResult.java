package net.evletor.post.search.bean;

import java.util.List;

import net.evletor.util.PageUtils;

import org.apache.lucene.search.Hits;

/**
 * 每个ISearchResult对象封装了一次检索的结果.
 * 
 */
public interface ISearchResult {

    /**
     * 得到查询结果的数目.
     */
    public int getCount();

    /**
     * 获得Lucene检索返回的Hits.
     */
    public Hits getHits();

    /**
     * 设置Lucene检索返回的Hits.
     * 
     * @param hits
     */
    public void setHits(org.apache.lucene.search.Hits hits);

    /**
     * 得到具体的查询数据, 以List的形式返回, 返回的数据为ITopic实例.
     * 
     * @param pageUtils
     */
    public List getSearchResultList(PageUtils pageUtils);

}
