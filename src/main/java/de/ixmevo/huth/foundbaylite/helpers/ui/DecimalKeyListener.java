package de.ixmevo.huth.foundbaylite.helpers.ui;

import android.text.InputType;
import android.text.method.NumberKeyListener;

import java.text.DecimalFormatSymbols;

/**
 * Lets only digits and the decimal separator of the default locale be typed, so "12.50" in an
 * English locale and "12,50" in a German one.
 */
public class DecimalKeyListener extends NumberKeyListener {

	private final char[] acceptedChars;

	public DecimalKeyListener() {
		acceptedChars = ("0123456789" + DecimalFormatSymbols.getInstance().getDecimalSeparator()).toCharArray();
	}

	@Override
	protected char[] getAcceptedChars() {
		return acceptedChars;
	}

	@Override
	public int getInputType() {
		return InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL;
	}
}
