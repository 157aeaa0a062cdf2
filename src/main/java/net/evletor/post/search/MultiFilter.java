/*
 * Combines filters with AND. add() stores filters in insertion order, and bits() takes the first
 * filter's BitSet and intersects each later filter's result into it. With no filters, nothing
 * passes.
 */
package net.evletor.post.search;

import java.io.IOException;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.List;

import org.apache.lucene.index.IndexReader;
import org.apache.lucene.search.Filter;

/**
 * 该类封装了多个Filter复杂的过滤条件, 该类中所有的过滤之间实际是and(与)的关系
 * 
 */
public class MultiFilter extends Filter {

    /** 存储过滤器的ArrayList */
    private List filters;

    /**
     * 构造函数
     */
    public MultiFilter() {
    filters = new ArrayList();
    }

    /**
     * 构造函数
     * 
     * @param capacity 初始化的容量
     */
    public MultiFilter(int capacity) {
    filters = new ArrayList(capacity);
    }

    /**
     * 添加一个过滤条件
     * 
     * @param filter - 存入的Filter
     */
    public void add(Filter filter) {
    // Order affects only which filter is evaluated first; the final intersection is the same.
    filters.add(filter);
    }

    /**
     * bits(IndexReader)
     * 
     * @param reader - IndexReader
     * @return BitSet - 所有过滤条件结果的交集
     * @throws IOException
     */
    public BitSet bits(IndexReader reader) throws IOException {
    int size = filters.size();
    if (size > 0) {
        // The first filter's returned BitSet is the one and() changes in place, e.g. {1,3,5} and
        // {3,4,5} leave {3,5}.
        BitSet bits = ((Filter) filters.get(0)).bits(reader);
        for (int i = 1; i < size; i++) {
        bits.and(((Filter) filters.get(i)).bits(reader));
        }
        return bits;
    } else {
        // No filters yields an all-clear set.
        return new BitSet(reader.maxDoc());
    }
    }

}
