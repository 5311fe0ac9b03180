/*
 * Signs SMB packets with an 8-byte MAC. The constructor derives a 40-byte key buffer from the
 * authenticator's password. Each sign call stamps a sequence number into the header, serializes
 * the packet, hashes the key plus the packet with MD5 and writes the result back into the header.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public final class MessageSigner {
        private final byte[] sessionKey;
        private final byte[] macBuffer;
        /**
         * Starts at 0 and rises by two after every sign call, even one that throws.
         */
        private int sequence;

        public MessageSigner(NtlmAuthenticator authenticator) throws SmbException {
            sessionKey = new byte[40];
            macBuffer  = new byte[8];

            // Only the first 16 bytes are filled: first by MD4 of the password bytes, then
            // overwritten by a second Md4Digest built from the key buffer.
            computeKey(authenticator, sessionKey);
            authenticator.writeLmResponse(sessionKey);
        }

        public final void sign(SmbPacket2 pkt) throws IOException {
            for (int i = 0; i < macBuffer.length; i++) {
                macBuffer[i] = 0x00;
            }

            // The buffer is zeroed first, so only the sequence sits in its first four bytes while
            // the packet is serialized for hashing.
            LittleEndianCodec.writeInt(sequence, macBuffer);

            SmbHeader header = pkt.getHeader();

            header.setSecurityFeatures(macBuffer);

            ByteArrayOutputStream byteOut = new ByteArrayOutputStream();

            try {
                pkt.write(byteOut);

                byteOut.flush();

                byte[] data = byteOut.toByteArray();

                // For example, a 100-byte serialized packet gives offset 96, so computeMac hashes
                // the 40 key bytes plus packet bytes 4 to 99.
                int offset = data.length - 4;
                computeMac(data, offset, macBuffer);
                // This second set replaces the sequence placeholder with the computed MAC.
                header.setSecurityFeatures(macBuffer);

            } finally {
                try {
                    byteOut.close();
                } catch(IOException e) {
                    LogFacade.logException(e);
                }
                sequence += 2;
            }
        }

        private final static void computeKey(NtlmAuthenticator authenticator, byte[] key) throws SmbException {
            byte[] ntlmHash = authenticator.getUnicodePassword();

            Md4Digest md4 = new Md4Digest(ntlmHash);
            md4.digest(key, 16);

            md4 = new Md4Digest(key, (byte)0);
            md4.digest(key, 16);
        }

        private void computeMac(byte[] data, int offset, byte[] macOut) {
            // The length is the key length plus offset, for example 40 + 96 = 136 bytes.
            byte[] summed = new byte[sessionKey.length + offset];

            System.arraycopy(sessionKey, 0, summed, 0, sessionKey.length);
            System.arraycopy(data, 4, summed, sessionKey.length, offset);

            Md5Digest digest = new Md5Digest(summed);
            digest.digest(macOut, macOut.length);
        }
    }
