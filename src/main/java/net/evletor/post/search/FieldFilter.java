/*
 * Builds a Lucene filter that marks each document holding any of the given values as an exact term
 * in one field, so several values act as OR. The constructors turn each value into a Term up
 * front, and bits() walks each term's document list, setting the matching document numbers in one
 * BitSet.
 */
package net.evletor.post.search;

import java.io.IOException;
import java.util.BitSet;

import org.apache.lucene.index.IndexReader;
import org.apache.lucene.index.Term;
import org.apache.lucene.index.TermDocs;
import org.apache.lucene.search.Filter;

/**
 * 该类用于根据单个或者多个值进行过滤, 该类直接以字符串值为过滤的条件, 不经过Lucene断词分析, 所以对于中文, 整个字符串作为了一个条件.
 * 
 */
public class FieldFilter extends Filter {

    /** 存储过滤条件的数组 */
    private Term[] terms;

    /**
     * 构造函数
     * 
     * @param field 过滤的域
     * @param values 过滤的值, 多个值之间是或(OR)的关系
     */
    public FieldFilter(String field, String[] values) {
    // One Term per value, in order; an empty values array gives a filter that matches no document.
    terms = new Term[values.length];
    for (int i = 0; i < values.length; i++) {
        terms[i] = new Term(field, values[i]);
    }
    }

    /**
     * 构造函数
     * 
     * @param field 查询的域
     * @param value 查询的条件值
     */
    public FieldFilter(String field, String value) {
    this(field, new String[] { value });
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.apache.lucene.search.Filter#bits(org.apache.lucene.index.IndexReader)
     */
    public BitSet bits(IndexReader reader) throws IOException {
    // Sized by maxDoc so any document number the reader returns fits; a document matched by
    // several terms is simply set again.
    BitSet bits = new BitSet(reader.maxDoc());
    for (int i = 0; i < terms.length; i++) {
        TermDocs termDocs = reader.termDocs(terms[i]);
        try {
        if (termDocs != null) {
            while (termDocs.next()) {
            bits.set(termDocs.doc());
            }
        }
        } finally {
        // The finally closes each TermDocs even when next() throws, before the next term is read.
        if (termDocs != null) {
            termDocs.close();
        }
        }
    }
    return bits;
    }

}
