/*
 * Holds the total entry and page counts of a paged response, either given directly or read from a
 * JSON pagination node. The JSON constructor first sets both totals to null, then fills each by
 * finding its key under the node and reading a one-element text array as a Long.
 */
package de.lorbevia.android.http.pagination;

import com.fasterxml.jackson.databind.JsonNode;

import de.Constants;

import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.CollectionUtils;

public class PaginationOutput {
	
	private Long totalEntries;
	private Long totalPages;
	
	public PaginationOutput(Long totalEntries, Long totalPages) {
		super();
		this.totalEntries = totalEntries;
		this.totalPages = totalPages;
	}
	
	public PaginationOutput(JsonNode paginationNode) {
		this(null, null);
		
		initFromList(paginationNode);
	}
	
	private final void initFromList(final JsonNode paginationNode) {
		if (paginationNode != null) {
			Long totalPages = calcLongValueFromNode(paginationNode, Constants.TOTALPAGES);
			Long totalEntries = calcLongValueFromNode(paginationNode, Constants.TOTALENTRIES);
	
			setTotalEntries(totalEntries);
			setTotalPages(totalPages);
		}
		
	}
	
	private Long calcLongValueFromNode(final JsonNode node, final Constants constants) {
		Long totalValue = null;
		
		if (node != null) {
			// findValue searches this node and all of its descendants and returns the first field
			// with this name, or null if there is none.
			final JsonNode totalEntriesArray = node.findValue(constants.getName());
			// Each total is expected as a one-element array of text, so ["42"] gives 42; a missing
			// total or any other size leaves the total null.
			if (totalEntriesArray != null && totalEntriesArray.size() == 1) {
				final String totalEntriesString = totalEntriesArray.get(0).textValue();
				// Long.valueOf throws NumberFormatException when the text is not a base-ten long,
				// for example ["12a"], and also when the element is not text and textValue gives
				// null.
				totalValue = Long.valueOf(totalEntriesString);
			}
		}
		
		return totalValue;
	}
	
	@SuppressWarnings({ "rawtypes", "unchecked" })
	private final Long evaluateResult(final Map pagination, final Constants constants) {
		Long totalValue;
		
		final List<String> totalEntriesList = (List<String>) pagination.get(constants.getName());
		if (CollectionUtils.isNotEmpty(totalEntriesList) && totalEntriesList.size() == 1) {
			final String totalEntriesString = totalEntriesList.get(0);
			totalValue = Long.valueOf(totalEntriesString);
		}
		else {
			totalValue = null;
		}
		
		return totalValue;
	}
	
	public Long getTotalEntries() {
		return totalEntries;
	}
	
	public void setTotalEntries(Long totalEntries) {
		this.totalEntries = totalEntries;
	}
	
	public Long getTotalPages() {
		return totalPages;
	}
	
	public void setTotalPages(Long totalPages) {
		this.totalPages = totalPages;
	}
}
