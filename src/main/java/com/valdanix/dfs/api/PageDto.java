/*
 * Holds one page of converted results. ConvertUtil.copyPage fills content, total (the count over
 * all pages), page (zero-based) and size (the requested page size) from a Spring Data Page.
 * copyPage never sets seaWeedfsMasterUrl, so that field stays null unless a caller sets it.
 */
package com.valdanix.dfs.api;

import java.util.List;

/**
 * 分页结果
 */
public class PageDto<T> {

    private List<T> content;

    private long total;

    private int page;

    private int size;

    private String seaWeedfsMasterUrl;

    public List<T> getContent() {
        return content;
    }

    public void setContent(List<T> content) {
        this.content = content;
    }

    public long getTotal() {
        return total;
    }

    public void setTotal(long total) {
        this.total = total;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public String getSeaWeedfsMasterUrl() {
        return seaWeedfsMasterUrl;
    }

    public void setSeaWeedfsMasterUrl(String seaWeedfsMasterUrl) {
        this.seaWeedfsMasterUrl = seaWeedfsMasterUrl;
    }
}
