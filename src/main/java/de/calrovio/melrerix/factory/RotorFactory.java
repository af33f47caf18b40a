package de.calrovio.melrerix.factory;

import de.calrovio.melrerix.logic.ConfigReader;
import de.calrovio.melrerix.parts.BinaryRotor;
import de.calrovio.melrerix.parts.CustomRotor;
import de.calrovio.melrerix.parts.EnigmaWI;
import de.calrovio.melrerix.parts.EnigmaWII;
import de.calrovio.melrerix.parts.FullSimpleRotor;
import de.calrovio.melrerix.parts.Rotor;
import de.calrovio.melrerix.parts.SimpleTestRotor;

/**
 * Factory to generate rotor objects or configs
 *
 */
public final class RotorFactory {

    /**
     *
     * setup the given rotor startPosition
     *
     * @param startPos
     * startPosition
     * @param rot
     * to configure
     */
    private static void setupStartPos(final Rotor rot, final int startPos) {
        rot.setPosition(startPos);
    }

    /**
     *
     * setup the given rotor notches
     *
     * @param notches
     * notch positions to add
     * @param rot
     * to configure
     */
    private static void setupNotches(final Rotor rot, final int[] notches) {
        for (int i = 0; i < notches.length; i++) {
            // Notches are added in array order, and an empty array adds none.
            rot.addNotch(notches[i]);
        }
    }

    /**
     * Creates a new fixed rotor by the given type.
     *
     * @param type
     * Type string.
     * @return The new rotor, a {@link FullSimpleRotor} for unknown types.
     */
    public static Rotor newFixedByType(final String type) {
        // The three prefixes differ within their first two characters, so at most one if matches.
        // Unmatched types give a FullSimpleRotor, including configs starting with "WW{".
        Rotor newW = new FullSimpleRotor();
        if (type.startsWith("STW")) {
            newW = new SimpleTestRotor();
        }
        if (type.startsWith("E1W")) {
            newW = new EnigmaWI();
        }
        if (type.startsWith("E2W")) {
            newW = new EnigmaWII();
        }
        return newW;
    }

    /**
     * Creates a {@link CustomRotor} from the given {@link String} based
     * alphabets.
     *
     * @param clearChar
     * alphabet which should be translated
     * @param encChar
     * translated alphabet
     * @return empty, simple rotor
     */
    public static Rotor newCustomRotor(final String clearChar, final String encChar) {
        // No start position or notches are set on this rotor.
        return new CustomRotor(clearChar, encChar);
    }

    /**
     * Creates a {@link CustomRotor} from the given {@link String} based
     * alphabets.
     *
     * @param clearChar
     * alphabet which should be translated
     * @param encChar
     * translated alphabet
     *
     * @param startPos
     * for rotor
     * @return simple rotor with given start position
     */
    public static Rotor newCustomRotor(final String clearChar, final String encChar, final int startPos) {
        Rotor newW;
        newW = new CustomRotor(clearChar, encChar);
        setupStartPos(newW, startPos);
        return newW;
    }

    /**
     * Creates a {@link CustomRotor} from the given {@link String} based
     * alphabets.
     *
     *
     * @param clearChar
     * alphabet which should be translated
     * @param encChar
     * translated alphabet
     * @param startPos
     * for rotor
     * @param notches
     * of the rotor
     * @return simple rotor with given start position and notches
     */
    public static Rotor newCustomRotor(final String clearChar, final String encChar, final int startPos, final int[] notches) {
        Rotor newW;
        newW = new CustomRotor(clearChar, encChar);
        setupStartPos(newW, startPos);
        setupNotches(newW, notches);
        return newW;
    }

    /**
     * Create a new rotor from rotor-config. Configs not starting with "CC["
     * are treated as fixed rotor types.
     *
     * @param config
     * for rotor
     * @return config done rotor.
     */
    public static Rotor newCustomRotor(final String config) {
        Rotor newW;
        // Only a config beginning with "CC[" is parsed field by field. Any other string is taken
        // as a fixed type name, and a null config throws NullPointerException.
        if (config.startsWith("CC[")) {
            newW = newCustomRotor(ConfigReader.rotorExtractClearChar(config), ConfigReader.rotorExtractEncChar(config),
                    ConfigReader.rotorExtractStartPos(config), ConfigReader.rotorExtractNotches(config));
        } else {
            newW = newFixedByType(config);
        }
        return newW;
    }

    /*
     * Binary rotors
     */
    public static Rotor newBinaryRotor(final byte[] clearChar, final byte[] encChar, final int startPos, final int[] notches) {
        Rotor newW;
        // The binary rotor gets its start position and notches the same way as the text rotor.
        newW = new BinaryRotor(clearChar, encChar);
        setupStartPos(newW, startPos);
        setupNotches(newW, notches);
        return newW;
    }

    /**
     * Creates a new Rotor from given binary config.
     *
     * @param config
     * Binary config.
     * @return A new rotor.
     */
    public static Rotor newBinaryRotor(final byte[] config) {
        // config is a single rotor slice, as cut by CryptorFactory.newCrytor. Its four fields are
        // read from it separately.
        return newBinaryRotor(ConfigReader.rotorExtractClearChar(config), ConfigReader.rotorExtractEncChar(config),
                ConfigReader.rotorExtractStartPos(config), ConfigReader.rotorExtractNotches(config));
    }

}
