/*
 * Checks GbUtils and the Ad constants. A random nonce encrypts text that then decrypts back with
 * the same nonce. Decrypting with a different random nonce yields an empty string rather than an
 * exception. Each Ad unit id field holds the expected value.
 */
package com.alratec.igamer;

import static org.junit.Assert.assertEquals;

import com.alratec.igamer.utils.Ad;
import com.alratec.igamer.utils.GbUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CryptoTest {
    /**
     * Every expected ad unit id starts with this prefix and ends in a numeric suffix given per
     * check.
     */
    private static final String SAMPLE = "ca-app-pub-3940256099942544/";

    @Test
    public void decryptGivesEncryptedTextBack() {
        String nonce = GbUtils.randomNonce();
        assertEquals("Great app", GbUtils.decrypt(GbUtils.encrypt("Great app", nonce), nonce));
    }

    @Test
    public void wrongNonceGivesEmptyText() {
        String cipherText = GbUtils.encrypt("Great app", GbUtils.randomNonce());
        // Both nonces are drawn at random, so the test relies on two draws differing.
        assertEquals("", GbUtils.decrypt(cipherText, GbUtils.randomNonce()));
    }

    @Test
    public void adUnitIdsDecrypt() {
        // Several fields share one expected value. The native, recorder native, dialog native and
        // games native ids are all equal, and so are the two reward ids and the two interstitial
        // ids.
        assertEquals(SAMPLE + "2247696110", Ad.nativeAdId);
        assertEquals(SAMPLE + "5224354917", Ad.rewardFpsAdId);
        assertEquals(SAMPLE + "5224354917", Ad.rewardPingAdId);
        assertEquals(SAMPLE + "1033173712", Ad.monitorsInterstitialId);
        assertEquals(SAMPLE + "1033173712", Ad.mainInterstitialId);
        assertEquals(SAMPLE + "6300978111", Ad.mainBannerId);
        assertEquals(SAMPLE + "2247696110", Ad.recorderNativeId);
        assertEquals(SAMPLE + "2247696110", Ad.mainNativeDialogId);
        assertEquals(SAMPLE + "2247696110", Ad.gamesNativeId);
    }
}
