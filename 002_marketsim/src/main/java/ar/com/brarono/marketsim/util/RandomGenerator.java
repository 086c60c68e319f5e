package ar.com.brarono.marketsim.util;

import java.security.SecureRandom;

/**
 * Genera identificadores al azar.
 */
public class RandomGenerator {

    private final SecureRandom random = new SecureRandom();

    /**
     * @param numberOfBytes cantidad de bytes al azar
     * @return los bytes escritos en hexadecimal
     */
    public String generateId(int numberOfBytes) {
        byte[] bytes = new byte[numberOfBytes];
        random.nextBytes(bytes);
        StringBuilder id = new StringBuilder();
        for (byte b : bytes) {
            // Two lowercase hex digits per byte, negative bytes included (-1 gives ff), so 10
            // bytes give 20 characters.
            id.append(String.format("%02x", b));
        }
        return id.toString();
    }
}
