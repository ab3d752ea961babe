/*
 * Holds a flat table of int resource ids as public static final fields, with no methods, no
 * mutable state and no call order to keep. The first part gives literal numbers, grouped by a
 * letter name with numbered suffixes. The second part copies ids by name from the generated R
 * class for strings and drawables. Readers take a value by field name and pass it where the
 * platform expects a resource id. The literal values are fixed in source, and nothing in this
 * class keeps them in step with R when resources are rebuilt.
 */
package app.resources2;

/**
 * The class is final, so it cannot be subclassed. Every member is static, so code reads the fields
 * through the class name and has no use for an instance.
 */
public final class ResourceIds2 {

	/**
	 * Each resourceIdUpper letter from A to Z has a base field plus suffixes 0 through 4, which is
	 * six fields per letter. Within a group the values rise with the suffix: A is 2131886325, A0
	 * is 2131886520, A1 is 2131886815, A2 is 2131887258, A3 is 2131887606 and A4 is 2131887875.
	 * These are static final int fields set to literals, so Java treats them as compile-time
	 * constants. It copies the numbers into each class that reads them, which means a changed
	 * value reaches a reader only after that reader is recompiled. They can also serve as switch
	 * case labels.
	 */
	public static final int resourceIdUpperA = 2131886325;
	public static final int resourceIdUpperA0 = 2131886520;
	public static final int resourceIdUpperA1 = 2131886815;
	public static final int resourceIdUpperA2 = 2131887258;
	public static final int resourceIdUpperA3 = 2131887606;
	public static final int resourceIdUpperA4 = 2131887875;

	/**
	 * At the same suffix, each letter's value sits above the one before it. resourceIdUpperA is
	 * 2131886325 and resourceIdUpperB is 2131886351. resourceIdUpperA0 is 2131886520 and
	 * resourceIdUpperB0 is 2131886522, a gap of only 2. Nothing in the file enforces this order;
	 * it is only how the listed values fall.
	 */
	public static final int resourceIdUpperB = 2131886351;
	public static final int resourceIdUpperB0 = 2131886522;
	public static final int resourceIdUpperB1 = 2131886816;
	public static final int resourceIdUpperB2 = 2131887260;
	public static final int resourceIdUpperB3 = 2131887607;
	public static final int resourceIdUpperB4 = 2131887876;

	public static final int resourceIdUpperC = 2131886358;
	public static final int resourceIdUpperC0 = 2131886541;
	public static final int resourceIdUpperC1 = 2131886817;
	public static final int resourceIdUpperC2 = 2131887273;
	public static final int resourceIdUpperC3 = 2131887608;
	public static final int resourceIdUpperC4 = 2131887879;

	public static final int resourceIdUpperD = 2131886359;
	public static final int resourceIdUpperD0 = 2131886542;
	public static final int resourceIdUpperD1 = 2131886846;
	public static final int resourceIdUpperD2 = 2131887276;
	public static final int resourceIdUpperD3 = 2131887609;
	public static final int resourceIdUpperD4 = 2131887880;

	public static final int resourceIdUpperE = 2131886361;
	public static final int resourceIdUpperE0 = 2131886547;
	public static final int resourceIdUpperE1 = 2131886884;
	public static final int resourceIdUpperE2 = 2131887311;
	public static final int resourceIdUpperE3 = 2131887610;
	public static final int resourceIdUpperE4 = 2131887883;

	public static final int resourceIdUpperF = 2131886363;
	public static final int resourceIdUpperF0 = 2131886548;
	public static final int resourceIdUpperF1 = 2131886886;
	public static final int resourceIdUpperF2 = 2131887328;
	public static final int resourceIdUpperF3 = 2131887611;
	public static final int resourceIdUpperF4 = 2131887885;

	public static final int resourceIdUpperG = 2131886413;
	public static final int resourceIdUpperG0 = 2131886549;
	public static final int resourceIdUpperG1 = 2131886887;
	public static final int resourceIdUpperG2 = 2131887329;
	public static final int resourceIdUpperG3 = 2131887612;
	public static final int resourceIdUpperG4 = 2131887886;

