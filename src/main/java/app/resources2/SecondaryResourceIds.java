/*
 * Names two int constants whose literals exceed every literal in ResourceIds.
 */
package app.resources2;

public final class SecondaryResourceIds {
    public static final int secondaryResourceA = 2131427341;
    public static final int secondaryResourceB = 2131427359;
}
