/*
 * Runs a fingerprint check backed by a keystore key that requires user authentication, and reports
 * the outcome through Callback. The constructor and isEnabled require Android N or later, a secure
 * lock screen and enrolled fingerprints. init then creates the key, binds a cipher to it and
 * starts authentication, and destroy cancels an attempt still in progress. Results arrive on the
 * listener returned by getCallback.
 */
package dmytro.palamarchuk.diary.util;

import android.app.KeyguardManager;
import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.CancellationSignal;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;

import java.security.KeyStore;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

public class FingerPrintManager {
    /**
     * Alias of the key in AndroidKeyStore; init generates a new key under this name on every call.
     */
    private static final String KEY_NAME = "KEY";

    private KeyStore keyStore;
    private KeyGenerator keyGenerator;
    private FingerprintManager fingerprintManager;
    private KeyguardManager keyguardManager;
    private CancellationSignal cancellationSignal;
    private Callback callback;

    /**
     * Below Android N the fields stay null and isEnabled returns false, so init never touches
     * them.
     */
    public FingerPrintManager(Context context, Callback callback) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return;
        }
        keyguardManager = context.getSystemService(KeyguardManager.class);
        fingerprintManager = context.getSystemService(FingerprintManager.class);
        this.callback = callback;
    }

    public boolean isEnabled() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return false;
        }

        if (keyguardManager == null || !keyguardManager.isKeyguardSecure()) {
            return false;
        }

        return fingerprintManager != null && fingerprintManager.hasEnrolledFingerprints();
    }

    /**
     * Any exception is only printed, and then onFpStart is never called. The cipher is initialised
     * with the authentication-bound key, and the CryptoObject ties the fingerprint result to it.
     */
    public void init() {
        if (!isEnabled()) {
            return;
        }
        try {
            keyStore = KeyStore.getInstance("AndroidKeyStore");
            keyGenerator = KeyGenerator.getInstance("AES", "AndroidKeyStore");
            Cipher cipher = createKey(KEY_NAME);

            if (cipher == null) {
                return;
            }

            keyStore.load(null);
            cipher.init(Cipher.ENCRYPT_MODE, (SecretKey) keyStore.getKey(KEY_NAME, null));
            FingerprintManager.CryptoObject cryptoObject = new FingerprintManager.CryptoObject(cipher);

            cancellationSignal = new CancellationSignal();
            fingerprintManager.authenticate(cryptoObject, cancellationSignal, 0, getCallback(), null);
            callback.onFpStart();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Help messages, errors and non-matching fingers all report onFpFailed, so the caller cannot
     * tell a hint from a final error.
     */
    private FingerprintManager.AuthenticationCallback getCallback() {
        return new FingerprintManager.AuthenticationCallback() {
            @Override
            public void onAuthenticationError(int errorCode, CharSequence errString) {
                super.onAuthenticationError(errorCode, errString);
                callback.onFpFailed();
            }

            @Override
            public void onAuthenticationHelp(int helpCode, CharSequence helpString) {
                super.onAuthenticationHelp(helpCode, helpString);
                callback.onFpFailed();
            }

            @Override
            public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                super.onAuthenticationSucceeded(result);

                callback.onFpSuccesses();
            }

            @Override
            public void onAuthenticationFailed() {
                super.onAuthenticationFailed();
                callback.onFpFailed();
            }
        };
    }

    /**
     * Creates an AES/CBC/PKCS7 key that can be used only after user authentication and is
     * invalidated when new fingerprints are enrolled. The version check covers
     * setInvalidatedByBiometricEnrollment, which needs API 24. Returns the cipher uninitialised,
     * for init to bind to the key.
     */
    private Cipher createKey(String keyName) throws Exception {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return null;
        }

        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
        keyStore.load(null);

        KeyGenParameterSpec.Builder builder = new KeyGenParameterSpec.Builder(keyName,
                KeyProperties.PURPOSE_ENCRYPT |
                        KeyProperties.PURPOSE_DECRYPT)
                .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                .setUserAuthenticationRequired(true)
                .setEncryptionPaddings(
                        KeyProperties.ENCRYPTION_PADDING_PKCS7);

        builder.setInvalidatedByBiometricEnrollment(true);

        keyGenerator.init(builder.build());
        keyGenerator.generateKey();

        return cipher;
    }

    /**
     * Cancels an authentication in progress; resetting the signal to null makes later calls do
     * nothing.
     */
    public void destroy() {
        if (cancellationSignal != null) {
            cancellationSignal.cancel();
            cancellationSignal = null;
        }
    }

    public interface Callback {
        void onFpSuccesses();

        void onFpFailed();

        void onFpStart();
    }
}