	public static final int resourceIdUpperH = 2131886420;
	public static final int resourceIdUpperH0 = 2131886550;
	public static final int resourceIdUpperH1 = 2131886888;
	public static final int resourceIdUpperH2 = 2131887330;
	public static final int resourceIdUpperH3 = 2131887613;
	public static final int resourceIdUpperH4 = 2131887887;

	public static final int resourceIdUpperI = 2131886421;
	public static final int resourceIdUpperI0 = 2131886552;
	public static final int resourceIdUpperI1 = 2131886895;
	public static final int resourceIdUpperI2 = 2131887331;
	public static final int resourceIdUpperI3 = 2131887614;
	public static final int resourceIdUpperI4 = 2131887888;

	public static final int resourceIdUpperJ = 2131886422;
	public static final int resourceIdUpperJ0 = 2131886553;
	public static final int resourceIdUpperJ1 = 2131886912;
	public static final int resourceIdUpperJ2 = 2131887335;
	public static final int resourceIdUpperJ3 = 2131887615;
	public static final int resourceIdUpperJ4 = 2131887890;

	public static final int resourceIdUpperK = 2131886423;
	public static final int resourceIdUpperK0 = 2131886554;
	public static final int resourceIdUpperK1 = 2131886913;
	public static final int resourceIdUpperK2 = 2131887345;
	public static final int resourceIdUpperK3 = 2131887616;
	public static final int resourceIdUpperK4 = 2131887891;

	public static final int resourceIdUpperL = 2131886424;
	public static final int resourceIdUpperL0 = 2131886556;
	public static final int resourceIdUpperL1 = 2131886914;
	public static final int resourceIdUpperL2 = 2131887346;
	public static final int resourceIdUpperL3 = 2131887619;
	public static final int resourceIdUpperL4 = 2131887893;

	public static final int resourceIdUpperM = 2131886425;
	public static final int resourceIdUpperM0 = 2131886557;
	public static final int resourceIdUpperM1 = 2131886915;
	public static final int resourceIdUpperM2 = 2131887347;
	public static final int resourceIdUpperM3 = 2131887627;
	public static final int resourceIdUpperM4 = 2131887894;

	public static final int resourceIdUpperN = 2131886427;
	public static final int resourceIdUpperN0 = 2131886558;
	public static final int resourceIdUpperN1 = 2131886916;
	public static final int resourceIdUpperN2 = 2131887348;
	public static final int resourceIdUpperN3 = 2131887670;
	public static final int resourceIdUpperN4 = 2131887895;

	public static final int resourceIdUpperO = 2131886428;
	public static final int resourceIdUpperO0 = 2131886559;
	public static final int resourceIdUpperO1 = 2131886919;
	public static final int resourceIdUpperO2 = 2131887389;
	public static final int resourceIdUpperO3 = 2131887694;
	public static final int resourceIdUpperO4 = 2131887896;

	public static final int resourceIdUpperP = 2131886430;
	public static final int resourceIdUpperP0 = 2131886560;
	public static final int resourceIdUpperP1 = 2131886920;
	public static final int resourceIdUpperP2 = 2131887405;
	public static final int resourceIdUpperP3 = 2131887713;
	public static final int resourceIdUpperP4 = 2131887897;

	public static final int resourceIdUpperQ = 2131886431;
	public static final int resourceIdUpperQ0 = 2131886568;
	public static final int resourceIdUpperQ1 = 2131886924;
	public static final int resourceIdUpperQ2 = 2131887406;
	public static final int resourceIdUpperQ3 = 2131887718;
	public static final int resourceIdUpperQ4 = 2131887898;

	public static final int resourceIdUpperR = 2131886432;
	public static final int resourceIdUpperR0 = 2131886570;
	public static final int resourceIdUpperR1 = 2131886975;
	public static final int resourceIdUpperR2 = 2131887407;
	public static final int resourceIdUpperR3 = 2131887722;
	public static final int resourceIdUpperR4 = 2131887899;

	public static final int resourceIdUpperS = 2131886433;
	public static final int resourceIdUpperS0 = 2131886575;
	public static final int resourceIdUpperS1 = 2131886976;
	public static final int resourceIdUpperS2 = 2131887443;
	public static final int resourceIdUpperS3 = 2131887725;
	public static final int resourceIdUpperS4 = 2131887901;

