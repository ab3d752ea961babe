/*
 * Names two int constants whose literal values are consecutive, differing by one.
 */
package app.resources2;

public final class TertiaryResourceIds {
    public static final int tertiaryResourceA = 2131755008;
    public static final int tertiaryResourceB = 2131755009;
}
