/*
 * Checks the FalconPublicKey and FalconPrivateKey wrappers against keys from BouncyCastle's
 * Falcon-512 generator. Each test encodes a generated pair as SubjectPublicKeyInfo and
 * PrivateKeyInfo and wraps them. The first test checks that the wrappers give back the same
 * encoding, and that two wrappers of one info are equal with equal hash codes while wrappers of
 * another pair differ. It also checks the algorithm and format names. The second test checks that
 * Java serialization returns each key equal and with identical bytes.
 */
package com.lorsalix.pdfviewerplus;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.security.Key;
import java.security.SecureRandom;

import org.bouncycastle.asn1.pkcs.PrivateKeyInfo;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;
import org.bouncycastle.crypto.AsymmetricCipherKeyPair;
import org.bouncycastle.pqc.crypto.falcon.FalconKeyGenerationParameters;
import org.bouncycastle.pqc.crypto.falcon.FalconKeyPairGenerator;
import org.bouncycastle.pqc.crypto.falcon.FalconParameters;
import org.bouncycastle.pqc.crypto.util.PrivateKeyInfoFactory;
import org.bouncycastle.pqc.crypto.util.SubjectPublicKeyInfoFactory;
import org.junit.Test;

import falcon.FalconPrivateKey;
import falcon.FalconPublicKey;

public class FalconKeysTest {

    @Test
    public void wrappedFalconKeysKeepTheirEncodingAndCompareByKey() throws Exception {
        FalconKeyPairGenerator generator = new FalconKeyPairGenerator();
        generator.init(new FalconKeyGenerationParameters(new SecureRandom(), FalconParameters.falcon_512));
        AsymmetricCipherKeyPair pair = generator.generateKeyPair();
        // A second pair from the same generator supplies keys that must compare unequal to the
        // first.
        AsymmetricCipherKeyPair other = generator.generateKeyPair();
        SubjectPublicKeyInfo publicInfo = SubjectPublicKeyInfoFactory.createSubjectPublicKeyInfo(pair.getPublic());
        PrivateKeyInfo privateInfo = PrivateKeyInfoFactory.createPrivateKeyInfo(pair.getPrivate());

        FalconPublicKey publicKey = new FalconPublicKey(publicInfo);
        FalconPrivateKey privateKey = new FalconPrivateKey(privateInfo);
        // getEncoded must return the info's encoded bytes unchanged, for both the X.509 public
        // form and the PKCS#8 private form.
        assertArrayEquals(publicInfo.getEncoded(), publicKey.getEncoded());
        assertArrayEquals(privateInfo.getEncoded(), privateKey.getEncoded());

        // Separate wrapper objects around the same info: equality and hash code must follow the
        // key content, not object identity.
        FalconPublicKey publicAgain = new FalconPublicKey(publicInfo);
        FalconPrivateKey privateAgain = new FalconPrivateKey(privateInfo);
        assertEquals(publicKey, publicAgain);
        assertEquals(publicKey.hashCode(), publicAgain.hashCode());
        assertEquals(privateKey, privateAgain);
        assertEquals(privateKey.hashCode(), privateAgain.hashCode());

        // Falcon keys are drawn from SecureRandom, so a second pair differs and its wrappers must
        // not equal the first.
        assertNotEquals(publicKey, new FalconPublicKey(SubjectPublicKeyInfoFactory.createSubjectPublicKeyInfo(other.getPublic())));
        assertNotEquals(privateKey, new FalconPrivateKey(PrivateKeyInfoFactory.createPrivateKeyInfo(other.getPrivate())));

        assertEquals("Falcon", publicKey.getAlgorithm());
        assertEquals("Falcon", privateKey.getAlgorithm());
        assertEquals("X.509", publicKey.getFormat());
        assertEquals("PKCS#8", privateKey.getFormat());
    }

    @Test
    public void wrappedFalconKeysComeBackWholeFromJavaSerialization() throws Exception {
        FalconKeyPairGenerator generator = new FalconKeyPairGenerator();
        generator.init(new FalconKeyGenerationParameters(new SecureRandom(), FalconParameters.falcon_512));
        AsymmetricCipherKeyPair pair = generator.generateKeyPair();
        Key[] keys = {new FalconPublicKey(SubjectPublicKeyInfoFactory.createSubjectPublicKeyInfo(pair.getPublic())),
                new FalconPrivateKey(PrivateKeyInfoFactory.createPrivateKeyInfo(pair.getPrivate()))};
        // Public and private keys go through the same round trip: written with ObjectOutputStream,
        // then read back from the captured bytes.
        for (Key key : keys) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
                out.writeObject(key);
            }
            // Only the stream's bytes are available here. Equality and an identical encoding show
            // the key was rebuilt without loss.
            Key back = (Key) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
            assertEquals(key, back);
            assertArrayEquals(key.getEncoded(), back.getEncoded());
        }
    }
}