	public static final int resourceIdUpperT = 2131886434;
	public static final int resourceIdUpperT0 = 2131886576;
	public static final int resourceIdUpperT1 = 2131886993;
	public static final int resourceIdUpperT2 = 2131887452;
	public static final int resourceIdUpperT3 = 2131887726;
	public static final int resourceIdUpperT4 = 2131887903;

	public static final int resourceIdUpperU = 2131886435;
	public static final int resourceIdUpperU0 = 2131886577;
	public static final int resourceIdUpperU1 = 2131886995;
	public static final int resourceIdUpperU2 = 2131887492;
	public static final int resourceIdUpperU3 = 2131887727;
	public static final int resourceIdUpperU4 = 2131887904;

	public static final int resourceIdUpperV = 2131886450;
	public static final int resourceIdUpperV0 = 2131886578;
	public static final int resourceIdUpperV1 = 2131886996;
	public static final int resourceIdUpperV2 = 2131887493;
	public static final int resourceIdUpperV3 = 2131887729;
	public static final int resourceIdUpperV4 = 2131887905;

	public static final int resourceIdUpperW = 2131886452;
	public static final int resourceIdUpperW0 = 2131886650;
	public static final int resourceIdUpperW1 = 2131886997;
	public static final int resourceIdUpperW2 = 2131887494;
	public static final int resourceIdUpperW3 = 2131887730;
	public static final int resourceIdUpperW4 = 2131887906;

	public static final int resourceIdUpperX = 2131886453;
	public static final int resourceIdUpperX0 = 2131886651;
	public static final int resourceIdUpperX1 = 2131886998;
	public static final int resourceIdUpperX2 = 2131887496;
	public static final int resourceIdUpperX3 = 2131887737;
	public static final int resourceIdUpperX4 = 2131887909;

	public static final int resourceIdUpperY = 2131886456;
	public static final int resourceIdUpperY0 = 2131886652;
	public static final int resourceIdUpperY1 = 2131886999;
	public static final int resourceIdUpperY2 = 2131887518;
	public static final int resourceIdUpperY3 = 2131887742;
	public static final int resourceIdUpperY4 = 2131887910;

	/**
	 * The resourceIdUpperZ group closes the resourceIdUpper fields. resourceIdUpperZ4, at
	 * 2131887911, is the largest of them. The only literal values above it are the resourceIdLower
	 * suffix-5 fields, which start at 2131887912.
	 */
	public static final int resourceIdUpperZ = 2131886458;
	public static final int resourceIdUpperZ0 = 2131886666;
	public static final int resourceIdUpperZ1 = 2131887036;
	public static final int resourceIdUpperZ2 = 2131887524;
	public static final int resourceIdUpperZ3 = 2131887757;
	public static final int resourceIdUpperZ4 = 2131887911;

	/**
	 * Checked field by field, the literal values rise strictly in this order: the resourceIdLower
	 * base fields A to Z, then the resourceIdUpper base fields, then resourceIdLower suffix 0,
	 * resourceIdUpper suffix 0, and so on, alternating up to resourceIdUpper suffix 4, then
	 * resourceIdLower suffix 5. For example, resourceIdLowerZ is 2131886319, just below
	 * resourceIdUpperA at 2131886325. resourceIdLowerZ0 is 2131886519, just below
	 * resourceIdUpperA0 at 2131886520. As a result, no two literal fields in the file share a
	 * value.
	 */
	public static final int resourceIdLowerA = 2131886107;
	public static final int resourceIdLowerA0 = 2131886459;
	public static final int resourceIdLowerA1 = 2131886667;
	public static final int resourceIdLowerA2 = 2131887041;
	public static final int resourceIdLowerA3 = 2131887525;
	public static final int resourceIdLowerA4 = 2131887814;
	/**
	 * Only the resourceIdLower groups from A to S have a suffix-5 field. From T onward those
	 * groups stop at suffix 4, as every resourceIdUpper group does. So for any letter after S
	 * there is no suffix-5 field to use, and referring to one will not compile.
	 */
	public static final int resourceIdLowerA5 = 2131887912;

