package falcon;

import java.io.IOException;
import java.security.Key;
import java.security.PublicKey;
import java.util.Arrays;

import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;
import org.bouncycastle.pqc.crypto.falcon.FalconPublicKeyParameters;
import org.bouncycastle.pqc.crypto.util.PublicKeyFactory;
import org.bouncycastle.pqc.crypto.util.SubjectPublicKeyInfoFactory;

/**
 * Falcon public key. The field is transient, so default Java serialization writes none of the key
 * data.
 */
public final class FalconPublicKey implements PublicKey, Key {
    public final transient FalconPublicKeyParameters publicKeyParams;

    public FalconPublicKey(SubjectPublicKeyInfo keyInfo) throws IOException {
        this.publicKeyParams = (FalconPublicKeyParameters) PublicKeyFactory.createKey(keyInfo);
    }

    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }

        if (o instanceof FalconPublicKey) {
            FalconPublicKey other = (FalconPublicKey)o;

            // Equality compares the arrays Arrays.clone returns for h. hashCode hashes the same array,
            // so equal keys also hash equally.
            return Arrays.equals(org.bouncycastle.util.Arrays.clone(publicKeyParams.getH()), org.bouncycastle.util.Arrays.clone(other.publicKeyParams.getH()));
        }

        return false;
    }

    public String getAlgorithm() {
        return "Falcon";
    }

    public byte[] getEncoded() {
        try {
            return SubjectPublicKeyInfoFactory.createSubjectPublicKeyInfo(publicKeyParams).getEncoded();
        } catch (IOException e) {
            // Returns null instead of throwing when encoding fails.
            return null;
        }
    }

    public String getFormat() {
        return "X.509";
    }

    public int hashCode() {
        return org.bouncycastle.util.Arrays.hashCode(org.bouncycastle.util.Arrays.clone(publicKeyParams.getH()));
    }
}
