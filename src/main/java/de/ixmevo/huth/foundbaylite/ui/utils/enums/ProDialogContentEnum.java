/*
 * Describes three dialogs, each as four string resource ids: title, message, positive and negative
 * button text. All three constants use the Google Play label for the positive button; the negative
 * text is cancel or a continue label.
 */
package de.ixmevo.huth.foundbaylite.ui.utils.enums;

import de.ixmevo.huth.foundbaylite.R;

public enum  ProDialogContentEnum {
    MORE_RESULTS(R.string.moreresults_title,
                 R.string.moreresults_message,
                 R.string.googleplay,
                 R.string.cancel
    ),
    TYPO_SEARCH(R.string.typo_title,
                R.string.typo_message,
                R.string.googleplay,
                R.string.continuework
    ),
    PRICE_CALCULATOR(R.string.pricecalculator_title,
                     R.string.pricecalculator_message,
                     R.string.googleplay,
                     R.string.cancel
    );

    /**
     * Fills in ok and cancel as the button texts; no constant shown uses this form.
     */
    ProDialogContentEnum(final int title,
                         final int message)
    {
       this(title, message, R.string.ok, R.string.cancel);
    }

    /**
     * Parameter order is title, message, positive, negative; swapping the last two swaps the
     * buttons.
     */
    ProDialogContentEnum(final int title,
                         final int message,
                         final int positivetext,
                         final int negativetext
                         )
    {
        this.title = title;
        this.message = message;
        this.negativetext = negativetext;
        this.positivetext = positivetext;
    }

    private final int title;
    private final int message;
    private final int negativetext;
    private final int positivetext;

    public int getTitle() {
        return title;
    }

    public int getMessage() {
        return message;
    }

    public int getPositivetext() {
        return positivetext;
    }

    public int getNegativetext() {
        return negativetext;
    }
}