	public static final int resourceIdLowerB = 2131886129;
	public static final int resourceIdLowerB0 = 2131886460;
	public static final int resourceIdLowerB1 = 2131886669;
	public static final int resourceIdLowerB2 = 2131887042;
	public static final int resourceIdLowerB3 = 2131887526;
	public static final int resourceIdLowerB4 = 2131887826;
	public static final int resourceIdLowerB5 = 2131887913;

	public static final int resourceIdLowerC = 2131886142;
	public static final int resourceIdLowerC0 = 2131886461;
	public static final int resourceIdLowerC1 = 2131886674;
	public static final int resourceIdLowerC2 = 2131887043;
	public static final int resourceIdLowerC3 = 2131887527;
	public static final int resourceIdLowerC4 = 2131887827;
	public static final int resourceIdLowerC5 = 2131887914;

	public static final int resourceIdLowerD = 2131886149;
	public static final int resourceIdLowerD0 = 2131886462;
	public static final int resourceIdLowerD1 = 2131886675;
	public static final int resourceIdLowerD2 = 2131887044;
	public static final int resourceIdLowerD3 = 2131887529;
	public static final int resourceIdLowerD4 = 2131887828;
	public static final int resourceIdLowerD5 = 2131887915;

	public static final int resourceIdLowerE = 2131886163;
	public static final int resourceIdLowerE0 = 2131886468;
	public static final int resourceIdLowerE1 = 2131886682;
	public static final int resourceIdLowerE2 = 2131887045;
	public static final int resourceIdLowerE3 = 2131887530;
	public static final int resourceIdLowerE4 = 2131887829;
	public static final int resourceIdLowerE5 = 2131887916;

	public static final int resourceIdLowerF = 2131886185;
	public static final int resourceIdLowerF0 = 2131886473;
	public static final int resourceIdLowerF1 = 2131886691;
	public static final int resourceIdLowerF2 = 2131887052;
	public static final int resourceIdLowerF3 = 2131887531;
	public static final int resourceIdLowerF4 = 2131887830;
	public static final int resourceIdLowerF5 = 2131887917;

	public static final int resourceIdLowerG = 2131886190;
	public static final int resourceIdLowerG0 = 2131886479;
	public static final int resourceIdLowerG1 = 2131886692;
	public static final int resourceIdLowerG2 = 2131887053;
	public static final int resourceIdLowerG3 = 2131887532;
	public static final int resourceIdLowerG4 = 2131887833;
	public static final int resourceIdLowerG5 = 2131887918;

	public static final int resourceIdLowerH = 2131886192;
	public static final int resourceIdLowerH0 = 2131886480;
	public static final int resourceIdLowerH1 = 2131886705;
	public static final int resourceIdLowerH2 = 2131887054;
	public static final int resourceIdLowerH3 = 2131887534;
	public static final int resourceIdLowerH4 = 2131887834;
	public static final int resourceIdLowerH5 = 2131887919;

	public static final int resourceIdLowerI = 2131886193;
	public static final int resourceIdLowerI0 = 2131886483;
	public static final int resourceIdLowerI1 = 2131886706;
	public static final int resourceIdLowerI2 = 2131887056;
	public static final int resourceIdLowerI3 = 2131887536;
	public static final int resourceIdLowerI4 = 2131887837;
	public static final int resourceIdLowerI5 = 2131887920;

	public static final int resourceIdLowerJ = 2131886200;
	public static final int resourceIdLowerJ0 = 2131886484;
	public static final int resourceIdLowerJ1 = 2131886707;
	public static final int resourceIdLowerJ2 = 2131887094;
	public static final int resourceIdLowerJ3 = 2131887537;
	public static final int resourceIdLowerJ4 = 2131887853;
	public static final int resourceIdLowerJ5 = 2131887921;

	public static final int resourceIdLowerK = 2131886203;
	public static final int resourceIdLowerK0 = 2131886485;
	public static final int resourceIdLowerK1 = 2131886708;
	public static final int resourceIdLowerK2 = 2131887095;
	public static final int resourceIdLowerK3 = 2131887550;
	public static final int resourceIdLowerK4 = 2131887858;
	public static final int resourceIdLowerK5 = 2131887922;

	public static final int resourceIdLowerL = 2131886210;
	public static final int resourceIdLowerL0 = 2131886486;
	public static final int resourceIdLowerL1 = 2131886709;
	public static final int resourceIdLowerL2 = 2131887096;
	public static final int resourceIdLowerL3 = 2131887551;
	public static final int resourceIdLowerL4 = 2131887860;
	public static final int resourceIdLowerL5 = 2131887923;

