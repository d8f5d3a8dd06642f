package app.ui;

/**
 * These are fixed literals rather than R references, and they keep their values regardless of what
 * a build generates. The suffix is only declaration order, and the values have gaps between them.
 * Every field is public and non-final, so any class can reassign one.
 */
public abstract class StringIds {
    public static int stringId1 = 2131886111;
    public static int stringId2 = 2131886114;
    public static int stringId3 = 2131886121;
    public static int stringId4 = 2131886122;
    public static int stringId5 = 2131886124;
    public static int stringId6 = 2131886125;
    public static int stringId7 = 2131886126;
    public static int stringId8 = 2131886165;
    public static int stringId9 = 2131886166;
    public static int stringId10 = 2131886167;
    public static int stringId11 = 2131886177;
    public static int stringId12 = 2131886178;
    public static int stringId13 = 2131886179;
    public static int stringId14 = 2131886181;
    public static int stringId15 = 2131886182;
    public static int stringId16 = 2131886183;
    public static int stringId17 = 2131886184;
    public static int stringId18 = 2131886185;
    public static int stringId19 = 2131886186;
    public static int stringId20 = 2131886187;
    public static int stringId21 = 2131886315;
    public static int stringId22 = 2131886329;
    public static int stringId23 = 2131886337;
    public static int stringId24 = 2131886346;
    public static int stringId25 = 2131886347;
    public static int stringId26 = 2131886348;
    public static int stringId27 = 2131886351;
    public static int stringId28 = 2131886370;
    public static int stringId29 = 2131886377;
    public static int stringId30 = 2131886378;
    public static int stringId31 = 2131886382;
    public static int stringId32 = 2131886383;
    public static int stringId33 = 2131886384;
    public static int stringId34 = 2131886389;
    public static int stringId35 = 2131886390;
    public static int stringId36 = 2131886392;
    public static int stringId37 = 2131886393;
    public static int stringId38 = 2131886394;
    public static int stringId39 = 2131886395;
    public static int stringId40 = 2131886396;
    public static int stringId41 = 2131886397;
    public static int stringId42 = 2131886399;
}
