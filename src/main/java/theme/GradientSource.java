package theme;

/**
 * Gives the colour stops of the four gradients a colour sentinel may stand for.
 */
public interface GradientSource {

    boolean hasGradients();

    int[] getSunsetGradient();

    int[] getUltravioletGradient();

    int[] getRainbowGradient();

    int[] getAuroraGradient();
}
