/*
 * Holds static int ids listed in strictly ascending value order, so each value appears once.
 */
package app.ui;

/**
 * These are fixed literals rather than R references, and they keep their values regardless of what
 * a build generates. The values have gaps between them.
 * Every field is public and non-final, so any class can reassign one.
 */
public abstract class StringIds {
    /**
     * Being non-final, none of these is a compile-time constant, so they cannot serve as switch
     * case labels and each read happens at runtime; the literal is first set when the class
     * initializes.
     */
    public static int cost = 2131886111;
    public static int appName = 2131886114;
    public static int adFreeDays = 2131886121;
    public static int versionName = 2131886122;
    public static int rewardedAdOffer = 2131886124;
    /**
     * bannerAdUnitId, like historyAdUnitId, interstitialAdUnitId and rewardedAdUnitId, is an int
     * here, not the unit text; any text tied to it has to be looked up by this id.
     */
    public static int bannerAdUnitId = 2131886125;
    public static int basicCalculationTitle = 2131886126;
    public static int caption = 2131886165;
    /**
     * Key-named fields such as checkTaxRateKey and setTaxRateKey are plain int ids too, not key
     * strings.
     */
    public static int checkTaxRateKey = 2131886166;
    public static int checkTaxRateText = 2131886167;
    public static int constantTitle = 2131886177;
    public static int copy = 2131886178;
    public static int costLegend = 2131886179;
    public static int historyAdUnitId = 2131886181;
    public static int interstitialAdUnitId = 2131886182;
    public static int margin = 2131886183;
    public static int marginAmount = 2131886184;
    public static int marginLegend = 2131886185;
    public static int marginTitle = 2131886186;
    public static int markupLegend = 2131886187;
    /**
     * The value jumps 128 past markupLegend, the widest gap here; a field inserted between the two
     * keeps the ascending order only if its literal falls inside that range.
     */
    public static int markupTitle = 2131886315;
    public static int memoryTitle = 2131886329;
    public static int operatorTwiceCaption = 2131886337;
    public static int paste = 2131886346;
    public static int percentageTitle = 2131886347;
    public static int profitLegend = 2131886348;
    public static int repeatEqualsCaption = 2131886351;
    public static int rewardedAdUnitId = 2131886370;
    public static int rewardedPromptAccept = 2131886377;
    public static int rewardedPromptDecline = 2131886378;
    public static int rewardedPromptHeading = 2131886382;
    public static int rewardedPromptText = 2131886383;
    public static int sell = 2131886384;
    public static int sellingPriceLegend = 2131886389;
    public static int setTaxRate = 2131886390;
    public static int setTaxRateKey = 2131886392;
    public static int setTaxRateText = 2131886393;
    public static int subCaption = 2131886394;
    public static int tax = 2131886395;
    public static int taxMinus = 2131886396;
    public static int taxPlus = 2131886397;
    public static int taxTitle = 2131886399;
    public static int shareVia = 2131886400;
    public static int adFreeDaysAdded = 2131886401;
    public static int noAdAvailable = 2131886402;
}
