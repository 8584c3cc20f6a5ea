/*
 * Checks that the date pattern is the JVM default locale's short date format. It also checks that
 * the user country comes from the configuration locale; here the fr-rCA qualifier gives CA.
 */
package com.dranefen.utils;

import static org.junit.Assert.*;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class DateFormatPatternTest {
    @Test
    public void thePatternIsTheDefaultLocalesShortDate() {
        // The default locale is global, so the same call returns a different pattern after each
        // change.
        Locale.setDefault(Locale.US);
        assertEquals("M/d/yy", DateFormatPattern.getDateFormatPattern());
        Locale.setDefault(Locale.GERMANY);
        assertEquals("dd.MM.yy", DateFormatPattern.getDateFormatPattern());
    }

    @Test
    @Config(qualifiers = "fr-rCA")
    public void theCountryIsTheConfigurationLocales() {
        assertEquals("CA", DateFormatPattern.getUserCountry(RuntimeEnvironment.getApplication()));
    }
}