	public static final int resourceIdLowerM = 2131886212;
	public static final int resourceIdLowerM0 = 2131886488;
	public static final int resourceIdLowerM1 = 2131886710;
	public static final int resourceIdLowerM2 = 2131887098;
	public static final int resourceIdLowerM3 = 2131887554;
	public static final int resourceIdLowerM4 = 2131887861;
	public static final int resourceIdLowerM5 = 2131887924;

	public static final int resourceIdLowerN = 2131886226;
	public static final int resourceIdLowerN0 = 2131886489;
	public static final int resourceIdLowerN1 = 2131886711;
	public static final int resourceIdLowerN2 = 2131887099;
	public static final int resourceIdLowerN3 = 2131887555;
	public static final int resourceIdLowerN4 = 2131887862;
	public static final int resourceIdLowerN5 = 2131887926;

	public static final int resourceIdLowerO = 2131886246;
	public static final int resourceIdLowerO0 = 2131886494;
	public static final int resourceIdLowerO1 = 2131886712;
	public static final int resourceIdLowerO2 = 2131887100;
	public static final int resourceIdLowerO3 = 2131887556;
	public static final int resourceIdLowerO4 = 2131887863;
	public static final int resourceIdLowerO5 = 2131887927;

	public static final int resourceIdLowerP = 2131886260;
	public static final int resourceIdLowerP0 = 2131886497;
	public static final int resourceIdLowerP1 = 2131886713;
	public static final int resourceIdLowerP2 = 2131887103;
	public static final int resourceIdLowerP3 = 2131887559;
	public static final int resourceIdLowerP4 = 2131887864;
	public static final int resourceIdLowerP5 = 2131887928;

	public static final int resourceIdLowerQ = 2131886261;
	public static final int resourceIdLowerQ0 = 2131886498;
	public static final int resourceIdLowerQ1 = 2131886724;
	public static final int resourceIdLowerQ2 = 2131887132;
	public static final int resourceIdLowerQ3 = 2131887561;
	public static final int resourceIdLowerQ4 = 2131887865;
	public static final int resourceIdLowerQ5 = 2131887930;

	public static final int resourceIdLowerR = 2131886264;
	public static final int resourceIdLowerR0 = 2131886502;
	public static final int resourceIdLowerR1 = 2131886730;
	public static final int resourceIdLowerR2 = 2131887133;
	public static final int resourceIdLowerR3 = 2131887576;
	public static final int resourceIdLowerR4 = 2131887866;
	public static final int resourceIdLowerR5 = 2131887931;

	public static final int resourceIdLowerS = 2131886277;
	public static final int resourceIdLowerS0 = 2131886503;
	public static final int resourceIdLowerS1 = 2131886733;
	public static final int resourceIdLowerS2 = 2131887134;
	public static final int resourceIdLowerS3 = 2131887578;
	public static final int resourceIdLowerS4 = 2131887867;
	public static final int resourceIdLowerS5 = 2131887932;

	/**
	 * resourceIdLowerT is the first resourceIdLower group with six fields instead of seven. Its
	 * values keep the same order: resourceIdLowerT4 is 2131887868, one above resourceIdLowerS4 at
	 * 2131887867.
	 */
	public static final int resourceIdLowerT = 2131886278;
	public static final int resourceIdLowerT0 = 2131886504;
	public static final int resourceIdLowerT1 = 2131886734;
	public static final int resourceIdLowerT2 = 2131887176;
	public static final int resourceIdLowerT3 = 2131887581;
	public static final int resourceIdLowerT4 = 2131887868;

	public static final int resourceIdLowerU = 2131886295;
	public static final int resourceIdLowerU0 = 2131886507;
	public static final int resourceIdLowerU1 = 2131886738;
	public static final int resourceIdLowerU2 = 2131887177;
	public static final int resourceIdLowerU3 = 2131887587;
	public static final int resourceIdLowerU4 = 2131887869;

