package de.ixmevo.huth.foundbaylite.model.beans;

import java.io.Serializable;

/**
 * Shipping details of an item. Item's reflective init has no branch for it, so nothing is read
 * into it yet.
 */
public class ShippingInfo implements Serializable {
}
