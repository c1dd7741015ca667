/*
 * Runs Util.isSFZH and Util.isMobile over fixed accepted and rejected strings, and passes each
 * input as the assertion message so that a failure names the case that broke.
 */
package com.example.yhbj.util;

import org.junit.Test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class UtilTest
{
    @Test
    public void idNumbersNeedAValidBirthDateAndCheckCharacter()
    {
        // The last two differ only in the case of the check character, so both an upper-case X and
        // a lower-case x must pass.
        for (String good : new String[]{"530102198503150018", "52010219900101123X", "52010219900101123x"})
        {
            assertTrue(good, Util.isSFZH(good));
        }
        String[] bad = {
                "530102198503150019", // wrong check character
                "53010219850315001", // 17 characters
                "5301021985031500181", // 19 characters
                "01010219900101123X", // leading zero
                "520102199002301239", // 30 February
                "520102209901011231", // born in the future
                "5301021985031500A8", // a letter inside
                null};
        for (String id : bad)
        {
            assertFalse(id, Util.isSFZH(id));
        }
    }

    @Test
    public void mobilesAreElevenDigitsStartingWith13To19()
    {
        for (String good : new String[]{"13987650001", "19912345678"})
        {
            assertTrue(good, Util.isMobile(good));
        }
        // Each value breaks one rule: a 12 prefix, ten digits, twelve digits, a trailing letter, a
        // +86 prefix, or null.
        for (String bad : new String[]{"12987650001", "1398765000", "139876500012", "1398765000a", "+8613987650001", null})
        {
            assertFalse(bad, Util.isMobile(bad));
        }
    }
}