	public static final int resourceIdLowerV = 2131886296;
	public static final int resourceIdLowerV0 = 2131886514;
	public static final int resourceIdLowerV1 = 2131886749;
	public static final int resourceIdLowerV2 = 2131887178;
	public static final int resourceIdLowerV3 = 2131887588;
	public static final int resourceIdLowerV4 = 2131887870;

	public static final int resourceIdLowerW = 2131886304;
	public static final int resourceIdLowerW0 = 2131886516;
	public static final int resourceIdLowerW1 = 2131886750;
	public static final int resourceIdLowerW2 = 2131887196;
	public static final int resourceIdLowerW3 = 2131887597;
	public static final int resourceIdLowerW4 = 2131887871;

	public static final int resourceIdLowerX = 2131886308;
	public static final int resourceIdLowerX0 = 2131886517;
	public static final int resourceIdLowerX1 = 2131886766;
	public static final int resourceIdLowerX2 = 2131887235;
	public static final int resourceIdLowerX3 = 2131887601;
	public static final int resourceIdLowerX4 = 2131887872;

	public static final int resourceIdLowerY = 2131886318;
	public static final int resourceIdLowerY0 = 2131886518;
	public static final int resourceIdLowerY1 = 2131886801;
	public static final int resourceIdLowerY2 = 2131887236;
	public static final int resourceIdLowerY3 = 2131887604;
	public static final int resourceIdLowerY4 = 2131887873;

	public static final int resourceIdLowerZ = 2131886319;
	public static final int resourceIdLowerZ0 = 2131886519;
	public static final int resourceIdLowerZ1 = 2131886814;
	public static final int resourceIdLowerZ2 = 2131887241;
	public static final int resourceIdLowerZ3 = 2131887605;
	/**
	 * resourceIdLowerZ4, at 2131887874, is the last literal field. It sits directly below
	 * resourceIdUpperA4 at 2131887875, so the two suffix-4 ranges meet with no gap. The suffix-5
	 * values, from 2131887912 to 2131887932, lie above every suffix-4 value.
	 */
	public static final int resourceIdLowerZ4 = 2131887874;

