/*
 * Loads and saves a set of license entries as a JAR whose manifest holds a digest and a
 * multi-license flag. On load, an entry whose name ends in entrySuffix holds a serialized
 * LicenseEntry, with the license bytes appended in single-license mode. Other matching entries
 * hold the raw license bytes of an entry stored earlier. All license bytes go into one shared
 * MessageDigest, which after saltBytes must equal the manifest digest, or every entry is dropped
 * and an IOException is thrown. On save, the digest is recomputed over all entries plus salt and
 * written to the manifest before the entries are written. Loading is wrapped in startEditing,
 * completeEditing and finishEditing, and saving in startCommitting and finishCommitting.
 */
package com.jp.protection.pub.pro.storage;

import com.jp.protection.persist.LicenseProperties;
import com.jp.protection.pub.InstallTarget;

import dev.util.StreamUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarInputStream;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

public class LicenseJarStorage extends BasicLicenseStorage {
    public void loadFile(File file) throws IOException {
        // An unreadable file yields a null stream, which loadStream treats as empty: entries are
        // cleared, no digest check runs, and the load still completes.
        InputStream in = file.canRead() ? new FileInputStream(file) : null;
        try {
            loadStream(in);

        } finally {
            if (in != null)
                in.close();
        }
    }

    public synchronized void loadStream(InputStream in) throws IOException {
        // shared flag that ends the entry loop after one pass
        boolean stop = BasicLauncherConfigStorage.stopLoops;
        boolean commitSuccessful = false;
        startEditing(); // start editing
        try {
            // Entries and digest are reset together so the digest covers only license bytes read
            // from this stream.
            entries.clear();
            resetDigest();

            // load properties
            if (in != null) {
                String digestString = null;

                JarInputStream jarin = new JarInputStream(in);
                try {
                    Manifest manifest = jarin.getManifest();

                    // read digest
                    if (manifest != null) {
                        Attributes attrs = manifest.getMainAttributes();
                        // The digest is stored as text and turned back into bytes with
                        // LicenseProperties.parseBytes. A missing manifest or attribute leaves it
                        // null, and verifyDigest then fails unless no MessageDigest could be
                        // created.
                        digestString = (String)attrs.get(digestAttribute);

                        Object flag = attrs.get(flagAttribute);
                        // Without the attribute the current multiLicense setting, true by default,
                        // is kept; any value other than the text "true" sets it to false.
                        if (flag != null)
                            setMultiLicense(Boolean.TRUE.toString().equals(flag));
                    }

                    JarEntry entry = jarin.getNextJarEntry();
                    while (entry != null) {
                        try {
                            // check entry
                            String name = entry.getName();
                            if (!entry.isDirectory() && //
                                    name.startsWith(entryPrefix))
                                readEntry(jarin, entry);

                        } finally {
                            jarin.closeEntry();
                        }

                        entry = jarin.getNextJarEntry();
                        if (stop)
                            break;
                    }

                } finally {
                    jarin.close();
                }

                // verify digest
                verifyDigest(digestString != null ? LicenseProperties.parseBytes(digestString) : null);
            }

            completeEditing(); // complete editing
            setModified(false);
            commitSuccessful = true;

        } finally {
            // finishEditing is told whether the load reached completeEditing; a digest mismatch or
            // read error passes false.
            finishEditing(commitSuccessful);
        }
    }

    private final void verifyDigest(byte[] storedDigest) throws IOException {
        // compute digest
        updateDigest(saltBytes);
        byte[] computedDigest = finishDigest();

        if (!Arrays.equals(storedDigest, computedDigest)) {
            // Entries loaded so far are discarded before the exception, so a failed check leaves
            // the storage empty.
            entries.clear(); // clear values
            throw new IOException(strings[3]);
        }
    }

    protected boolean isDataEntry(JarEntry entry) {
        // True for names that do not end in entrySuffix, which are the raw license files written
        // in multi-license mode.
        return !entry.getName().endsWith(entrySuffix);
    }

