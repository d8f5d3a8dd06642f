package app.ui;

/**
 * Only titleViewId and subtitleViewId come from R. The rest are fixed literals that keep their
 * values whatever ids a build generates.
 */
public abstract class ViewIds {
    /**
     * ListItemAdapter finds its two TextViews through these ids. If the item layout lacks either
     * one, findViewById returns null and binding throws.
     */
    public static int titleViewId = R.id.title;
    public static int subtitleViewId = R.id.subtitle;
    /**
     * All fields are public and non-final, so any class can reassign an id. Readers always see the
     * latest value. The numbering jumps from viewId37 to viewId40.
     */
    public static int viewId1 = 2131296316;
    public static int viewId2 = 2131296371;
    public static int viewId3 = 2131296372;
    public static int viewId4 = 2131296373;
    public static int viewId5 = 2131296374;
    public static int viewId6 = 2131296375;
    public static int viewId7 = 2131296376;
    public static int viewId8 = 2131296377;
    public static int viewId9 = 2131296378;
    public static int viewId10 = 2131296379;
    public static int viewId11 = 2131296380;
    public static int viewId12 = 2131296381;
    public static int viewId13 = 2131296382;
    public static int viewId14 = 2131296383;
    public static int viewId15 = 2131296384;
    public static int viewId16 = 2131296385;
    public static int viewId17 = 2131296386;
    public static int viewId18 = 2131296387;
    public static int viewId19 = 2131296388;
    public static int viewId20 = 2131296389;
    public static int viewId21 = 2131296390;
    public static int viewId22 = 2131296391;
    public static int viewId23 = 2131296392;
    public static int viewId24 = 2131296393;
    public static int viewId25 = 2131296394;
    public static int viewId26 = 2131296395;
    public static int viewId27 = 2131296396;
    public static int viewId28 = 2131296397;
    public static int viewId29 = 2131296398;
    public static int viewId30 = 2131296399;
    public static int viewId31 = 2131296400;
    public static int viewId32 = 2131296401;
    public static int viewId33 = 2131296402;
    public static int viewId34 = 2131296556;
    public static int viewId35 = 2131296558;
    public static int viewId36 = 2131296562;
    public static int viewId37 = 2131296729;
    public static int viewId40 = 2131296823;
    public static int viewId41 = 2131296824;
    public static int viewId42 = 2131296825;
    public static int viewId43 = 2131296826;
    public static int viewId44 = 2131296827;
    public static int viewId45 = 2131296828;
    public static int viewId46 = 2131296829;
    public static int viewId47 = 2131296830;
    public static int viewId48 = 2131296831;
    public static int viewId49 = 2131296832;
}
