/*
 * Names four price measures, each tagged with a fixed Long id from 1 to 4.
 */
package de.ixmevo.huth.foundbaylite.engine.enums;

public enum PriceCalculatorEnum {
	
	CURRENTPRICE(1L),
	MINIMUMPRICE(2L),
	AVERAGEPRICE(3L),
	MAXIMUMPRICE(4L);
	
	private final Long id;

	private PriceCalculatorEnum(Long id) {
		this.id = id;
	}
	
	public Long getId() {
		return id;
	}
	
}
