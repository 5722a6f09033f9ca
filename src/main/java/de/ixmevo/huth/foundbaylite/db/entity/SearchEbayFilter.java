package de.ixmevo.huth.foundbaylite.db.entity;

import de.ixmevo.huth.foundbaylite.engine.filter.EbayFilter;

/**
 * A saved search as stored in the filter table: the row's id, name, description, favorite flag and
 * message time next to the search filter itself.
 */
public class SearchEbayFilter {

	private Integer id;
	private String name;
	private String description;
	private Integer favorite;
	private Integer messagetime;
	private EbayFilter filter;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public Integer getFavorite() {
		return favorite;
	}

	public void setFavorite(Integer favorite) {
		this.favorite = favorite;
	}

	public Integer getMessagetime() {
		return messagetime;
	}

	public void setMessagetime(Integer messagetime) {
		this.messagetime = messagetime;
	}

	public EbayFilter getFilter() {
		return filter;
	}

	public void setFilter(EbayFilter filter) {
		this.filter = filter;
	}
}
