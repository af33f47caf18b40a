package de.calrovio.melrerix.factory;

import de.calrovio.melrerix.BinaryCryptor;
import de.calrovio.melrerix.Cryptor;
import de.calrovio.melrerix.CustomCryptor;
import de.calrovio.melrerix.FullSimple6W;
import de.calrovio.melrerix.TestCryptor1Rotor;
import de.calrovio.melrerix.TestCryptor2Rotors;
import de.calrovio.melrerix.logic.ConfigReader;
import de.calrovio.melrerix.tools.ByteArrayTool;

/**
 * Small factory to create a new {@link Cryptor}
 *
 */
public class CryptorFactory {

    /**
     * Name of the test Cryptor 1 rotor (TC1R).
     */
    private static final String TYPET1W = "TYPET1W";
    /**
     * Name of the test Cryptor 2 rotors(TC2R).
     */
    private static final String TYPET2W = "TYPET2W";

    /**
     * Header of custom rotor configs.
     */
    private static final String WW = "WW{";

    /**
     * Creates a {@link Cryptor} of the given type identifier-string.
     *
     * @param type
     * to create
     * @return the new {@link Cryptor}, a {@link FullSimple6W} for unknown
     * types
     */
    public static Cryptor newCryptorByType(final String type) {
        Cryptor newC;
        // TYPET1W and TYPET2W differ at their sixth character, so at most one branch matches. A
        // null type throws NullPointerException.
        if (type.startsWith(TYPET1W)) {
            newC = new TestCryptor1Rotor();
        } else if (type.startsWith(TYPET2W)) {
            newC = new TestCryptor2Rotors();
        } else {
            // Every unmatched type falls back to FullSimple6W, including an empty string.
            newC = new FullSimple6W();
        }
        return newC;
    }

    /**
     * Creates a new cryptor either by simple-type-config or by rotor config
     *
     * @param config
     * Needed config
     * @return new type
     */
    public static Cryptor newCryptor(final String config) {
        Cryptor newC;
        // A text key starts with "WW{", as KeyFactory.generateKey writes it. Any other string is
        // treated as a type name.
        if (config.startsWith(WW)) {
            newC = new CustomCryptor();
            String[] rotorConfigs = ConfigReader.rcExtractRotorConfigs(config);
            // Rotors are added in the order they appear in the config.
            for (int i = 0; i < rotorConfigs.length; i++) {
                newC.putRotor(RotorFactory.newCustomRotor(rotorConfigs[i]));
            }
            // This is called only once all rotors have been put.
            newC.resetRotorPositions();
        } else {
            newC = newCryptorByType(config);
        }
        return newC;
    }

    /**
     * Creates a new cryptor from a binary config
     *
     * @param config
     * Needed config
     * @return new type
     */
    public static BinaryCryptor newCrytor(final byte[] config) {
        BinaryCryptor newC = new BinaryCryptor();
        // The three reads must agree, so starts and stops need at least rotorCount entries each.
        int rotorCount = ConfigReader.getBinKeyRotorCount(config);
        int[] starts = ConfigReader.getBinKeyRotorStart(config);
        int[] stops = ConfigReader.getBinKeyRotorStops(config);
        int rotorSize;
        byte[] rotorConf;
        for (int i = 0; i < rotorCount; i++) {
            // Stops are exclusive. A rotor with start 0 and stop 548 gives a 548-byte slice
            // covering bytes 0 to 547.
            rotorSize = stops[i] - starts[i];
            rotorConf = new byte[rotorSize];
            ByteArrayTool.copyByteArray(config, rotorConf, starts[i], rotorSize);
            newC.putRotor(RotorFactory.newBinaryRotor(rotorConf));
        }
        newC.resetRotorPositions();
        return newC;
    }

}