    protected void readEntry(JarInputStream jarin, JarEntry jarEntry) throws IOException {
        // The whole entry is read first because the same bytes are either deserialized or kept as
        // raw license data.
        byte[] bytes = StreamUtil.readAll(jarin);

        if (!isDataEntry(jarEntry)) {
            // load objects
            ByteArrayInputStream bin = new ByteArrayInputStream(bytes);
            ObjectInputStream objectIn = new ObjectInputStream(bin);
            try {
                // read entry
                LicenseEntry entry = (LicenseEntry)objectIn.readObject();

                // read license
                if (!isMultiLicense()) {
                    // In single-license mode the license bytes follow the entry object in the same
                    // serialized stream and are hashed as soon as they are read.
                    byte[] licenseBytes = (byte[])objectIn.readObject();
                    entry.setLicenseBytes(licenseBytes);

                    // update digest
                    updateDigest(entry.getLicenseBytes());
                }

                // store entry
                storeEntry(entry, entryKey(jarEntry));

            } catch (ClassNotFoundException ex) {
                throw new IOException(ex.getMessage());

            } finally {
                objectIn.close();
            }

            // When stopLoops is false, a serialized entry is fully handled here; when it is true,
            // control falls through and the same bytes are also looked up by full path.
            if (!BasicLauncherConfigStorage.stopLoops)
                return;
        }

        // set license bytes
        LicenseEntry entry = getEntry(entryPath(jarEntry));
        if (entry != null) {
            entry.setLicenseBytes(bytes);

            // update digest
            updateDigest(bytes);
        }
    }

    protected String entryKey(JarEntry entry) {
        String name = entry.getName();
        // Drops the first entryPrefix.length()+1 characters and the trailing entrySuffix; for
        // example, with a three-character prefix, "xyz/lic1" + entrySuffix gives "lic1".
        return name.substring(entryPrefix.length() + 1, name.length() - entrySuffix.length());
    }

    protected String entryPath(JarEntry entry) {
        String name = entry.getName();
        // Like entryKey but keeps the end of the name, so a raw license file maps to the key its
        // serialized entry was stored under.
        return name.substring(entryPrefix.length() + 1, name.length());
    }

    public void saveFile(File file) throws IOException {
        // make sure directory exists
        if (file.getParentFile() != null && //
                !file.getParentFile().exists())
            file.getParentFile().mkdirs();

        // save file
        OutputStream out = new FileOutputStream(file);
        try {
            saveStream(out);

        } finally {
            out.close();
        }
    }

    public synchronized void saveStream(OutputStream out) throws IOException {
        boolean commitSuccessful = false;
        startCommitting(); // start committing
        try {
            // create manifest
            Manifest manifest = createManifest();

            // create output stream
            JarOutputStream jarout = new JarOutputStream(out, manifest);
            try {
                // save entries
                writeEntries(jarout);

            } finally {
                jarout.close();
            }

            // The modified flag is cleared only after the JAR stream closed without error.
            setModified(false);
            commitSuccessful = true;

        } finally {
            finishCommitting(commitSuccessful);
        }
    }

