/*
 * Adapts Bouncy Castle's Falcon private key parameters to the Java PrivateKey interface. The
 * constructor and readObject both parse a PrivateKeyInfo with PrivateKeyFactory and keep its
 * attribute set. getEncoded reverses this with PrivateKeyInfoFactory, reusing those attributes,
 * and writeObject stores that PKCS#8 encoding. Equality and hashing look at key content, not
 * object identity.
 */
package falcon;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.security.Key;
import java.security.PrivateKey;
import java.util.Arrays;

import org.bouncycastle.asn1.ASN1Set;
import org.bouncycastle.asn1.pkcs.PrivateKeyInfo;
import org.bouncycastle.pqc.crypto.falcon.FalconPrivateKeyParameters;
import org.bouncycastle.pqc.crypto.util.PrivateKeyFactory;
import org.bouncycastle.pqc.crypto.util.PrivateKeyInfoFactory;

/**
 * Falcon private key. Both fields are transient; Java serialization writes the PKCS#8 encoding
 * instead, and reading it back rebuilds both.
 */
public final class FalconPrivateKey implements PrivateKey, Key {
    public transient FalconPrivateKeyParameters keyParams;
    public transient ASN1Set privateKeyInfo;

    public FalconPrivateKey(PrivateKeyInfo keyInfo) throws IOException {
        this.privateKeyInfo = keyInfo.getAttributes();

        // The cast throws ClassCastException when the info holds another algorithm's key, so only
        // Falcon keys can be constructed.
        this.keyParams = (FalconPrivateKeyParameters) PrivateKeyFactory.createKey(keyInfo);
    }

    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }

        if (o instanceof FalconPrivateKey) {
            FalconPrivateKey other = (FalconPrivateKey)o;

            // Equality compares the arrays Arrays.concatenate returns for f, g and F. hashCode hashes the
            // same array, so equal keys also hash equally.
            return Arrays.equals(org.bouncycastle.util.Arrays.concatenate(keyParams.getSpolyf(), keyParams.getG(), keyParams.getSpolyF()), org.bouncycastle.util.Arrays.concatenate(other.keyParams.getSpolyf(), other.keyParams.getG(), other.keyParams.getSpolyF()));
        }

        return false;
    }

    public String getAlgorithm() {
        return "Falcon";
    }

    /**
     * Builds a new encoding on every call from keyParams and the saved attributes; an IOException
     * yields null instead of an exception.
     */
    public byte[] getEncoded() {
        try {
            PrivateKeyInfo info = PrivateKeyInfoFactory.createPrivateKeyInfo(keyParams, privateKeyInfo);

            return info.getEncoded();
        } catch (IOException e) {
            return null;
        }
    }

    public String getFormat() {
        return "PKCS#8";
    }

    public int hashCode() {
        return org.bouncycastle.util.Arrays.hashCode(org.bouncycastle.util.Arrays.concatenate(keyParams.getSpolyf(), keyParams.getG(), keyParams.getSpolyF()));
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        // Reads the byte array that writeObject wrote after the default fields, in the same order;
        // a non-Falcon encoding makes the cast below throw.
        PrivateKeyInfo keyInfo = PrivateKeyInfo.getInstance((byte[]) in.readObject());
        this.privateKeyInfo = keyInfo.getAttributes();
        this.keyParams = (FalconPrivateKeyParameters) PrivateKeyFactory.createKey(keyInfo);
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
        // The encoded bytes follow the default fields, which is the position where readObject
        // expects them.
        out.writeObject(getEncoded());
    }
}