	// Named strings the code reads, from the generated R.
	public static final int errorCode1 = cc.zenbefen.appexport.Cutting.Edge.Power.R.string.errorCode1;
	/**
	 * From here on, each field copies an id out of the generated R class by name instead of
	 * holding a literal, so its value follows R rather than a number written in this file. If a
	 * named string is removed from the resources, the line that refers to it stops compiling. The
	 * literal fields above would keep compiling with whatever number they hold.
	 */
	public static final int errorCode2 = cc.zenbefen.appexport.Cutting.Edge.Power.R.string.errorCode2;
	/**
	 * errorCode2CustomServer is a separate string id beside errorCode2, not a modifier of it. This
	 * class holds both and picks neither, so whichever code shows the message must choose the
	 * field itself.
	 */
	public static final int errorCode2CustomServer = cc.zenbefen.appexport.Cutting.Edge.Power.R.string.errorCode2CustomServer;
	public static final int errorCode3 = cc.zenbefen.appexport.Cutting.Edge.Power.R.string.errorCode3;
	public static final int errorCode4 = cc.zenbefen.appexport.Cutting.Edge.Power.R.string.errorCode4;
	public static final int errorCode5 = cc.zenbefen.appexport.Cutting.Edge.Power.R.string.errorCode5;
	public static final int errorCode6 = cc.zenbefen.appexport.Cutting.Edge.Power.R.string.errorCode6;
	public static final int errorCode7 = cc.zenbefen.appexport.Cutting.Edge.Power.R.string.errorCode7;
	public static final int errorCode8 = cc.zenbefen.appexport.Cutting.Edge.Power.R.string.errorCode8;
	public static final int errorCode9 = cc.zenbefen.appexport.Cutting.Edge.Power.R.string.errorCode9;
	public static final int errorCode11 = cc.zenbefen.appexport.Cutting.Edge.Power.R.string.errorCode11;
	public static final int errorCode12 = cc.zenbefen.appexport.Cutting.Edge.Power.R.string.errorCode12;
	public static final int errorCode17 = cc.zenbefen.appexport.Cutting.Edge.Power.R.string.errorCode17;
	public static final int errorCode18 = cc.zenbefen.appexport.Cutting.Edge.Power.R.string.errorCode18;
	public static final int errorCode19 = cc.zenbefen.appexport.Cutting.Edge.Power.R.string.errorCode19;
	public static final int errorCode20 = cc.zenbefen.appexport.Cutting.Edge.Power.R.string.errorCode20;
	public static final int errorCode21 = cc.zenbefen.appexport.Cutting.Edge.Power.R.string.errorCode21;
	public static final int errorCode22 = cc.zenbefen.appexport.Cutting.Edge.Power.R.string.errorCode22;
	public static final int errorCode1001 = cc.zenbefen.appexport.Cutting.Edge.Power.R.string.errorCode1001;
	public static final int errorCode1002 = cc.zenbefen.appexport.Cutting.Edge.Power.R.string.errorCode1002;
	/**
	 * errorCode1002 has three siblings, CustomServer, NoPort and WithPort, and each is a distinct
	 * string resource with its own id. Nothing here relates their values, so each is reached only
	 * by its own name, never by arithmetic on another.
	 */
	public static final int errorCode1002CustomServer = cc.zenbefen.appexport.Cutting.Edge.Power.R.string.errorCode1002CustomServer;
	public static final int errorCode1002NoPort = cc.zenbefen.appexport.Cutting.Edge.Power.R.string.errorCode1002NoPort;
	public static final int errorCode1002WithPort = cc.zenbefen.appexport.Cutting.Edge.Power.R.string.errorCode1002WithPort;
	public static final int errorCode1003 = cc.zenbefen.appexport.Cutting.Edge.Power.R.string.errorCode1003;
	public static final int errorCode1004 = cc.zenbefen.appexport.Cutting.Edge.Power.R.string.errorCode1004;
	public static final int errorCode1005 = cc.zenbefen.appexport.Cutting.Edge.Power.R.string.errorCode1005;
	public static final int errorCode2000 = cc.zenbefen.appexport.Cutting.Edge.Power.R.string.errorCode2000;
	public static final int errorCode2001 = cc.zenbefen.appexport.Cutting.Edge.Power.R.string.errorCode2001;
	public static final int errorCode2002 = cc.zenbefen.appexport.Cutting.Edge.Power.R.string.errorCode2002;
	public static final int errorCode2003 = cc.zenbefen.appexport.Cutting.Edge.Power.R.string.errorCode2003;
	public static final int errorCode3001 = cc.zenbefen.appexport.Cutting.Edge.Power.R.string.errorCode3001;
	public static final int errorCode3002 = cc.zenbefen.appexport.Cutting.Edge.Power.R.string.errorCode3002;
	public static final int errorCode3003 = cc.zenbefen.appexport.Cutting.Edge.Power.R.string.errorCode3003;
	public static final int errorCode3004 = cc.zenbefen.appexport.Cutting.Edge.Power.R.string.errorCode3004;
	/**
	 * errorCode3004 follows the same pattern: the plain id plus ForProject and WithProjectName
	 * variants. These are three fields holding three distinct R ids, and the choice among them is
	 * left to the caller.
	 */
	public static final int errorCode3004ForProject = cc.zenbefen.appexport.Cutting.Edge.Power.R.string.errorCode3004ForProject;
	public static final int errorCode3004WithProjectName = cc.zenbefen.appexport.Cutting.Edge.Power.R.string.errorCode3004WithProjectName;
	public static final int errorCode3006 = cc.zenbefen.appexport.Cutting.Edge.Power.R.string.errorCode3006;
	public static final int errorCode3007 = cc.zenbefen.appexport.Cutting.Edge.Power.R.string.errorCode3007;
	public static final int errorCode3009 = cc.zenbefen.appexport.Cutting.Edge.Power.R.string.errorCode3009;
	public static final int errorCode4000 = cc.zenbefen.appexport.Cutting.Edge.Power.R.string.errorCode4000;
	/**
	 * genericError sits among the errorCode fields but, like every field copied from R here, is
	 * only an int id. The class has no mapping from a numeric error code to a field, so any lookup
	 * from a code number to one of these ids must be written where the number is known.
	 */
	public static final int genericError = cc.zenbefen.appexport.Cutting.Edge.Power.R.string.genericError;
	public static final int unnamedProject = cc.zenbefen.appexport.Cutting.Edge.Power.R.string.unnamedProject;
	/**
	 * Both notification_channel fields are plain int string ids. Turning either into text needs a
	 * resource lookup at the point of use; the field itself carries no text.
	 */
	public static final int notification_channel_default = cc.zenbefen.appexport.Cutting.Edge.Power.R.string.notification_channel_default;
	public static final int notification_channel_global = cc.zenbefen.appexport.Cutting.Edge.Power.R.string.notification_channel_global;
	public static final int notification_received_at = cc.zenbefen.appexport.Cutting.Edge.Power.R.string.notification_received_at;
	/**
	 * project_default_name and unnamedProject are two separate string ids. This class gives no
	 * rule for which one a caller should use.
	 */
	public static final int project_default_name = cc.zenbefen.appexport.Cutting.Edge.Power.R.string.project_default_name;
	// dashboard
	public static final int msg_widget_gps_activation = cc.zenbefen.appexport.Cutting.Edge.Power.R.string.msg_widget_gps_activation;
	/**
	 * msg_widget_gps_activation and its _stream and _trigger siblings are three separate string
	 * ids. Each message is reached only through its own field.
	 */
	public static final int msg_widget_gps_activation_stream = cc.zenbefen.appexport.Cutting.Edge.Power.R.string.msg_widget_gps_activation_stream;
	public static final int msg_widget_gps_activation_trigger = cc.zenbefen.appexport.Cutting.Edge.Power.R.string.msg_widget_gps_activation_trigger;
	public static final int msg_widget_map_activation = cc.zenbefen.appexport.Cutting.Edge.Power.R.string.msg_widget_map_activation;
	public static final int permission_title = cc.zenbefen.appexport.Cutting.Edge.Power.R.string.permission_title;
	public static final int location_enable_message = cc.zenbefen.appexport.Cutting.Edge.Power.R.string.location_enable_message;
	public static final int device = cc.zenbefen.appexport.Cutting.Edge.Power.R.string.device;
	public static final int status_is_online = cc.zenbefen.appexport.Cutting.Edge.Power.R.string.status_is_online;
	public static final int status_is_offline = cc.zenbefen.appexport.Cutting.Edge.Power.R.string.status_is_offline;
	/**
	 * format_menu_item is still just a string id. If the resource it names holds format
	 * placeholders, they are filled in wherever the string is resolved, not here.
	 */
	public static final int format_menu_item = cc.zenbefen.appexport.Cutting.Edge.Power.R.string.format_menu_item;
	public static final int title_activity_choose_item = cc.zenbefen.appexport.Cutting.Edge.Power.R.string.title_activity_choose_item;
	public static final int title_dialog_time = cc.zenbefen.appexport.Cutting.Edge.Power.R.string.title_dialog_time;
	public static final int title_dialog_date_format = cc.zenbefen.appexport.Cutting.Edge.Power.R.string.title_dialog_date_format;
	public static final int title_report_range = cc.zenbefen.appexport.Cutting.Edge.Power.R.string.title_report_range;
	public static final int title_activity_icons = cc.zenbefen.appexport.Cutting.Edge.Power.R.string.title_activity_icons;
	/**
	 * From here the fields come from R.drawable rather than R.string. Every field in the class,
	 * literal or copied, is a plain int, so the compiler cannot tell a drawable id from a string
	 * id and will accept one in place of the other. The R.drawable and R.string prefixes on these
	 * lines are the only mark of which kind each field is.
	 */
	public static final int nav_ic_location_on_24_white_alpha = cc.zenbefen.appexport.Cutting.Edge.Power.R.drawable.nav_ic_location_on_24_white_alpha;
	public static final int ic_access_location_white_48dp = cc.zenbefen.appexport.Cutting.Edge.Power.R.drawable.ic_access_location_white_48dp;
	public static final int tab_home_ic_options_active_white_24dp = cc.zenbefen.appexport.Cutting.Edge.Power.R.drawable.tab_home_ic_options_active_white_24dp;
	/**
	 * ic_settings_white_24dp closes the class. Like the other drawable fields, it stops compiling
	 * if that drawable is removed from the resources.
	 */
	public static final int ic_settings_white_24dp = cc.zenbefen.appexport.Cutting.Edge.Power.R.drawable.ic_settings_white_24dp;
}
