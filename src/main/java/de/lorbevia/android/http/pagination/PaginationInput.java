/*
 * Holds a requested page number and page size as nullable Longs, changeable through setters after
 * construction.
 */
package de.lorbevia.android.http.pagination;

public class PaginationInput {
	
	/**
	 * Both values may be null, and nothing here checks their sign or range.
	 */
	private Long pageNumber;
	private Long entriesPerPage;
	
	public PaginationInput(Long pageNumber, Long entriesPerPage) {
		super();
		this.pageNumber = pageNumber;
		this.entriesPerPage = entriesPerPage;
	}
	
	public Long getPageNumber() {
		return pageNumber;
	}
	
	public void setPageNumber(Long pageNumber) {
		this.pageNumber = pageNumber;
	}
	
	public Long getEntriesPerPage() {
		return entriesPerPage;
	}
	
	public void setEntriesPerPage(Long entriesPerPage) {
		this.entriesPerPage = entriesPerPage;
	}

}
