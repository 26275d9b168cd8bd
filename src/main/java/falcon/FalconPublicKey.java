package falcon;

import java.io.IOException;
import java.security.Key;
import java.security.PublicKey;
import java.util.Arrays;

import q7.f_2;

/**
 * Falcon public key. The field is transient, so default Java serialization writes none of the key
 * data.
 */
public final class FalconPublicKey implements PublicKey, Key {
    public final transient o8.c_2 publicKeyParams;

    public FalconPublicKey(f_2 keyInfo) throws IOException {
        this.publicKeyParams = (o8.c_2) a9.c_2.a(keyInfo);
    }

    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }

        if (o instanceof FalconPublicKey) {
            FalconPublicKey other = (FalconPublicKey)o;

            // Equality compares the arrays a6.a_2.E returns for D. hashCode hashes the same array,
            // so equal keys also hash equally.
            return Arrays.equals(a6.a_2.E(publicKeyParams.D), a6.a_2.E(other.publicKeyParams.D));
        }

        return false;
    }

    public String getAlgorithm() {
        return "Falcon";
    }

    public byte[] getEncoded() {
        try {
            return a6.a_2.h0(publicKeyParams).getEncoded();
        } catch (IOException e) {
            // Returns null instead of throwing when encoding fails.
            return null;
        }
    }

    public String getFormat() {
        return "X.509";
    }

    public int hashCode() {
        return a6.a_2.Y0(a6.a_2.E(publicKeyParams.D));
    }
}
