/*
 * Adapts Bouncy Castle's Falcon public key parameters to the Java PublicKey interface. The
 * constructor and readObject parse a SubjectPublicKeyInfo with PublicKeyFactory. getEncoded turns
 * the parameters back into X.509 SubjectPublicKeyInfo bytes, which writeObject stores. Equality
 * and hashing compare the public value h by content.
 */
package falcon;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.security.Key;
import java.security.PublicKey;
import java.util.Arrays;

import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;
import org.bouncycastle.pqc.crypto.falcon.FalconPublicKeyParameters;
import org.bouncycastle.pqc.crypto.util.PublicKeyFactory;
import org.bouncycastle.pqc.crypto.util.SubjectPublicKeyInfoFactory;

/**
 * Falcon public key. The field is transient; Java serialization writes the X.509 encoding instead,
 * and reading it back rebuilds it.
 */
public final class FalconPublicKey implements PublicKey, Key {
    public transient FalconPublicKeyParameters publicKeyParams;

    public FalconPublicKey(SubjectPublicKeyInfo keyInfo) throws IOException {
        // The cast throws ClassCastException if the info carries a key for another algorithm.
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

    /**
     * Re-encodes on every call; an IOException yields null instead of an exception.
     */
    public byte[] getEncoded() {
        try {
            return SubjectPublicKeyInfoFactory.createSubjectPublicKeyInfo(publicKeyParams).getEncoded();
        } catch (IOException e) {
            return null;
        }
    }

    public String getFormat() {
        return "X.509";
    }

    public int hashCode() {
        return org.bouncycastle.util.Arrays.hashCode(org.bouncycastle.util.Arrays.clone(publicKeyParams.getH()));
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        // Rebuilds the parameters from the byte array that writeObject wrote after the default
        // fields, since nothing else is stored.
        this.publicKeyParams = (FalconPublicKeyParameters) PublicKeyFactory.createKey(SubjectPublicKeyInfo.getInstance((byte[]) in.readObject()));
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
        out.writeObject(getEncoded());
    }
}
