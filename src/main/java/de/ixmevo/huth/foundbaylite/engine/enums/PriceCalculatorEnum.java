package de.ixmevo.huth.foundbaylite.engine.enums;

/**
 * Price calculation modes with Long ids from 1 to 4.
 */
public enum PriceCalculatorEnum {
	
	CURRENTPRICE(Long.valueOf(1L)),
	MINIMUMPRICE(Long.valueOf(2L)),
	AVERAGEPRICE(Long.valueOf(3L)),
	MAXIMUMPRICE(Long.valueOf(4L));
	
	private final Long id;

	private PriceCalculatorEnum(Long id) {
		this.id = id;
	}
	
	public Long getId() {
		return id;
	}
	
}
