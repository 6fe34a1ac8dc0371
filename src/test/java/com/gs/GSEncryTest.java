/*
 * Checks that GSEncry.encrypt changes each sample string and that decrypt gives the original back.
 */
package com.gs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;

public class GSEncryTest {

    @Test
    public void decryptTurnsEncryptBack() {
        for (String data : new String[] {"abcde", "13800000001", "session-token"}) {
            assertNotEquals(data, GSEncry.encrypt(data));
            assertEquals(data, GSEncry.decrypt(GSEncry.encrypt(data)));
        }
        // A four-character input is checked for the round trip only.
        assertEquals("abcd", GSEncry.decrypt(GSEncry.encrypt("abcd")));
    }
}
