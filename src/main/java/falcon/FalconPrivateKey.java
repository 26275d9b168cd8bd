package falcon;

import java.io.IOException;
import java.security.Key;
import java.security.PrivateKey;
import java.util.Arrays;

import q6.v_2;

import u6.a0_2;

/**
 * Falcon private key. Both fields are transient, so default Java serialization writes none of the
 * key data.
 */
public final class FalconPrivateKey implements PrivateKey, Key {
    public final transient o8.b_2 keyParams;
    public final transient a0_2 privateKeyInfo;

    public FalconPrivateKey(k7.b_2 keyInfo) throws IOException {
        this.privateKeyInfo = keyInfo.l;

        this.keyParams = (o8.b_2) v_2.g(keyInfo);
    }

    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }

        if (o instanceof FalconPrivateKey) {
            FalconPrivateKey other = (FalconPrivateKey)o;

            // Equality compares the arrays a6.a_2.K returns for E, F and G. hashCode hashes the
            // same array, so equal keys also hash equally.
            return Arrays.equals(a6.a_2.K(keyParams.E, keyParams.F, keyParams.G), a6.a_2.K(other.keyParams.E, other.keyParams.F, other.keyParams.G));
        }

        return false;
    }

    public String getAlgorithm() {
        return "Falcon";
    }

    public byte[] getEncoded() {
        try {
            k7.b_2 info = v_2.h(keyParams, privateKeyInfo);

            return info.getEncoded();
        } catch (IOException e) {
            // Returns null instead of throwing when encoding fails.
            return null;
        }
    }

    public String getFormat() {
        return "PKCS#8";
    }

    public int hashCode() {
        return a6.a_2.Y0(a6.a_2.K(keyParams.E, keyParams.F, keyParams.G));
    }
}
