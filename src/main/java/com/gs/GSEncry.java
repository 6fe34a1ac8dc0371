package com.gs;

public class GSEncry {
    // Moves characters 1..3 to the end of the string.
    public static String encrypt(String data) {
        int length = data.length();
        // Example: "abcdefg" encrypts to "aefgbcd" and decrypts back. Strings under five
        // characters pass through unchanged.
        if (length >= 5) {
            return data.substring(0, 1) + data.substring(4, length) + data.substring(1, 4);
        }
        return data;
    }

    // Moves the last three characters back behind the first one.
    public static String decrypt(String data) {
        int length = data.length();
        if (length >= 5) {
            return data.substring(0, 1) + data.substring(length - 3, length) + data.substring(1, length - 3);
        }
        return data;
    }
}
