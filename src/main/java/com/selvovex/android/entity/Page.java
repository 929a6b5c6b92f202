package com.selvovex.android.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A parsed response: one result or a list of results, with status, paging and timestamp.
 * As the paging of another page, only pageNo, pageSize and total are filled.
 */
public class Page<T> implements Serializable {

	private int status;
	private T result;
	private List<T> results;
	private String exception;
	private Page<?> paging;
	private long timestamp;

	private int pageNo;
	private int pageSize;
	private int total;

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public T getResult() {
		return result;
	}

	public void setResult(T result) {
		this.result = result;
	}

	public List<T> getResults() {
		return results;
	}

	public void setResults(List<T> results) {
		this.results = results;
	}

	public void setException(String exception) {
		this.exception = exception;
	}

	public void setPaging(Page<?> paging) {
		this.paging = paging;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public void setPageNo(int pageNo) {
		this.pageNo = pageNo;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public void setTotal(int total) {
		this.total = total;
	}
}
