/*
 * Holds view ids as static ints: titleViewId and subtitleViewId are read from R when the class
 * initializes, and the rest are fixed literals in ascending order. ListItemAdapter finds its row
 * TextViews with the first two, so they must name views in the layout behind
 * LayoutIds.itemLayoutId, or findViewById returns null and the later setText call throws.
 */
package app.ui;

public abstract class ViewIds {
    public static int titleViewId = R.id.title;
    public static int subtitleViewId = R.id.subtitle;
    /**
     * All fields are public and non-final, so any class can reassign an id. Readers always see the
     * latest value.
     */
    public static int actionClearHistory = 2131296316;
    /**
     * btnZero through btnNine are consecutive, so the id for digit n equals btnZero + n: btnSeven
     * is 2131296371 + 7 = 2131296378.
     */
    public static int btnZero = 2131296371;
    public static int btnOne = 2131296372;
    public static int btnTwo = 2131296373;
    public static int btnThree = 2131296374;
    public static int btnFour = 2131296375;
    public static int btnFive = 2131296376;
    public static int btnSix = 2131296377;
    public static int btnSeven = 2131296378;
    public static int btnEight = 2131296379;
    public static int btnNine = 2131296380;
    /**
     * The keypad run continues without gaps from btnClearAll through btnPlusMinus, ending at
     * 2131296402.
     */
    public static int btnClearAll = 2131296381;
    public static int btnDivide = 2131296382;
    public static int btnMultiply = 2131296383;
    public static int btnMinus = 2131296384;
    public static int btnPlus = 2131296385;
    public static int btnEquals = 2131296386;
    public static int btnDecimal = 2131296387;
    public static int btnDoubleZero = 2131296388;
    public static int btnMemoryPlus = 2131296389;
    public static int btnMemoryMinus = 2131296390;
    public static int btnMemoryRecall = 2131296391;
    public static int btnCorrect = 2131296392;
    public static int btnMenu = 2131296393;
    public static int btnPercent = 2131296394;
    public static int btnSqrt = 2131296395;
    public static int btnTaxMinus = 2131296396;
    public static int btnTaxPlus = 2131296397;
    public static int btnCost = 2131296398;
    public static int btnMargin = 2131296399;
    public static int btnSell = 2131296400;
    public static int btnGrandTotal = 2131296401;
    public static int btnPlusMinus = 2131296402;
    public static int adContainer = 2131296556;
    public static int historyList = 2131296558;
    public static int mainLayout = 2131296562;
    public static int settingsContainer = 2131296729;
    /**
     * captionView through taxIndicator run consecutively from 2131296823 to 2131296832.
     */
    public static int captionView = 2131296823;
    public static int constantIndicator = 2131296824;
    public static int displayView = 2131296825;
    public static int expressionView = 2131296826;
    public static int gtIndicator = 2131296827;
    public static int memoryIndicator = 2131296828;
    public static int operatorIndicator = 2131296829;
    public static int pricingIndicator = 2131296830;
    public static int subCaptionView = 2131296831;
    public static int taxIndicator = 2131296832;
}