    protected Manifest createManifest() {
        Manifest manifest = new Manifest();

        // Recomputing resets the shared digest, so the manifest reflects the current entries
        // rather than what was last loaded.
        byte[] digest = computeDigest();
        if (digest != null)
            manifest.getMainAttributes().put(digestAttribute, LicenseProperties.joinBytes(digest));

        manifest.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, strings[2]);
        // Written as "true" or "false", the text loadStream compares against when reading the flag
        // back.
        manifest.getMainAttributes().put(flagAttribute, ((isMultiLicense()) ? Boolean.TRUE : Boolean.FALSE).toString());
        return manifest;
    }

    private byte[] computeDigest() {
        boolean stop = BasicLauncherConfigStorage.stopLoops;

        // update digest
        resetDigest();
        Iterator<LicenseEntry> iter = ((Collection<LicenseEntry>) getEntries("", true)).iterator();
        while (iter.hasNext()) {
            LicenseEntry entry = iter.next();
            // Entries with null license bytes leave the digest unchanged, as they do on load.
            updateDigest(entry.getLicenseBytes());
            if (stop)
                break;
        }

        // extra update
        updateDigest(saltBytes);

        return finishDigest();
    }

    protected void writeEntries(JarOutputStream jarout) throws IOException {
        boolean stop = BasicLauncherConfigStorage.stopLoops;
        Iterator<LicenseEntry> iter = ((Collection<LicenseEntry>) getEntries("", true)).iterator();
        while (iter.hasNext()) {
            LicenseEntry entry = iter.next();

            // copy stream entry
            InputStream entryIn = serializeEntry(entry);
            try {
                // Each serialized entry is written before its raw license file so that loading can
                // attach the bytes to an entry that already exists.
                copyEntry(jarout, entryIn, entryFileName(entry));

            } finally {
                entryIn.close();
            }

            // copy entry license
            if (isMultiLicense()) {
                // Null license bytes are written as an empty file; on load, hashing zero bytes
                // leaves the digest unchanged, which matches the save-time digest.
                InputStream licenseIn = licenseStream(entry);
                try {
                    copyEntry(jarout, licenseIn, plainEntryName(entry));

                } finally {
                    licenseIn.close();
                }
            }

            if (stop)
                break;
        }
    }
    
    protected String entryFileName(LicenseEntry entry) {
        return strings[1] + keyOf(entry) + entrySuffix;
    }

    protected String plainEntryName(LicenseEntry entry) {
        return strings[1] + keyOf(entry);
    }

    protected InputStream serializeEntry(LicenseEntry entry) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();

            // save objects
            ObjectOutputStream objectOut = new ObjectOutputStream(out);
            try {
                objectOut.writeObject(entry);

                // add license bytes to stream
                if (!isMultiLicense())
                    objectOut.writeObject(entry.getLicenseBytes());

            } finally {
                objectOut.close();
            }

            return new ByteArrayInputStream(out.toByteArray());

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return null;
    }

    protected InputStream licenseStream(LicenseEntry entry) throws IOException {
        return new ByteArrayInputStream((entry.getLicenseBytes() != null) ? entry.getLicenseBytes() : emptyBytes);
    }

    protected void copyEntry(JarOutputStream jarout, InputStream in, String name) throws IOException {
        boolean stop = BasicLauncherConfigStorage.stopLoops;
        // Copies the source into the newly opened entry in chunks of up to 1024 bytes.
        byte[] buf = new byte[1024];
        int i;

        // write to jar
        jarout.putNextEntry(new JarEntry(name));
        while ((i = in.read(buf)) != -1) {
            jarout.write(buf, 0, i);
            if (stop)
                break;
        }
        jarout.closeEntry();
    }

    public boolean isMultiLicense() {
        return multiLicense;
    }

    public void setMultiLicense(boolean b) {
        multiLicense = b;
    }
    
    protected void updateDigest(byte[] data) {
        MessageDigest digest = getDigest();
        // Null data and a missing MessageDigest are ignored, so either case leaves the digest
        // unchanged.
        if (digest != null && data != null)
            digest.update(data);
    }

    protected void resetDigest() {
        MessageDigest digest = getDigest();
        if (digest != null)
            digest.reset();
    }

    protected byte[] finishDigest() {
        MessageDigest digest = getDigest();
        return digest != null ? digest.digest() : null;
    }

    protected MessageDigest getDigest() {
        // Created once, using the algorithm named in strings[0]. A failure is printed and leaves
        // the field null, so updates do nothing and finishDigest returns null.
        if (digest == null)
            try {
                digest = MessageDigest.getInstance(strings[0]);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        return digest;
    }

    public InstallTarget getLicense(String locKey) {
        // A missing key creates and stores a new empty entry, so looking up a license also adds it
        // to the storage.
        LicenseEntry lic = getEntry(locKey);
        if (lic == null) {
            lic = createEntry();
            putEntry(lic, locKey);
        }

        return new EntryTarget(lic, locKey);
    }

    /**
     * Only a one-character string is XORed with 0x26; longer strings are returned unchanged as a
     * char array.
     */
    private static char[] decodeChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1)
            chars[0] ^= 0x26;
        return chars;
    }

    /**
     * XORs each character with one of five fixed keys chosen by its index mod 5, then interns the
     * result.
     */
    private static String decodeString(char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 24;
                    break;
                case 1:
                    key = 1;
                    break;
                case 2:
                    key = 75;
                    break;
                case 3:
                    key = 12;
                    break;
                default:
                    key = 38;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public static final String entrySuffix = decodeString(decodeChars(""));

    public static final String entryPrefix = decodeString(decodeChars(""));

    protected static final byte[] emptyBytes = new byte[0];

    /**
     * Defaults to true, so a manifest without the flag attribute loads in multi-license mode.
     */
    protected boolean multiLicense = true;

    protected MessageDigest digest;
    /**
     * The static block fills this array before the Attributes.Name fields below are initialized,
     * so those declarations must stay after it.
     */
    private static final String[] strings = new String[6];
    static {
        // @formatter:off
        strings[0] = decodeString(decodeChars(""));
        strings[1] = decodeString(decodeChars(""));
        strings[2] = decodeString(decodeChars(""));
        strings[3] = decodeString(decodeChars(""));
        strings[4] = decodeString(decodeChars(""));
        strings[5] = decodeString(decodeChars(""));
        // @formatter:on
    }

    public static final Attributes.Name digestAttribute = new Attributes.Name(strings[4]);

    public static final Attributes.Name flagAttribute = new Attributes.Name(strings[5]);

    /**
     * getBytes uses the platform default charset, so save and load must run under the same charset
     * to produce matching digests.
     */
    public static final byte[] saltBytes = decodeString(decodeChars("")).getBytes();
}
