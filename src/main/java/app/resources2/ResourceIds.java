/*
 * Gives Java names to int resource id values and defines no methods, so the only shared state is
 * these static final fields. The first 202 fields carry their own integer literals, grouped by
 * letter and by a suffix of none, 0, 1 or 2. The last 19 copy their values from the R.id class of
 * another package. Literal fields are compile-time constants, so Java copies their values into
 * each class that reads them when that class is compiled. Editing one here therefore changes
 * nothing in a caller until the caller is recompiled too.
 */
package app.resources2;

/**
 * Resource ids.
 */
public final class ResourceIds {
    /**
     * Uppercase block. Letters A to T each have four fields (no suffix, 0, 1, 2) and U to Z have
     * three, 98 fields in all. Within each suffix the values rise from A to Z with uneven gaps.
     * For example, resourceUpperA is 2131361893 but resourceUpperC is 2131361897, a step of 4
     * where B sits at 2131361894. No id can be worked out by adding an offset to a neighbour's
     * value; read the named field.
     */
    public static final int resourceUpperA = 2131361893;
    public static final int resourceUpperA0 = 2131362047;
    public static final int resourceUpperA1 = 2131362279;
    public static final int resourceUpperA2 = 2131362494;
    public static final int resourceUpperB = 2131361894;
    public static final int resourceUpperB0 = 2131362054;
    public static final int resourceUpperB1 = 2131362292;
    public static final int resourceUpperB2 = 2131362502;
    public static final int resourceUpperC = 2131361897;
    public static final int resourceUpperC0 = 2131362056;
    public static final int resourceUpperC1 = 2131362293;
    public static final int resourceUpperC2 = 2131362518;
    public static final int resourceUpperD = 2131361898;
    public static final int resourceUpperD0 = 2131362059;
    public static final int resourceUpperD1 = 2131362299;
    public static final int resourceUpperD2 = 2131362520;
    public static final int resourceUpperE = 2131361900;
    public static final int resourceUpperE0 = 2131362062;
    public static final int resourceUpperE1 = 2131362302;
    public static final int resourceUpperE2 = 2131362524;
    public static final int resourceUpperF = 2131361901;
    public static final int resourceUpperF0 = 2131362076;
    public static final int resourceUpperF1 = 2131362304;
    public static final int resourceUpperF2 = 2131362526;
    public static final int resourceUpperG = 2131361903;
    public static final int resourceUpperG0 = 2131362088;
    public static final int resourceUpperG1 = 2131362306;
    public static final int resourceUpperG2 = 2131362527;
    public static final int resourceUpperH = 2131361904;
    public static final int resourceUpperH0 = 2131362089;
    public static final int resourceUpperH1 = 2131362307;
    public static final int resourceUpperH2 = 2131362528;
    public static final int resourceUpperI = 2131361905;
    public static final int resourceUpperI0 = 2131362093;
    public static final int resourceUpperI1 = 2131362310;
    public static final int resourceUpperI2 = 2131362530;
    /**
     * The step into this field is the widest in the no-suffix uppercase run: resourceUpperI is
     * 2131361905 and this one is 2131361922, a jump of 17. Most neighbouring steps in this run are
     * between 1 and 4.
     */
    public static final int resourceUpperJ = 2131361922;
    public static final int resourceUpperJ0 = 2131362094;
    public static final int resourceUpperJ1 = 2131362313;
    public static final int resourceUpperJ2 = 2131362531;
    public static final int resourceUpperK = 2131361926;
    public static final int resourceUpperK0 = 2131362095;
    public static final int resourceUpperK1 = 2131362314;
    public static final int resourceUpperK2 = 2131362535;
    public static final int resourceUpperL = 2131361928;
    public static final int resourceUpperL0 = 2131362096;
    public static final int resourceUpperL1 = 2131362315;
    public static final int resourceUpperL2 = 2131362536;
    public static final int resourceUpperM = 2131361929;
    public static final int resourceUpperM0 = 2131362098;
    public static final int resourceUpperM1 = 2131362316;
    public static final int resourceUpperM2 = 2131362537;
    public static final int resourceUpperN = 2131361930;
    public static final int resourceUpperN0 = 2131362112;
    public static final int resourceUpperN1 = 2131362317;
    public static final int resourceUpperN2 = 2131362538;
    public static final int resourceUpperO = 2131361931;
    public static final int resourceUpperO0 = 2131362113;
    public static final int resourceUpperO1 = 2131362319;
    public static final int resourceUpperO2 = 2131362539;
    public static final int resourceUpperP = 2131361932;
    public static final int resourceUpperP0 = 2131362118;
    public static final int resourceUpperP1 = 2131362321;
    public static final int resourceUpperP2 = 2131362540;
    public static final int resourceUpperQ = 2131361933;
    public static final int resourceUpperQ0 = 2131362119;
    public static final int resourceUpperQ1 = 2131362333;
    public static final int resourceUpperQ2 = 2131362543;
    public static final int resourceUpperR = 2131361934;
    public static final int resourceUpperR0 = 2131362129;
    public static final int resourceUpperR1 = 2131362351;
    public static final int resourceUpperR2 = 2131362544;
    public static final int resourceUpperS = 2131361936;
    public static final int resourceUpperS0 = 2131362131;
    public static final int resourceUpperS1 = 2131362352;
    public static final int resourceUpperS2 = 2131362545;
    public static final int resourceUpperT = 2131361944;
    public static final int resourceUpperT0 = 2131362136;
    public static final int resourceUpperT1 = 2131362353;
    public static final int resourceUpperT2 = 2131362546;
    /**
     * From U onward the uppercase groups stop at suffix 1: there is no resourceUpperU2 through
     * resourceUpperZ2. A table or loop that expects a suffix-2 entry for every letter finds no
     * field for these six letters.
     */
    public static final int resourceUpperU = 2131361945;
    public static final int resourceUpperU0 = 2131362137;
    public static final int resourceUpperU1 = 2131362354;
    public static final int resourceUpperV = 2131361946;
    public static final int resourceUpperV0 = 2131362138;
    public static final int resourceUpperV1 = 2131362357;
    public static final int resourceUpperW = 2131361948;
    public static final int resourceUpperW0 = 2131362139;
    public static final int resourceUpperW1 = 2131362358;
    public static final int resourceUpperX = 2131361950;
    public static final int resourceUpperX0 = 2131362141;
    public static final int resourceUpperX1 = 2131362359;
    public static final int resourceUpperY = 2131361951;
    public static final int resourceUpperY0 = 2131362144;
    public static final int resourceUpperY1 = 2131362360;
    public static final int resourceUpperZ = 2131361954;
    public static final int resourceUpperZ0 = 2131362145;
    public static final int resourceUpperZ1 = 2131362363;
    /**
     * Lowercase block: every letter A to Z has all four suffixes, 104 fields. It is declared after
     * the uppercase block, but its values interleave with it. Sorted by value, the groups run
     * lowercase no-suffix, uppercase no-suffix, lowercase 0, uppercase 0, lowercase 1, uppercase
     * 1, lowercase 2, uppercase 2, each ascending by letter. For example, resourceLowerZ is
     * 2131361892 and resourceUpperA is 2131361893, while resourceUpperZ is 2131361954 and
     * resourceLowerA0 is 2131361955.
     */
    public static final int resourceLowerA = 2131361840;
    public static final int resourceLowerA0 = 2131361955;
    public static final int resourceLowerA1 = 2131362152;
    public static final int resourceLowerA2 = 2131362364;
    public static final int resourceLowerB = 2131361842;
    public static final int resourceLowerB0 = 2131361956;
    public static final int resourceLowerB1 = 2131362154;
    public static final int resourceLowerB2 = 2131362410;
    public static final int resourceLowerC = 2131361843;
    public static final int resourceLowerC0 = 2131361957;
    public static final int resourceLowerC1 = 2131362156;
    public static final int resourceLowerC2 = 2131362413;
    public static final int resourceLowerD = 2131361845;
    public static final int resourceLowerD0 = 2131361958;
    public static final int resourceLowerD1 = 2131362157;
    public static final int resourceLowerD2 = 2131362414;
    public static final int resourceLowerE = 2131361846;
    public static final int resourceLowerE0 = 2131361959;
    public static final int resourceLowerE1 = 2131362158;
    public static final int resourceLowerE2 = 2131362415;
    public static final int resourceLowerF = 2131361847;
    public static final int resourceLowerF0 = 2131361960;
    public static final int resourceLowerF1 = 2131362160;
    public static final int resourceLowerF2 = 2131362416;
    public static final int resourceLowerG = 2131361848;
    public static final int resourceLowerG0 = 2131361961;
    public static final int resourceLowerG1 = 2131362161;
    public static final int resourceLowerG2 = 2131362417;
    public static final int resourceLowerH = 2131361849;
    public static final int resourceLowerH0 = 2131361970;
    public static final int resourceLowerH1 = 2131362169;
    public static final int resourceLowerH2 = 2131362418;
    public static final int resourceLowerI = 2131361857;
    public static final int resourceLowerI0 = 2131361989;
    public static final int resourceLowerI1 = 2131362170;
    public static final int resourceLowerI2 = 2131362419;
    public static final int resourceLowerJ = 2131361859;
    public static final int resourceLowerJ0 = 2131361991;
    public static final int resourceLowerJ1 = 2131362171;
    public static final int resourceLowerJ2 = 2131362421;
    public static final int resourceLowerK = 2131361860;
    public static final int resourceLowerK0 = 2131361993;
    public static final int resourceLowerK1 = 2131362172;
    public static final int resourceLowerK2 = 2131362422;
    public static final int resourceLowerL = 2131361867;
    public static final int resourceLowerL0 = 2131361995;
    public static final int resourceLowerL1 = 2131362173;
    public static final int resourceLowerL2 = 2131362424;
    public static final int resourceLowerM = 2131361870;
    public static final int resourceLowerM0 = 2131361996;
    public static final int resourceLowerM1 = 2131362174;
    public static final int resourceLowerM2 = 2131362431;
    public static final int resourceLowerN = 2131361871;
    /**
     * The lowercase 0 values cross from 2131361999 here to 2131362007 at resourceLowerO0. A range
     * check written against the digits of one field does not carry over to its neighbours.
     */
    public static final int resourceLowerN0 = 2131361999;
    public static final int resourceLowerN1 = 2131362176;
    public static final int resourceLowerN2 = 2131362433;
    public static final int resourceLowerO = 2131361872;
    public static final int resourceLowerO0 = 2131362007;
    public static final int resourceLowerO1 = 2131362177;
    public static final int resourceLowerO2 = 2131362434;
    public static final int resourceLowerP = 2131361875;
    public static final int resourceLowerP0 = 2131362008;
    public static final int resourceLowerP1 = 2131362178;
    public static final int resourceLowerP2 = 2131362438;
    public static final int resourceLowerQ = 2131361876;
    public static final int resourceLowerQ0 = 2131362009;
    public static final int resourceLowerQ1 = 2131362179;
    public static final int resourceLowerQ2 = 2131362459;
    public static final int resourceLowerR = 2131361877;
    public static final int resourceLowerR0 = 2131362011;
    public static final int resourceLowerR1 = 2131362185;
    public static final int resourceLowerR2 = 2131362460;
    public static final int resourceLowerS = 2131361883;
    public static final int resourceLowerS0 = 2131362021;
    public static final int resourceLowerS1 = 2131362189;
    public static final int resourceLowerS2 = 2131362472;
    public static final int resourceLowerT = 2131361884;
    public static final int resourceLowerT0 = 2131362027;
    public static final int resourceLowerT1 = 2131362191;
    public static final int resourceLowerT2 = 2131362474;
    public static final int resourceLowerU = 2131361885;
    public static final int resourceLowerU0 = 2131362028;
    /**
     * resourceLowerU1 is 2131362229, 38 above resourceLowerT1 at 2131362191, the largest step in
     * the lowercase 1 run.
     */
    public static final int resourceLowerU1 = 2131362229;
    public static final int resourceLowerU2 = 2131362480;
    public static final int resourceLowerV = 2131361886;
    public static final int resourceLowerV0 = 2131362039;
    public static final int resourceLowerV1 = 2131362261;
    public static final int resourceLowerV2 = 2131362487;
    public static final int resourceLowerW = 2131361887;
    public static final int resourceLowerW0 = 2131362040;
    public static final int resourceLowerW1 = 2131362262;
    public static final int resourceLowerW2 = 2131362489;
    public static final int resourceLowerX = 2131361888;
    public static final int resourceLowerX0 = 2131362041;
    public static final int resourceLowerX1 = 2131362265;
    public static final int resourceLowerX2 = 2131362491;
    public static final int resourceLowerY = 2131361889;
    public static final int resourceLowerY0 = 2131362042;
    public static final int resourceLowerY1 = 2131362267;
    public static final int resourceLowerY2 = 2131362492;
    public static final int resourceLowerZ = 2131361892;
    public static final int resourceLowerZ0 = 2131362043;
    public static final int resourceLowerZ1 = 2131362278;
    /**
     * All 202 literal values above are distinct, so each identifies exactly one field here.
     * Because they are constant variables, each can also serve as its own case label in a switch
     * on an int.
     */
    public static final int resourceLowerZ2 = 2131362493;
    /**
     * From here on, each field copies a value from R.id in another package instead of holding a
     * literal. If that R.id field is itself a constant variable, its value is inlined at compile
     * time like the literals above. Otherwise it is read when this class is initialized, and
     * callers read it at run time. No code here compares these values with the literal ids above.
     */
    public static final int cameraPreview = cc.zenbefen.appexport.Cutting.Edge.Power.R.id.cameraPreview;
    public static final int qrCameraView = cc.zenbefen.appexport.Cutting.Edge.Power.R.id.qrCameraView;
    public static final int coordinatorLayout = cc.zenbefen.appexport.Cutting.Edge.Power.R.id.coordinatorLayout;
    /**
     * actionAutoFocusOn and actionAutoFocusOff are both plain ints, so the compiler cannot catch
     * one passed where the other was meant. Keep each right-hand side pointing at the R.id field
     * of the same name.
     */
    public static final int actionAutoFocusOn = cc.zenbefen.appexport.Cutting.Edge.Power.R.id.actionAutoFocusOn;
    public static final int actionAutoFocusOff = cc.zenbefen.appexport.Cutting.Edge.Power.R.id.actionAutoFocusOff;
    // dashboard
    public static final int superGraphActions = cc.zenbefen.appexport.Cutting.Edge.Power.R.id.superGraphActions;
    /**
     * Each name in this block matches the R.id field it reads, in whichever casing that field
     * uses, camelCase or snake_case. The compiler does not require the two names to match, so a
     * rename on one side must be repeated on the other to keep them paired.
     */
    public static final int superGraphFullscreen = cc.zenbefen.appexport.Cutting.Edge.Power.R.id.superGraphFullscreen;
    public static final int sortTiles = cc.zenbefen.appexport.Cutting.Edge.Power.R.id.sortTiles;
    public static final int toolbar = cc.zenbefen.appexport.Cutting.Edge.Power.R.id.toolbar;
    public static final int action_done = cc.zenbefen.appexport.Cutting.Edge.Power.R.id.action_done;
    public static final int action_clear = cc.zenbefen.appexport.Cutting.Edge.Power.R.id.action_clear;
    /**
     * wheel and the four wheel_ fields that follow read five separate R.id entries. Each is an
     * independent int, so code that picks one of them by position must keep its own mapping to
     * these names.
     */
    public static final int wheel = cc.zenbefen.appexport.Cutting.Edge.Power.R.id.wheel;
    public static final int wheel_hour = cc.zenbefen.appexport.Cutting.Edge.Power.R.id.wheel_hour;
    public static final int wheel_minute = cc.zenbefen.appexport.Cutting.Edge.Power.R.id.wheel_minute;
    public static final int wheel_second = cc.zenbefen.appexport.Cutting.Edge.Power.R.id.wheel_second;
    public static final int wheel_am_pm = cc.zenbefen.appexport.Cutting.Edge.Power.R.id.wheel_am_pm;
    public static final int seconds_divider = cc.zenbefen.appexport.Cutting.Edge.Power.R.id.seconds_divider;
    /**
     * preview and icon_list close the list and follow the same rule as the fields above: their
     * values come only from the R.id field of the same name.
     */
    public static final int preview = cc.zenbefen.appexport.Cutting.Edge.Power.R.id.preview;
    public static final int icon_list = cc.zenbefen.appexport.Cutting.Edge.Power.R.id.icon_list;
}
